/*
 * Binds each SelectCircelChildBean into a list_item_find_child row with circle image, title and
 * post count, and hides the tv_concernd and tv_red views.
 */
package com.dorromex.tanka.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.tanka.R
import com.dorromex.tanka.bean.SelectCircelChildBean
import com.dorromex.tanka.util.XImage

class SelectCircelChildAdapter : BaseQuickAdapter<SelectCircelChildBean, BaseViewHolder>(R.layout.list_item_find_child) {

    override fun convert(helper: BaseViewHolder?, item: SelectCircelChildBean?) {
        // No try block guards this load, so a null helper, item or circle_pic throws out of
        // convert.
        val imageView = helper!!.getView<ImageView>(R.id.iv_logo)
        XImage.loadHeadImage(imageView, item!!.circle_pic!!)
        helper?.setText(R.id.tv_name, item!!.circle_title)?.setText(R.id.tv_concerned_num, item?.post_num.toString() + "条动态")

        helper?.setGone(R.id.tv_concernd, false)?.setGone(R.id.tv_red, false)
    }

}
