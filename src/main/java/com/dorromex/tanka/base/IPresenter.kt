package com.dorromex.tanka.base

/**
 * MVP Presenter: attachView links the view, detachView drops it.
 */
interface IPresenter<V : IBaseView> {

    fun attachView(view: V)

    fun detachView()
}
