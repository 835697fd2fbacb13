/*
 * Presenter for the main screen that adds no behaviour beyond BasePresenter.
 */
package com.dorromex.tanka.mvp.presenter

import android.content.Context
import com.dorromex.tanka.base.BasePresenter
import com.dorromex.tanka.mvp.contract.MainContract

class MainPresenter(context: Context) : BasePresenter<MainContract.View>(context), MainContract.Presenter
