/*
 * The presenter's getData takes a comment String and a mobile String, and the view's setData
 * receives one String.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter

interface FeedBackContract {
  interface View : IBaseView {
    fun setData(info: String)
  }

  interface Presenter : IPresenter<View> {
    fun getData(comment: String, mobile: String)
  }
}
