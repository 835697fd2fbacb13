/*
 * Binds each theme a user published into one list row. It fills the avatar, the text fields, the
 * circle name, a nine-grid of topic images, the like icon and three flag badges. The item is
 * asserted non-null at the image step, so a null item throws there. isDel is set through setDel2,
 * and here true hides the more button, the opposite of the reply adapter. Clicks on the comment
 * area and on the more button reach the adapter's item-child-click listener.
 */
package com.dorromex.tanka.adapter

import android.view.View
import android.widget.ImageView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.tanka.R
import com.dorromex.tanka.bean.UserProfileBean
import com.dorromex.tanka.util.XImage
import com.dorromex.tanka.view.NineGridTestLayout

import java.util.ArrayList

/**
 * 发布的主题适配器
 */
class UserProfileChildAdapter : BaseQuickAdapter<UserProfileBean.ThemeBean, BaseViewHolder>(R.layout.list_item_user_profile_child) {
    var isDel =false
    fun setDel2(del:Boolean){
        isDel = del
    }

    override fun convert(helper: BaseViewHolder?, item: UserProfileBean.ThemeBean?) {
        if (!item?.head_pic.isNullOrEmpty())
            XImage.loadHeadImage(helper?.getView<ImageView>(R.id.iv_head)!!, item?.head_pic)

        helper?.setText(R.id.tv_name, item?.nickname)
                ?.setText(R.id.tv_time, item?.add_time)
                ?.setText(R.id.theme_title, item?.theme_title)
                ?.setText(R.id.tv_content, item?.content)
                ?.setText(R.id.tv_comment_num, item?.comment_num)
                ?.setText(R.id.tv_like_num, item?.like_num)
                ?.setText(R.id.tv_circle_title, item?.circle_class_name)

        val nine_grid_test_layout = helper?.getView<NineGridTestLayout>(R.id.layout_nine_grid)


        // A new list is built on every bind and gets every URL from topic_img, in order, before it
        // is handed to the grid.
        val stringArrayList = ArrayList<String>()

        // topic_img must be non-null. An empty list removes the grid with GONE, so no blank space
        // is left. A non-empty list shows the grid with isShowAll off and a spacing of 10f.
        if (!item!!.topic_img.isEmpty()) {
            nine_grid_test_layout?.visibility = View.VISIBLE
            nine_grid_test_layout?.setIsShowAll(false);//是否显示全部图片
            nine_grid_test_layout?.setSpacing(10f)//每个图片直接的间距
            for (i in 0 until item!!.topic_img.size) {
                stringArrayList.add(item!!.topic_img[i])
            }
            nine_grid_test_layout?.setUrlList(stringArrayList)

        } else
            nine_grid_test_layout?.visibility = View.GONE

        // is_like is an Int here, so 0 shows the unlit icon and any other number shows the lit
        // one.
        if (item.is_like == 0) {
            helper?.setImageResource(R.id.iv_like, R.mipmap.home_ico_zan_n)
        } else {
            helper?.setImageResource(R.id.iv_like, R.mipmap.home_ico_zan_s)
        }
        // In this library, setGone with true makes the view VISIBLE and with false makes it GONE.
        // So "1" shows the pin badge and any other value, null included, removes it. The two
        // checks below work the same way.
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
        // Also registers both click ids and always removes the is_super_user badge, whatever the
        // item holds.
        helper?.addOnClickListener(R.id.ll_comment)?.
                addOnClickListener(R.id.iv_more)?.
                setGone(R.id.is_super_user, false)
        // true hides the more button and false shows it.
        if (isDel){
            helper?.setVisible(R.id.iv_more, false)
        }else {
            helper?.setVisible(R.id.iv_more, true)
        }
    }
}
