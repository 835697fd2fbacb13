/*
 * Binds one balance change row: description, time and amount, with the icon and the amount colour
 * chosen by change_type.
 */
package com.dorromex.tanka.adapter

import android.graphics.Color
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dorromex.tanka.R
import com.dorromex.tanka.bean.MyBalanceBean

/**
 * 我的余额列表信息模板数据
 */
class MyBalanceAdapter: BaseQuickAdapter<MyBalanceBean, BaseViewHolder>(R.layout.list_item_balance) {

    override fun convert(helper: BaseViewHolder?, item: MyBalanceBean?) {
        // Only "1" gets the out icon with #333333 amount text. Any other value, null included,
        // gets the in icon and #FF6060.
        if (item?.change_type == "1"){
            helper?.setImageResource(R.id.iv_log,R.mipmap.mybalance_ico_out)
                ?.setTextColor(R.id.tv_user_money, Color.parseColor("#333333"))
        }else{
            helper?.setImageResource(R.id.iv_log,R.mipmap.mybalance_ico_in)
                ?.setTextColor(R.id.tv_user_money, Color.parseColor("#FF6060"))
        }
        // The amount string is shown as given, with no sign added.
        helper?.setText(com.hyphenate.easeui.R.id.tv_title, item?.change_desc)
            ?.setText(R.id.tv_candy_ofs, item?.change_time)
            ?.setText(R.id.tv_user_money, item?.user_money)
    }
}
