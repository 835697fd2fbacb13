/*
 * getCircel fills the view with a FindBean list through setCircel, and getData, which takes no
 * arguments, reports one String through setData.
 */
package com.dorromex.tanka.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter
import com.dorromex.tanka.bean.FindBean

interface SelectCircelContract {

    interface Presenter : IPresenter<SelectCircelContract.View> {

        fun getCircel()
        fun getData()
    }

    interface View : IBaseView {
        fun setCircel(lists: List<FindBean>)
        fun setData(info: String)
    }
}
