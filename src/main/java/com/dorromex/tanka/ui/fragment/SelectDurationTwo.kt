package com.dorromex.tanka.ui.fragment

import android.graphics.Color
import android.widget.TextView
import com.dorromex.tanka.R
import kotlin.jvm.internal.Ref

/**
 * Marks tvFour, the first parameter, as the chosen duration option. It gets text_bg7 and #2878FF,
 * tvSeaven and tvPerpet get text_bg6 and #333333, and banDuration becomes "2".
 */
internal fun selectDurationTwo(tvFour: Ref.ObjectRef<TextView>, tvSeaven: Ref.ObjectRef<TextView>,
                      tvPerpet: Ref.ObjectRef<TextView>, banDuration: Ref.ObjectRef<String>) {
    //设置背景
    tvFour.element.setBackgroundResource(R.drawable.text_bg7)
    tvSeaven.element.setBackgroundResource(R.drawable.text_bg6)
    tvPerpet.element.setBackgroundResource(R.drawable.text_bg6)
    //设置文字颜色
    tvSeaven.element.setTextColor(Color.parseColor("#333333"))
    tvFour.element.setTextColor(Color.parseColor("#2878FF"))
    tvPerpet.element.setTextColor(Color.parseColor("#333333"))
    // The value is written through the Ref, so the caller holding it sees "2" after return.
    banDuration.element = "2"
}
