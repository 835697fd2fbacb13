/*
 * Its View and Presenter add no methods to IBaseView and IPresenter<View>.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter

interface MainContract {
  interface View : IBaseView {

  }

  interface Presenter : IPresenter<View> {

  }
}
