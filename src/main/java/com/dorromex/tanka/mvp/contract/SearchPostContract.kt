/*
 * Searches posts by keywords and page into a SearchPostBean list; likeCircleTheme sends theme_id
 * and a String type, and its view callback takes no argument.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter
import com.dorromex.tanka.bean.SearchPostBean

interface SearchPostContract {
    interface Presenter : IPresenter<SearchPostContract.View> {
        fun getData(keywords: String,p: Int)
        fun likeCircleTheme(theme_id :String,type: String)
    }

    interface View : IBaseView {
        fun setData(info: List<SearchPostBean>)
        fun likeCircleTheme()
    }
}
