package com.dorromex.tanka.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.tanka.R
import com.dorromex.tanka.bean.DynamicMessageBean2
import com.dorromex.tanka.util.XImage

/**
 * 动态消息适配器
 */
class DynamicMessageAdapter : BaseQuickAdapter<DynamicMessageBean2, BaseViewHolder>(R.layout.list_item_new_fans) {
    override fun convert(helper: BaseViewHolder?, item: DynamicMessageBean2?) {
        // A null view is caught here, so the texts below are still bound without an avatar; a null
        // head_pic shows the placeholder.
        try {
            val view = helper?.getView<ImageView>(R.id.head_img)
            XImage.loadHeadImage(view!!, item?.head_pic)
        } catch (e: Exception) {
        }
        helper?.setText(R.id.tv_nickname, item?.nickname)
                ?.setText(R.id.tv_time, item?.add_time)
                ?.setText(R.id.tv_context, item?.top_content)
                ?.setText(R.id.tv_text, item?.content)?.addOnClickListener(R.id.head_img)
        // In list_item_new_fans, tv_concerned is always hidden here and tv_context is always
        // shown, carrying top_content.
        helper?.setGone(R.id.tv_concerned, false)
        helper?.setGone(R.id.tv_context, true)

    }
}
