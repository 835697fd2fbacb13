/*
 * Binds each MyFansBean into a list_item_my_fans2 row with avatar, nickname and a tv_concerned
 * button styled by follow state. Taps on that button go to the adapter's child click listener.
 */
package com.dorromex.tanka.adapter

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.tanka.R
import com.dorromex.tanka.bean.MyFansBean
import com.dorromex.tanka.util.XImage

class MyFansAdapter : BaseQuickAdapter<MyFansBean, BaseViewHolder>(R.layout.list_item_my_fans2) {


    override fun convert(helper: BaseViewHolder?, item: MyFansBean?) {
        // Any exception from the avatar lookup or load is caught, so the name and button still
        // bind.
        try {
            val imageView = helper!!.getView<ImageView>(R.id.iv_logo)
            XImage.loadHeadImage(imageView, item!!.head_pic)
        } catch (e: Exception) {
        }

        helper?.setText(R.id.tv_name, item?.nickname)?.addOnClickListener(R.id.tv_concerned)
        // is_follow is compared as a string: only "0" gives the unfollowed style, and null or any
        // other value, such as "1", gets the followed style.
        if (item?.is_follow == "0") {
            helper?.setText(R.id.tv_concerned, "关注")?.setTextColor(R.id.tv_concerned, Color.parseColor("#2878FF"))?.setBackgroundRes(R.id.tv_concerned, R.drawable.text_bg10)
        } else {
            helper?.setText(R.id.tv_concerned, "已关注")?.setTextColor(R.id.tv_concerned, Color.parseColor("#C4C4C4"))?.setBackgroundRes(R.id.tv_concerned, R.drawable.text_bg22)
        }

    }


}
