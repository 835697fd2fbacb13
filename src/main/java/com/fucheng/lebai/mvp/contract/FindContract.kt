/*
 * The MVP pair for the circle categories: the presenter's getData loads them and hands them to the
 * view's setData.
 */
package com.fucheng.lebai.mvp.contract

import com.dorromex.tanka.base.IBaseView
import com.dorromex.tanka.base.IPresenter
import com.dorromex.tanka.bean.FindBean

interface FindContract {

    interface View : IBaseView {
        /** The circle categories, one tab each. */
        fun setData(lists: List<FindBean>)
    }

    interface Presenter : IPresenter<View> {
        fun getData()
    }
}
