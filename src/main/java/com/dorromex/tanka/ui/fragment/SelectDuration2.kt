/*
 * Restyles the same three TextViews so that only tvFour keeps the text_bg7 background and #2878FF
 * text, while tvSeaven and tvPerpet go back to text_bg6 and #333333.
 */
package com.dorromex.tanka.ui.fragment

import android.graphics.Color
import android.widget.TextView
import com.dorromex.tanka.R
import kotlin.jvm.internal.Ref

internal suspend fun selectDuration2(tvFour: Ref.ObjectRef<Any?>, tvSeaven: Ref.ObjectRef<Any?>, tvPerpet: Ref.ObjectRef<Any?>, banDuration: Ref.ObjectRef<Any?>) {
    (tvFour.element as TextView).setBackgroundResource(R.drawable.text_bg7)
    (tvSeaven.element as TextView).setBackgroundResource(R.drawable.text_bg6)
    (tvPerpet.element as TextView).setBackgroundResource(R.drawable.text_bg6)
    (tvSeaven.element as TextView).setTextColor(Color.parseColor("#333333"))
    (tvFour.element as TextView).setTextColor(Color.parseColor("#2878FF"))
    (tvPerpet.element as TextView).setTextColor(Color.parseColor("#333333"))
    // Stores "2" in the shared Ref. If any element is not a TextView, the cast above has already
    // thrown ClassCastException.
    banDuration.element = "2"
}
