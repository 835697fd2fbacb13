/*
 * Eleven presenter calls are declared. getData(theme_id, p) pairs with
 * setData(DetailsInvitationBean), and the other ten each have a same-named view method. The
 * post-level calls share their signatures with DetailsCircleChildContract, and the comment calls
 * share theirs with CommentDetailsInvitationContract.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter
import com.dorromex.tanka.bean.DetailsInvitationBean

interface DetailsInvitationContract {
  interface View : IBaseView {
    fun setData(info: DetailsInvitationBean)
    fun createCircleComment(info: String)
    fun deleteComment(info: String)
    fun likeThemeComment(info: String)
    fun userFollow(infp: String)
    fun likeCircleTheme(info: String)
    fun deleteCircleTheme(info: String)
    fun userBan(info: String)
    fun themeCollect(info: String)
    fun cancelThemeCollect(info: String)
    /**
     * Besides the result String, it receives a set_type String, matching the set_type parameter of
     * the presenter's postSetting below.
     */
    fun postSetting(info: String,set_type:String)
  }

  interface Presenter : IPresenter<View> {
    /**
     * Unlike DetailsCircleChildContract's getData, it is keyed by theme_id alone plus the page
     * number p, with no type argument.
     */
    fun getData(theme_id: String, p: Int)
    fun createCircleComment(theme_id: String, parent_id: String, content:String)
    fun likeCircleTheme(theme_id: String,type:String)
    fun deleteComment(comment_id: String )
    fun likeThemeComment(theme_id: String,comment_id: String)
    fun userFollow(follow_id: String, follow_type: String)
    fun deleteCircleTheme(theme_id: String)
    fun userBan(ban_duration: String, ban_status: String, user_id: String)
    fun themeCollect(collect_id: String)
    fun cancelThemeCollect(collect_id: String)
    fun postSetting(theme_id: String, set_type: String,set_status:String)
  }
}
