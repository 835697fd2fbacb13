/*
 * Binds one notification: time, title and description, and removes the description from the layout
 * when it is empty. is_link decides the body. 0 shows the content rendered from HTML and hides the
 * link views. Any other value hides the content and shows the link views, and tv_link_url is
 * registered for child clicks.
 */
package com.dorromex.tanka.adapter

import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.tanka.R
import com.dorromex.tanka.bean.InformMessageBean

/**
 *@描述         通知消息列表数据填充
 */
class InformMessageAdapter: BaseQuickAdapter<InformMessageBean, BaseViewHolder>(R.layout.list_item_inform_message) {

    override fun convert(helper: BaseViewHolder?, item: InformMessageBean?) {
        helper?.setText(R.id.tv_candy_ofs, item?.add_time)
            ?.setText(com.hyphenate.easeui.R.id.tv_title, item?.title)
            ?.setText(R.id.tv_description, item?.description)
            ?.addOnClickListener(R.id.tv_link_url)
        // description must be non-null or this line throws.
        if (item?.description!!.isEmpty()){
            helper?.setGone(R.id.tv_description,false)
        }else{
            helper?.setGone(R.id.tv_description,true)
        }

        if (item!!.is_link == 0){
            helper?.setGone(R.id.tv_context,true)
                ?.setGone(R.id.tv_link_url, false)
                ?.setGone(R.id.tv_l,false)
            helper?.setText(R.id.tv_context,Html.fromHtml(item?.content))
            // tv_context was just made visible. This check leaves it shown only when content is
            // non-empty, and content must be non-null.
            if (item?.content!!.isEmpty()){
                helper?.setGone(R.id.tv_context,false)
            }else{
                helper?.setGone(R.id.tv_context,true)
            }
        }else{
            helper?.setGone(R.id.tv_context,false)
                ?.setGone(R.id.tv_link_url, true)
                ?.setGone(R.id.tv_l,true)
        }

    }
}
