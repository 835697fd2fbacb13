/*
 * Shows chat room members in one of two modes chosen by the "type" extra: mode 0 loads members and
 * splits them into two lists, and mode 1 shows only the second list, filled with the mute list.
 * The presenter is attached when the activity is constructed and detached in onDestroy. It answers
 * through the View callbacks below, which refill the adapters. tv_right toggles state between 0
 * and 1, and both adapetr2 and the footer's add entry follow that value. Members picked in
 * ChatRoomUserMoreActivity come back through onActivityResult and go to the presenter, whose
 * callback triggers a reload.
 */
package com.dorromex.tanka.ui.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager

import com.dorromex.tanka.R
import com.dorromex.tanka.adapter.ChatRoomUserAdapter
import com.dorromex.tanka.base.BaseActivity
import com.dorromex.tanka.bean.ChatRoomusersBean
import com.dorromex.tanka.mvp.contract.ChatRoomAdminContract
import com.dorromex.tanka.mvp.presenter.ChatRoomAdminPresenter
import com.dorromex.tanka.util.PreferenceUtils

import kotlinx.android.synthetic.main.activity_chat_room_admin.*

import org.jetbrains.anko.alert
import org.jetbrains.anko.find
import org.jetbrains.anko.noButton
import org.jetbrains.anko.sdk27.coroutines.onClick
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import org.jetbrains.anko.toast
import org.jetbrains.anko.yesButton

// 群管理员
class ChatRoomAdminActivity : BaseActivity(), ChatRoomAdminContract.View {
    /**
     * Created lazily with this activity as its view; the init block forces it during construction,
     * so attachView runs before any lifecycle call.
     */
    private val mPresenter by lazy {
        ChatRoomAdminPresenter(this)
    }

    /**
     * Runs after a mute is lifted. Whatever state holds, it sets tv_right to "完成", hands the
     * current state to adapetr2, greys the footer entry and reloads the mute list, whose callback
     * builds a new footer.
     */
    override fun removeChatRoomsMute(info: String) {
        toast(info)
        tv_right.text = "完成"
        adapetr2.setStateTo(state)
        tv_add_admin?.setTextColor(Color.parseColor("#C4C4C4"))
        val drawable = resources.getDrawable(R.mipmap.chat_ico_disable)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tv_add_admin?.setCompoundDrawables(drawable, null, null, null)
        mPresenter.getChatRoomsMutelist()
    }

    /**
     * Same refresh as removeChatRoomsMute, run after onActivityResult adds a muted member.
     */
    override fun addChatRoomsMute(info: String) {
        toast(info)
        tv_right.text = "完成"
        adapetr2.setStateTo(state)
        tv_add_admin?.setTextColor(Color.parseColor("#C4C4C4"))
        val drawable = resources.getDrawable(R.mipmap.chat_ico_disable)
        drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
        tv_add_admin?.setCompoundDrawables(drawable, null, null, null)
        mPresenter.getChatRoomsMutelist()
    }

    init {
        mPresenter.attachView(this)
    }

    /**
     * Tapping a row in either list opens UserProfileActivity with type 1; only adapetr2 handles
     * the tv_remove child button.
     */
    override fun initData() {
        adapetr1.setOnItemClickListener { adapter, view, position ->
            startActivity<UserProfileActivity>("type" to 1, "user_id" to adapetr1.data!![position].user_id)
        }
        adapetr2.setOnItemClickListener { adapter, view, position ->
            startActivity<UserProfileActivity>("type" to 1, "user_id" to adapetr2.data!![position].user_id)
        }
        adapetr2.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.tv_remove) {
                // Saved before the presenter call because deleteChatRoomAdminMember later removes
                // the row at pos rather than finding it again.
                pos = position
                // Mode 0 removes an admin and any other mode lifts a mute. Both wait for the
                // alert's yes button and pass the row's user_emchat_name.
                if (type == 0) {
                    alert("移除管理员？", "提醒") {
                        yesButton {
                            mPresenter.deleteChatRoomAdminMember(adapetr2.data[position].user_emchat_name)
                        }
                        noButton {}
                    }.show()
                } else {
                    alert("取消禁言？", "提醒") {
                        yesButton {
                            mPresenter.removeChatRoomsMute(adapetr2.data[position].user_emchat_name)
                        }
                        noButton {}
                    }.show()
                }

            }
        }
    }

    override fun start() {

    }

    /**
     * Edit toggle, 0 or 1; while it is 1 the footer's add click does nothing.
     */
    var state = 0
    private val adapetr2 by lazy {
        ChatRoomUserAdapter()
    }
    var type: Int = 0

    override fun initView() {
        toolbar.setNavigationOnClickListener {
            finish()
        }
        // A missing extra gives 0, the admin mode.
        type = intent.getIntExtra("type", 0)

        // Going from 0 to 1 shows "完成" and the grey disabled icon; going back shows "编辑", dark
        // text and the add icon. setBounds is needed because setCompoundDrawables draws a drawable
        // at its existing bounds.
        tv_right.onClick {
            val textView = tv_right
            if (state == 0) {
                state = 1
                textView.text = "完成"
                adapetr2.setStateTo(state)
                tv_add_admin?.setTextColor(Color.parseColor("#C4C4C4"))
                val drawable = resources.getDrawable(R.mipmap.chat_ico_disable)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tv_add_admin?.setCompoundDrawables(drawable, null, null, null)
            } else {
                state = 0
                textView.text = "编辑"
                adapetr2.setStateTo(state)
                tv_add_admin?.setTextColor(Color.parseColor("#333333"))
                val drawable = resources.getDrawable(R.mipmap.chat_ico_add)
                drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
                tv_add_admin?.setCompoundDrawables(drawable, null, null, null)
            }
        }

        rv_1.layoutManager = LinearLayoutManager(this)
        rv_2.layoutManager = LinearLayoutManager(this)
        rv_1.adapter = adapetr1
        rv_2.adapter = adapetr2

        // Mode 1 hides the first list and its header and relabels the second, so only adapetr2 is
        // used.
        if (type == 1) {
            rv_1.visibility = View.GONE
            tv_1.visibility = View.GONE
            tv_2.text = "禁言成员"
        }
        // These loads end in setData or getChatRoomsMutelist respectively.
        if (type == 0) {
            mPresenter.getData()
        } else {
            mPresenter.getChatRoomsMutelist()
        }
    }

    private val adapetr1 by lazy {
        ChatRoomUserAdapter()
    }

    var pos = 0
    /**
     * Removes the row locally without reloading; this relies on pos still indexing the row that
     * was confirmed in the alert.
     */
    override fun deleteChatRoomAdminMember(info: String) {
        toast(info)
        adapetr2.data.removeAt(pos)
        adapetr2.notifyDataSetChanged()
    }

    /**
     * Reloads the full member list so the new admin appears.
     */
    override fun addChatRoomAdminMember(info: String) {
        toast(info)
        mPresenter.getData()
    }

    /**
     * Only ever set to 1 and never cleared, so a later setData call keeps the owner layout.
     */
    var isOwner = 0
    var tv_add_admin: TextView? = null
    /**
     * Example: with roles "1", "2", "2" and myname equal to the role "1" member, datas1 gets one
     * entry, datas2 gets two and isOwner becomes 1. Members with any other role are dropped.
     */
    override fun setData(info: List<ChatRoomusersBean>) {
        val datas1 = ArrayList<ChatRoomusersBean>()
        val datas2 = ArrayList<ChatRoomusersBean>()
        val myname = PreferenceUtils.getString("user_emchat_name")
        for (member in info) {
            if (member.role == "1") {
                if (myname == member.user_emchat_name) {
                    isOwner = 1
                }
                datas1.add(member)
            } else if (member.role == "2") {
                datas2.add(member)
            }
        }
        // Only this branch shows tv_right and adds the footer; otherwise the page has no add
        // entry.
        if (isOwner == 1) {
            tv_title.text = "设置管理员"
            tv_right.visibility = View.VISIBLE
            tv_right.text = "编辑"
            //添加点击事件
            var v = View.inflate(this, R.layout.list_footer_chatroom, null)
            tv_add_admin = v.find<TextView>(R.id.tv_add_admin)
            tv_add_admin?.text = "添加管理员"
            tv_add_admin?.onClick {
                if (state == 0)
                    startActivityForResult<ChatRoomUserMoreActivity>(30, "type" to 3)
            }
            // The footer is replaced, not stacked, because setData runs again after each addition.
            adapetr2.removeAllFooterView()
            adapetr2.addFooterView(v)
        } else {
            tv_title.text = "查看管理员"
        }
        adapetr1.setNewData(datas1)
        adapetr2.setNewData(datas2)
    }

    /**
     * Builds a new footer on every call, so tv_add_admin then points at the new view, and tv_right
     * reads "编辑" whatever state holds.
     */
    override fun getChatRoomsMutelist(info: List<ChatRoomusersBean>) {
        tv_title.text = "设置禁言"
        tv_right.visibility = View.VISIBLE
        tv_right.text = "编辑"
        //添加点击事件
        var v = View.inflate(this, R.layout.list_footer_chatroom, null)
        tv_add_admin = v.find<TextView>(R.id.tv_add_admin)
        tv_add_admin?.text = "添加禁言成员"
        tv_add_admin?.onClick {
            if (state == 0)
                startActivityForResult<ChatRoomUserMoreActivity>(40, "type" to 4)
        }
        adapetr2.removeAllFooterView()
        adapetr2.addFooterView(v)
        adapetr2.setNewData(info)
    }

    override fun layoutId(): Int = R.layout.activity_chat_room_admin
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.detachView()
    }

    /**
     * Routes by request code: 30 adds an admin and 40 adds a muted member, each using the
     * "username" extra. Results other than RESULT_OK are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 30) {
            if (resultCode == Activity.RESULT_OK) {//添加管理员
                var username = data?.getStringExtra("username")
                // The non-null assertion throws if the result Intent or its "username" extra is
                // missing.
                mPresenter.addChatRoomAdminMember(username!!)
            }
        } else if (requestCode == 40) {
            if (resultCode == Activity.RESULT_OK) {//添加禁言成员
                var username = data?.getStringExtra("username")
                mPresenter.addChatRoomsMute(username!!)
            }
        }
    }
}
