/*
 * getCode sends user_name and reports a String through getCodeSuceed; getData sends user_name,
 * sms_code, password and cpassword and delivers one LogingBean to setData.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter
import com.dorromex.tanka.bean.LogingBean

interface RegisterContract {
    interface Presenter : IPresenter<View> {
        fun getCode(user_name:String)
        fun getData(user_name:String,sms_code:String,password:String,cpassword:String)
    }

    interface View : IBaseView {
        fun getCodeSuceed(info:String)
        fun setData(lists:LogingBean)
    }
}
