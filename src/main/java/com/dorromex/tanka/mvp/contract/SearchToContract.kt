/*
 * Declares one argument-free request whose result reaches the view as a single String through
 * setData.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter

interface SearchToContract {

    interface Presenter : IPresenter<SearchToContract.View> {

        fun getData()
    }

    interface View : IBaseView {
        fun setData(info: String)
    }
}
