/*
 * Shows the currently bound Alipay account and routes its button to BandAccountActivity in bind
 * mode or change mode. initData asks the presenter for a WithdrawBean, and setData shows the
 * account and swaps the button handler for one that depends on it. onRestart fetches again, so the
 * screen shows what was saved after BandAccountActivity closes.
 */
package com.dorromex.tanka.ui.activity

import android.widget.TextView

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar

import com.dorromex.tanka.R
import com.dorromex.tanka.base.BaseActivity
import com.dorromex.tanka.bean.WithdrawBean
import com.dorromex.tanka.mvp.contract.BandAlipayContract
import com.dorromex.tanka.mvp.presenter.BandAlipayPresenter

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class BandAlipayActivity : BaseActivity(), BandAlipayContract.View {
    private val mPresenter by lazy {
        BandAlipayPresenter(this)
    }

    init {
        mPresenter.attachView(this)
    }

    override fun layoutId(): Int = R.layout.activity_band_alipay

    override fun start() {

    }

    override fun initView() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            hideKeyboard(this)
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "绑定支付宝"

        // Until setData replaces it, this handler always opens bind mode with blank values.
        findViewById<AppCompatButton>(R.id.btn_logon).onClick {
            startActivity<BandAccountActivity>("type" to 1, "account" to "", "name" to "")
        }
    }

    override fun initData() {
        mPresenter.getData()
    }

    override fun setData(info: WithdrawBean) {
        findViewById<TextView>(R.id.tv_alipay_account).text = info.alipay_account

        // Setting onClick again replaces the earlier handler; an empty account opens type 1 with
        // blank fields, otherwise type 2 passes the current account and name so they are
        // prefilled.
        findViewById<AppCompatButton>(R.id.btn_logon).onClick {
            if (info.alipay_account.isEmpty()) {
                startActivity<BandAccountActivity>("type" to 1, "account" to "", "name" to "")
            } else {
                startActivity<BandAccountActivity>("type" to 2, "account" to info.alipay_account, "name" to info.alipay_name)
            }
        }
    }

    override fun onRestart() {
        // Runs when returning from a stopped state, such as after BandAccountActivity finishes, so
        // the shown account is refreshed.
        super.onRestart()
        mPresenter.getData()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
