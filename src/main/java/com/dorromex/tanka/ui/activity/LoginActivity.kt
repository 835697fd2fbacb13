/*
 * Runs the sign-in screen: the account and password fields send credentials to LoginPresenter, and
 * the WeChat and QQ buttons start a third-party sign-in through ThirdUtils. The third-party
 * results come back through the PlatformActionListener callbacks, which post message codes to the
 * handler. The handler then shows a Toast or passes the stored platform data to the presenter's
 * third_check. A successful setData opens MainActivity and closes this screen.
 */
package com.dorromex.tanka.ui.activity

import android.os.Handler
import android.os.Message
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.Toast

import cn.sharesdk.framework.Platform
import cn.sharesdk.framework.PlatformActionListener
import cn.sharesdk.framework.PlatformDb

import com.gyf.immersionbar.ImmersionBar
import com.dorromex.tanka.R
import com.dorromex.tanka.base.BaseActivity
import com.dorromex.tanka.bean.LogingBean
import com.dorromex.tanka.mvp.contract.LoginContract
import com.dorromex.tanka.mvp.presenter.LoginPresenter
import com.dorromex.tanka.util.ThirdUtils
import com.dorromex.tanka.util.XImage

import kotlinx.android.synthetic.main.activity_login.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 登录界面
 */
class LoginActivity : BaseActivity(), LoginContract.View, PlatformActionListener {
    /**
     * Written by onComplete and read by the handler when it gets message 0, so it holds the data
     * of the most recent finished user-info request.
     */
    internal var platformDb: PlatformDb? = null

    private val mPresenter by lazy { LoginPresenter(this) }

    /**
     * The lazy presenter is created here, during construction, and attached; onDestroy detaches
     * it.
     */
    init {
        mPresenter.attachView(this)
    }

    /**
     * Set to "0" by the WeChat button and "1" by the QQ button before sign-in starts, and passed
     * as the first argument of third_check.
     */
    var type = ""
    /**
     * Taken from the "state" intent extra, with a default of 1; only the value 2 makes cancel open
     * MainActivity before finishing.
     */
    var state = 1
    override fun setBanner(info: String) {

        XImage.loadImage(iv, info)
    }

    override fun start() {
    }

    var act = this

    override fun initData() {

    }

    override fun layoutId(): Int {
        return R.layout.activity_login
    }

    override fun initView() {
        state = intent.getIntExtra("state", 1)
        //修改上方颜色导航栏
        ImmersionBar.with(this)
            .init()
        tv_cancel.onClick {
            hideKeyboard(act)
            if (state == 2) {
                startActivity<MainActivity>()
            }
            finish()
        }
        tv_right.onClick {
            startActivity<RegisterActivity>()
        }
        btn_new.onClick {
            startActivity<FindPwdActivity>()
        }
        iv_pwd.onClick {
            // showPassword starts true, so the first tap shows plain text and flips the flag to
            // false. Setting the selection to the text length keeps the cursor at the end after
            // the transformation changes.
            if (showPassword) {
                iv_pwd.setImageResource(R.mipmap.ico_eye_open)
                et_pwd.transformationMethod = HideReturnsTransformationMethod.getInstance() // 显示密码
                et_pwd.setSelection(et_pwd.text.toString().length)
                showPassword = !showPassword
            } else {
                iv_pwd.setImageResource(R.mipmap.ico_eye_closed)
                et_pwd.transformationMethod = PasswordTransformationMethod.getInstance() // 隐藏密码
                et_pwd.setSelection(et_pwd.text.toString().length)
                showPassword = !showPassword
            }
        }
        btn_logon.onClick {
            // The account is trimmed but the password is sent exactly as typed.
            mPresenter.getData(et_accous.text.toString().trim(), et_pwd.text.toString())
        }

        tv_xy.onClick {
            startActivity<WebActivity>("title" to "用户协议", "url" to "http://app.example/index.php//Api/LoginApi/getArticleInfo/id/6", "type" to 1)
        }
        tv_xy_2.onClick {
            startActivity<WebActivity>("title" to "隐私协议", "url" to "http://app.example/index.php//Api/LoginApi/getArticleInfo/id/1", "type" to 1)
        }
        ibtn_wechat.onClick {
            type = "0"
            ThirdUtils.getInstance(this@LoginActivity).weixinLogoin(act)
        }
        ibtn_qq.onClick {
            type = "1"
            ThirdUtils.getInstance(this@LoginActivity).qqLogin(act)
        }
    }

    private var showPassword = true

    /**
     * The handler is created on the main thread during construction, so it binds to the main
     * looper. Codes: 0 starts the server check, 2 shows the failure Toast, 3 shows the cancel
     * Toast.
     */
    internal var handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == 0) {
                if (platformDb != null) {
                    mPresenter.third_check(type, platformDb?.userId!!, platformDb?.userName!!, platformDb?.userIcon!!, platformDb?.token!!)
                }
            } else if (msg.what == 2) {
                Toast.makeText(this@LoginActivity, "授权登录失败", Toast.LENGTH_SHORT).show()
            } else if (msg.what == 3) {
                Toast.makeText(this@LoginActivity, "授权登录取消", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onComplete(platform: Platform?, i: Int, hashMap: HashMap<String, Any>?) {
        // 8: user info action finished
        if (i == Platform.ACTION_USER_INFOR) {
            val db = platform!!.db
            platformDb = db
            handler.sendEmptyMessage(0)
        }
    }

    override fun onCancel(platform: Platform?, i: Int) {
        handler.sendEmptyMessage(3)

    }

    override fun onError(platform: Platform?, i: Int, throwable: Throwable?) {
        handler.sendEmptyMessage(2)

    }

    override fun thirdCheck() {
    }

    override fun setData(lists: LogingBean) {
        // Finishing after the start keeps back navigation from returning to the sign-in screen.
        startActivity<MainActivity>()
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
