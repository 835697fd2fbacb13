/*
 * Drives a comment detail screen: it fetches one comment's details page by page and sends likes,
 * follows, deletions and replies for comments in a theme. Every method takes the same path: build
 * HttpParams from its arguments plus the current user token, then POST through OkGo tagged with
 * mContext. In onSuccess it forwards data (for the detail fetch) or the server's info text (for
 * the actions) to the matching method on mRootView. Nothing is kept between calls, and a missing
 * view, response or payload drops the result without notifying the view.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context

import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.bean.CommentDetailsBean
import com.dorromex.tanka.http.BaseResponse
import com.dorromex.tanka.http.JsonCallback
import com.dorromex.tanka.mvp.contract.CommentDetailsInvitationContract
import com.dorromex.tanka.util.AccountUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams

class CommentDetailsInvitationPresenter(context: Context) : BasePresenter<CommentDetailsInvitationContract.View>(context), CommentDetailsInvitationContract.Presenter {
    /**
     * Posts theme and comment ids to the comment-like endpoint and reports the info text through
     * the view's likeThemeCommentHead. This lets the view tell this reply apart from
     * likeThemeComment, which sends the same request.
     */
    override fun likeThemeCommentHead(theme_id: String, comment_id: String) {

        var params = HttpParams()
        params.put("theme_id", theme_id)
        params.put("comment_id", comment_id)
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<Void>>("https://service.example/index.php/Api/CircleApi/likeThemeComment ").tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        // The callback runs after the request completes, so mRootView is checked
                        // at that time; if it is null, the result is dropped.
                        if (mRootView != null) {
                            if (success != null) {
                                if (success.info != null) {
                                    mRootView?.likeThemeCommentHead(success?.info!!)
                                }
                            }
                        }
                    }
                })
    }

    /**
     * follow_id and follow_type are passed through unchanged as strings; their meaning is set by
     * the caller and the server, not checked here.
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
     * Deletes by comment_id alone. The result text goes to the view's deleteComment, and nothing
     * here reloads the comment list.
     */
    override fun deleteComment(comment_id: String) {

        var params = HttpParams()
        params.put("comment_id", comment_id)
        params.put("token", AccountUtils.getUserToken())

        OkGo.post<BaseResponse<Void>>("https://service.example/index.php/Api/CircleApi/deleteComment").tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null) {
                            if (success != null) {
                                if (success.info != null) {
                                    mRootView?.deleteComment(success?.info!!)
                                }
                            }
                        }
                    }
                })

    }

    /**
     * parent_id is sent as given, tying the new comment to the one it answers; content is posted
     * without trimming or length checks.
     */
    override fun createCircleComment(theme_id: String, parent_id: String, content: String) {

        var params = HttpParams()
        params.put("theme_id", theme_id)
        params.put("parent_id", parent_id)
        params.put("content", content)
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<Void>>("https://service.example/index.php/Api/CircleApi/createCircleComment ").tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null) {
                            if (success != null) {
                                if (success.info != null) {
                                    mRootView?.createCircleComment(success?.info!!)
                                }
                            }
                        }
                    }
                })
    }

    /**
     * Same endpoint and fields as likeThemeCommentHead; only the view callback differs, so the
     * view knows which control triggered the like.
     */
    override fun likeThemeComment(theme_id: String, comment_id: String) {

        var params = HttpParams()
        params.put("theme_id", theme_id)
        params.put("comment_id", comment_id)
        params.put("token", AccountUtils.getUserToken())
        OkGo.post<BaseResponse<Void>>("https://service.example/index.php/Api/CircleApi/likeThemeComment ").tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<Void>>(mContext) {
                    override fun onSuccess(success: BaseResponse<Void>?) {
                        if (mRootView != null) {
                            if (success != null) {
                                if (success.info != null) {
                                    mRootView?.likeThemeComment(success?.info!!)
                                }
                            }
                        }
                    }
                })
    }

    /**
     * p is the page number forwarded to the server. This presenter keeps no page state, so the
     * caller chooses each page, for example p=1 for the first load and p=2 for the next.
     */
    override fun getData(comment_id: String, theme_id: String, p: Int) {

        var params = HttpParams()
        params.put("token", AccountUtils.getUserToken())
        params.put("comment_id", comment_id)
        params.put("theme_id", theme_id)
        params.put("p", p)
        OkGo.post<BaseResponse<CommentDetailsBean>>("https://service.example/index.php/Api/IndexApi/themeCommentDetails").tag(mContext)
                .params(params)
                .execute(object : JsonCallback<BaseResponse<CommentDetailsBean>>(mContext) {
                    override fun onSuccess(success: BaseResponse<CommentDetailsBean>?) {
                        if (mRootView != null) {
                            if (success != null) {
                                if (success.data != null) {
                                    // The whole CommentDetailsBean goes to setData; unlike the
                                    // action methods, this path ignores the info text.
                                    mRootView?.setData(success?.data!!)
                                }
                            }
                        }
                    }
                })
    }

}
