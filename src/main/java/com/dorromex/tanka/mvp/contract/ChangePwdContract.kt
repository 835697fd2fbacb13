/*
 * The presenter's getData takes oldpwd, password and cpassword as three Strings, and the view's
 * setData receives one String.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter

interface ChangePwdContract {
  interface View : IBaseView {
    fun setData(lists: String)
  }

  interface Presenter : IPresenter<View> {
    fun getData(oldpwd: String, password: String, cpassword: String)
  }
}
