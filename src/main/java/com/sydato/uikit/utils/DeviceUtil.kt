package com.sydato.uikit.utils

import android.content.Context
import android.graphics.Point

/**
 * Facts about the device.
 */
object DeviceUtil {

    /**
     * Display size in pixels (x width, y height).
     */
    fun getDisplaySize(context: Context): Point {
        val metrics = context.resources.displayMetrics
        return Point(metrics.widthPixels, metrics.heightPixels)
    }
}
