/*
 * Submits user feedback text and a contact mobile number, with the stored token, as one POST, then
 * hands the response's info value to the view.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context

import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.FeedBackContract
import com.dorromex.tanka.util.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class FeedBackPresenter(context: Context) : BasePresenter<FeedBackContract.View>(context), FeedBackContract.Presenter {

    override fun getData(comment: String, mobile: String) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("comment", comment)
        params.put("mobile", mobile)
        // Only this JsonCallback in these presenters gets a second argument, true; its effect is
        // decided inside JsonCallback.
        OkGo.post<BaseResponse<Void>>("https://api.example/index.php/Api/UserCenterApi/feedBack").tag(mContext).params(params).execute(object : JsonCallback<BaseResponse<Void>>(mContext, true) {

            override fun onSuccess(success: BaseResponse<Void>?) {
                // The view is told nothing if it has detached or if the body or its info is null.
                if (mRootView != null && success != null) {
                    success.info?.let {
                        mRootView?.setData(it)
                    }
                }
            }
        })
    }
}
