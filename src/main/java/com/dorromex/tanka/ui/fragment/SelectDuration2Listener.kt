/*
 * Does the same job as the first duration listener, but highlights tvFour, its first parameter,
 * instead. The other two views are reset to text_bg6 and #333333, and banDuration becomes "2".
 */
package com.dorromex.tanka.ui.fragment

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.dorromex.tanka.R

import kotlin.jvm.internal.Ref

internal class SelectDuration2Listener(
    private val tvFour: Ref.ObjectRef<Any?>,
    private val tvSeaven: Ref.ObjectRef<Any?>,
    private val tvPerpet: Ref.ObjectRef<Any?>,
    private val banDuration: Ref.ObjectRef<Any?>
) : (View?) -> Unit {
    /**
     * All three views are restyled on every click, so after repeated or out-of-order taps only one
     * of them shows text_bg7.
     */
    override fun invoke(p1: View?) {
        (tvFour.element as TextView).setBackgroundResource(R.drawable.text_bg7)
        (tvSeaven.element as TextView).setBackgroundResource(R.drawable.text_bg6)
        (tvPerpet.element as TextView).setBackgroundResource(R.drawable.text_bg6)
        (tvSeaven.element as TextView).setTextColor(Color.parseColor("#333333"))
        (tvFour.element as TextView).setTextColor(Color.parseColor("#2878FF"))
        (tvPerpet.element as TextView).setTextColor(Color.parseColor("#333333"))
        // The result is stored in the Ref because invoke returns Unit.
        banDuration.element = "2"
    }
}
