/*
 * getData(p) is paged by p and pairs with setData(List<DynamicMessageBean2>). cleanUpMessage takes
 * no arguments on the presenter and receives a String on the view.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter
import com.dorromex.tanka.bean.DynamicMessageBean2

interface DynamicMessageContract {
    interface View : IBaseView {
        fun setData(info: List<DynamicMessageBean2>)
        fun cleanUpMessage(info: String)
    }

    interface Presenter : IPresenter<View> {
        fun getData(p: Int)
        fun cleanUpMessage()
    }
}
