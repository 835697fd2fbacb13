/*
 * Handles the reply list on a user's profile: loading it page by page, liking a comment and
 * deleting a comment. Each call posts HttpParams with the user token through OkGo tagged by
 * mContext. onSuccess skips everything when mRootView is null, and otherwise forwards the info
 * message, or for getData the parsed data, to the view method named like the call.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context

import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.bean.UserProfileReplyChildBean
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.UserProfileReplyChildContract
import com.dorromex.tanka.util.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class UserProfileReplyChildPresenter(context: Context) : BasePresenter<UserProfileReplyChildContract.View>(context), UserProfileReplyChildContract.Presenter {
    /**
     * Sends both the theme id and the comment id, so the comment is identified together with its
     * theme; only the info message comes back.
     */
    override fun likeThemeComment(theme_id: String, comment_id: String) {
        val params = HttpParams()

        params.put("token", AccountUtils.getUserToken())

        params.put("theme_id", theme_id)

        params.put("comment_id", comment_id)

        OkGo.post<BaseResponse<Void>>("https://app.sample-host.example/index.php/Api/CircleApi/likeThemeComment ")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null) {
                            return
                        }

                        success?.info?.let {
                            mRootView!!.likeThemeComment(it)
                        }
                    }
                })
    }

    /**
     * Deletion needs only the comment id; no list data is returned, only the server's message.
     */
    override fun deleteComment(comment_id: String) {
        val params = HttpParams()

        params.put("token", AccountUtils.getUserToken())

        params.put("comment_id", comment_id)

        OkGo.post<BaseResponse<Void>>("https://app.sample-host.example/index.php/Api/CircleApi/deleteComment")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {

                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null) {
                            return
                        }

                        success?.info?.let {
                            mRootView!!.deleteComment(it)
                        }
                    }
                })
    }

    /**
     * Calls the same endpoint as the profile presenters, but with type fixed to 3 and a page p,
     * and parses the reply as UserProfileReplyChildBean instead of UserProfileBean; getData(uid,
     * 2) requests page 2 of the type 3 list.
     */
    override fun getData(user_id: String, p: Int) {
        val params = HttpParams()

        params.put("token", AccountUtils.getUserToken())

        params.put("user_id", user_id)

        params.put("p", p)

        params.put("type", 3)

        OkGo.post<BaseResponse<UserProfileReplyChildBean>>("https://app.sample-host.example/index.php/Api/IndexApi/getUserHomeCircleTheme")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<UserProfileReplyChildBean>>(mContext) {

                    override fun onSuccess(success: BaseResponse<UserProfileReplyChildBean>?) {
                        if (mRootView == null) {
                            return
                        }

                        // A null data leaves the view without a setData call, so it receives
                        // nothing for that page.
                        success?.data?.let {
                            mRootView!!.setData(it)
                        }
                    }
                })
    }
}
