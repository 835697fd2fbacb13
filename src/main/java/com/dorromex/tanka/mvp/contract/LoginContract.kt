/*
 * getData(user_name, password) pairs with setData(LogingBean). third_check takes type, open_id,
 * nick_name, head_pic and token, and pairs with the no-argument thirdCheck(). getBanner() pairs
 * with setBanner(String).
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter
import com.dorromex.tanka.bean.LogingBean

interface LoginContract {
    interface View : IBaseView {
        fun setData(lists: LogingBean)
        fun thirdCheck()
        fun setBanner(info: String)
    }


    interface Presenter : IPresenter<View> {
        fun getData(user_name: String, password: String)
        fun third_check(type:String,open_id:String,nick_name:String,head_pic:String,token:String)
    fun getBanner()
    }
}
