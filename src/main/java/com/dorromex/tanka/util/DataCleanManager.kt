/*
 * Sums the sizes of all files under the app's cache directories into a readable string, and
 * deletes everything inside those directories. Both methods share cacheDirs, which skips an
 * external cache that isn't there.
 */
package com.dorromex.tanka.util

import android.content.Context
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Size and clearing of the internal and external cache directories.
 */
object DataCleanManager {

    fun getTotalCacheSize(context: Context): String {
        val size = cacheDirs(context).sumOf { sizeOf(it) }
        // Example: 1,572,864 bytes is 1536 KB; one division gives 1.5, so the result is "1.50MB".
        // Any total under 1024 bytes gives "0KB", and the loop stops at GB.
        var value = size / 1024.0
        if (value < 1) return "0KB"
        val units = arrayOf("KB", "MB", "GB")
        var i = 0
        while (value >= 1024 && i < units.size - 1) {
            value /= 1024
            i++
        }
        return BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[i]
    }

    fun clearAllCache(context: Context) {
        // Only the children are deleted, not the cache directories themselves; the Boolean from
        // deleteRecursively is dropped.
        cacheDirs(context).forEach { dir -> dir.listFiles()?.forEach { it.deleteRecursively() } }
    }

    private fun cacheDirs(context: Context): List<File> = listOfNotNull(context.cacheDir, context.externalCacheDir)

    /**
     * Recurses through subdirectories; a directory whose listFiles returns null counts as 0 bytes.
     */
    private fun sizeOf(file: File): Long =
        if (file.isDirectory) file.listFiles()?.sumOf { sizeOf(it) } ?: 0L else file.length()
}
