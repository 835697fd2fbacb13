/*
 * Binds a circle topic post row. It loads the author's avatar when there is one, then sets the
 * text fields and fills a nine-grid of images from topic_img. It also toggles the top, original
 * and supervise badges from "1" flags and picks the like icon. Like and more are registered as
 * child click targets, and the is_super_user badge is always hidden in this row.
 */
package com.dorromex.tanka.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.tanka.R
import com.dorromex.tanka.bean.DetailsFriamentBean
import com.dorromex.tanka.util.XImage
import com.dorromex.tanka.view.NineGridTestLayout

class DetailscircleChild2Adapter : BaseQuickAdapter<DetailsFriamentBean.ThemeListBean, BaseViewHolder>(R.layout.list_item_user_profile_child) {
    override fun convert(helper: BaseViewHolder?, item: DetailsFriamentBean.ThemeListBean?) {
        val head_pic = item?.head_pic
        // The avatar loads only for a non-null, non-empty head_pic. Otherwise the ImageView is
        // left untouched.
        if (head_pic != null && 0 != head_pic.length) {
            val view = helper?.getView<ImageView>(R.id.iv_avatar)
            XImage.loadHeadImage(view!!, head_pic)
        }
        helper?.setText(R.id.tv_name, item?.nickname)
                ?.setText(R.id.tv_time, item?.add_time)
                ?.setText(R.id.theme_title, item?.theme_title)
                ?.setText(R.id.tv_content, item?.content)
                ?.setText(R.id.tv_comment_num, item?.comment_num)
                ?.setText(R.id.tv_like, item?.like_num)
                ?.setText(R.id.tv_circle_title, item?.circle_class_name)

        val nineGridTestLayout = helper?.getView<NineGridTestLayout>(R.id.layout_nine_grid)
        // A new list is built on each bind, so the grid receives only this item's URLs.
        val imageUrlList = ArrayList<String>()
        val img = item!!.topic_img
        // With at least one image, the grid is set not to show all, spaced at 10, filled and
        // shown. An empty list hides it with GONE.
        if (img!!.isNotEmpty()) {
            nineGridTestLayout?.setIsShowAll(false)
            nineGridTestLayout?.setSpacing(10.0f)
            for (str in img) {
                imageUrlList.add(str)
            }
            nineGridTestLayout?.setUrlList(imageUrlList)
            nineGridTestLayout?.visibility = View.VISIBLE
        } else {
            nineGridTestLayout?.visibility = View.GONE
        }

        // Each badge shows only for the exact string "1". A value such as "0" or null hides it.
        if (item.is_top == "1") {
            helper?.setGone(R.id.iv_top, true)
        } else {
            helper?.setGone(R.id.iv_top, false)
        }
        if (item.is_original == "1") {
            helper?.setGone(R.id.is_original, true)
        } else {
            helper?.setGone(R.id.is_original, false)
        }
        if (item.is_supervise == "1") {
            helper?.setGone(R.id.tv_quanz, true)
        } else {
            helper?.setGone(R.id.tv_quanz, false)
        }
        // is_like is an Int here, and 0 picks the empty icon while any other value picks the
        // filled one.
        if (item.is_like == 0) {
            helper?.setImageResource(R.id.iv_like, R.mipmap.home_ico_zan_n)
        } else {
            helper?.setImageResource(R.id.iv_like, R.mipmap.home_ico_zan_s)
        }

        // is_super_user is forced hidden, whatever the item holds.
        helper?.addOnClickListener(R.id.ll_like)
                ?.addOnClickListener(R.id.iv_more)
                ?.setGone(R.id.is_super_user,false)
    }
}
