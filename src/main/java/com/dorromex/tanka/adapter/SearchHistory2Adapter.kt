/*
 * Shows each SearchBean.RearchRecordBean as one list_item_search entry by writing its search_name
 * into tv_report; nothing else in the row is bound.
 */
package com.dorromex.tanka.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.tanka.R
import com.dorromex.tanka.bean.SearchBean

class SearchHistory2Adapter : BaseQuickAdapter<SearchBean.RearchRecordBean, BaseViewHolder>(R.layout.list_item_search) {

    override fun convert(helper: BaseViewHolder?, item: SearchBean.RearchRecordBean?) {
        helper?.setText(R.id.tv_report, item?.search_name)

    }


}
