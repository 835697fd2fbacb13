/*
 * Loads the NewFansBean list with no page argument, and pairs cleanUpMessage and userFollow
 * requests with view callbacks that each receive one String result.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter
import com.dorromex.tanka.bean.NewFansBean

interface NewFansContract {

    interface Presenter : IPresenter<NewFansContract.View> {

        fun getData()
        fun cleanUpMessage()
        fun userFollow(follow_id :String,follow_type:String)
    }

    interface View : IBaseView {
        fun setData(info: List<NewFansBean>)
        fun cleanUpMessage(info: String)
        fun userFollow(info: String)
    }
}
