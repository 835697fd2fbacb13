/*
 * Loads home-screen content and joins the user to a chat room through token-authenticated POSTs.
 * getTaskList fetches ad info with a fixed ad_type and hands the parsed data to the view.
 * addChatRoom sends the chat name stored in preferences and reports either the returned data or a
 * failure. addChatRoom is the only request in these presenters that overrides onError.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context

import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.bean.TaskListBean
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.HomeContract
import com.dorromex.tanka.util.AccountUtils
import com.dorromex.tanka.util.PreferenceUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response

class HomePresenter(context: Context) : BasePresenter<HomeContract.View>(context), HomeContract.Presenter {
    override fun getBidRankTaskList() {

    }

    override fun getTaskList() {
        var params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        // ad_type is fixed at 5 for every call, and the response is parsed as a TaskListBean.
        params.put("ad_type", 5)
        OkGo.post<BaseResponse<TaskListBean>>("https://api.example/index.php/Api/IndexApi/getAdInfo").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<TaskListBean>>(mContext) {

            override fun onSuccess(success: BaseResponse<TaskListBean>?) {
                if (mRootView != null && success != null) {
                    success.data?.let {
                        mRootView?.getTaskListSucceed(it)
                    }
                }
            }
        })
    }

    override fun addChatRoom() {
        var params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        // The chat name is read from preferences at call time, so it must already be stored under
        // user_emchat_name.
        params.put("user_emchat_name", PreferenceUtils.getString("user_emchat_name"))
        OkGo.post<BaseResponse<TaskListBean>>("https://api.example/index.php/Api/ChatRoomApi/addMemberNoChatRoom").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<TaskListBean>>(mContext) {

            override fun onSuccess(success: BaseResponse<TaskListBean>?) {
                if (mRootView != null && success != null) {
                    success.data?.let {
                        mRootView?.addChatRoom(it)
                    }
                }
            }

            override fun onError(response: Response<BaseResponse<TaskListBean>>?) {
                // JsonCallback's own error handling runs first, and then the view's failure method
                // is called.
                super.onError(response)
                mRootView?.addChatRoomFailed()
            }
        })
    }

}
