package com.dorromex.tanka.adapter

import android.graphics.Color
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.tanka.R
import com.dorromex.tanka.bean.SearchUserBean
import com.dorromex.tanka.util.XImage

/**
 * Reuses the circle search row layout for users. The post count view is hidden and the follow
 * button is tv_concern.
 */
class SearchuserAdapter : BaseQuickAdapter<SearchUserBean, BaseViewHolder>(R.layout.list_item_search_circle) {

    override fun convert(helper: BaseViewHolder?, item: SearchUserBean?) {
        helper?.addOnClickListener(R.id.tv_concern)
        // A null holder or item is swallowed here, so the name and follow button still bind; a null
        // head_pic shows the placeholder instead of a recycled row's avatar.
        try {
            val imageView = helper!!.getView<ImageView>(R.id.iv_logo)
            XImage.loadHeadImage(imageView, item!!.head_pic)
        } catch (e: Exception) {
        }
        helper?.addOnClickListener(R.id.tv_concern)?.
                setText(R.id.tv_name, item?.nickname)?.
                setGone(R.id.tv_concerned_num, false)
        // Only is_follow == 0 shows the follow state; null or any other number shows followed.
        if (item?.is_follow == 0){
            helper?.setText(R.id.tv_concern, "关注")?.setTextColor(R.id.tv_concern, Color.parseColor("#2878FF"))?.setBackgroundRes(R.id.tv_concern, R.drawable.text_bg10)
        }else{
            helper?.setText(R.id.tv_concern, "已关注")?.setTextColor(R.id.tv_concern, Color.parseColor("#C4C4C4"))?.setBackgroundRes(R.id.tv_concern, R.drawable.text_bg22)

        }

    }


}
