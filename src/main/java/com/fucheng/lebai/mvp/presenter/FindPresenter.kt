/*
 * Delegates to an inner SelectCircelPresenter and attaches a forwarding view, so its circle
 * results reach this presenter's view.
 */
package com.fucheng.lebai.mvp.presenter

import android.content.Context
import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.bean.FindBean
import com.dorromex.tanka.mvp.contract.SelectCircelContract
import com.dorromex.tanka.mvp.presenter.SelectCircelPresenter
import com.fucheng.lebai.mvp.contract.FindContract

/**
 * The circle categories: the same request as SelectCircelPresenter.getCircel, reported through
 * setData.
 */
class FindPresenter(context: Context) : BasePresenter<FindContract.View>(context), FindContract.Presenter {
    private val circel = SelectCircelPresenter(context)

    override fun getData() {
        // A new forwarding view is attached on every call, before getCircel runs.
        circel.attachView(object : SelectCircelContract.View {
            override fun setCircel(lists: List<FindBean>) {
                // mRootView is read only when the result arrives; if it is null by then, nothing
                // is shown.
                mRootView?.setData(lists)
            }

            // Text messages from the inner presenter are dropped.
            override fun setData(info: String) {
            }
        })
        circel.getCircel()
    }
}
