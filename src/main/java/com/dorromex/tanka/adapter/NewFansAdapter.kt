/*
 * Binds each NewFansBean into a list_item_new_fans row with the follower's avatar, nickname,
 * add_time and a fixed caption. A tv_concerned button is styled by follow state, and its taps go
 * to the adapter's child click listener.
 */
package com.dorromex.tanka.adapter

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.tanka.R
import com.dorromex.tanka.bean.NewFansBean
import com.dorromex.tanka.util.XImage

class NewFansAdapter : BaseQuickAdapter<NewFansBean, BaseViewHolder>(R.layout.list_item_new_fans) {

    override fun convert(helper: BaseViewHolder?, item: NewFansBean?) {
        try {
            val imageView = helper!!.getView<ImageView>(R.id.head_img)
            // A null item or head_pic throws here and is caught, so only the avatar load is
            // skipped.
            XImage.loadHeadImage(imageView, item!!.head_pic!!)
        } catch (e: Exception) {
        }

        helper?.setText(R.id.tv_name, item?.nickname)?.setText(R.id.tv_time, item?.add_time)?.setText(R.id.tv_context, "关注了你")?.addOnClickListener(R.id.tv_concerned)
        // setGone(id, true) makes tv_concerned visible and setGone(id, false) hides tv_context, so
        // the caption set above is not shown.
        helper?.setGone(R.id.tv_concerned, true)?.setGone(R.id.tv_context, false)
        // is_follow is an integer here: 0 gives the unfollowed style and anything else the
        // followed one.
        if (item?.is_follow == 0) {
            helper?.setText(R.id.tv_concerned, "关注")?.setTextColor(R.id.tv_concerned, Color.parseColor("#2878FF"))?.setBackgroundRes(R.id.tv_concerned, R.drawable.text_bg10)
        } else {
            helper?.setText(R.id.tv_concerned, "已关注")?.setTextColor(R.id.tv_concerned, Color.parseColor("#C4C4C4"))?.setBackgroundRes(R.id.tv_concerned, R.drawable.text_bg22)
        }

    }


}
