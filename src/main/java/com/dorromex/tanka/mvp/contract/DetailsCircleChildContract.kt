/*
 * Presenter getData(circle_id, type, p) pairs with setData(DetailsFriamentBean). Seven further
 * presenter methods (follow, delete, ban, collect, uncollect, post setting and like) each have a
 * same-named view method.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter
import com.dorromex.tanka.bean.DetailsFriamentBean

interface DetailsCircleChildContract {
  interface View : IBaseView {
    fun setData(info: DetailsFriamentBean)
    fun userFollow(infp: String)
    fun deleteCircleTheme(info: String)
    fun userBan(info: String)
    fun themeCollect(info: String)
    fun cancelThemeCollect(info: String)
    /**
     * Unlike the view's other callbacks, this one gets a set_type String alongside its result
     * String, matching the set_type parameter of the presenter's postSetting.
     */
    fun postSetting(info: String,set_type:String)
    fun likeCircleTheme(info: String)
  }

  interface Presenter : IPresenter<View> {
    fun getData(circle_id: String, type: Int,p: Int)
    fun userFollow(follow_id: String, follow_type: String)
    fun deleteCircleTheme(theme_id: String)
    /**
     * All three arguments, including ban_duration, are passed as Strings, so no numeric range is
     * enforced by this signature.
     */
    fun userBan(ban_duration: String, ban_status: String, user_id: String)
    fun themeCollect(collect_id: String)
    fun cancelThemeCollect(collect_id: String)
    fun postSetting(theme_id: String, set_type: String,set_status:String)
    fun likeCircleTheme(theme_id: String,type:String)
  }
}
