/*
 * getData(circle_id) pairs with setData(DetailsCircleBean). likeCircle takes circle_id and a type
 * String, and the view's likeCircle receives one String.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter
import com.dorromex.tanka.bean.DetailsCircleBean

interface DetailsCircleContract {
  interface View : IBaseView {
    fun setData(info: DetailsCircleBean)
    fun likeCircle(info: String)
  }

  interface Presenter : IPresenter<View> {
    fun getData(circle_id: String)
    fun likeCircle(circle_id: String,type:String)
  }
}
