/*
 * Declares one argument-free request whose result reaches the view as a list of InviteFmBean
 * through setData.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter
import com.dorromex.tanka.bean.InviteFmBean

interface SettingContract {

    interface Presenter : IPresenter<SettingContract.View> {

        fun getData()
    }

    interface View : IBaseView {
        fun setData(lists:List<InviteFmBean>)
    }
}
