/*
 * Binds chat room members into rows with an avatar, a nickname and a tv_remove click target. A
 * single state value, set through setStateTo, decides the visibility of rl_userlist for every row
 * at once.
 */
package com.dorromex.tanka.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.tanka.R
import com.dorromex.tanka.bean.ChatRoomusersBean
import com.dorromex.tanka.util.XImage

/**
 * 聊天室成员的
 */
class ChatRoomUserAdapter : BaseQuickAdapter<ChatRoomusersBean, BaseViewHolder>(R.layout.em_row_contact_with_checkbox) {
    var state: Int = 0

    /**
     * Every row is rebound because the state applies to all rows.
     */
    fun setStateTo(state: Int) {
        this.state = state
        notifyDataSetChanged()
    }

    override fun convert(helper: BaseViewHolder?, item: ChatRoomusersBean?) {
        val view = helper?.getView<ImageView>(R.id.avatar)
        XImage.loadHeadImage(view!!, item?.head_pic!!)
        helper?.setText(R.id.name, item?.nickname)
                ?.addOnClickListener(R.id.tv_remove)
        // State 0 hides rl_userlist (GONE), and any other value shows it.
        if (state == 0) {
            helper?.setGone(R.id.rl_userlist, false)
        } else
            helper?.setGone(R.id.rl_userlist, true)
    }
}
