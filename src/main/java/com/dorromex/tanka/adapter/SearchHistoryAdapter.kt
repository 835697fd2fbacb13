/*
 * Binds SearchBean.SelfRearchRecordBean items the same way as SearchHistory2Adapter: each record's
 * search_name goes into tv_report of a list_item_search row, and nothing else is set.
 */
package com.dorromex.tanka.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.tanka.R
import com.dorromex.tanka.bean.SearchBean

class SearchHistoryAdapter : BaseQuickAdapter<SearchBean.SelfRearchRecordBean, BaseViewHolder>(R.layout.list_item_search) {

    override fun convert(helper: BaseViewHolder?, item: SearchBean.SelfRearchRecordBean?) {
        helper?.setText(R.id.tv_report, item?.search_name)

    }


}
