/*
 * Binds one collected post into the list_item_my_fans layout: author, time, title, content, like
 * count, circle name, an image grid from the comma-separated topic_img, and three badges. The
 * collect button and the avatar are registered for child clicks. The comment count, the more
 * button and the circle image are removed from the layout on every row.
 */
package com.dorromex.tanka.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.tanka.R
import com.dorromex.tanka.bean.MyCollectBean
import com.dorromex.tanka.util.XImage
import com.dorromex.tanka.view.NineGridTestLayout
import java.util.ArrayList

/**
 * 我的收藏列表页数据适配器
 */
class MyCollectAdapter : BaseQuickAdapter<MyCollectBean, BaseViewHolder>(R.layout.list_item_my_fans) {
    override fun convert(helper: BaseViewHolder?, item: MyCollectBean?) {
        if (!item?.head_pic.isNullOrEmpty()) {
            val view = helper?.getView<ImageView>(R.id.iv_touxiang)
            XImage.loadHeadImage(view!!, item?.head_pic!!)
        }
        helper?.setText(R.id.tv_title, item?.nickname)
            ?.setText(R.id.tv_candy_ofs, item?.add_time)
            ?.setText(R.id.theme_title, item?.theme_title)
            ?.setText(R.id.tv_content, item?.content)
            ?.setText(R.id.tv_zan_num, item?.like_num)
            ?.setText(R.id.tv_circle_title, item?.circle_class_name)
        // Null only when helper is null, and then every grid call is skipped.
        var nineGrid: NineGridTestLayout? = null
        if (helper != null) {
            nineGrid = helper?.getView<NineGridTestLayout>(R.id.layout_nine_grid)
        }
        var list: MutableList<String> = ArrayList()
        // topic_img is read with .length, so it must be non-null. Only the empty string counts as
        // no images.
        val topic_img = item!!.topic_img
        if (topic_img.length > 0) {
            nineGrid?.setIsShowAll(false) // 设置不显示全部
            nineGrid?.setSpacing(10f) // 设置九宫格图片之间的间距
            // For example "a.jpg,b.jpg" gives two URLs, copied into a new list. The grid is set up
            // and filled before it is made visible.
            var pics = topic_img.split(",")
            for (s in pics) {
                list.add(s)
            }
            // 设置显示
            nineGrid?.setUrlList(list)
            nineGrid?.visibility = NineGridTestLayout.VISIBLE
        } else {
            // 没有图片时隐藏九宫格
            nineGrid?.visibility = NineGridTestLayout.GONE
        }

        // setGone(id, true) shows the view and false removes it from the layout. Only the exact
        // string "1" shows each badge, and both branches run so that reused rows lose earlier
        // badges.
        if (item?.is_top == "1") {
            helper?.setGone(R.id.iv_top, true)
        } else {
            helper?.setGone(R.id.iv_top, false)
        }

        if (item?.is_original == "1") {
            helper?.setGone(R.id.is_original, true)
        } else {
            helper?.setGone(R.id.is_original, false)
        }

        if (item?.is_super_user == "1") {
            helper?.setGone(R.id.is_super_user, true)
        } else {
            helper?.setGone(R.id.is_super_user, false)
        }

        helper?.addOnClickListener(R.id.tv_collect)
            ?.addOnClickListener(R.id.iv_touxiang)
            ?.setGone(R.id.tv_comment_num, false)
            ?.setGone(R.id.iv_more, false)
            ?.setGone(R.id.iv_circle_img, false)
    }
}
