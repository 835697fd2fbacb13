/*
 * getData sends amount and pay_password as Strings, and the view's getUserAlipay receives three
 * Strings: id, alipay_account and alipay_name.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter

interface WithdrawContract {
    interface Presenter : IPresenter<WithdrawContract.View> {
        fun getData(amount: String,pay_password: String)
        fun getUserAlipay()
    }

    interface View : IBaseView {
        fun setData(info: String)
        fun getUserAlipay(id: String,alipay_account:String,alipay_name:String)
    }

}
