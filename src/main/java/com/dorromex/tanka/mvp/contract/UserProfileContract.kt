/*
 * Loads a profile by user_id into a UserProfileBean and pairs follow, pullBlack and
 * cancelPullBlack requests with view callbacks that each receive one String; pullBlack and
 * cancelPullBlack take only user_id.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter
import com.dorromex.tanka.bean.UserProfileBean

interface UserProfileContract {

    interface Presenter : IPresenter<UserProfileContract.View> {
        fun getData(user_id: String)
        fun userFollow(follow_id :String,follow_type:String)
        fun pullBlack(user_id :String)
        fun cancelPullBlack(user_id :String)
    }

    interface View : IBaseView {
        fun setData(info: UserProfileBean)
        fun userFollow(info: String)
        fun pullBlack(info: String)
        fun cancelPullBlack(info: String)
    }
}
