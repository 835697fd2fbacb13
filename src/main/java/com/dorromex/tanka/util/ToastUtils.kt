/*
 * Shows a short toast from the Application context; a null text becomes empty.
 */
package com.dorromex.tanka.util

import android.widget.Toast

object ToastUtils {

    @JvmStatic
    fun showShort(text: CharSequence?) {
        Toast.makeText(Utils.getApp(), text ?: "", Toast.LENGTH_SHORT).show()
    }
}
