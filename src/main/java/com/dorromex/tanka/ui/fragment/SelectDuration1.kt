/*
 * Restyles three TextViews held in Ref wrappers so that only tvSeaven shows the text_bg7
 * background and #2878FF text, then records "1" in banDuration.
 */
package com.dorromex.tanka.ui.fragment

import android.graphics.Color
import android.widget.TextView
import com.dorromex.tanka.R
import kotlin.jvm.internal.Ref

internal suspend fun selectDuration1(tvSeaven: Ref.ObjectRef<Any?>, tvFour: Ref.ObjectRef<Any?>, tvPerpet: Ref.ObjectRef<Any?>, banDuration: Ref.ObjectRef<Any?>) {
    (tvSeaven.element as TextView).setBackgroundResource(R.drawable.text_bg7)
    (tvFour.element as TextView).setBackgroundResource(R.drawable.text_bg6)
    (tvPerpet.element as TextView).setBackgroundResource(R.drawable.text_bg6)
    // The value is written through the shared Ref, so the caller can read the choice after this
    // function returns.
    banDuration.element = "1"

    (tvSeaven.element as TextView).setTextColor(Color.parseColor("#2878FF"))
    (tvFour.element as TextView).setTextColor(Color.parseColor("#333333"))
    (tvPerpet.element as TextView).setTextColor(Color.parseColor("#333333"))

}
