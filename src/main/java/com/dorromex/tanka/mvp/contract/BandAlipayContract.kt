/*
 * The presenter's getData takes no arguments, and the view's setData receives a single
 * WithdrawBean.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter
import com.dorromex.tanka.bean.WithdrawBean

interface BandAlipayContract {
    interface View : IBaseView {
        fun setData(info: WithdrawBean)
    }

    interface Presenter : IPresenter<View> {
        fun getData()

    }
}
