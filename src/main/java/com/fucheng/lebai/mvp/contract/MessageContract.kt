package com.fucheng.lebai.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter
import com.dorromex.tanka.bean.MessageBean

interface MessageContract {

    interface View : IBaseView {
        /** Unread counts and latest text of the dynamic, system and fans messages. */
        fun setData(lists: MessageBean)
    }

    interface Presenter : IPresenter<View> {
        fun getData()
    }
}
