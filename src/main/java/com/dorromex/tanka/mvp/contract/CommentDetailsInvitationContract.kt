/*
 * getData(comment_id, theme_id, p) is paged by p and pairs with setData(CommentDetailsBean). The
 * five other presenter calls each have a same-named view method receiving one String.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter
import com.dorromex.tanka.bean.CommentDetailsBean

interface CommentDetailsInvitationContract {
  interface View : IBaseView {
    fun createCircleComment(info: String)
    fun deleteComment(info: String)
    fun likeThemeComment(info: String)
    fun likeThemeCommentHead(info: String)
    fun userFollow(infp: String)
    fun setData(info: CommentDetailsBean)
  }

  interface Presenter : IPresenter<View> {
    fun getData(comment_id: String, theme_id: String, p: Int)
    fun createCircleComment(theme_id: String, parent_id: String, content:String)
    fun deleteComment(comment_id: String )
    fun likeThemeComment(theme_id: String,comment_id: String)
    /**
     * Takes the same theme_id and comment_id parameters as likeThemeComment, so only the method
     * name tells the two apart.
     */
    fun likeThemeCommentHead(theme_id: String,comment_id:String)
    fun userFollow(follow_id: String, follow_type: String)
  }
}
