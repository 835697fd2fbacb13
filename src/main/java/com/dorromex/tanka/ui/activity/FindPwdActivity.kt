/*
 * Drives a password-reset screen where the user enters a phone number, requests a verification
 * code, then submits number, code and new password. Clicks go to FindPwdPresenter, which answers
 * through getCodeSuceed and setData. The presenter is attached at construction and detached in
 * onDestroy.
 */
package com.dorromex.tanka.ui.activity

import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.widget.Toast

import com.dorromex.tanka.R
import com.dorromex.tanka.base.BaseActivity
import com.dorromex.tanka.mvp.contract.FindPwdContract
import com.dorromex.tanka.mvp.presenter.FindPwdPresenter
import com.dorromex.tanka.util.RxTimerUt

import kotlinx.android.synthetic.main.activity_find_pwd.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.toast

class FindPwdActivity : BaseActivity(), FindPwdContract.View {
    private val mPresenter by lazy {
        FindPwdPresenter(this)
    }

    init {
        // Touching mPresenter here forces its lazy creation at construction, before the layout and
        // views exist.
        mPresenter.attachView(this)
    }

    override fun getCodeSuceed(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        // After a successful code request, RxTimerUt runs a countdown on tv_code.
        RxTimerUt.countDown(0, 60, 0, 1, tv_code)
    }

    override fun setData(lists: String) {
        toast(lists)
        // Opens LoginActivity without finishing this screen, so it stays on the back stack.
        startActivity<LoginActivity>()
    }

    override fun layoutId(): Int {
        return R.layout.activity_find_pwd

    }

    override fun initData() {
    }

    /**
     * True means the password is masked, so the next tap reveals it.
     */
    private var showPassword = true
    override fun initView() {
        tv_title.text = "找回密码"
        toolbar.setNavigationOnClickListener {
            hideKeyboard(this)
            finish()
        }
        iv_pwd.onClick {
            if (showPassword) {
                iv_pwd.setImageResource(R.mipmap.ico_eye_open)
                et_pwd.transformationMethod = HideReturnsTransformationMethod.getInstance()
                // Changing transformationMethod moves the cursor, so it is put back at the end of
                // the text.
                et_pwd.setSelection(et_pwd.text.toString().length)
                showPassword = !showPassword
            } else {
                iv_pwd.setImageResource(R.mipmap.ico_eye_closed)
                et_pwd.transformationMethod = PasswordTransformationMethod.getInstance()
                et_pwd.setSelection(et_pwd.text.toString().length)
                showPassword = !showPassword
            }
        }
        btn_logon.onClick {
            // All three fields are sent trimmed, with no empty check in this class.
            mPresenter.getData(et_user_name.text.toString().trim(),et_code.text.toString().trim(),et_pwd.text.toString().trim())
        }
        tv_code.onClick {
            // A blank phone number shows a toast and never reaches the presenter.
            if(et_user_name.text.toString().trim().isNullOrEmpty()){
                toast("请输入手机号")
            }else{
                mPresenter.getCode(et_user_name.text.toString().trim())
            }
        }
    }

    override fun start() {
    }
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
