/*
 * getData(p) is paged by p and pairs with setData(List<HistoryBean>). Here cleanUpMessage takes
 * type and theme_id, unlike the no-argument versions in the message contracts.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter
import com.dorromex.tanka.bean.HistoryBean

interface HistoryContract {
    interface View : IBaseView {
        fun setData(info: List<HistoryBean>)
        fun cleanUpMessage(info:String)
    }

    interface Presenter : IPresenter<View> {
        fun getData(p: Int)
        fun cleanUpMessage(type:String,theme_id:String)

    }
}
