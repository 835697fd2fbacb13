/*
 * Sends the user-profile child screen's actions and list requests to the server and hands each
 * reply to the bound view. Every method takes the same path: it fills an HttpParams with its
 * arguments plus the current user token, posts it with OkGo tagged by mContext, and in a
 * JsonCallback's onSuccess forwards either the response's info message or its data object to the
 * matching method on mRootView. Calls are independent and asynchronous, so replies can arrive in
 * any order. Each callback checks mRootView first, so a view that was detached before its reply
 * arrived is not touched.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context

import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.bean.UserProfileBean
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.UserProfileChildContract
import com.dorromex.tanka.util.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

/**
 * Holds no state of its own; mContext and mRootView come from BasePresenter, and the view type is
 * fixed to UserProfileChildContract.View.
 */
class UserProfileChildPresenter(context: Context) : BasePresenter<UserProfileChildContract.View>(context), UserProfileChildContract.Presenter {
    /**
     * Posts the three ban arguments unchanged as strings, so their format is whatever the caller
     * passes; only the server's info message is forwarded back.
     */
    override fun userBan(ban_duration: String, ban_status: String, user_id: String) {
        val params = HttpParams()

        params.put("ban_duration", ban_duration)

        params.put("ban_status", ban_status)

        params.put("user_id", user_id)

        // The token is fetched on every call rather than kept here, so each request carries
        // whatever AccountUtils returns at that moment.
        params.put("token", AccountUtils.getUserToken())

        // Tagging with mContext groups this request with the others under one OkGo tag, so they
        // can be cancelled together by that tag; the Void type means no data body is read, only
        // info.
        OkGo.post<BaseResponse<Void>>("https://app.sample-host.example/index.php/Api/UserCenterApi/userBan")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    // Only success is handled in this presenter; error responses are left to
                    // JsonCallback.
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        // The view may have been detached while the request was in flight, so a
                        // null mRootView ends the callback without effect.
                        if (mRootView == null) {
                            return
                        }

                        // If the response or its info is null, nothing is forwarded and the view
                        // gets no signal at all.
                        success?.info?.let {
                            // The !! is needed because mRootView is a mutable inherited property,
                            // which Kotlin cannot smart-cast after the null check.
                            mRootView!!.userBan(it)
                        }
                    }
                })
    }

    /**
     * Sends only the theme id and token and forwards the server's info message to the view's
     * deleteCircleTheme.
     */
    override fun deleteCircleTheme(theme_id: String) {
        val params = HttpParams()

        params.put("theme_id", theme_id)

        params.put("token", AccountUtils.getUserToken())

        OkGo.post<BaseResponse<Void>>("https://app.sample-host.example/index.php/Api/UserCenterApi/deleteCircleTheme ")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null) {
                            return
                        }

                        success?.info?.let {
                            mRootView!!.deleteCircleTheme(it)
                        }
                    }
                })
    }

    /**
     * The three setting values are sent as plain strings; the response carries no data, only a
     * message.
     */
    override fun postSetting(theme_id: String, set_type: String, set_status: String) {
        val params = HttpParams()

        params.put("theme_id", theme_id)

        params.put("set_type", set_type)

        params.put("set_status", set_status)

        params.put("token", AccountUtils.getUserToken())

        OkGo.post<BaseResponse<Void>>("https://app.sample-host.example/index.php/Api/UserCenterApi/postSetting")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null) {
                            return
                        }

                        success?.info?.let {
                            // set_type is captured from the call and handed back with the message,
                            // since the Void response does not say which setting changed;
                            // postSetting(id, "2", "1") ends in view.postSetting(info, "2").
                            mRootView!!.postSetting(it, set_type)
                        }
                    }
                })
    }

    override fun themeCollect(collect_id: String) {
        val params = HttpParams()

        params.put("collect_id", collect_id)

        // type is fixed to 1, so this method cannot send any other collect type;
        // cancelThemeCollect below sends no type at all.
        params.put("type", 1)

        params.put("token", AccountUtils.getUserToken())

        OkGo.post<BaseResponse<Void>>("https://app.sample-host.example/index.php/Api/UserCenterApi/themeCollect")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null) {
                            return
                        }

                        success?.info?.let {
                            mRootView!!.themeCollect(it)
                        }
                    }
                })
    }

    override fun cancelThemeCollect(collect_id: String) {
        val params = HttpParams()

        params.put("collect_id", collect_id)

        params.put("token", AccountUtils.getUserToken())

        OkGo.post<BaseResponse<Void>>("https://app.sample-host.example/index.php/Api/UserCenterApi/cancelThemeCollect ")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null) {
                            return
                        }

                        success?.info?.let {
                            mRootView!!.cancelThemeCollect(it)
                        }
                    }
                })
    }

    /**
     * Builds the same request as UserProfilePresenter.userFollow, passing follow_type through as
     * given, but the reply reaches this screen's view.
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
     * type is passed through as the caller's string, so one method serves every value the server
     * accepts for it.
     */
    override fun likeCircleTheme(theme_id: String, type: String) {
        val params = HttpParams()

        params.put("theme_id", theme_id)

        params.put("type", type)

        params.put("token", AccountUtils.getUserToken())

        OkGo.post<BaseResponse<Void>>("https://app.sample-host.example/index.php/Api/CircleApi/likeCircleTheme ")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null) {
                            return
                        }

                        success?.info?.let {
                            mRootView!!.likeCircleTheme(it)
                        }
                    }
                })
    }

    /**
     * Loads one page of the user's items: type picks which list the endpoint returns and p picks
     * the page, both sent as numbers.
     */
    override fun getData(user_id: String, type: Int, p: Int) {
        val params = HttpParams()

        params.put("token", AccountUtils.getUserToken())

        params.put("user_id", user_id)

        params.put("type", type)

        params.put("p", p)

        OkGo.post<BaseResponse<UserProfileBean>>("https://app.sample-host.example/index.php/Api/IndexApi/getUserHomeCircleTheme")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<UserProfileBean>>(mContext) {

                    override fun onSuccess(success: BaseResponse<UserProfileBean>?) {
                        if (mRootView == null) {
                            return
                        }

                        // Here data, not info, is what reaches the view; a null data means setData
                        // is not called for this page.
                        success?.data?.let {
                            mRootView!!.setData(it)
                        }
                    }
                })
    }
}
