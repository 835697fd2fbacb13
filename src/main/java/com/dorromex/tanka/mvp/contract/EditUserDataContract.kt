/*
 * getData() pairs with setData(MineBean). editUserInfo takes motto, nickname, sex and head_pic as
 * Strings, and the view's editUserInfo receives one String.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter
import com.dorromex.tanka.bean.MineBean

interface EditUserDataContract {
    interface View : IBaseView {
        fun setData(info: MineBean)
        fun editUserInfo(info: String)
    }

    interface Presenter : IPresenter<View> {
        fun getData()
        fun editUserInfo(  motto: String,nickname: String,sex: String,head_pic: String)
    }
}
