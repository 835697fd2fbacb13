/*
 * Each of the four presenter methods taking user_emchat_name has a same-named view method
 * receiving a String. The two no-argument lookups, getData and getChatRoomsMutelist, pair with
 * view methods receiving List<ChatRoomusersBean>, so neither lookup names a room or a page.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter
import com.dorromex.tanka.bean.ChatRoomusersBean

interface ChatRoomAdminContract {
  interface View : IBaseView {
    fun setData(info: List<ChatRoomusersBean>)
    fun getChatRoomsMutelist(info: List<ChatRoomusersBean>)
    fun addChatRoomsMute(info: String)
    fun removeChatRoomsMute(info: String)
    fun addChatRoomAdminMember(info: String)
    fun deleteChatRoomAdminMember(info: String)
  }

  interface Presenter : IPresenter<View> {
    fun getData(    )
    fun getChatRoomsMutelist()
    fun addChatRoomsMute(user_emchat_name:String)
    fun removeChatRoomsMute(user_emchat_name:String)
    fun addChatRoomAdminMember(user_emchat_name:String)
    fun deleteChatRoomAdminMember(user_emchat_name:String)

  }
}
