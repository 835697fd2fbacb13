/*
 * Changes the account's phone number in two steps through the presenter. A code is first requested
 * for the typed number, then the number and code are submitted together. The presenter's setCode
 * reply shows its message and passes tv_code to RxTimerUt.countDown. Its setData reply hides the
 * keyboard and closes the screen.
 */
package com.dorromex.tanka.ui.activity

import com.dorromex.tanka.R
import com.dorromex.tanka.base.BaseActivity
import com.dorromex.tanka.mvp.contract.ChangePhoneContract
import com.dorromex.tanka.mvp.presenter.ChangePhonePresenter
import com.dorromex.tanka.util.RxTimerUt
import kotlinx.android.synthetic.main.activity_change_phone.*
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.toast

class ChangePhoneActivity : BaseActivity(), ChangePhoneContract.View {

    private val mPresenter: ChangePhonePresenter by lazy { ChangePhonePresenter(this) }

    override fun layoutId() =
        R.layout.activity_change_phone

    init {
        mPresenter.attachView(this)
    }

    override fun start() {

    }

    override fun setData(info: String) {
        toast(info)
        hideKeyboard(this)
        finish()
    }

    override fun initView() {
        toolbar.setNavigationOnClickListener { hideKeyboard(this);finish() }

        tv_title.text = "修改手机号"
    }

    override fun initData() {
        tv_code.onClick {
            // Unlike the submit button, this sends the number without checking first that it is
            // empty.
            mPresenter.getCode(et_mobile.text.toString().trim())
        }

        btn_logon.onClick {
            // Both trimmed fields must be non-empty before submitting; each failure shows a toast
            // and returns without calling the presenter.
            if (et_mobile.text.toString().trim().isEmpty()) {
                toast("请输入有效手机号")
                return@onClick
            }
            if (et_code.text.toString().trim().isEmpty()) {
                toast("请输入验证码")
                return@onClick
            }

            mPresenter.getData(et_mobile.text.toString().trim(),et_code.text.toString().trim())

        }
    }

    override fun setCode(info: String) {
        toast(info)

        RxTimerUt.countDown(0, 60, 0, 1, tv_code)

    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
