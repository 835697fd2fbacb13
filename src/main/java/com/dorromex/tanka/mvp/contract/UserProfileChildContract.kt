/*
 * Loads a whole UserProfileBean for user_id, type and page p, and pairs each post action (follow,
 * collect, like, cancel collect, delete, ban, setting) with a view callback of the same name that
 * receives a String result.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter
import com.dorromex.tanka.bean.UserProfileBean

interface UserProfileChildContract {

    interface Presenter : IPresenter<UserProfileChildContract.View> {
        /**
         * getData needs user_id, type and p. Otherwise the members match homeChildContract, so
         * edits to one usually belong in both.
         */
        fun getData(user_id: String,type: Int,p: Int)
        fun userFollow(follow_id :String,follow_type:String)
        fun themeCollect(collect_id :String)
        fun likeCircleTheme(theme_id :String,type: String)
        fun cancelThemeCollect(collect_id :String)
        fun deleteCircleTheme(theme_id :String)
        /**
         * All three ban values are passed as Strings, including ban_duration and user_id.
         */
        fun userBan(ban_duration: String,ban_status: String,user_id: String)
        fun postSetting(theme_id: String,set_type: String,set_status: String)
    }

    interface View : IBaseView {
        fun setData(info: UserProfileBean)
        fun userFollow(infp: String)
        fun themeCollect(info: String)
        fun likeCircleTheme(info: String)
        fun cancelThemeCollect(info: String)
        fun deleteCircleTheme(info: String)
        fun userBan(info: String)
        /**
         * Unlike the other callbacks it receives set_type beside the result String, matching the
         * set_type passed to postSetting.
         */
        fun postSetting(info: String,set_type:String)
    }
}
