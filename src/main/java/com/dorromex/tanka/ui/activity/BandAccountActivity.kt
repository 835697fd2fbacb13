/*
 * Lets the user enter a withdrawal account and name, either binding a new one or editing an
 * existing one, and sends both to a presenter. initView reads the launching intent to pick the
 * title and prefill the fields, and the button passes the current field text to
 * mPresenter.getData. The presenter replies through setData, which shows its message, stores the
 * "pay_account" flag and closes the screen.
 */
package com.dorromex.tanka.ui.activity

import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar

import com.dorromex.tanka.R
import com.dorromex.tanka.base.BaseActivity
import com.dorromex.tanka.mvp.contract.BandAccountContract
import com.dorromex.tanka.mvp.presenter.BandAccountPresenter
import com.dorromex.tanka.util.PreferenceUtils

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.toast

class BandAccountActivity : BaseActivity(), BandAccountContract.View {
    /**
     * Built on first access, which happens in init, so the view is attached before any lifecycle
     * callback runs.
     */
    private val mPresenter by lazy {
        BandAccountPresenter(this)
    }

    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int = R.layout.activity_band_account

    override fun start() {

    }

    override fun initView() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            hideKeyboard(this)
            finish()
        }

        // A missing "type" extra defaults to 1, so a plain launch shows the bind title with empty
        // fields; any other value, such as 2, prefills from the "name" and "account" extras.
        if (intent.getIntExtra("type", 1) == 1) {
            findViewById<TextView>(R.id.tv_title).text = "绑定提现账户"
        } else {
            findViewById<TextView>(R.id.tv_title).text = "更改支付宝账号"
            var current_name = intent.getStringExtra("name")
            var current_account = intent.getStringExtra("account")
            findViewById<EditText>(R.id.et_account).setText(current_account)
            findViewById<EditText>(R.id.et_name).setText(current_name)
        }

        findViewById<AppCompatButton>(R.id.btn_logon).onClick {
            // Text is read at click time, so edits made after prefilling are what gets sent.
            val account = findViewById<EditText>(R.id.et_account).text.toString()
            val name = findViewById<EditText>(R.id.et_name).text.toString()
            mPresenter.getData(account, name)
        }
    }

    override fun initData() {

    }

    override fun setData(info: String) {
        toast(info)
        // The flag is stored before finishing, so screens that read "pay_account" afterwards treat
        // the account as bound.
        PreferenceUtils.putBoolean("pay_account", true)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
