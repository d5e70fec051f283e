/*
 * Turns times into Chinese display strings. formatSecTime02 tells how long ago a millisecond
 * timestamp was, switching to a full date from DateTimeUtils after two days. formatSecTime spells
 * out a count of seconds.
 */
package com.ellevan.android.utils

import com.ellevan.base.utils.DateTimeUtils

object StringFormatUtils {
    fun formatSecTime02(createAtTimeStemp: Long): String {
        if (createAtTimeStemp <= 0) {
            return ""
        }

        var showStr = ""

        // A timestamp in the future gives negative parts, so no branch below matches and the
        // result is empty.
        var exceedTime = System.currentTimeMillis() - createAtTimeStemp
        exceedTime = exceedTime / 1000

        val min = 60

        val seconds = exceedTime % min
        var minutes = exceedTime / min
        var hours: Long = 0
        var days: Long = 0

        if (minutes >= 60) {
            hours = minutes / min
            minutes %= min
        }

        // Exactly 24 hours stays as 24小时前; 49 hours gives days = 2 and a full date.
        if (hours > 24) {
            days = hours / 24
            hours %= 24
        }

        if (days >= 2) {
            showStr = DateTimeUtils.getYearMothDayHourMin(createAtTimeStemp)
        } else if (days >= 1) {
            showStr = "1天前"
        } else if (hours > 0) {
            showStr = "${hours}小时前"
        } else if (minutes > 0) {
            showStr = "${minutes}分钟前"
        } else if (seconds > 0) {
            showStr = "${seconds}秒前"
        }

        return showStr
    }

    /**
     * E.g. 3725 gives 1时2分5秒, and 65 gives 1分5秒 with no hours part.
     */
    fun formatSecTime(timerSec: Long): String {
        val min: Long = 60 //1分

        val seconds = timerSec % min
        var minutes = timerSec / min
        var hours: Long = 0

        if (minutes >= 60) {
            hours = minutes / min
            minutes %= min
        }

        val time = StringBuilder()

        if (hours > 0) {
            time.append("${hours}时")
        }

        time.append("${minutes}分").append("${seconds}秒")

        return time.toString()
    }

    private fun doubleFormat(number: Long): String {
        return if (number < 10) {
            "0$number"
        } else number.toString()
    }
}
