/*
 * Restyles the three TextViews so that only tvPerpet keeps the text_bg7 background and #2878FF
 * text, while the other two go back to text_bg6 and #333333.
 */
package com.dorromex.tanka.ui.fragment

import android.graphics.Color
import android.widget.TextView
import com.dorromex.tanka.R
import kotlin.jvm.internal.Ref

/**
 * The parameter order differs from selectDuration1 and selectDuration2: here the highlighted view
 * comes first.
 */
internal suspend fun selectDuration3(tvPerpet: Ref.ObjectRef<Any?>, tvSeaven: Ref.ObjectRef<Any?>, tvFour: Ref.ObjectRef<Any?>, banDuration: Ref.ObjectRef<Any?>) {
    (tvPerpet.element as TextView).setBackgroundResource(R.drawable.text_bg7)
    (tvSeaven.element as TextView).setBackgroundResource(R.drawable.text_bg6)
    (tvFour.element as TextView).setBackgroundResource(R.drawable.text_bg6)
    (tvSeaven.element as TextView).setTextColor(Color.parseColor("#333333"))
    (tvFour.element as TextView).setTextColor(Color.parseColor("#333333"))
    (tvPerpet.element as TextView).setTextColor(Color.parseColor("#2878FF"))
    banDuration.element = "3"
}
