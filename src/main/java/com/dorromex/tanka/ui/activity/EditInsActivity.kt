/*
 * Shows the intro text passed in through the "ins" extra and lets the user edit it. On save, it
 * returns the trimmed text to the caller with RESULT_OK. If the trimmed text is empty, a toast is
 * shown instead. The back arrow finishes without setting any result.
 */
package com.dorromex.tanka.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.Toast

import com.dorromex.tanka.R
import com.dorromex.tanka.base.BaseActivity

import kotlinx.android.synthetic.main.activity_edit_ins.*

import org.jetbrains.anko.sdk27.coroutines.onClick

//编辑简介
class EditInsActivity : BaseActivity() {
    var ins = ""
    override fun initView() {
        toolbar.setNavigationOnClickListener {
            hideKeyboard(this)
            finish()
        }
        tv_title.text = "编辑简介"
        tv_right.visibility = View.VISIBLE
        tv_right.text = "保存"
        // Read here and written into the edit box at the end of initView, so the field opens with
        // the caller's current text.
        ins = intent.getStringExtra("ins")
        tv_right.setTextColor(Color.parseColor("#2878FF"))
        tv_right.onClick {
            val nickName = et_nack_name.text.toString().trim()
            if (nickName.length > 0) {
                val intent = Intent()
                // The edited intro goes back under the "nickName" key, the same key
                // EditNickNameActivity uses for its result.
                intent.putExtra("nickName", nickName)
                setResult(Activity.RESULT_OK, intent)
                hideKeyboard(this@EditInsActivity)
                finish()
            } else {
                Toast.makeText(this@EditInsActivity, "请输入简介", Toast.LENGTH_SHORT).show()
            }

        }
        et_nack_name.setText(ins)
    }

    override fun initData() {
    }

    override fun layoutId(): Int = R.layout.activity_edit_ins

    override fun start() {
    }
}
