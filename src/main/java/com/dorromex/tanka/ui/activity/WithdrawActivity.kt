/*
 * Runs a balance withdrawal screen: it shows the bound Alipay account from the presenter, takes an
 * amount that starts at the total passed in, and submits the amount with a payment password. The
 * presenter is attached when the activity is constructed, asked for account data in initData, and
 * detached in onDestroy. Tapping the button checks the amount, then either opens a password dialog
 * or sends the user to PayPwdActivity. Confirming the password dismisses the dialog and passes
 * amount and password to the presenter, whose result message is shown before the screen closes.
 */
package com.dorromex.tanka.ui.activity

import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar

import com.dorromex.tanka.R
import com.dorromex.tanka.base.BaseActivity
import com.dorromex.tanka.mvp.contract.WithdrawContract
import com.dorromex.tanka.mvp.presenter.WithdrawPresenter
import com.dorromex.tanka.util.PreferenceUtils
import com.dorromex.tanka.view.CashierInputFilter
import com.dorromex.tanka.view.paydialog.DialogWidget
import com.dorromex.tanka.view.paydialog.PayPasswordView

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

/**
 * 描述：余额提现
 */
class WithdrawActivity : BaseActivity(),
    WithdrawContract.View {
    private var mDialogWidget: DialogWidget? = null
    private val mPresenter by lazy { WithdrawPresenter(this) }

    /**
     * Attaching here forces the lazy presenter to be built during construction, before any
     * lifecycle callback runs.
     */
    init {
        mPresenter.attachView(this)
    }

    //总金额
    var price = ""

    //支付宝绑定信息的id
    var id = ""

    override fun initView() {
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            hideKeyboard(this)
            finish()
        }
        findViewById<TextView>(R.id.tv_title).text = "余额提现"
        //限制输入金额
        val filters = arrayOfNulls<InputFilter>(1)
        // 金额输入的过滤
        filters[0] = CashierInputFilter()
        // The cashier filter is the only filter on the amount field, because this assignment
        // replaces the field's whole filter array.
        findViewById<EditText>(R.id.et_price).filters = filters
        //总金额
        price = intent.getStringExtra("price")

        findViewById<EditText>(R.id.et_price).setText(price)


        // Resets the field to the full total from the intent, undoing any edit.
        findViewById<TextView>(R.id.tv_all).onClick {
            findViewById<EditText>(R.id.et_price).setText(price)
        }

        findViewById<AppCompatButton>(R.id.btn_logon).onClick {
            if (findViewById<EditText>(R.id.et_price).text.toString().isEmpty()) {
                Toast.makeText(this@WithdrawActivity, "请输入提现金额", Toast.LENGTH_SHORT).show()
            } else {
                // The flag defaults to false when unset, so the dialog opens only once the flag
                // has been stored as true; otherwise nothing is submitted.
                if (PreferenceUtils.getBoolean("pay_pwd", false)) {
                    mDialogWidget = DialogWidget(this@WithdrawActivity, getDecorViewDialog())
                    mDialogWidget?.show()
                } else {
                    startActivity<PayPwdActivity>()
                }
            }
        }

    }

    override fun initData() {
        mPresenter.getUserAlipay()
    }

    /**
     * 用户绑定支付宝信息
     */
    override fun getUserAlipay(id: String, alipay_account: String, alipay_name: String) {
        this.id = id

        findViewById<TextView>(R.id.tv_alipay_account).text = "账号:" + alipay_account

    }

    override fun setData(info: String) {
        Toast.makeText(this, info, Toast.LENGTH_SHORT).show()
        finish()
    }

    protected fun getDecorViewDialog(): View {
        return PayPasswordView.getInstance("", this,
            object : PayPasswordView.OnPayListener {
                // The amount is read when the password is confirmed, so edits made while the
                // dialog is open are the ones sent.
                override fun onSurePay(password: String) {
                    mDialogWidget?.dismiss()
                    mDialogWidget = null

                    mPresenter.getData(findViewById<EditText>(R.id.et_price).text.toString(),password)
                }

                override fun onCancelPay() {
                    mDialogWidget?.dismiss()
                    mDialogWidget = null
                }
            }).getView()
    }

    override fun start() {

    }


    override fun layoutId(): Int = R.layout.activity_withdraw

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }
}
