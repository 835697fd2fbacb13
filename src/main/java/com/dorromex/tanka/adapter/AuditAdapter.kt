/*
 * Shows CityModel items in two kinds of row: a type 1 header that shows the item's fistletter, and
 * a type 2 cell that shows a clickable city name. Each cell is coloured by whether it is selected.
 * The row kind comes from the item type that each CityModel reports to BaseMultiItemQuickAdapter.
 * When the adapter is attached to a grid, header rows and the first position take 4 spans, and
 * each city cell takes 1 span.
 */
package com.dorromex.tanka.adapter

import android.graphics.Color
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.tanka.R
import com.dorromex.tanka.bean.CityModel

class AuditAdapter(data: List<CityModel>) : BaseMultiItemQuickAdapter<CityModel, BaseViewHolder>(data) {
    //init block 里面 进行布局的绑定
    init {
        // The numbers 1 and 2 must match the item types that CityModel reports, since convert and
        // getSpanSize branch on the same values.
        addItemType(1, R.layout.layout_img_audit)
        addItemType(2, R.layout.layout_text_aaudit)

    }

    override fun convert(helper: BaseViewHolder?, item: CityModel?) {
        when (helper?.itemViewType) {
            1 -> helper?.setText(R.id.tv_text, item!!.fistletter)
            2 -> {
                helper?.setText(R.id.tv_text, item!!.name)?.addOnClickListener(R.id.tv_text)
                // Selected cells get green text and the btn_bg23 background, and unselected cells
                // get grey text and btn_bg5.
                if (item?.isIsselece!!) {
                    helper?.setTextColor(R.id.tv_text, Color.parseColor("#2BAF69"))
                    helper?.setBackgroundRes(R.id.tv_text, R.drawable.btn_bg23)

                } else {
                    helper?.setTextColor(R.id.tv_text, Color.parseColor("#999999"))
                    helper?.setBackgroundRes(R.id.tv_text, R.drawable.btn_bg5)

                }

            }
        }
    }

    /*
设置GridLayoutManager的占用空间大小
*/
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val manager = recyclerView.layoutManager
        if (manager is GridLayoutManager) {
            // This lookup is installed only when the RecyclerView already has a GridLayoutManager
            // at the time this adapter is attached, and it replaces any lookup set before.
            manager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    val type = getItemViewType(position)
                    // Position 0 always takes 4 spans, even if it is a type 2 cell. For example, a
                    // type 1 header at position 5 also gets 4, while a city at position 6 gets 1.
                    return if (position == 0) {
                        4
                    } else if (type == 1) {
                        4
                    } else 1
                }
            }
        }
    }

}
