/*
 * Handles chat-room moderation through the ChatRoomApi endpoints: listing room users, listing
 * muted users, muting and unmuting, and granting or revoking admin rights. Every method posts the
 * user token with OkGo, plus a member name where one is acted on. The two list calls hand the
 * parsed ChatRoomusersBean list to the view, while the four change calls hand back only the
 * server's info message, each to a view callback named after the method. None of the change calls
 * reloads a list, so a fresh list needs another getData or getChatRoomsMutelist call.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context

import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.bean.ChatRoomusersBean
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.ChatRoomAdminContract
import com.dorromex.tanka.util.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class ChatRoomAdminPresenter constructor(context: Context) : BasePresenter<ChatRoomAdminContract.View>(context), ChatRoomAdminContract.Presenter {
    /**
     * Fetches the muted users as a list of ChatRoomusersBean and passes it to getChatRoomsMutelist
     * on the view. An empty list still gets through, because only a null data field is skipped.
     */
    override fun getChatRoomsMutelist() {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<MutableList<ChatRoomusersBean>>>("https://api.sample.example/index.php/Api/ChatRoomApi/getChatRoomsMutelist ")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<MutableList<ChatRoomusersBean>>>(mContext) {
                    override fun onSuccess(t: BaseResponse<MutableList<ChatRoomusersBean>>?) {
                        if (mRootView != null && t != null) {
                            t?.data?.let {
                                mRootView?.getChatRoomsMutelist(it)
                            }
                        }
                    }
                })
    }

    override fun removeChatRoomsMute(user_emchat_name: String) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        // The mute endpoints take the name under user_emchat_name_str, while the admin endpoints
        // below use user_emchat_name, so the two pairs of methods differ in more than their URL.
        params.put("user_emchat_name_str", user_emchat_name)
        OkGo.post<BaseResponse<Void>>("https://api.sample.example/index.php/Api/ChatRoomApi/removeChatRoomsMute ")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext, true) {
                    override fun onSuccess(t: BaseResponse<Void>?) {
                        if (mRootView != null && t != null) {
                            t?.info?.let {
                                // Only the info message comes back, so any muted list the view is
                                // showing is not changed by this call.
                                mRootView?.removeChatRoomsMute(it)
                            }
                        }
                    }
                })
    }

    override fun addChatRoomsMute(user_emchat_name: String) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("user_emchat_name_str", user_emchat_name)
        OkGo.post<BaseResponse<Void>>("https://api.sample.example/index.php/Api/ChatRoomApi/addChatRoomsMute ")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext, true) {
                    override fun onSuccess(t: BaseResponse<Void>?) {
                        if (mRootView != null && t != null) {
                            t?.info?.let {
                                // Reports the mute result's info message to addChatRoomsMute on
                                // the view.
                                mRootView?.addChatRoomsMute(it)
                            }
                        }
                    }
                })
    }


    /**
     * Each admin change targets a single member name, which is sent under user_emchat_name.
     */
    override fun addChatRoomAdminMember(user_emchat_name: String) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("user_emchat_name", user_emchat_name)
        OkGo.post<BaseResponse<Void>>("https://api.sample.example/index.php/Api/ChatRoomApi/addChatroomAdminMember")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext, true) {
                    override fun onSuccess(t: BaseResponse<Void>?) {
                        if (mRootView != null && t != null) {
                            t?.info?.let {
                                mRootView?.addChatRoomAdminMember(it)
                            }
                        }
                    }
                })
    }

    override fun deleteChatRoomAdminMember(user_emchat_name: String) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("user_emchat_name", user_emchat_name)
        // This method builds JsonCallback with the context alone, unlike the other three change
        // calls here, which also pass true.
        OkGo.post<BaseResponse<Void>>("https://api.sample.example/index.php/Api/ChatRoomApi/deleteChatRoomAdminMember ")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(t: BaseResponse<Void>?) {
                        if (mRootView != null && t != null) {
                            t?.info?.let {
                                mRootView?.deleteChatRoomAdminMember(it)
                            }
                        }
                    }
                })
    }

    /**
     * Loads the room's full user list from getChatroomsUsers, the same endpoint that
     * ChatRoomSetPresenter uses, and delivers it through setData.
     */
    override fun getData() {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<MutableList<ChatRoomusersBean>>>("https://api.sample.example/index.php/Api/ChatRoomApi/getChatroomsUsers")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<MutableList<ChatRoomusersBean>>>(mContext) {
                    override fun onSuccess(t: BaseResponse<MutableList<ChatRoomusersBean>>?) {
                        if (mRootView != null && t != null) {
                            // The reply is dropped if the view is detached or the body is null,
                            // and a null data field also skips setData.
                            t?.data?.let {
                                mRootView?.setData(it)
                            }
                        }
                    }
                })
    }


}
