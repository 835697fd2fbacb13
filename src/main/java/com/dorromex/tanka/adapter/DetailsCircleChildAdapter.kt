/*
 * Inflates list_item_user_profile_child for each InviteFmBean but binds no data, so every row
 * shows only the layout's own defaults.
 */
package com.dorromex.tanka.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.tanka.R
import com.dorromex.tanka.bean.InviteFmBean

class DetailsCircleChildAdapter : BaseQuickAdapter<InviteFmBean, BaseViewHolder>(R.layout.list_item_user_profile_child) {
    override fun convert(helper: BaseViewHolder?, item: InviteFmBean?) {


    }
}
