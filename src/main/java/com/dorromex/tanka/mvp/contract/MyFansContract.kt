/*
 * The paged requests myFollow, myFans and likeThemepeople each have a view counterpart of the same
 * name that takes a list of MyFansBean; userFollow sends follow_id and follow_type.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter
import com.dorromex.tanka.bean.MyFansBean

interface MyFansContract {
    interface Presenter : IPresenter<MyFansContract.View> {
        fun myFollow(p: Int)
        fun myFans(p: Int)
        fun likeThemepeople(p: Int)
        fun userFollow(follow_id: String, follow_type: String)

    }

    interface View : IBaseView {

        fun myFollow(info: List<MyFansBean>)
        fun myFans(info: List<MyFansBean>)
        fun likeThemepeople(info: List<MyFansBean>)
        fun userFollow(follow_id: String)
    }
}
