/*
 * Presenter getCode(mobile) and getData(mobile, smsCode) mirror the view methods setCode and
 * setData, each of which receives a single String.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter

interface ChangePhoneContract {
    interface View : IBaseView {
        fun setData(info: String)
        fun setCode(info: String)
    }

    interface Presenter : IPresenter<View> {
        fun getData(mobile: String,smsCode: String)
        fun getCode( mobile: String)
    }
}
