/*
 * Loads a user's replies by user_id and page p as one UserProfileReplyChildBean rather than a
 * list, and pairs the comment like and delete requests with view callbacks that each receive one
 * String.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter
import com.dorromex.tanka.bean.UserProfileReplyChildBean

interface UserProfileReplyChildContract {

    interface Presenter : IPresenter<UserProfileReplyChildContract.View> {
        fun getData(user_id: String,p: Int)
        /**
         * Liking a comment needs both theme_id and comment_id. deleteComment takes one String
         * comment_id.
         */
        fun likeThemeComment(theme_id: String,comment_id: String)
        fun deleteComment(comment_id: String)
    }

    interface View : IBaseView {
        fun setData(info: UserProfileReplyChildBean)
        fun likeThemeComment(info: String)
        fun deleteComment(info: String)
    }
}
