package com.dorromex.tanka.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.tanka.R
import com.dorromex.tanka.bean.BlackListBean
import com.dorromex.tanka.util.XImage

class BlackListAdapter : BaseQuickAdapter<BlackListBean, BaseViewHolder>(R.layout.list_item_black) {
    override fun convert(helper: BaseViewHolder?, item: BlackListBean?) {

        // A missing view throws at !!. The catch then skips only the avatar, and the title, motto
        // and button listener are still bound. A null head_pic shows the placeholder.
        try {
            val view = helper?.getView<ImageView>(R.id.iv_avatar)
            XImage.loadHeadImage(view!!, item?.head_pic)
        } catch (e: Exception) {
        }
        helper?.setText(R.id.tv_title, item?.nickname)
                ?.setText(R.id.tv_desc, item?.motto)?.addOnClickListener(R.id.tv_btn)
    }
}
