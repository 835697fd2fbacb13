/*
 * getCode(user_name) pairs with getCodeSuceed(String) on the view, and getData(user_name,
 * sms_code, password) pairs with setData(String).
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter

interface FindPwdContract {
  interface View : IBaseView {
    fun setData(lists: String)
    fun getCodeSuceed(info: String)
  }

  interface Presenter : IPresenter<View> {
    fun getData(user_name: String, sms_code: String, password: String)
    fun getCode(user_name: String)
  }
}
