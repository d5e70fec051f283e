package com.sydato.uikit.utils

import android.content.Context

/**
 * Unit conversions on the device's display metrics.
 */
object PUIDisplayHelper {

    fun dp2px(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
