/*
 * Posts the user's token to the message endpoint and passes the returned MessageBean to the view.
 */
package com.fucheng.lebai.mvp.presenter

import android.content.Context
import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.bean.MessageBean
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.http.UriConstant
import com.dorromex.tanka.util.AccountUtils
import com.fucheng.lebai.mvp.contract.MessageContract
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class MessagePresenter(context: Context) : BasePresenter<MessageContract.View>(context), MessageContract.Presenter {

    /**
     * 消息列表: the unread summary of each message type.
     */
    override fun getData() {
        val params = HttpParams()
        // When the user is logged out, AccountUtils supplies its empty token and the request is
        // still sent.
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<MessageBean>>(UriConstant.userMessage)
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<MessageBean>>(mContext) {
                    override fun onSuccess(success: BaseResponse<MessageBean>?) {
                        // If the response or its data is null, the view gets no call.
                        success?.data?.let { mRootView?.setData(it) }
                    }
                })
    }
}
