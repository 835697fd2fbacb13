/*
 * Base activity with the same onCreate order as the other bases: layout, loading dialog, empty
 * view, initView, optional EventBus registration, initData, start. Before the layout it styles a
 * white status bar with dark font and system-window fitting through ImmersionBar. Its loading
 * dialog cannot be closed by the back key or by an outside touch, so whatever shows the dialog has
 * to dismiss it. progressDialog can be read from outside, but only this class and its subclasses
 * can replace it.
 */
package com.dorromex.tanka.base

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.gyf.immersionbar.ImmersionBar
import com.dorromex.tanka.R

import org.greenrobot.eventbus.EventBus

/**
 * 加载框不可取消的页面基类
 */
abstract class Base3Activity : AppCompatActivity() {
    protected open var mCurrentCounter = 0
    var progressDialog: Dialog? = null
        protected set
    protected open var emptyView: View? = null
    protected open var p = 1//第一页

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT//禁止屏幕旋转
        // Applied before setContentView, so the layout is set with the styled bar already in
        // place.
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_white)
                .statusBarDarkFont(true)
                .flymeOSStatusBarFontColor(R.color.black)
                .fitsSystemWindows(true)
                .init()  //所有子类都将继承这些相同的属性
        setContentView(layoutId())

        setDialog()

        emptyView = View.inflate(this, R.layout.empty_layout, null)

        initView()

        if (useEventBus()) {
            EventBus.getDefault().register(this)
        }

        initData()

        start()
    }

    private fun setDialog() {
        progressDialog = Dialog(this, R.style.progress_dialog)
        progressDialog?.setContentView(R.layout.dialog_commom)
        // With both of these set to false, only a dismiss call in code closes the dialog; if that
        // call is never reached, the screen stays blocked.
        progressDialog?.setCancelable(false)
        progressDialog?.setCanceledOnTouchOutside(false)
        progressDialog?.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        // The cast throws if the dialog layout has no id_tv_loadingmsg view.
        val msg = progressDialog?.findViewById<TextView>(R.id.id_tv_loadingmsg) as TextView
        msg.text = "加载中..."
    }

    /**
     * 普通Activity中隐藏键盘的方法
     */
    open fun hideKeyboard(mContext: Activity) {
        // Uses this activity's window and ignores the mContext argument. When no decor view exists
        // yet, nothing happens.
        val im = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        val v = window.peekDecorView()
        if (null != v) {
            im.hideSoftInputFromWindow(v.windowToken, 0)
        }
    }

    abstract fun layoutId(): Int

    /**
     * return true if use eventBus
     */
    open fun useEventBus(): Boolean {
        return false
    }

    abstract fun initView()

    abstract fun initData()

    abstract fun start()

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in onCreate; both depend on useEventBus.
        if (useEventBus()) {
            EventBus.getDefault().unregister(this)
        }
    }

}
