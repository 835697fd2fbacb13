/*
 * Loads the chat room's user list for this presenter's view. getData posts the user token to
 * getChatroomsUsers. When a BaseResponse with a non-null data list comes back and a view is
 * attached, that list is passed to setData.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context

import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.bean.ChatRoomusersBean
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.ChatRoomSetContract
import com.dorromex.tanka.util.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class ChatRoomSetPresenter constructor(context: Context) : BasePresenter<ChatRoomSetContract.View>(context), ChatRoomSetContract.Presenter {


    override fun getData() {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<MutableList<ChatRoomusersBean>>>("https://api.sample.example/index.php/Api/ChatRoomApi/getChatroomsUsers")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<MutableList<ChatRoomusersBean>>>(mContext) {
                    override fun onSuccess(t: BaseResponse<MutableList<ChatRoomusersBean>>?) {
                        if (mRootView != null && t != null) {
                            // ChatRoomAdminPresenter.getData makes the same request, so a change
                            // to this endpoint or to its reply shape affects both presenters.
                            t?.data?.let {
                                mRootView?.setData(it)
                            }
                        }
                    }
                })
    }

}
