/*
 * getData(p) pairs with setData(List<InformMessageBean>), and the no-argument cleanUpMessage()
 * pairs with a same-named view method receiving a String.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter
import com.dorromex.tanka.bean.InformMessageBean

interface InformMessageContract {
    interface View : IBaseView {
        fun setData(info: List<InformMessageBean>)
        fun cleanUpMessage(info:String)
    }

    interface Presenter : IPresenter<View> {
        fun getData(p: Int)
        fun cleanUpMessage()

    }
}
