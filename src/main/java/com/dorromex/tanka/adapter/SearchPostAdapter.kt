/*
 * Binds each SearchPostBean into a list_item_home_child row. The row holds author avatar and name,
 * post texts and counts, a NineGridTestLayout built from a comma-separated image list, flag badges
 * and a like icon. Taps on the like and avatar views come back as child clicks.
 */
package com.dorromex.tanka.adapter

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.tanka.R
import com.dorromex.tanka.bean.SearchPostBean
import com.dorromex.tanka.util.XImage
import com.dorromex.tanka.view.NineGridTestLayout

class SearchPostAdapter : BaseQuickAdapter<SearchPostBean, BaseViewHolder>(R.layout.list_item_home_child) {

    override fun convert(helper: BaseViewHolder?, item: SearchPostBean?) {
        // The avatar loads only when head_pic is non-empty; otherwise the ImageView is left as it
        // is.
        if (!item?.head_pic.isNullOrEmpty()) {
            val imageView = helper!!.getView<ImageView>(R.id.head_img)
            XImage.loadHeadImage(imageView, item?.head_pic)
        }

        helper?.setText(R.id.tv_name, item?.nickname)?.setText(R.id.tv_time, item?.add_time)?.setText(R.id.theme_title, item?.theme_title)?.setText(R.id.tv_comment_num, item?.comment_num)?.setText(R.id.tv_like_num, item?.like_num)?.setText(R.id.tv_circle_title, item?.circle_class_name)?.setText(R.id.tv_content, item?.content)

        val nineGridTestLayout = helper?.getView<NineGridTestLayout>(R.id.layout_nine_grid)
        val arr = ArrayList<String>()
        // item and topic_img must be non-null here, or convert throws; an empty topic_img hides
        // the grid.
        val s = item!!.topic_img
        val index = s!!.length
        if (index > 0) {
            nineGridTestLayout?.visibility = View.VISIBLE
            // Each comma-separated entry becomes one URL, so "a.jpg,b.jpg" gives two images.
            val split = s.split(",")
            nineGridTestLayout?.setIsShowAll(false)
            nineGridTestLayout?.setSpacing(10f)
            var i = 0
            while (i < split.size) {
                arr.add(split[i])
                i++
            }
            nineGridTestLayout?.setUrlList(arr)
        } else {
            nineGridTestLayout?.visibility = View.GONE
        }


        // Each flag shows its badge only when it equals "1"; a null flag compares false, so the
        // badge is hidden.
        if (item?.is_top.equals("1")) {
            helper?.setGone(R.id.iv_top, true)
        } else {
            helper?.setGone(R.id.iv_top, false)
        }
        if (item?.is_super_user.equals("1")) {
            helper?.setGone(R.id.is_super_user, true)
        } else {
            helper?.setGone(R.id.is_super_user, false)
        }
        if (item?.is_original.equals("1")) {
            helper?.setGone(R.id.is_original, true)
        } else {
            helper?.setGone(R.id.is_original, false)
        }
        // Only an is_like of "0" shows the unliked icon; null or any other value shows the liked
        // one.
        if (item?.is_like.equals("0")) {
            helper?.setImageResource(R.id.iv_like, R.mipmap.home_ico_zan_n)
        } else {
            helper?.setImageResource(R.id.iv_like, R.mipmap.home_ico_zan_s)
        }
        // iv_more gets a click listener but is set gone in this list.
        helper?.addOnClickListener(R.id.iv_more)?.addOnClickListener(R.id.iv_like)?.setGone(R.id.iv_more,false)?.addOnClickListener(R.id.head_img)

    }


}
