/*
 * getData(type, p) pairs with setData(List<FindChildBean>), and selectCircleList(ttype, p) pairs
 * with a view method receiving List<SelectCircelChildBean>, so both are paged by p.
 * likeCircle(circle_id, type) pairs with a view method taking a String.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter
import com.dorromex.tanka.bean.FindChildBean
import com.dorromex.tanka.bean.SelectCircelChildBean

interface FindChildContract {
  interface View : IBaseView {
    fun setData(info: List<FindChildBean>)
    fun likeCircle(info: String)
    fun selectCircleList(info: List<SelectCircelChildBean>)
  }

  interface Presenter : IPresenter<View> {
    fun getData(type: Int, p: Int)
    fun likeCircle(circle_id:String,type:String)
    fun selectCircleList(ttype: Int,p: Int)
  }
}
