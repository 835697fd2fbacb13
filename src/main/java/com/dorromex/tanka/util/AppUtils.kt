/*
 * Returns the installed package's version name, or an empty string when it has none.
 */
package com.dorromex.tanka.util

import android.content.Context

object AppUtils {

    fun getVerName(context: Context): String {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
