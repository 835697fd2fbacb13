/*
 * Selects the first of three duration options. tvSeaven gets the text_bg7 background and #2878FF
 * text, tvFour and tvPerpet go back to text_bg6 and #333333, and banDuration is set to "1".
 */
package com.dorromex.tanka.ui.fragment

import android.graphics.Color
import android.view.View
import android.widget.TextView

import com.dorromex.tanka.R

import kotlin.jvm.internal.Ref

internal class SelectDuration1Listener(
    private val tvSeaven: Ref.ObjectRef<Any?>,
    private val tvFour: Ref.ObjectRef<Any?>,
    private val tvPerpet: Ref.ObjectRef<Any?>,
    private val banDuration: Ref.ObjectRef<Any?>
) : (View?) -> Unit {
    /**
     * Each cast throws if its Ref holds null or a view that is not a TextView.
     */
    override fun invoke(p1: View?) {
        (tvSeaven.element as TextView).setBackgroundResource(R.drawable.text_bg7)
        (tvFour.element as TextView).setBackgroundResource(R.drawable.text_bg6)
        (tvPerpet.element as TextView).setBackgroundResource(R.drawable.text_bg6)
        (tvSeaven.element as TextView).setTextColor(Color.parseColor("#2878FF"))
        (tvFour.element as TextView).setTextColor(Color.parseColor("#333333"))
        (tvPerpet.element as TextView).setTextColor(Color.parseColor("#333333"))
        // The Ref holder is shared, so code that keeps the same Ref reads this choice after the
        // click.
        banDuration.element = "1"
    }
}
