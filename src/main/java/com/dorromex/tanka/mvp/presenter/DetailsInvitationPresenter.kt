/*
 * Drives the actions on a circle topic's detail screen: deleting and posting comments, liking
 * comments and the topic, banning a user, deleting the topic, changing its settings, collecting
 * and uncollecting it, following, and loading the topic. Each method takes the same path: it fills
 * HttpParams with its arguments plus the current user token, posts them through OkGo tagged with
 * mContext, and on success forwards one field of the reply to the view method of the same name.
 * Action calls forward the response's info, while getData forwards data; a missing view, a null
 * reply or a null field drops the result without any call. Requests run asynchronously and may
 * overlap, so replies reach the view in whatever order they arrive.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context

import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.bean.DetailsInvitationBean
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.DetailsInvitationContract
import com.dorromex.tanka.util.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class DetailsInvitationPresenter (context: Context) : BasePresenter<DetailsInvitationContract.View>(context), DetailsInvitationContract.Presenter {

    /**
     * Only comment_id and the token are sent, and no check is made here before sending; the view
     * learns the outcome only through the info value it gets back.
     */
    override fun deleteComment(comment_id:String) {
        val params = HttpParams()
        params.put("comment_id", comment_id)
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<Void?>>("https://api.example/index.php/Api/CircleApi/deleteComment").params(params)
                .tag(mContext)
                .execute(object : JsonCallback<BaseResponse<Void?>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void?>?) {
                        if (mRootView != null&& success!=null) {
                            success.info?.let {
                                mRootView?.deleteComment(it)
                            }

                        }
                    }
                })
    }


    /**
     * parent_id is sent as given, so the caller decides what it holds; content is not trimmed or
     * checked for emptiness here.
     */
    override fun createCircleComment(theme_id: String, parent_id: String, content: String) {
        val params = HttpParams()
        params.put("theme_id", theme_id)
        params.put("parent_id", parent_id)
        params.put("content", content)
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<Void?>>("https://api.example/index.php/Api/CircleApi/createCircleComment ").params(params)
                .tag(mContext)
                .execute(object : JsonCallback<BaseResponse<Void?>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void?>?) {
                        if (mRootView != null&& success!=null) {
                            success.info?.let {
                                mRootView?.createCircleComment(it)
                            }

                        }
                    }
                })
    }


    /**
     * The view gets only info back, with nothing saying which comment it concerns, so a caller
     * with several likes in flight must track that itself.
     */
    override fun likeThemeComment(theme_id: String, comment_id: String) {
        val params = HttpParams()
        params.put("theme_id", theme_id)
        params.put("comment_id", comment_id)
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<Void?>>("https://api.example/index.php/Api/CircleApi/likeThemeComment ").params(params)
                .tag(mContext)
                .execute(object : JsonCallback<BaseResponse<Void?>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void?>?) {
                        if (mRootView != null&& success!=null) {
                            success.info?.let {
                                mRootView?.likeThemeComment(it)
                            }

                        }
                    }
                })
    }


    //禁言
    override fun userBan(ban_duration: String, ban_status: String, user_id: String) {
        // ban_duration and ban_status pass through unchanged as strings, and their values are not
        // checked here.
        val params = HttpParams()
        params.put("ban_duration", ban_duration)
        params.put("ban_status", ban_status)
        params.put("user_id", user_id)
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<Void?>>("https://api.example/index.php/Api/UserCenterApi/userBan").params(params)
                .tag(mContext)
                .execute(object : JsonCallback<BaseResponse<Void?>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void?>?) {
                        if (mRootView != null&& success!=null) {
                            success.info?.let {
                                mRootView?.userBan(it)
                            }

                        }
                    }
                })
    }


    override fun deleteCircleTheme(theme_id: String) {
        val params = HttpParams()
        params.put("theme_id", theme_id)
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<Void?>>("https://api.example/index.php/Api/UserCenterApi/deleteCircleTheme ").params(params)
                .tag(mContext)
                .execute(object : JsonCallback<BaseResponse<Void?>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void?>?) {
                        if (mRootView != null&& success!=null) {
                            success.info?.let {
                                mRootView?.deleteCircleTheme(it)
                            }

                        }
                    }
                })
    }

    /**
     * set_type and set_status are sent exactly as passed, with no check on their values.
     */
    override fun postSetting(theme_id:String,set_type: String, set_status: String) {
        val params = HttpParams()
        params.put("theme_id", theme_id)
        params.put("set_type", set_type)
        params.put("set_status", set_status)
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<Void?>>("https://api.example/index.php/Api/UserCenterApi/postSetting").params(params)
                .tag(mContext)
                .execute(object : JsonCallback<BaseResponse<Void?>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void?>?) {
                        if (mRootView != null&& success!=null) {
                            success.info?.let {
                                // Unlike the other actions, the view also gets set_type back,
                                // captured from this call's own argument; for example,
                                // postSetting("9", "2", "1") ends in view.postSetting(info, "2").
                                mRootView?.postSetting(it,set_type)
                            }

                        }
                    }
                })
    }


    override fun themeCollect(collect_id: String) {
        val params = HttpParams()
        params.put("collect_id", collect_id)
        // type is fixed at 1 for collecting, while cancelThemeCollect sends no type at all.
        params.put("type", 1)
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<Void?>>("https://api.example/index.php/Api/UserCenterApi/themeCollect").params(params)
                .tag(mContext)
                .execute(object : JsonCallback<BaseResponse<Void?>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void?>?) {
                        if (mRootView != null&& success!=null) {
                            success.info?.let {
                                mRootView?.themeCollect(it)
                            }

                        }
                    }
                })
    }
    /**
     * Uses the same collect_id as themeCollect; the two calls are not ordered or guarded against
     * each other, so rapid toggling can put both in flight at once.
     */
    override fun cancelThemeCollect(collect_id: String) {
        val params = HttpParams()
        params.put("collect_id", collect_id)
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<Void?>>("https://api.example/index.php/Api/UserCenterApi/cancelThemeCollect ").params(params)
                .tag(mContext)
                .execute(object : JsonCallback<BaseResponse<Void?>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void?>?) {
                        if (mRootView != null&& success!=null) {
                            success.info?.let {
                                mRootView?.cancelThemeCollect(it)
                            }

                        }
                    }
                })
    }
    /**
     * 关注
     */
    override fun userFollow(follow_id: String, follow_type: String) {
        // follow_type is sent as given, and the view's userFollow receives only info, not the ids
        // that were sent.
        val params = HttpParams()
        params.put("follow_id", follow_id)
        params.put("follow_type", follow_type)
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<Void?>>("https://api.example/index.php/Api/CircleApi/userFollow").params(params)
                .tag(mContext)
                .execute(object : JsonCallback<BaseResponse<Void?>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void?>?) {
                        if (mRootView != null&& success!=null) {
                            success.info?.let {
                                mRootView?.userFollow(it)
                            }

                        }
                    }
                })
    }

    /**
     * type travels unchanged, and the reply tells the view nothing beyond info about the state
     * that resulted.
     */
    override fun likeCircleTheme(theme_id: String, type: String) {
        val params = HttpParams()
        params.put("theme_id", theme_id)
        params.put("type", type)
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<Void?>>("https://api.example/index.php/Api/CircleApi/likeCircleTheme ").params(params)
                .tag(mContext)
                .execute(object : JsonCallback<BaseResponse<Void?>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void?>?) {
                        if (mRootView != null&& success!=null) {
                            success.info?.let {
                                mRootView?.likeCircleTheme(it)
                            }

                        }
                    }
                })
    }

    /**
     * 吐槽圈话题详情
     */

    override fun getData(theme_id: String, p: Int) {
        val params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("theme_id", theme_id)
        // p is sent unchanged and the presenter keeps no counter of its own, so the caller
        // supplies each value.
        params.put("p", p)
        OkGo.post<BaseResponse<DetailsInvitationBean?>>("https://api.example/index.php/Api/IndexApi/getCircleThemeDetail").params(params)
                .tag(mContext)
                .execute(object : JsonCallback<BaseResponse<DetailsInvitationBean?>>(mContext) {
                    override fun onSuccess(success: BaseResponse<DetailsInvitationBean?>?) {
                        if (mRootView != null&& success!=null) {
                            // setData is called only when data is non-null; otherwise the view is
                            // simply not called.
                            success.data?.let {
                                mRootView?.setData(it)
                            }

                        }
                    }
                })
    }
}
