/*
 * Lets the user set a payment password by requesting a verification code, then submitting mobile
 * number, password and code through PayPwdPresenter. Clicks on the code label and on the submit
 * button pass trimmed field values to the presenter, which answers through setCode and setData.
 * setCode shows its message and starts a countdown on the code label. setData shows its message,
 * stores true under the pay_pwd preference and closes the screen. The presenter is attached when
 * the activity is constructed and detached in onDestroy.
 */
package com.dorromex.tanka.ui.activity

import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import com.dorromex.tanka.R
import com.dorromex.tanka.base.BaseActivity
import com.dorromex.tanka.mvp.contract.PayPwdContract
import com.dorromex.tanka.mvp.presenter.PayPwdPresenter
import com.dorromex.tanka.util.PreferenceUtils
import com.dorromex.tanka.util.RxTimerUt
import org.jetbrains.anko.sdk27.coroutines.onClick

class PayPwdActivity : BaseActivity(), PayPwdContract.View {

    override fun setData(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        PreferenceUtils.putBoolean("pay_pwd", true)
        hideKeyboard(this)
        finish()
    }

    override fun layoutId(): Int {
        return R.layout.activity_pay_pwd
    }

    override fun start() {
    }

    override fun initData() {

    }

    //presenter
    private val mPresenter: PayPwdPresenter by lazy { PayPwdPresenter(this) }

    init {
        // The init block runs during construction, so this first access creates the lazy presenter
        // and binds it before any lifecycle callback; onDestroy undoes the binding.
        mPresenter.attachView(this)
    }

    override fun initView() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            hideKeyboard(this)
            finish()
        }
        val title = findViewById<TextView>(R.id.tv_title)
        title.text = "支付密码"
        //手机号
        val mobile = PreferenceUtils.getString("mobile")
        findViewById<EditText>(R.id.et_mobile).setText(mobile)
        //验证码
        val tv_code = findViewById<TextView>(R.id.tv_code)
        tv_code.onClick {
            // The field is read at click time, so a number edited after the prefill from
            // preferences is the one sent.
            val mobile = findViewById<EditText>(R.id.et_mobile).text.toString()
            mPresenter.getCode(mobile.trim())
        }
        //提交
        val btn_logon = findViewById<AppCompatButton>(R.id.btn_logon)
        btn_logon.onClick {
            //获取手机号码
            val mobile = findViewById<EditText>(R.id.et_mobile).text.toString().trim()
            //获取密码
            val pwd = findViewById<EditText>(R.id.et_pwd).text.toString().trim()
            //获取验证码
            val code = findViewById<EditText>(R.id.et_code).text.toString().trim()
            //提交支付密码
            mPresenter.getData(mobile, pwd, code)
        }
    }

    override fun setCode(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        // 开启倒计时，更新控件
        RxTimerUt.countDown(
            0,
            60,
            0,
            1,
            findViewById<TextView>(R.id.tv_code)
        )
    }

    //关闭绑定
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

}
