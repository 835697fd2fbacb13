/*
 * Loads the chat room user list for a chosen category and removes a chat room member. Each request
 * is a POST to the server, followed by a callback into the attached view. Both methods build
 * HttpParams with the current user token, send them through OkGo tagged with mContext, and hand
 * only a non-null payload to mRootView. A null view, response or payload ends the call with no
 * view update.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context

import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.bean.ChatRoomusersBean
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.ChatRoomUserMoreContract
import com.dorromex.tanka.util.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class ChatRoomUserMorePresenter(context: Context) : BasePresenter<ChatRoomUserMoreContract.View>(context), ChatRoomUserMoreContract.Presenter {
    override fun getData(type: Int) {
        var params = HttpParams()
        // Maps the requested list to the server's type code; type 1 sends no type at all
        when (type) {
            // Values other than 2, 3 or 4 match no branch, so they behave like type 1. The codes
            // cross over: getData(2) sends type=3 and getData(3) sends type=1, while 4 passes
            // through unchanged.
            2 -> {
                params.put("type", 3)
            }

            3 -> {
                params.put("type", 1)
            }

            4 -> {
                params.put("type", 4)
            }
        }
        params.put("token", AccountUtils.getUserToken())
        // Tagging with mContext lets OkGo cancel this request together with others that share the
        // tag. JsonCallback parses the reply into a BaseResponse holding a list of
        // ChatRoomusersBean.
        OkGo.post<BaseResponse<List<ChatRoomusersBean>>>("https://service.example/index.php/Api/ChatRoomApi/getChatroomsUsers").tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<List<ChatRoomusersBean>>>(mContext) {
                    override fun onSuccess(success: BaseResponse<List<ChatRoomusersBean>>?) {
                        // The callback runs once the server replies, so mRootView is checked at
                        // that point; if it is null, the list is dropped.
                        if (mRootView != null) {
                            if (success != null) {
                                if (success.data != null) {
                                    // The list is passed on as is, so an empty list still reaches
                                    // setData.
                                    mRootView?.setData(success?.data!!)
                                }
                            }
                        }
                    }
                })
    }

    override fun deleteChatRoomMember(user_emchat_name: String) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("user_emchat_name", user_emchat_name)
        // The Void body carries no data, so only the server's info text reaches the view; a
        // missing info means the view's deleteChatRoomMember is never called.
        OkGo.post<BaseResponse<Void>>("https://service.example/index.php/Api/ChatRoomApi/deleteChatRoomMember").tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null) {
                            if (success != null) {
                                if (success.info != null) {
                                    mRootView?.deleteChatRoomMember(success?.info!!)
                                }
                            }
                        }
                    }
                })
    }

}
