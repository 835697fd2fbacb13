/*
 * The presenter's getData takes no arguments, and the view's setData receives a List of
 * ChatRoomusersBean, the same type ChatRoomAdminContract uses.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter
import com.dorromex.tanka.bean.ChatRoomusersBean

interface ChatRoomSetContract {
  interface View : IBaseView {
    fun setData(info: List<ChatRoomusersBean>)
  }

  interface Presenter : IPresenter<View> {
    fun getData(  )

  }
}
