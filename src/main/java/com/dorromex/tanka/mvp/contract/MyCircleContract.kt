/*
 * Pairs a paged FindChildBean list request with a like action; likeCircle sends circle_id and type
 * as Strings, and the view's likeCircle receives one String.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter
import com.dorromex.tanka.bean.FindChildBean

interface MyCircleContract {

    interface Presenter : IPresenter<MyCircleContract.View> {
        fun getData(p: Int)
        fun likeCircle(circle_id :String,type:String)
    }

    interface View : IBaseView {
        fun setData(info: List<FindChildBean>)
        fun likeCircle(info: String)
    }
}
