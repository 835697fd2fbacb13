/*
 * Backs a circle detail list by fetching a page of circle content. It also sends moderation and
 * interaction requests for themes and users in that list: bans, theme deletion, post settings,
 * collecting and uncollecting, following and liking. Each method puts its arguments and the
 * current user token into HttpParams and POSTs them through OkGo tagged with mContext. In
 * onSuccess it forwards the payload to the same-named method on mRootView, or to setData for
 * getData. No state is kept beyond the view and context from BasePresenter, and results are
 * dropped when the view, the response or its payload is null.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context

import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.bean.DetailsFriamentBean
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.DetailsCircleChildContract
import com.dorromex.tanka.util.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class DetailsCircleChildPresenter(context: Context) : BasePresenter<DetailsCircleChildContract.View>(context), DetailsCircleChildContract.Presenter {
    /**
     * All three ban values are sent as strings exactly as given, with no parsing or validation
     * here. user_id names the target user, while the token belongs to the current account.
     */
    override fun userBan(ban_duration: String, ban_status: String, user_id: String) {
        var params = HttpParams()
        params.put("ban_duration", ban_duration)
        params.put("ban_status", ban_status)
        params.put("user_id", user_id)
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<Void>>("https://service.example/index.php/Api/UserCenterApi/userBan").tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    // The callback runs once the server replies, so mRootView is checked then; a
                    // null view, response or info means the view's userBan is never called.
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null) {
                            if (success != null) {
                                if (success.info != null) {
                                    mRootView?.userBan(success?.info!!)
                                }
                            }
                        }
                    }
                })
    }

    /**
     * Posts only theme_id and token; the caller learns the outcome only from the info text passed
     * to deleteCircleTheme.
     */
    override fun deleteCircleTheme(theme_id: String) {

        var params = HttpParams()
        params.put("theme_id", theme_id)
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<Void>>("https://service.example/index.php/Api/UserCenterApi/deleteCircleTheme ").tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null) {
                            if (success != null) {
                                if (success.info != null) {
                                    mRootView?.deleteCircleTheme(success?.info!!)
                                }
                            }
                        }
                    }
                })
    }

    /**
     * set_type and set_status are forwarded unchanged; the presenter does not interpret either
     * value.
     */
    override fun postSetting(theme_id: String, set_type: String, set_status: String) {

        var params = HttpParams()
        params.put("theme_id", theme_id)
        params.put("set_type", set_type)
        params.put("set_status", set_status)
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<Void>>("https://service.example/index.php/Api/UserCenterApi/postSetting").tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null) {
                            if (success != null) {
                                if (success.info != null) {
                                    // The reply carries only info, so the captured set_type
                                    // argument is passed back with it. This tells the view which
                                    // setting the reply belongs to; for example, set_type "2"
                                    // comes back as postSetting(info, "2").
                                    mRootView?.postSetting(success?.info!!, set_type)
                                }
                            }
                        }
                    }
                })
    }

    override fun themeCollect(collect_id: String) {
        var params = HttpParams()
        params.put("collect_id", collect_id)
        // type is fixed at 1 for every collect request, whatever the caller passes.
        params.put("type", 1)
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<Void>>("https://service.example/index.php/Api/UserCenterApi/themeCollect").tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null) {
                            if (success != null) {
                                if (success.info != null) {
                                    mRootView?.themeCollect(success?.info!!)
                                }
                            }
                        }
                    }
                })
    }

    /**
     * Uncollecting sends the same collect_id field but no type, so only collect_id and token
     * identify what to remove; the result goes to the view's cancelThemeCollect.
     */
    override fun cancelThemeCollect(collect_id: String) {
        var params = HttpParams()
        params.put("collect_id", collect_id)
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<Void>>("https://service.example/index.php/Api/UserCenterApi/cancelThemeCollect ").tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null) {
                            if (success != null) {
                                if (success.info != null) {
                                    mRootView?.cancelThemeCollect(success?.info!!)
                                }
                            }
                        }
                    }
                })
    }

    /**
     * Same endpoint and fields as the follow request in the comment detail presenter, with the
     * info text sent to this view's userFollow.
     */
    override fun userFollow(follow_id: String, follow_type: String) {
        var params = HttpParams()
        params.put("follow_id", follow_id)
        params.put("follow_type", follow_type)
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<Void>>("https://service.example/index.php/Api/CircleApi/userFollow").tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null) {
                            if (success != null) {
                                if (success.info != null) {
                                    mRootView?.userFollow(success?.info!!)
                                }
                            }
                        }
                    }
                })
    }

    /**
     * type is a string here and is passed through without mapping, unlike getData, where type is
     * an Int.
     */
    override fun likeCircleTheme(theme_id: String, type: String) {
        var params = HttpParams()
        params.put("theme_id", theme_id)
        params.put("type", type)
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<Void>>("https://service.example/index.php/Api/CircleApi/likeCircleTheme ").tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null) {
                            if (success != null) {
                                if (success.info != null) {
                                    mRootView?.likeCircleTheme(success?.info!!)
                                }
                            }
                        }
                    }
                })
    }

    /**
     * circle_id, type and p are all forwarded as given. p is the page number, and no page state is
     * kept here, so the caller picks which page to request each time.
     */
    override fun getData(circle_id: String, type: Int, p: Int) {
        var params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("circle_id", circle_id)
        params.put("type", type)
        params.put("p", p)
        OkGo.post<BaseResponse<DetailsFriamentBean>>("https://service.example/index.php/Api/IndexApi/getCircleInfo").tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<DetailsFriamentBean>>(mContext) {
                    override fun onSuccess(success: BaseResponse<DetailsFriamentBean>?) {
                        if (mRootView != null) {
                            if (success != null) {
                                if (success.data != null) {
                                    // setData receives the whole DetailsFriamentBean for the page;
                                    // this path ignores the info text.
                                    mRootView?.setData(success?.data!!)
                                }
                            }
                        }
                    }
                })
    }


}
