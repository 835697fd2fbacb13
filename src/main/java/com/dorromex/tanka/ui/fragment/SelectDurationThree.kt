package com.dorromex.tanka.ui.fragment

import android.graphics.Color
import android.widget.TextView
import com.dorromex.tanka.R
import kotlin.jvm.internal.Ref

/**
 * Marks tvPerpet, the first parameter, as the chosen duration option. It gets text_bg7 and
 * #2878FF, tvSeaven and tvFour get text_bg6 and #333333, and banDuration becomes "3".
 */
internal fun selectDurationThree(tvPerpet: Ref.ObjectRef<TextView>, tvSeaven: Ref.ObjectRef<TextView>,
                        tvFour: Ref.ObjectRef<TextView>, banDuration: Ref.ObjectRef<String>) {
    //设置背景
    tvPerpet.element.setBackgroundResource(R.drawable.text_bg7)
    tvSeaven.element.setBackgroundResource(R.drawable.text_bg6)
    tvFour.element.setBackgroundResource(R.drawable.text_bg6)
    //设置文字颜色
    tvSeaven.element.setTextColor(Color.parseColor("#333333"))
    tvFour.element.setTextColor(Color.parseColor("#333333"))
    tvPerpet.element.setTextColor(Color.parseColor("#2878FF"))
    // The caller holding this Ref sees "3" once the call returns.
    banDuration.element = "3"
}
