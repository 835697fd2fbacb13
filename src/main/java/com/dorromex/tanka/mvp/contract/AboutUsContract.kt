/*
 * Pairs a presenter whose getData() takes no arguments with a view whose setData receives one
 * AboutUsBean.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter
import com.dorromex.tanka.bean.AboutUsBean

interface AboutUsContract {
  interface View : IBaseView {
    fun setData(info: AboutUsBean)
  }

  interface Presenter : IPresenter<View> {
    fun getData()

  }
}
