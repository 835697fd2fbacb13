/*
 * Pairs paged getData(p) with setData(List<BlackListBean>), and pairs cancelPullBlack(user_id) on
 * the presenter with a same-named view method taking a String.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter
import com.dorromex.tanka.bean.BlackListBean

interface BlackListContract {
  interface View : IBaseView {
    fun setData(info: List<BlackListBean>)
    fun cancelPullBlack(info:String)
  }

  interface Presenter : IPresenter<View> {
    fun getData(p:Int)
    fun cancelPullBlack(user_id:String)

  }
}
