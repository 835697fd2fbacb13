/*
 * Handles account registration: click handlers on the screen's views pass input to a presenter,
 * which reports back through the View callbacks getCodeSuceed and setData. The presenter is built
 * lazily and attached as soon as the activity object is constructed, then detached in onDestroy.
 * Requesting a code sends the trimmed user name, and a success toast then starts a 60-second
 * countdown that keeps the code button disabled. Registration sends four trimmed fields only while
 * the agreement checkbox is ticked, and success stores the login flag and token before opening the
 * main screen.
 */
package com.dorromex.tanka.ui.activity

import android.os.CountDownTimer
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.Toast
import com.dorromex.tanka.R
import com.dorromex.tanka.base.BaseActivity
import com.dorromex.tanka.bean.LogingBean
import com.dorromex.tanka.mvp.contract.RegisterContract
import com.dorromex.tanka.mvp.presenter.RegisterPresenter
import com.dorromex.tanka.util.AccountUtils
import kotlinx.android.synthetic.main.activity_register.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class RegisterActivity : BaseActivity(), RegisterContract.View {
    /**
     * Called after a code request succeeds: shows the returned message and starts the countdown,
     * which is skipped once onDestroy has set the timer to null.
     */
    override fun getCodeSuceed(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        countDownTimer?.start()
    }

    private val mPresenter: RegisterPresenter by lazy { RegisterPresenter(this) }

    /**
     * Reading mPresenter here forces its lazy creation, so the presenter exists and is attached
     * before any lifecycle callback runs.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun start() {

    }

    override fun layoutId(): Int = R.layout.activity_register
    /**
     * Each flag means the next tap on its eye icon will reveal the password, so the first tap
     * shows the plain text and later taps alternate.
     */
    private var showPassword = true
    private var showPassword2 = true
    private  val TOTAL_TIME: Int = 60 * 1000// 倒计时的时间
    private  val ONECE_TIME: Int = 100// 递减的时间差
    private var countDownTimer: CountDownTimer? = object : CountDownTimer(TOTAL_TIME.toLong(), ONECE_TIME.toLong()) {// 参数1：倒计时的时间，参数2：递减的时间，这里是100毫秒
        override fun onTick(millisUntilFinished: Long) { // 每递减一次执行一次
            // Integer division truncates, so a tick at 59998 ms left shows 59, and ticks every 100
            // ms keep the label close to the real second.
            val seconds = (millisUntilFinished / 1000).toInt()
            tv_code.text = "重新获取($seconds)"
            // Disabling on every tick keeps the button off for the whole countdown, until onFinish
            // turns it back on.
            tv_code.isEnabled = false

        }

        override fun onFinish() {
            tv_code.isEnabled = true
            tv_code.text = "获取验证码"
        }
    }

    override fun initView() {
        tv_xy.onClick {
            startActivity<WebActivity>("title" to "平台协议", "url" to "http://app.service.example/index.php//Home/Index/fingerpost/id/1", "type" to 1)
        }

        tv_ys.onClick {
            startActivity<WebActivity>("title" to "隐私政策", "url" to "http://app.service.example/index.php//Home/Index/fingerpost/id/14", "type" to 1)
        }
        tv_code.onClick {
            mPresenter.getCode(et_user_name.text.toString().trim())
        }

        tv_title.text = "免费注册"

        toolbar.setNavigationOnClickListener {
            hideKeyboard(this@RegisterActivity)
            finish()
        }

        // The four values reach the presenter trimmed of surrounding whitespace, empty ones
        // included, and without the checkbox ticked only a toast appears.
        btn_logon.onClick {
            if (cb.isChecked) {
                val userName = et_user_name.text.toString().trim()
                val code = et_code.text.toString().trim()
                val pwd = et_pwd.text.toString().trim()
                val pwd2 = et_pwd2.text.toString().trim()
                mPresenter.getData(userName, code, pwd, pwd2)
            } else {
                Toast.makeText(this@RegisterActivity, "请同意用户协议", Toast.LENGTH_SHORT).show()
            }
        }
        iv_pwd.onClick {
            if (showPassword) {
                iv_pwd.setImageResource(R.mipmap.ico_eye_open)
                et_pwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                // After the transformation switch the selection is set to the text length, so the
                // cursor sits at the end of the password.
                et_pwd.text.toString().let {
                    et_pwd.setSelection(it.length)
                }
                showPassword = !showPassword
            } else {
                iv_pwd.setImageResource(R.mipmap.ico_eye_closed)
                et_pwd.transformationMethod = PasswordTransformationMethod.getInstance()
                et_pwd.text.toString().let {
                    et_pwd.setSelection(it.length)
                }
                showPassword = !showPassword
            }


        }


        iv_pwd2.onClick {
            if (showPassword2) {
                iv_pwd2.setImageResource(R.mipmap.ico_eye_open)
                et_pwd2.transformationMethod = HideReturnsTransformationMethod.getInstance()
                et_pwd2.text.toString().let {
                    et_pwd2.setSelection(it.length)
                }
                showPassword2 = !showPassword2
            } else {
                iv_pwd2.setImageResource(R.mipmap.ico_eye_closed)
                et_pwd2.transformationMethod = PasswordTransformationMethod.getInstance()
                et_pwd2.text.toString().let {
                    et_pwd2.setSelection(it.length)
                }
                showPassword2 = !showPassword2
            }


        }

    }

    /**
     * Marks the user as logged in and saves the token before opening MainActivity, and this
     * activity is not finished here.
     */
    override fun setData(lists: LogingBean) {
        AccountUtils.setLogin(true)
        AccountUtils.setUserToken(lists.token)
        hideKeyboard(this)
        startActivity<MainActivity>()
    }

    override fun initData() {
    }

    override fun onDestroy() {
        // Cancelling stops onTick from writing to the views of a destroyed activity, and setting
        // the timer to null makes a late getCodeSuceed call skip the start.
        super.onDestroy()
        countDownTimer?.cancel()
        countDownTimer = null
        mPresenter.detachView()
    }
}
