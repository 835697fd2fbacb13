/*
 * Binds each SearchCircleBean into a list_item_search_circle row with circle image, title, post
 * count and a tv_concern button. The button's text, colour and background follow is_follow, and
 * its taps go to the adapter's child click listener.
 */
package com.dorromex.tanka.adapter

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.tanka.R
import com.dorromex.tanka.bean.SearchCircleBean
import com.dorromex.tanka.util.XImage

class SearchCircleAdapter : BaseQuickAdapter<SearchCircleBean, BaseViewHolder>(R.layout.list_item_search_circle) {

    override fun convert(helper: BaseViewHolder?, item: SearchCircleBean?) {
        try {
            val imageView = helper!!.getView<ImageView>(R.id.iv_logo)
            // A null item or circle_pic throws and is caught, and the rest of the row still binds.
            XImage.loadImage(imageView, item!!.circle_pic!!)
        } catch (e: Exception) {
        }
        helper?.addOnClickListener(R.id.tv_concern)?.
                setText(R.id.tv_name, item?.circle_title)?.
                setText(R.id.tv_concerned_num, item?.post_num.toString() + "条动态")
        if (item?.is_follow == 0){
            helper?.setText(R.id.tv_concern, "关注")?.setTextColor(R.id.tv_concern, Color.parseColor("#2878FF"))?.setBackgroundRes(R.id.tv_concern, R.drawable.text_bg10)
        }else{
            helper?.setText(R.id.tv_concern, "已关注")?.setTextColor(R.id.tv_concern, Color.parseColor("#C4C4C4"))?.setBackgroundRes(R.id.tv_concern, R.drawable.text_bg22)

        }

    }


}
