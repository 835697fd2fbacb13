/*
 * Base activity that locks portrait, sets the subclass layout, and prepares a cancelable loading
 * dialog and an empty view. It then runs initView, the optional EventBus registration, initData
 * and start, in that order. It sets no status-bar styling. Subclasses supply the layout id and the
 * three hooks. useEventBus should return the same value in onCreate and in onDestroy so that
 * registering and unregistering pair up.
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

import com.dorromex.tanka.R

import org.greenrobot.eventbus.EventBus

/**
 * 无状态栏颜色设置页面的基类
 */
abstract class Base2Activity : AppCompatActivity() {
    protected open var mCurrentCounter = 0
    protected open var emptyView: View? = null
    protected var progressDialog: Dialog? = null
    protected open var p = 1//第一页


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT//禁止屏幕旋转
        // The layout is set before initView so that subclasses can look up their views there.
        setContentView(layoutId())

        setDialog()

        // Inflated without a parent, so it appears only where a subclass attaches it.
        emptyView = View.inflate(this, R.layout.empty_layout, null)

        initView()

        // Registration comes after initView, so a sticky event delivered on registering finds the
        // views built but initData not yet run.
        if (useEventBus()) {
            EventBus.getDefault().register(this)
        }

        initData()

        start()
    }

    private fun setDialog() {
        progressDialog = Dialog(this, R.style.progress_dialog)
        progressDialog?.setContentView(R.layout.dialog_commom)
        progressDialog?.setCancelable(true)
        // The window is asserted non-null. The transparent background leaves only the dialog
        // layout visible.
        progressDialog?.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val msg = progressDialog?.findViewById<TextView>(R.id.id_tv_loadingmsg) as TextView
        msg.setText("加载中...")
    }

    /**
     * 普通Activity中隐藏键盘的方法
     */
    open fun hideKeyboard(mContext: Activity) {
        // Works on this activity's own window and does not read mContext. peekDecorView returns
        // null before the decor view exists, and then nothing happens.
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
        // Undoes the registration in onCreate when useEventBus still returns true.
        if (useEventBus()) {
            EventBus.getDefault().unregister(this)
        }
    }

}
