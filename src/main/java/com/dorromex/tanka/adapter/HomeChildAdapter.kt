/*
 * Binds one theme post in the home list: author, time, title, comment and like counts, content,
 * circle name, an image grid from the comma-separated topic_img, three badges and a like icon. The
 * avatar, the more button and the like icon are registered for child clicks. Each optional view is
 * set in both branches, so a reused row does not keep an earlier post's badge, icon or grid.
 */
package com.dorromex.tanka.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.tanka.R
import com.dorromex.tanka.bean.HomepageBean
import com.dorromex.tanka.util.XImage
import com.dorromex.tanka.view.NineGridTestLayout
import java.util.ArrayList

/**
*@描述         主题列表数据填充
*/
class HomeChildAdapter:BaseQuickAdapter<HomepageBean.ThemeListBean, BaseViewHolder>(R.layout.list_item_home_child) {


    override fun convert(helper: BaseViewHolder?, item: HomepageBean.ThemeListBean?) {
        if (!item?.head_pic.isNullOrEmpty()){
            val view = helper?.getView<ImageView>(R.id.iv_touxiang)
            XImage.loadHeadImage(view!!,item?.head_pic!!)
        }
        helper?.setText(R.id.tv_title,item?.nickname)
            ?.setText(R.id.tv_candy_ofs, item?.add_time)
            ?.setText(R.id.theme_title, item?.theme_title)
            ?.setText(R.id.tv_comment_num, item?.comment_num)
            ?.setText(R.id.tv_zan_num, item?.like_num)
            ?.setText(R.id.tv_content, item?.content)
            ?.setText(R.id.tv_circle_title, item?.circle_class_name)
            ?.addOnClickListener(R.id.iv_touxiang)
        // Null only when helper is null; each grid call below is then skipped.
        var nineGrid: NineGridTestLayout? = null
        if (helper != null) {
            nineGrid = helper?.getView<NineGridTestLayout>(R.id.layout_nine_grid)
        }

        var list:MutableList<String> = ArrayList()

        // From here on item is known to be non-null. A null or empty topic_img hides the grid.
        val topic_img = item!!.topic_img
        if (topic_img.isNullOrEmpty()) {
            // 没有图片时隐藏九宫格
            nineGrid?.visibility = NineGridTestLayout.GONE
        } else {
            nineGrid?.visibility = NineGridTestLayout.VISIBLE
            // Each comma separates a URL, so "a.jpg,b.jpg,c.jpg" becomes three grid entries in a
            // new list.
            var pics = topic_img.split(",")
            nineGrid?.setIsShowAll(false) // 设置不显示全部
            nineGrid?.setSpacing(10f) // 设置九宫格图片之间的间距

            for (s in pics) {
                list.add(s)
            }
            // 设置显示
            nineGrid?.setUrlList(list)
        }

        // setGone shows the view when given true and removes it from the layout when given false.
        // Only the exact string "1" shows the pin mark; null or "0" hides it.
        if (item.is_top == "1"){
            helper?.setGone(R.id.iv_top,true)
        }else{
            helper?.setGone(R.id.iv_top,false)
        }

        if (item.is_super_user == "1"){
            helper?.setGone(R.id.is_super_user,true)
        }else{
            helper?.setGone(R.id.is_super_user,false)
        }

        if (item.is_original == "1"){
            helper?.setGone(R.id.is_original,true)
        }else{
            helper?.setGone(R.id.is_original,false)
        }

        // Only "0" gives the unliked icon. Any other value, null included, shows the liked one.
        if (item?.is_like == "0"){
            helper?.setImageResource(R.id.iv_like,R.mipmap.home_ico_zan_n)
        }else{
            helper?.setImageResource(R.id.iv_like,R.mipmap.home_ico_zan_s)
        }

        helper?.addOnClickListener(R.id.iv_more)
            ?.addOnClickListener(R.id.iv_like)
    }
}
