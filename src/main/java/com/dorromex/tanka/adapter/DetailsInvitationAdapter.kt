/*
 * Binds top-level comments on a post: avatar, name, time, likes and content. It also sets a reply
 * label that carries the reply count, and badges for admin, poster and super comment. The more,
 * reply, admin, like and avatar views are registered as child click targets for the host's click
 * handler.
 */
package com.dorromex.tanka.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.tanka.R
import com.dorromex.tanka.bean.DetailsInvitationBean
import com.dorromex.tanka.util.XImage

class DetailsInvitationAdapter : BaseQuickAdapter<DetailsInvitationBean.CommentBean, BaseViewHolder>(R.layout.list_item_details_invitation) {
    override fun convert(helper: BaseViewHolder?, item: DetailsInvitationBean.CommentBean?) {
        helper?.addOnClickListener(R.id.iv_more)
        helper?.addOnClickListener(R.id.tv_reply)
        helper?.addOnClickListener(R.id.tv_admin)
        helper?.addOnClickListener(R.id.ll_like)
        val view = helper?.getView<ImageView>(R.id.head_img)
        XImage.loadImage(view!!, item?.head_pic!!)
        helper?.setText(R.id.tv_name, item?.nickname)
                ?.setText(R.id.tv_time, item?.add_time)
                ?.setText(R.id.tv_like, item?.like_num)
                ?.setText(R.id.tv_content, item?.content)
                ?.setText(R.id.tv_like, item?.like_num)?.addOnClickListener(R.id.head_img)
        // A reply_num of "0" shows 回复, and "3" shows 查看3条回复>.
        if (item?.reply_num == "0") {
            helper?.setText(R.id.tv_reply, "回复")
        } else {
            helper?.setText(R.id.tv_reply, "查看${item?.reply_num}条回复>")
        }

        // setVisible(false) makes tv_admin INVISIBLE, so it keeps its space. The badges below use
        // setGone and leave no space.
        if (item!!.is_super_user == 0) {
            helper?.setVisible(R.id.tv_admin, false)
        } else {
            helper?.setVisible(R.id.tv_admin, true)
        }
        if (item.is_like == "0") {
            helper?.setImageResource(R.id.iv_like, R.mipmap.home_ico_zan_n)
        } else {
            helper?.setImageResource(R.id.iv_like, R.mipmap.home_ico_zan_s)
        }
        // An empty landlord hides the iv_lz mark, and any non-empty value shows it.
        if (item.landlord!!.isEmpty()) {

            helper?.setGone(R.id.iv_lz, false)
        } else {

            helper?.setGone(R.id.iv_lz, true)
        }
        // A non-zero is_super_comment shows the view with id is_super_user.
        if (item.is_super_comment == 0) {
            helper?.setGone(R.id.is_super_user, false)
        } else {
            helper?.setGone(R.id.is_super_user, true)
        }

    }
}
