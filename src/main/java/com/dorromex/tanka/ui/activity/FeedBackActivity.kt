/*
 * Collects a feedback comment and a mobile number and passes both, trimmed, to FeedBackPresenter.
 * The presenter answers through setData, which toasts its message and closes the screen. The
 * presenter is created lazily, but init touches it, so it exists and is attached from construction
 * until onDestroy detaches it.
 */
package com.dorromex.tanka.ui.activity

import android.widget.Toast

import com.dorromex.tanka.R
import com.dorromex.tanka.base.BaseActivity
import com.dorromex.tanka.mvp.contract.FeedBackContract
import com.dorromex.tanka.mvp.presenter.FeedBackPresenter

import kotlinx.android.synthetic.main.activity_feed_back.*

import org.jetbrains.anko.sdk27.coroutines.onClick

class FeedBackActivity : BaseActivity(), FeedBackContract.View {
    /**
     * Called by the presenter with a message to show. It re-enables the submit button, then
     * finishes.
     */
    override fun setData(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        btn_logon.isClickable = true
        finish()
    }

    private val mPresenter by lazy {
        FeedBackPresenter(this)
    }

    init {
        mPresenter.attachView(this)
    }

    override fun initView() {
        toolbar.setNavigationOnClickListener {
            hideKeyboard(this)
            finish()
        }
        tv_title.text = "用户反馈"
    }

    override fun initData() {
        btn_logon.onClick {
            // Stays unclickable until setData runs, so repeated taps cannot send duplicate
            // submissions in the meantime.
            btn_logon.isClickable = false
            mPresenter.getData(et_comment.text.toString().trim(), et_mobile.text.toString().trim())
        }
    }

    override fun layoutId(): Int = R.layout.activity_feed_back
    override fun start() {
    }
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
