/*
 * Binds reply rows under a comment: avatar, name, time, like count, a like icon chosen by is_like,
 * the reply text and an action label. The reply, like and avatar views are registered as child
 * click targets, so taps reach the host's item-child click handler.
 */
package com.dorromex.tanka.adapter

import android.text.Html
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.tanka.R
import com.dorromex.tanka.bean.CommentDetailsBean
import com.dorromex.tanka.util.XImage

class DetailsCommentAdapter : BaseQuickAdapter<CommentDetailsBean.CommentReplyBean, BaseViewHolder>(R.layout.list_item_details_comment) {
    override fun convert(helper: BaseViewHolder?, item: CommentDetailsBean.CommentReplyBean?) {
        helper?.addOnClickListener(R.id.tv_reply)
        helper?.addOnClickListener(R.id.ll_zan)
        helper?.addOnClickListener(R.id.iv_head)

        // A failed avatar load is swallowed, so the rest of the row is still bound.
        try {
            val view = helper?.getView<ImageView>(R.id.iv_head)
            XImage.loadHeadImage(view!!, item?.head_pic)
        } catch (e: Exception) {
        }
        helper?.setText(R.id.tv_name, item?.nickname)
                ?.setText(R.id.tv_time, item?.add_time)
                ?.setText(R.id.tv_zan, item?.like_num)
        // Only is_like 0 shows the empty icon, and any other value shows the filled one.
        if (item?.is_like == 0) {
            helper?.setImageResource(R.id.iv_zan, R.mipmap.home_ico_zan_n)
        } else {
            helper?.setImageResource(R.id.iv_zan, R.mipmap.home_ico_zan_s)
        }
        // An empty parent name shows the content as is. Otherwise, parent "A" with content "ok"
        // renders as 回复A: ok, with A in blue through Html.fromHtml.
        if (item?.panrent_user_name!!.isEmpty()) {
            helper?.setText(R.id.tv_context, item?.content)
        } else {
            val text = "回复<font color=\"#2878FF\">${item?.panrent_user_name}</font>: ${item?.content}"
            helper?.setText(R.id.tv_context, Html.fromHtml(text))
        }
        // The null-safe equals returns false for a null delete_is_show, so null shows 删除 just as
        // any value other than "0" does.
        if (item?.delete_is_show.equals("0")) {
            helper?.setText(R.id.tv_reply, "回复")
        } else {
            helper?.setText(R.id.tv_reply, "删除")
        }
    }
}
