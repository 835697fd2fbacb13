/*
 * Sends user and theme actions (ban a user, delete, configure, like or collect a theme, follow a
 * user) and the paged homepage fetch to the server, then hands the results to the view. Every
 * public method follows the same path: it builds an HttpParams from its arguments plus the current
 * user token, posts it through OkGo tagged with mContext, and lets a JsonCallback turn the reply
 * into a BaseResponse. Only the success path is handled here. When both the view and the response
 * are present, the action methods forward the response's info and getData forwards its data to the
 * matching view method. The class keeps no state between calls, so each request and its callback
 * stand on their own and may overlap.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context

import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.bean.HomepageBean
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.homeChildContract
import com.dorromex.tanka.util.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

/**
 * mContext and mRootView come from BasePresenter. mRootView is read inside each callback, when the
 * reply arrives, not when the request is sent, so whatever view is set at that moment decides
 * whether and where the result is delivered.
 */
class homeChildPresenter(context: Context) : BasePresenter<homeChildContract.View>(context), homeChildContract.Presenter {

    /**
     * Posts a ban for user_id. The view's userBan receives only the response info, and nothing is
     * reported when info is null.
     */
    override fun userBan(ban_duration: String, ban_status: String, user_id: String) {
        val params = HttpParams()
        params.put("ban_duration", ban_duration)//指定禁言天数(封号几天)  必传
        params.put("ban_status", ban_status)//禁言指定类型   必传  1为禁言  2为封号
        params.put("user_id", user_id)//用户id   必传
        // The token is read fresh on every call, so requests sent before and after a change of
        // account carry different tokens.
        params.put("token", AccountUtils.getUserToken())
        // The context is used as the request tag, which in OkGo lets all requests started under
        // that context be cancelled together by tag.
        OkGo.post<BaseResponse<Void>>("https://app.circle.example/index.php/Api/UserCenterApi/userBan")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        // A missing view drops the reply without any callback. Because only
                        // onSuccess is overridden, a failed request likewise produces no call to
                        // the view from this class.
                        if (mRootView == null || success == null) {
                            return;
                        }
                        val info = success.info
                        if (info != null) {
                            mRootView?.userBan(info)
                        }
                    }
                })
    }

    /**
     * Deletes the theme identified by theme_id and passes only the reply info to the view's
     * deleteCircleTheme.
     */
    override fun deleteCircleTheme(theme_id: String) {
        val params = HttpParams()
        params.put("theme_id", theme_id)//话题id   必传
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<Void>>("https://app.circle.example/index.php/Api/UserCenterApi/deleteCircleTheme ")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null || success == null) {
                            return;
                        }
                        val info = success.info
                        if (info != null) {
                            mRootView?.deleteCircleTheme(info)
                        }
                    }
                })
    }

    /**
     * One endpoint covers several theme flags: set_type picks the flag and set_status gives its
     * value. For example, set_type "6" with set_status "1" pins the theme, and "6" with "0" unpins
     * it.
     */
    override fun postSetting(theme_id: String, set_type: String, set_status: String) {
        val params = HttpParams()
        params.put("theme_id", theme_id)//话题id   必传
        params.put("set_type", set_type)//1为删除,2是封号  3，禁言  4用户是否已全部举报回复   5，推荐  6，是否置顶 
        params.put("set_status", set_status)//1是已删除，0是未删除;1是封号，0是没有封号;1是禁言，0是没有禁言;1是已处理，0是未处理;1是推荐，0是未推荐;1是置顶，0是未置顶  必传
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<Void>>("https://app.circle.example/index.php/Api/UserCenterApi/postSetting")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null || success == null) {
                            return;
                        }
                        val info = success.info
                        if (info != null) {
                            // set_type is echoed back alongside info, so a reply to a "5" request
                            // reaches the view tagged with "5" and can be told apart from a reply
                            // to a "6" request.
                            mRootView?.postSetting(info,set_type)
                        }
                    }
                })
    }

    override fun themeCollect(collect_id: String) {
        val params = HttpParams()
        params.put("collect_id", collect_id)//收藏ID   必传
        // The type is fixed at 1, so this method only ever collects themes; the value 2 is never
        // sent from here.
        params.put("type", 1)//1为话题收藏  2为视频收藏
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<Void>>("https://app.circle.example/index.php/Api/UserCenterApi/themeCollect")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null || success == null) {
                            return;
                        }
                        val info = success.info
                        if (info != null) {
                            mRootView?.themeCollect(info)
                        }
                    }
                })
    }

    /**
     * Cancels a collection by collect_id alone. Unlike themeCollect, no type parameter is sent.
     */
    override fun cancelThemeCollect(collect_id: String) {
        val params = HttpParams()
        params.put("collect_id", collect_id)//收藏ID   必传
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<Void>>("https://app.circle.example/index.php/Api/UserCenterApi/cancelThemeCollect ")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null || success == null) {
                            return;
                        }
                        val info = success.info
                        if (info != null) {
                            mRootView?.cancelThemeCollect(info)
                        }
                    }
                })
    }

    /**
     * follow_type is passed through as the caller gives it, and the reply info goes to the view's
     * userFollow unchanged.
     */
    override fun userFollow(follow_id: String, follow_type: String) {
        val params = HttpParams()
        params.put("follow_id", follow_id)//被关注人id   必传
        params.put("follow_type", follow_type)//关注状态   0是未被关注，1是已关注，2是粉丝，3是互相关注   必传
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<Void>>("https://app.circle.example/index.php/Api/CircleApi/userFollow")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null || success == null) {
                            return;
                        }
                        val info = success.info
                        if (info != null) {
                            mRootView?.userFollow(info)
                        }
                    }
                })
    }

    /**
     * type is forwarded unchecked, so any value the caller supplies reaches the server as is.
     */
    override fun likeCircleTheme(theme_id: String, type: String) {
        val params = HttpParams()
        params.put("theme_id", theme_id)//话题id   必传
        params.put("type", type)//必传
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<Void>>("https://app.circle.example/index.php/Api/CircleApi/likeCircleTheme ")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView == null || success == null) {
                            return;
                        }
                        val info = success.info
                        if (info != null) {
                            mRootView?.likeCircleTheme(info)
                        }
                    }
                })
    }

    /**
     * Fetches one page of the homepage list. Unlike the other methods, it reads success.data
     * rather than info and passes the HomepageBean to setData.
     */
    override fun getData(type: Int, p: Int) {
        val params = HttpParams()
        params.put("type", type)//1：推荐 2: 上新
        // p is sent as given, so the caller tracks the page number. For example, getData(1, 2)
        // after getData(1, 1) asks for the second page of recommended items.
        params.put("p", p)//页码
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<HomepageBean>>("https://app.circle.example/index.php/Api/IndexApi/homePage")
                .tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<HomepageBean>>(mContext) {
                    override fun onSuccess(success: BaseResponse<HomepageBean>?) {
                        if (mRootView == null ||success==null) {
                            return;
                        }
                        // A reply without data leaves the view untouched, so a caller waiting on
                        // setData gets no signal for that page.
                        val data = success.data
                        if (data != null) {
                            mRootView?.setData(data)
                        }
                    }
                })
    }

}
