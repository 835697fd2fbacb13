/*
 * Marks the first of three duration options as chosen. Its view gets the text_bg7 background and
 * #2878FF text, the other two get text_bg6 and #333333, and banDuration becomes "1".
 */
package com.dorromex.tanka.ui.fragment

import android.graphics.Color
import android.widget.TextView
import com.dorromex.tanka.R
import kotlin.jvm.internal.Ref

internal fun selectDurationOne(tvSeaven: Ref.ObjectRef<TextView>, tvFour: Ref.ObjectRef<TextView>,
                      tvPerpet: Ref.ObjectRef<TextView>, banDuration: Ref.ObjectRef<String>) {
    //设置背景
    tvSeaven.element.setBackgroundResource(R.drawable.text_bg7)
    tvFour.element.setBackgroundResource(R.drawable.text_bg6)
    tvPerpet.element.setBackgroundResource(R.drawable.text_bg6)
    //设置文字颜色
    tvSeaven.element.setTextColor(Color.parseColor("#2878FF"))
    tvFour.element.setTextColor(Color.parseColor("#333333"))
    tvPerpet.element.setTextColor(Color.parseColor("#333333"))
    // The caller reads this value back through the shared Ref after return.
    banDuration.element = "1"
}
