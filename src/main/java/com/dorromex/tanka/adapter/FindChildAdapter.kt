/*
 * Binds one circle per row of the same layout as the dot-less variant, and also shows an unread
 * dot when is_read is 0. The follow toggle is registered for child clicks. Its label, colour and
 * background come from is_follow: 0 gives the follow style, and any other value gives the followed
 * style.
 */
package com.dorromex.tanka.adapter

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.tanka.R
import com.dorromex.tanka.bean.FindChildBean
import com.dorromex.tanka.util.XImage

/**
 *@描述         圈子列表数据填充（未读时显示红点）
 */
class FindChildAdapter : BaseQuickAdapter<FindChildBean, BaseViewHolder>(R.layout.list_item_find_child) {

    override fun convert(helper: BaseViewHolder?, item: FindChildBean?) {
        helper?.addOnClickListener(R.id.tv_concernd)
        val view = helper?.getView<ImageView>(R.id.iv_hg)
        XImage.loadImage(view!!, item?.circle_pic!!)
        // The count is put in front of a fixed suffix, so a post_num of 12 shows as "12条动态".
        helper?.setText(R.id.tv_title, item?.circle_title)?.setText(R.id.tv_candy_ofs, "${item?.post_num}条动态")
        if (item?.is_follow!! == 0) {
            helper?.setText(R.id.tv_concernd, "关注")
                ?.setTextColor(R.id.tv_concernd, Color.parseColor("#2878FF"))
                ?.setBackgroundRes(R.id.tv_concernd, R.drawable.text_bg10)
        } else {
            helper?.setText(R.id.tv_concernd, "已关注")
                ?.setTextColor(R.id.tv_concernd, Color.parseColor("#C4C4C4"))
                ?.setBackgroundRes(R.id.tv_concernd, R.drawable.text_bg22)
        }
        // Both branches set the dot because rows are reused. is_read must be non-null or this line
        // throws.
        if (item?.is_read!! == 0) {
            helper?.setVisible(R.id.tv_red, true)
        } else {
            helper?.setVisible(R.id.tv_red, false)
        }
    }

}
