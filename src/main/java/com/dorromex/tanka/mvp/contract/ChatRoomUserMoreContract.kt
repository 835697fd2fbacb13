/*
 * getData takes an Int type and pairs with setData(List<ChatRoomusersBean>). deleteChatRoomMember
 * takes a user_emchat_name on the presenter and receives a String on the view.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter
import com.dorromex.tanka.bean.ChatRoomusersBean

interface ChatRoomUserMoreContract {
  interface View : IBaseView {
    fun setData(info: List<ChatRoomusersBean>)
    fun deleteChatRoomMember(info: String)
  }

  interface Presenter : IPresenter<View> {
    fun getData(type:Int)
    fun deleteChatRoomMember(user_emchat_name:String)

  }
}
