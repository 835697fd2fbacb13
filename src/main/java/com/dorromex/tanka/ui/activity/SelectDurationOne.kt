/*
 * Marks the first of three duration options as selected: it gets text_bg7 and the highlight text
 * colour, and the other two get text_bg6 and the plain colour.
 */
package com.dorromex.tanka.ui.activity

import android.graphics.Color
import android.widget.TextView
import com.dorromex.tanka.R
import kotlin.jvm.internal.Ref

/**
 * 选中第一个时长选项，时长设为 "1"
 */
internal fun selectDurationOne(tvSeaven: Ref.ObjectRef<TextView>,
                               tvFour: Ref.ObjectRef<TextView>,
                               tvPerpet: Ref.ObjectRef<TextView>,
                               banDuration: Ref.ObjectRef<String>) {
    tvSeaven.element.setBackgroundResource(R.drawable.text_bg7)
    tvFour.element.setBackgroundResource(R.drawable.text_bg6)
    tvPerpet.element.setBackgroundResource(R.drawable.text_bg6)
    // The duration is written through the shared Ref, so the caller holding the same reference
    // sees "1".
    banDuration.element = "1"
    tvSeaven.element.setTextColor(Color.parseColor("#2878FF"))
    tvFour.element.setTextColor(Color.parseColor("#333333"))
    tvPerpet.element.setTextColor(Color.parseColor("#333333"))
}
