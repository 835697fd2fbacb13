/*
 * getData sends mobile, payPassword and smsCode together, while getCode needs only mobile; the
 * view takes each String result through setData or setCode.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter

interface PayPwdContract {
    interface View : IBaseView {
        fun setData(info: String)
        fun setCode(info: String)
    }
    interface Presenter : IPresenter<PayPwdContract.View> {
        fun getData(mobile: String,payPassword: String,smsCode: String)
        fun getCode(mobile: String)
    }
}
