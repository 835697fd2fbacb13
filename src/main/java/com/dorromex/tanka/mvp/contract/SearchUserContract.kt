/*
 * Searches users by keywords and page into a SearchUserBean list; userFollow takes follow_id with
 * an Int type, not the String follow_type used in MyFansContract.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter
import com.dorromex.tanka.bean.SearchUserBean

interface SearchUserContract {
    interface Presenter : IPresenter<SearchUserContract.View> {
        fun getData(keywords: String,p: Int)
        fun userFollow(follow_id :String,type:Int)
    }

    interface View : IBaseView {
        fun setData(info: List<SearchUserBean>)
        fun userFollow(info: String)
    }
}
