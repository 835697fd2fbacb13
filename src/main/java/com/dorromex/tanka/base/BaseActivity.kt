/*
 * Default base activity. It locks portrait, styles a white status bar with dark font through
 * ImmersionBar, and turns on keyboard handling so input fields can stay visible. It then runs the
 * shared order: layout, a loading dialog the back key can close, the empty view, initView,
 * optional EventBus registration, initData and start. progressDialog can be read from outside, but
 * only this class and its subclasses can replace it. p starts at 1 for paged loading.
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
 * 基类
 */
abstract class BaseActivity : AppCompatActivity() {
    var progressDialog: Dialog? = null
        protected set
    protected open var mCurrentCounter = 0
    protected open var emptyView: View? = null
    //    默认从第一页开始
    protected open var p = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT//禁止屏幕旋转
        // The bar setup runs before setContentView, and keyboardEnable is the one setting the
        // other two bases lack.
        ImmersionBar.with(this)
                .statusBarColor(R.color.color_white)
                .statusBarDarkFont(true)
                .flymeOSStatusBarFontColor(R.color.black)
                .keyboardEnable(true)
                .fitsSystemWindows(true)  //所有子类都将继承这些相同的属性
                .init()
        // Must come before initView so that subclasses can find their views.
        setContentView(layoutId())

        setDialog()

        // Has no parent, so it shows only where a subclass attaches it.
        emptyView = View.inflate(this, R.layout.empty_layout, null)

        initView()

        // Registering after initView means any sticky event delivered at once finds the views
        // ready.
        if (useEventBus()) {
            EventBus.getDefault().register(this)
        }

        initData()

        start()
    }

    private fun setDialog() {
        progressDialog = Dialog(this, R.style.progress_dialog)
        progressDialog?.setContentView(R.layout.dialog_commom)
        // The back key can close this dialog while the work it covers keeps running.
        progressDialog?.setCancelable(true)
        progressDialog?.window!!.setBackgroundDrawableResource(android.R.color.transparent)
        val msg = progressDialog?.findViewById<TextView>(R.id.id_tv_loadingmsg) as TextView
        msg.text = "加载中..."
    }

    /**
     * 普通Activity中隐藏键盘的方法
     */
    open fun hideKeyboard(mContext: Activity) {
        // Hides the soft keyboard for this activity's window, and does nothing if the decor view
        // is not yet created.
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

    /**
     * Unregisters only when useEventBus returns true, matching the check in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (useEventBus()) {
            EventBus.getDefault().unregister(this)
        }
    }

}
