/*
 * Highlights tvPerpet, passed first, with text_bg7 and #2878FF. It resets tvSeaven and tvFour to
 * text_bg6 and #333333 and records "3" in banDuration.
 */
package com.dorromex.tanka.ui.fragment

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.dorromex.tanka.R

import kotlin.jvm.internal.Ref

internal class SelectDuration3Listener(
    private val tvPerpet: Ref.ObjectRef<Any?>,
    private val tvSeaven: Ref.ObjectRef<Any?>,
    private val tvFour: Ref.ObjectRef<Any?>,
    private val banDuration: Ref.ObjectRef<Any?>
) : (View?) -> Unit {
    /**
     * p1 is ignored; the views to restyle come only from the Refs given at construction.
     */
    override fun invoke(p1: View?) {
        (tvPerpet.element as TextView).setBackgroundResource(R.drawable.text_bg7)
        (tvSeaven.element as TextView).setBackgroundResource(R.drawable.text_bg6)
        (tvFour.element as TextView).setBackgroundResource(R.drawable.text_bg6)
        (tvSeaven.element as TextView).setTextColor(Color.parseColor("#333333"))
        (tvFour.element as TextView).setTextColor(Color.parseColor("#333333"))
        (tvPerpet.element as TextView).setTextColor(Color.parseColor("#2878FF"))
        // Overwrites any earlier value, so banDuration holds only the latest selection.
        banDuration.element = "3"
    }
}
