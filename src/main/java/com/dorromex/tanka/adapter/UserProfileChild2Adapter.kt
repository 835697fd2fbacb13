/*
 * Binds each theme from a user's reply list into one list row. It loads the avatar, builds an HTML
 * "回复 nickname: content" line, and fills in the name, time, counts and like icon. The isDel flag,
 * set through setDel2 before rows are bound, decides whether the more button is shown. Clicks on
 * the comment area and on the more button reach the adapter's item-child-click listener.
 */
package com.dorromex.tanka.adapter

import android.text.Html
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.tanka.R
import com.dorromex.tanka.bean.UserProfileReplyChildBean
import com.dorromex.tanka.util.XImage

/**
 * 评论过的主题适配器
 */
class UserProfileChild2Adapter : BaseQuickAdapter<UserProfileReplyChildBean.ThemeBean, BaseViewHolder>(R.layout.list_item_user_profile_child2) {
   var  isDel =false

    /**
     * Only stores the flag, which convert reads at bind time, so rows already on screen keep their
     * old button state until they are bound again.
     */
    fun setDel2(del: Boolean) {
        isDel = del
    }

    override fun convert(helper: BaseViewHolder?, item: UserProfileReplyChildBean.ThemeBean?) {

        if (!item?.head_pic.isNullOrEmpty())
            XImage.loadHeadImage(helper?.getView<ImageView>(R.id.iv_head)!!, item?.head_pic)

        // A null field turns into the text "null" in the template. With his_nickname "A" and
        // content "hi", the row shows 回复A:hi, with A in blue.
        val string = "回复<font color=\"#2878FF\">" + "${item?.his_nickname}" + "</font>:" + "${item?.content}"

        // The theme_title view gets the reply line and tv_content gets the theme title, so each
        // text goes to the view whose id names the other.
        helper?.setText(R.id.tv_name, item?.nickname)
                ?.setText(R.id.tv_time, item?.add_time)
                ?.setText(R.id.theme_title, Html.fromHtml(string))
                ?.setText(R.id.tv_content, item?.theme_title)
                ?.setText(R.id.tv_comment_num, item?.comment_num)
                ?.setText(R.id.tv_like_num, item?.like_num)
        helper?.addOnClickListener(R.id.ll_comment)?.addOnClickListener(R.id.iv_more)

        if (isDel) {
            helper?.setVisible(R.id.iv_more, true)
        } else {
            helper?.setVisible(R.id.iv_more, false)
        }

        // is_like is a string here: "0" shows the unlit icon, and any other value, null included,
        // shows the lit one.
        if (item?.is_like == "0") {
            helper?.setImageResource(R.id.iv_like, R.mipmap.home_ico_zan_n)
        } else {
            helper?.setImageResource(R.id.iv_like, R.mipmap.home_ico_zan_s)
        }
    }
}
