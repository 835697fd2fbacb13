/*
 * Binds one circle per row of the list_item_find_child layout: cover image, title, post count and
 * a follow toggle whose text, colour and background depend on is_follow. Taps on the toggle go to
 * the adapter's child-click listener. The unread dot is hidden on every row.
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
 *@描述        圈子列表数据填充（不显示未读红点）
 */
class FindChild2Adapter: BaseQuickAdapter<FindChildBean, BaseViewHolder>(R.layout.list_item_find_child) {

    override fun convert(helper: BaseViewHolder?, item: FindChildBean?) {
        helper?.addOnClickListener(R.id.tv_concernd)
        val view = helper?.getView<ImageView>(R.id.iv_hg)
        // circle_pic must be non-null; a null value throws here before any text is set.
        XImage.loadImage(view!!, item?.circle_pic!!)
        helper?.setText(R.id.tv_title, item?.circle_title)?.setText(R.id.tv_candy_ofs, "${item?.post_num}条动态")
        // 0 gives the follow style and any other value gives the followed style, so both states
        // are always written to the reused view.
        if (item?.is_follow!! == 0) {
            helper?.setText(R.id.tv_concernd,"关注")
                ?.setTextColor(R.id.tv_concernd, Color.parseColor("#2878FF"))
                ?.setBackgroundRes(R.id.tv_concernd, R.drawable.text_bg10)
        } else {
            helper?.setText(R.id.tv_concernd,"已关注")
                ?.setTextColor(R.id.tv_concernd, Color.parseColor("#C4C4C4"))
                ?.setBackgroundRes(R.id.tv_concernd, R.drawable.text_bg22)
        }
        helper?.setVisible(R.id.tv_red,false)
    }

}
