/*
 * Handles a click in a three-option duration picker as a suspending (CoroutineScope, View?)
 * callback. It marks tvPerpet as chosen with text_bg7 and blue text, resets tvSeaven and tvFour to
 * text_bg6 with dark grey text, and records "3".
 */
package com.dorromex.tanka.ui.activity

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.dorromex.tanka.R
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

internal class SelectDurationThree(
    private val tvPerpet: Ref.ObjectRef<Any>,
    private val tvSeaven: Ref.ObjectRef<Any>,
    private val tvFour: Ref.ObjectRef<Any>,
    private val banDuration: Ref.ObjectRef<Any>,
) :
    suspend (CoroutineScope, View?) -> Unit {
    /**
     * Each Ref must already hold a TextView, or the cast throws.
     */
    override suspend fun invoke(scope: CoroutineScope, view: View?) {
        (tvPerpet.element as TextView).setBackgroundResource(R.drawable.text_bg7)
        (tvSeaven.element as TextView).setBackgroundResource(R.drawable.text_bg6)
        (tvFour.element as TextView).setBackgroundResource(R.drawable.text_bg6)
        (tvSeaven.element as TextView).setTextColor(Color.parseColor("#333333"))
        (tvFour.element as TextView).setTextColor(Color.parseColor("#333333"))
        (tvPerpet.element as TextView).setTextColor(Color.parseColor("#2878FF"))
        // Writing into the shared Ref makes the choice visible to every holder of it.
        banDuration.element = "3"
    }
}
