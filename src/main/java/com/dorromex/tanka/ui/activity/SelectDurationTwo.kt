/*
 * Marks the second duration option, tvFour, as selected: it gets text_bg7 and the highlight
 * colour, and the other two options get the plain styling.
 */
package com.dorromex.tanka.ui.activity

import android.graphics.Color
import android.widget.TextView
import com.dorromex.tanka.R
import kotlin.jvm.internal.Ref

/**
 * 选中第二个时长选项，时长设为 "2"
 */
internal fun selectDurationTwo(tvFour: Ref.ObjectRef<TextView>,
                               tvSeaven: Ref.ObjectRef<TextView>,
                               tvPerpet: Ref.ObjectRef<TextView>,
                               banDuration: Ref.ObjectRef<String>) {
    tvFour.element.setBackgroundResource(R.drawable.text_bg7)
    tvSeaven.element.setBackgroundResource(R.drawable.text_bg6)
    tvPerpet.element.setBackgroundResource(R.drawable.text_bg6)
    tvSeaven.element.setTextColor(Color.parseColor("#333333"))
    tvFour.element.setTextColor(Color.parseColor("#2878FF"))
    tvPerpet.element.setTextColor(Color.parseColor("#333333"))
    // Written last through the shared Ref, so the caller holding that reference reads "2" after
    // this call.
    banDuration.element = "2"
}
