/*
 * Searches circles by keywords and page into a SearchCircleBean list; likeCircle takes type as an
 * Int here, unlike MyCircleContract where it is a String, and reports back one String.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter
import com.dorromex.tanka.bean.SearchCircleBean

interface SearchCircleContract {
    interface Presenter : IPresenter<SearchCircleContract.View> {
        fun getData(keywords: String,p: Int)
        fun likeCircle(circle_id :String,type:Int)
    }

    interface View : IBaseView {
        fun setData(info: List<SearchCircleBean>)
        fun likeCircle(info: String)
    }
}
