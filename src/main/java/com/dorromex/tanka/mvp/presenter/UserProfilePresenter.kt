/*
 * Posts the user-profile screen's pullBlack, cancelPullBlack, userFollow and getData requests and
 * forwards each reply to the bound UserProfileContract view. Each method builds HttpParams with
 * the user token, posts it through OkGo tagged with mContext, and in onSuccess returns early when
 * mRootView is gone. Otherwise it passes the info message, or for getData the data object, to the
 * view method of the same name (setData for getData). The presenter keeps no state between calls.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context

import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.bean.UserProfileBean
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.UserProfileContract
import com.dorromex.tanka.util.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class UserProfilePresenter(context: Context) : BasePresenter<UserProfileContract.View>(context), UserProfileContract.Presenter {
    /**
     * Sends token and user id; the server's info message goes to the view's cancelPullBlack, and a
     * null info sends nothing.
     */
    override fun cancelPullBlack(user_id: String) {
        val params = HttpParams()

        params.put("token", AccountUtils.getUserToken())

        params.put("user_id", user_id)

        OkGo.post<BaseResponse<Void>>("https://app.sample-host.example/index.php/Api/UserCenterApi/cancelPullBlack ")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null) {
                            return
                        }

                        success?.info?.let {
                            mRootView!!.cancelPullBlack(it)
                        }
                    }
                })
    }

    /**
     * Takes the same parameters as cancelPullBlack, and its message goes to the view's pullBlack.
     */
    override fun pullBlack(user_id: String) {
        val params = HttpParams()

        params.put("user_id", user_id)

        params.put("token", AccountUtils.getUserToken())

        OkGo.post<BaseResponse<Void>>("https://app.sample-host.example/index.php/Api/UserCenterApi/pullBlack")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null) {
                            return
                        }

                        success?.info?.let {
                            mRootView!!.pullBlack(it)
                        }
                    }
                })
    }

    /**
     * Sends follow_id and follow_type as given strings and returns only the server's message.
     */
    override fun userFollow(follow_id: String, follow_type: String) {
        val params = HttpParams()

        params.put("follow_id", follow_id)

        params.put("follow_type", follow_type)

        params.put("token", AccountUtils.getUserToken())

        OkGo.post<BaseResponse<Void>>("https://app.sample-host.example/index.php/Api/CircleApi/userFollow")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null) {
                            return
                        }

                        success?.info?.let {
                            mRootView!!.userFollow(it)
                        }
                    }
                })
    }

    /**
     * Always asks for type 1 and sends no page number, unlike UserProfileChildPresenter.getData,
     * which takes both; the reply from the same endpoint is parsed into UserProfileBean.
     */
    override fun getData(user_id: String) {
        val params = HttpParams()

        params.put("token", AccountUtils.getUserToken())

        params.put("user_id", user_id)

        params.put("type", 1)

        OkGo.post<BaseResponse<UserProfileBean>>("https://app.sample-host.example/index.php/Api/IndexApi/getUserHomeCircleTheme")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<UserProfileBean>>(mContext) {

                    override fun onSuccess(success: BaseResponse<UserProfileBean>?) {
                        if (mRootView == null) {
                            return
                        }

                        // Only data reaches setData; the info message of this response is ignored.
                        success?.data?.let {
                            mRootView!!.setData(it)
                        }
                    }
                })
    }
}
