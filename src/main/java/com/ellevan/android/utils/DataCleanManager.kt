package com.ellevan.android.utils

import android.content.Context
import java.io.File
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * 应用缓存: the internal cache folder plus the external one when it exists.
 */
object DataCleanManager {

    fun getCacheSize(context: Context): String {
        return formatSize(folderSize(context.cacheDir) + folderSize(context.externalCacheDir))
    }

    fun cleanInternalCache(context: Context) {
        context.cacheDir?.listFiles()?.forEach { it.deleteRecursively() }
        context.externalCacheDir?.listFiles()?.forEach { it.deleteRecursively() }
    }

    private fun folderSize(file: File?): Long {
        file ?: return 0
        if (file.isFile) return file.length()
        return file.listFiles()?.sumOf { folderSize(it) } ?: 0
    }

    /**
     * Bytes to the largest unit with two decimals, e.g. 1536 gives "1.50KB"; below 1 KB it is "0KB".
     */
    private fun formatSize(size: Long): String {
        val units = arrayOf("KB", "MB", "GB", "TB")
        var value = size / 1024.0
        if (value < 1) return "0KB"
        var i = 0
        while (value >= 1024 && i < units.size - 1) {
            value /= 1024
            i++
        }
        return BigDecimal(value).setScale(2, RoundingMode.HALF_UP).toPlainString() + units[i]
    }
}
