/*
 * Lets the user change their password. The confirm button passes three trimmed fields to
 * ChangePwdPresenter, which answers through setData with a message. The app then clears its login
 * flag and the login screen replaces the whole task. The presenter is attached at construction and
 * detached in onDestroy.
 */
package com.dorromex.tanka.ui.activity

import android.content.Intent
import android.widget.Toast
import com.dorromex.tanka.R
import com.dorromex.tanka.base.BaseActivity
import com.dorromex.tanka.mvp.contract.ChangePwdContract
import com.dorromex.tanka.mvp.presenter.ChangePwdPresenter
import com.dorromex.tanka.util.AccountUtils
import kotlinx.android.synthetic.main.activity_change_pwd.*
import org.jetbrains.anko.sdk27.coroutines.onClick

class ChangePwdActivity : BaseActivity(), ChangePwdContract.View {
    private val mPresenter: ChangePwdPresenter by lazy {
        ChangePwdPresenter(this)
    }

    /**
     * Reading mPresenter here builds the lazy presenter during construction, so it is attached
     * before initView wires the button.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun initData() {

    }

    override fun initView() {
        tv_title.text = "修改密码"
        toolbar.setNavigationOnClickListener {
            hideKeyboard(this)
            finish()
        }
        btn_ok.onClick {
            // Trimming keeps surrounding spaces from reaching the presenter. The argument order is
            // et_pwd, et_new_pwd, et_old_pwd, and it must match the presenter's parameters.
            mPresenter.getData(et_pwd.text.toString().trim(), et_new_pwd.text.toString().trim(), et_old_pwd.text.toString().trim())
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_change_pwd
    }

    /**
     * Called with the presenter's result message. The login flag is cleared before the login
     * screen starts, so the user has to sign in again.
     */
    override fun setData(lists: String) {
        Toast.makeText(this, lists, Toast.LENGTH_SHORT).show()
        val intent1 = Intent(this, LoginActivity::class.java)
        AccountUtils.setLogin(false)
        // Start login in a fresh task so the old screens are cleared
        intent1.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent1)
    }

    override fun start() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the attach in init.
        mPresenter.detachView()
    }
}
