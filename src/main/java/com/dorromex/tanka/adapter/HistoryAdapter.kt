/*
 * Binds one history entry: avatar, nickname, time, theme title, content and circle name, then an
 * image grid built from the comma-separated topic_img string. The grid is hidden when there are no
 * images. Otherwise it is shown with only this row's URLs.
 */
package com.dorromex.tanka.adapter

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.tanka.R
import com.dorromex.tanka.bean.HistoryBean
import com.dorromex.tanka.util.XImage
import com.dorromex.tanka.view.NineGridTestLayout
import java.util.ArrayList

/**
 * 历史记录主题数据适配器
 */
class HistoryAdapter : BaseQuickAdapter<HistoryBean, BaseViewHolder>(R.layout.list_item_history) {
    override fun convert(helper: BaseViewHolder?, item: HistoryBean?) {
        // No image load is tried for a null or empty head_pic.
        if (!item?.head_pic.isNullOrEmpty()) {
            val view = helper?.getView<ImageView>(R.id.iv_touxiang)
            XImage.loadHeadImage(view!!, item?.head_pic!!)
        }
        // Taps on tv_circle_title, iv_remove and the avatar reach the adapter's child-click listener.
        helper?.setText(R.id.tv_title, item?.nickname)
            ?.setText(R.id.tv_candy_ofs, item?.add_time)
            ?.setText(R.id.theme_title, item?.theme_title)
            ?.setText(R.id.tv_content, item?.content)
            ?.setText(R.id.tv_circle_title, item?.circle_class_name)
            ?.addOnClickListener(R.id.tv_circle_title)
            ?.addOnClickListener(R.id.iv_remove)
            ?.addOnClickListener(R.id.iv_touxiang)
        // Stays null when helper is null, and then every grid call below is skipped.
        var nineGrid: NineGridTestLayout? = null
        if (helper != null) {
            nineGrid = helper?.getView<NineGridTestLayout>(R.id.layout_nine_grid)
        }
        var list: MutableList<String> = ArrayList()
        // item must be non-null here. topic_img itself may be null, which counts as no images.
        val topic_img = item!!.topic_img
        if (topic_img.isNullOrEmpty()) {
            // 没有图片时隐藏九宫格
            nineGrid?.visibility = NineGridTestLayout.GONE
        } else {
            nineGrid?.visibility = NineGridTestLayout.VISIBLE
            // For example "a.jpg,b.jpg" gives two URLs. They are copied into a list made new for
            // each bind, so the grid gets only this row's images.
            var pics = topic_img.split(",")
            nineGrid?.setIsShowAll(false) // 设置不显示全部
            nineGrid?.setSpacing(10f) // 设置九宫格图片之间的间距

            for (s in pics) {
                list.add(s)
            }
            // 设置显示
            nineGrid?.setUrlList(list)
        }
    }
}
