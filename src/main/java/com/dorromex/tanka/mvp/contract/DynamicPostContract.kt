/*
 * getData(topic_img, circle_id, content, theme_title) pairs with setData(String), and
 * postRewardRules() pairs with a view method receiving a UserBean. Only the view declares
 * onError(), which has no presenter counterpart.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter
import com.dorromex.tanka.bean.UserBean

interface DynamicPostContract {
    interface View : IBaseView {
        fun setData(info: String)
        fun postRewardRules(info: UserBean)
        fun onError()
    }

    interface Presenter : IPresenter<View> {
        fun getData( topic_img: String,circle_id:String, content: String,theme_title:String)
        fun postRewardRules( )
    }
}
