/*
 * Formats epoch timestamps through timestampToDate, which the four helpers call with fixed
 * patterns; values below 10^12 are treated as seconds rather than milliseconds.
 */
package com.ellevan.base.utils

import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.pow

/**
 * 時間ツール類
 */
object DateTimeUtils {

    /** 構築模式：年/月/日 時：分：秒 */
    const val FORMAT_YEAR_MOTH_DAY_HOUR_MIN_SEC = "yyyy-MM-dd HH:mm:ss"

    /** 構築模式：年/月/日 時：分 */
    const val FORMAT_YEAR_MOTH_DAY_HOUR_MIN = "yyyy-MM-dd HH:mm"

    /** 構築模式：年/月/日 */
    const val FORMAT_YEAR_MOTH_DAY = "yyyy-MM-dd"

    /** 構築模式：月/日 */
    const val FORMAT_MOTH_DAY = "MM-dd"

    /**
     * 年/月/日 時：分：秒
     */
    fun getYearMothDayHourMinSec(timestamp: Long): String {
        return DateTimeUtils.timestampToDate(timestamp, FORMAT_YEAR_MOTH_DAY_HOUR_MIN_SEC)
    }

    /**
     * 年/月/日 時：分
     */
    fun getYearMothDayHourMin(timestamp: Long): String {
        return DateTimeUtils.timestampToDate(timestamp, FORMAT_YEAR_MOTH_DAY_HOUR_MIN)
    }

    /**
     * 年/月/日
     */
    fun getYearMothDay(timestamp: Long): String {
        return DateTimeUtils.timestampToDate(timestamp, FORMAT_YEAR_MOTH_DAY)
    }

    /**
     * 月/日
     */
    fun getMothDay(timestamp: Long): String {
        return DateTimeUtils.timestampToDate(timestamp, FORMAT_MOTH_DAY)
    }

    /**
     * 参数 timestamp, format 格式：yyyy-MM-dd HH:mm:ss
     */
    fun timestampToDate(timestamp: Long, format: String): String {
        // For example, 1,700,000,000 is below 10^12 and becomes 1,700,000,000,000 ms, while a
        // value at or above 10^12 passes through unchanged.
        val dateToStamp: Long = if (timestamp < (10.0).pow(12.0)) {
            timestamp * 1000
        } else {
            timestamp
        }
        // A new SimpleDateFormat is built on each call and uses the device's default locale and
        // time zone.
        return SimpleDateFormat(format).format(Date(dateToStamp))
    }
}
