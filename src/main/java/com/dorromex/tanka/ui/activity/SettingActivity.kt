/*
 * Builds a settings screen that sends taps to account-related screens, shows and clears the app
 * cache, and logs the user out. All click handlers are wired in initView. The cache and logout
 * actions first open a confirmation dialog whose button colours come from the two ConfigButton
 * fields. Logout calls DemoHelper's logout and, whether it succeeds or fails, wipes the stored
 * session before opening LoginActivity in a fresh task. The presenter is attached during
 * construction and detached in onDestroy, and its setData callback does nothing here.
 */
package com.dorromex.tanka.ui.activity

import android.graphics.Color
import android.view.View
import android.widget.Toast

import com.dorromex.tanka.R
import com.dorromex.tanka.base.BaseActivity
import com.dorromex.tanka.bean.InviteFmBean
import com.dorromex.tanka.ease.DemoHelper
import com.dorromex.tanka.mvp.contract.SettingContract
import com.dorromex.tanka.mvp.presenter.SettingPresenter
import com.dorromex.tanka.util.AccountUtils
import com.dorromex.tanka.util.DataCleanManager
import com.dorromex.tanka.util.PreferenceUtils
import com.hyphenate.EMCallBack
import com.mylhyl.circledialog.CircleDialog
import com.mylhyl.circledialog.callback.ConfigButton
import com.mylhyl.circledialog.params.ButtonParams

import android.content.Intent

import kotlinx.android.synthetic.main.activity_setting.*

import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity

class SettingActivity : BaseActivity(), SettingContract.View {
    override fun layoutId(): Int {
        return R.layout.activity_setting
    }

    /**
     * Because of lazy, the presenter is built on first access, and that first access is the init
     * block below, so it is created while this activity is still being constructed.
     */
    private val mPresenter by lazy { SettingPresenter(this) }

    /**
     * From here until onDestroy detaches it, the presenter holds this activity as its view.
     */
    init {
        mPresenter.attachView(this)
    }

    override fun start() {
    }

    override fun initView() {
        tv_title.text = "设置"
        toolbar.setNavigationOnClickListener { finish() }
        tv_black.onClick {
            startActivity<BlackListActivity>()
        }

        // The size is read once when the view is set up. Afterwards it only changes when a clear
        // action overwrites it with the fixed text "0KB".
        tv_cache2.text = DataCleanManager.getTotalCacheSize(this)

        tv_band_alipay.onClick {
            // The "pay_account" flag picks the screen. When it is true, BandAlipayActivity opens.
            // When it is false, or was never stored, BandAccountActivity opens with type 1 and
            // empty account and name extras.
            if (PreferenceUtils.getBoolean("pay_account", false)) {
                startActivity<BandAlipayActivity>()
            } else {
                startActivity<BandAccountActivity>("type" to 1, "account" to "", "name" to "")
            }
        }
        tv_pay_pwd.onClick {
            startActivity<PayPwdActivity>()
        }
        tv_edit_phone.onClick {
            startActivity<ChangePhoneActivity>()
        }
        tv_change.onClick {
            startActivity<ChangePwdActivity>()
        }
        tv_cache2.onClick {
            CircleDialog.Builder(this@SettingActivity)
                    .setTitle("提醒")
                    .setText("清除缓存")
                    .setTextColor(Color.parseColor("#515151"))
                    .setPositive("确定", View.OnClickListener {
                        // After clearing, the label is set to "0KB" directly rather than measured
                        // again with getTotalCacheSize.
                        DataCleanManager.clearAllCache(this@SettingActivity)
                        Toast.makeText(this@SettingActivity, "清理成功", Toast.LENGTH_SHORT).show()
                        tv_cache2.text = "0KB"
                    })
                    .configPositive(configButton)
                    .setNegative("取消", null)
                    .configNegative(configButton2)
                    .show()
        }
        // This row opens the same dialog. On confirm it also writes tv_cache2, so both rows share
        // one displayed size.
        tv_cache.onClick {
            CircleDialog.Builder(this@SettingActivity)
                    .setTitle("提醒")
                    .setText("清除缓存")
                    .setTextColor(Color.parseColor("#515151"))
                    .setPositive("确定", View.OnClickListener {
                        DataCleanManager.clearAllCache(this@SettingActivity)
                        Toast.makeText(this@SettingActivity, "清理成功", Toast.LENGTH_SHORT).show()
                        tv_cache2.text = "0KB"
                    })
                    .configPositive(configButton)
                    .setNegative("取消", null)
                    .configNegative(configButton2)
                    .show()
        }
        tv_quit.onClick {
            CircleDialog.Builder(this@SettingActivity)
                    .setTitle("提示")
                    .setText("退出账号！")
                    .setTextColor(Color.parseColor("#515151"))
                    .setPositive("确定", View.OnClickListener {
                        // The safe call skips the spinner when progressDialog is null. Both logout
                        // callbacks dismiss it the same way.
                        progressDialog?.show()
                        DemoHelper.getInstance().logout(true, object : EMCallBack {
                            override fun onSuccess() {
                                progressDialog?.dismiss()

                                // Empty strings for both ids, a false login flag and an empty
                                // token together make up the local sign-out.
                                PreferenceUtils.putString("id", "")
                                PreferenceUtils.putString("user_id", "")
                                AccountUtils.setLogin(false)
                                AccountUtils.setUserToken("")
                                //intent到登录页
                                var intent = Intent(this@SettingActivity, LoginActivity::class.java)
                                // NEW_TASK combined with CLEAR_TASK removes this activity and the
                                // rest of the back stack, so pressing Back on the login screen
                                // cannot return to settings.
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                // Only the success path adds state 2. On the error path
                                // LoginActivity receives no "state" extra.
                                intent.putExtra("state", 2)
                                startActivity(intent)
                            }

                            override fun onProgress(progress: Int, status: String?) {

                            }

                            // The error path repeats the local sign-out and navigation, so the
                            // user ends up logged out on the device even when the remote logout
                            // reports an error.
                            override fun onError(code: Int, message: String?) {
                                progressDialog?.dismiss()

                                PreferenceUtils.putString("id", "")
                                PreferenceUtils.putString("user_id", "")
                                AccountUtils.setLogin(false)
                                AccountUtils.setUserToken("")
                                //intent到登录页
                                var intent = Intent(this@SettingActivity, LoginActivity::class.java)
                                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                                startActivity(intent)
                            }
                        })
                    })
                    .configPositive(configButton)
                    .setNegative("取消", null)
                    .configNegative(configButton2)
                    .show()
        }
    }

    /**
     * Passed to configPositive on every dialog here, so confirm buttons use color_main.
     */
    internal var configButton: ConfigButton = object : ConfigButton {
        override fun onConfig(params: ButtonParams) {
            params.textColor = resources.getColor(R.color.color_main)//按钮的字体颜色
        }
    }

    /**
     * Passed to configNegative, so cancel buttons use color_99.
     */
    internal var configButton2: ConfigButton = object : ConfigButton {
        override fun onConfig(params: ButtonParams) {
            params.textColor = resources.getColor(R.color.color_99)
        }
    }

    override fun initData() {
    }

    override fun setData(lists: List<InviteFmBean>) {
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaching releases the presenter's reference to this destroyed activity.
        mPresenter.detachView()

    }
}
