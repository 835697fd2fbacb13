/*
 * Shows each DescListBean as a list_item_report choice with its name in tv_report. The text colour
 * and background change to show whether isCheck is set.
 */
package com.dorromex.tanka.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.tanka.R
import com.dorromex.tanka.bean.DescListBean

class ReportAdapter : BaseQuickAdapter<DescListBean, BaseViewHolder>(R.layout.list_item_report) {

    override fun convert(helper: BaseViewHolder?, item: DescListBean?) {
        helper?.setText(R.id.tv_report, item?.name)
        // Both item and isCheck must be non-null, or this throws out of convert.
        if (item!!.isCheck!!) {
            helper?.setTextColor(R.id.tv_report, Color.parseColor("#2878FF"))?.setBackgroundRes(R.id.tv_report, R.drawable.text_bg23)
        } else {
            helper?.setTextColor(R.id.tv_report, Color.parseColor("#333333"))?.setBackgroundRes(R.id.tv_report, R.drawable.text_bg24)

        }


    }


}
