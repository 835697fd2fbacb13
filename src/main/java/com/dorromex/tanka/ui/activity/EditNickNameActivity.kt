/*
 * Lets the user edit the nickname passed in the "naicName" extra and returns the trimmed value
 * under "nickName" with RESULT_OK. A second extra, "modify_name_restrictions", is only displayed,
 * as the number of days in a hint line. No length or frequency check is made here. Saving empty or
 * whitespace-only input shows a toast instead of finishing.
 */
package com.dorromex.tanka.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Html
import android.view.View
import android.widget.Toast

import com.dorromex.tanka.R
import com.dorromex.tanka.base.BaseActivity

import kotlinx.android.synthetic.main.activity_edit_nick_name.*

import org.jetbrains.anko.sdk27.coroutines.onClick

//修改昵称
class EditNickNameActivity : BaseActivity() {
    var naicName=""
    var modify_name_restrictions=""
    override fun initView() {
        toolbar.setNavigationOnClickListener {
            hideKeyboard(this)
            finish()
        }
        naicName=intent.getStringExtra("naicName")
        modify_name_restrictions=intent.getStringExtra("modify_name_restrictions")
        et_nack_name.setText(naicName)
        tv_title.text = "修改昵称"
        tv_right.visibility = View.VISIBLE
        tv_right.text = "保存"
        tv_right.setTextColor(Color.parseColor("#2878FF"))
        tv_right.onClick {
            val nickName = et_nack_name.text.toString().trim()
            // Because the input is trimmed first, a value of only spaces counts as empty and is
            // rejected.
            if (nickName.length > 0) {
                val intent = Intent()
                intent.putExtra("nickName", nickName)
                setResult(Activity.RESULT_OK, intent)
                hideKeyboard(this@EditNickNameActivity)
                finish()
            } else {
                Toast.makeText(this@EditNickNameActivity, "请输入昵称", Toast.LENGTH_SHORT).show()
            }
        }
        // Clears the field but keeps the screen open, so a new name must be typed before saving
        // succeeds.
        tv_del.onClick {
         et_nack_name.setText("")
        }
        tv_1.text = Html.fromHtml("·昵称填写<font color=\"#FF6060\">6</font>个字符以内")
        // The extra is inserted as-is into the HTML markup. For example, "30" renders as a
        // highlighted 30 inside the sentence.
        val html="·每<font color=\"#FF6060\">$modify_name_restrictions</font>天可以修改一次昵称"
        tv_2.text = Html.fromHtml(html)
    }
    override fun initData() {
    }

    override fun layoutId(): Int = R.layout.activity_edit_nick_name
    override fun start() {
    }
}
