/*
 * Shows an about screen with four contact fields that a presenter fills in, each with a
 * tap-to-copy control, plus a version line and a popup that opens the dialer with the fourth
 * field's number. The presenter is attached in the initializer and asked for data in initData. It
 * returns an AboutUsBean through setData, and onDestroy detaches it. The popup handle is kept in
 * mPopComment so the popup's own buttons can dismiss it.
 */
package com.dorromex.tanka.ui.activity

import android.app.ActionBar
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.example.zhouwei.library.CustomPopWindow
import com.dorromex.tanka.R
import com.dorromex.tanka.base.BaseActivity
import com.dorromex.tanka.bean.AboutUsBean
import com.dorromex.tanka.mvp.contract.AboutUsContract
import com.dorromex.tanka.mvp.presenter.AboutUsPresenter
import com.dorromex.tanka.util.AppUtils

import kotlinx.android.synthetic.main.activity_about_us.*

import org.jetbrains.anko.sdk27.coroutines.onClick

class AboutUsActivity : BaseActivity(), AboutUsContract.View {

    /**
     * Declared lazy, but the init block below touches it, so the presenter is created while the
     * activity is being constructed.
     */
    private val mPresenter: AboutUsPresenter by lazy { AboutUsPresenter(this) }
    /**
     * Null until showPopupWindow first runs, and the ?. calls below do nothing in that case.
     */
    internal var mPopComment: CustomPopWindow? = null

    init {
        // Pairs with the detachView call in onDestroy.
        mPresenter.attachView(this)
    }

    override fun start() {
    }

    override fun initView() {
        toolbar.setNavigationOnClickListener {
            hideKeyboard(this)
            finish()
        }
        tv_title.text="关于我们"
        tv_version.text="当前版本："+AppUtils.getVerName(this)
        //商务
        tv_copy_1.onClick {
            // Reads the field's text at tap time, so it copies whatever setData last wrote.
            copy(tv_1.text.toString())
        }
        //日常
        tv_copy_2.onClick {
            copy(tv_2.text.toString())
        }
        //交友群
        tv_copy_3.onClick {
            copy(tv_3.text.toString())
        }
        tv_copy_4.onClick {
            copy(tv_4.text.toString())
        }
        //当前版本
        tv_version.text="当前版本："+AppUtils.getVerName(this)
        //联系我们
        ll_lianxwomen.onClick {
            showPopupWindow()
        }
    }


    /**
     * 联系我们弹窗
     */
    fun showPopupWindow() {

        val contentView = LayoutInflater.from(this).inflate(R.layout.popup2, null)
        //弹窗提示文字
        val tv_phone = contentView.findViewById<TextView>(R.id.tv_phone)
        //弹窗关闭
        val tv_close = contentView.findViewById<TextView>(R.id.tv_close)
        val tv_4 = findViewById<TextView>(R.id.tv_4)
        // The label is built once, from the fourth field's text at the moment the popup opens.
        tv_phone.text = "呼叫 " + tv_4.text.toString()
        //呼叫
        tv_phone.onClick {
            val tv_4 = findViewById<TextView>(R.id.tv_4)

            // Removes the label prefix and dashes, so "400-123-4567" becomes tel:4001234567.
            // ACTION_DIAL only opens the dialer with the number filled in.
            val data = Uri.parse(
                "tel:"
                        + tv_4.text.toString().replace("呼叫", "").replace("-", "")
            )
            val intent = Intent(Intent.ACTION_DIAL, data)
            startActivity(intent)
            mPopComment?.dissmiss()
        }
        //关闭弹窗
        tv_close.onClick {
            mPopComment?.dissmiss()
        }

        // Every call builds and shows a new popup at the bottom of ll_2 and overwrites the stored
        // handle, so only the latest popup can be dismissed through it.
        mPopComment =
            CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.7f)
                .create()
                .showAtLocation(
                    this.findViewById<LinearLayout>(R.id.ll_2),
                    Gravity.BOTTOM,
                    0,
                    0
                )
    }

    override fun initData() {
        mPresenter.getData()
    }

    override fun setData(info: AboutUsBean) {

        // A null field shows as empty text, because TextView treats null text as empty.
        tv_1.text = info?.cooperation
        tv_2.text = info?.daily_newspaper
        tv_3.text = info?.community
        tv_4.text = info?.contact

    }

    fun copy(copyStr: String): Boolean {
        // If any step fails, this returns false instead of throwing, and the toast appears only
        // after the clip was set.
        return try {
            val clip = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            //创建ClipData对象
            val clipData = ClipData.newPlainText("Label", copyStr)
            //添加ClipData对象到剪切板中
            clip.primaryClip = clipData
            Toast.makeText(this, "复制到剪贴板", Toast.LENGTH_SHORT).show()
            true
        } catch (e: Exception) {
            false
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()


    }

    override fun layoutId(): Int = R.layout.activity_about_us


}
