package com.dorromex.tanka.base

import android.content.Context

/**
 * Presenter 基类. attachView only stores the view (activities call it from init{}), and callbacks
 * check mRootView for null after detachView.
 */
open class BasePresenter<V : IBaseView>(context: Context) : IPresenter<V> {

    protected val mContext: Context = context

    protected var mRootView: V? = null

    override fun attachView(view: V) {
        mRootView = view
    }

    override fun detachView() {
        mRootView = null
    }
}
