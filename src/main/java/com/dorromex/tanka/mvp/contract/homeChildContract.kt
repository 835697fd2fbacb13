/*
 * Declares the same post actions as UserProfileChildContract, but getData takes only type and page
 * p, with no user_id, and returns a HomepageBean; each action has a view callback of the same name
 * that receives a String result.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter
import com.dorromex.tanka.bean.HomepageBean

interface homeChildContract {

    interface Presenter : IPresenter<homeChildContract.View> {
        fun getData(type: Int,p: Int)
        fun userFollow(follow_id :String,follow_type:String)
        fun themeCollect(collect_id :String)
        fun likeCircleTheme(theme_id :String,type: String)
        fun cancelThemeCollect(collect_id :String)
        fun deleteCircleTheme(theme_id :String)
        fun userBan(ban_duration: String,ban_status: String,user_id: String)
        /**
         * set_type and set_status are separate Strings, and set_type comes back beside the result
         * in the view's postSetting.
         */
        fun postSetting(theme_id: String,set_type: String,set_status: String)
    }

    interface View : IBaseView {
        fun setData(info: HomepageBean)
        fun userFollow(infp: String)
        fun themeCollect(info: String)
        fun likeCircleTheme(info: String)
        fun cancelThemeCollect(info: String)
        fun deleteCircleTheme(info: String)
        fun userBan(info: String)
        fun postSetting(info: String,set_type:String)
    }
}
