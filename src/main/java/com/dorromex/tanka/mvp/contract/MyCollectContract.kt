/*
 * Pairs a paged MyCollectBean list with cancelling a collect by collect_id; the view's
 * cancelThemeCollect receives a single String rather than an updated list.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter
import com.dorromex.tanka.bean.MyCollectBean

interface MyCollectContract {
    interface Presenter : IPresenter<MyCollectContract.View> {
        fun getData(p: Int)
        fun cancelThemeCollect(collect_id :String)
    }

    interface View : IBaseView {
        fun setData(info: List<MyCollectBean>)
        fun cancelThemeCollect(info: String)
    }
}
