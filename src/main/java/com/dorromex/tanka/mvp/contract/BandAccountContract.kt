/*
 * The presenter's getData takes two strings, alipay_account and alipay_name, and the view's
 * setData gets back a single String.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter

interface BandAccountContract {
    interface View : IBaseView {
        fun setData(info: String)
    }

    interface Presenter : IPresenter<View> {
        fun getData(alipay_account: String,alipay_name: String)
    }
}
