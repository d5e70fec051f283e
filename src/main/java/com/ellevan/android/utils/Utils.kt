package com.ellevan.android.utils

import android.content.Context
import android.os.Build
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID

object Utils {

    /**
     * A device id built from the build properties only, so it needs no permission and stays the
     * same across reinstalls of the app on one device.
     */
    fun getUniquePsuedoID(): String {
        val dev = Build.BOARD + Build.BRAND + Build.DEVICE + Build.HARDWARE + Build.MANUFACTURER +
                Build.MODEL + Build.PRODUCT + Build.SUPPORTED_ABIS.joinToString("")
        return UUID.nameUUIDFromBytes((dev + Build.FINGERPRINT).toByteArray()).toString()
    }

    fun getAppName(context: Context): String {
        return context.applicationInfo.loadLabel(context.packageManager).toString()
    }

    /**
     * Seconds as mm:ss, e.g. 185 gives "03:05"; hours simply add to the minutes.
     */
    fun formattedTime(second: Long): String {
        return String.format(Locale.US, "%02d:%02d", second / 60, second % 60)
    }

    /**
     * "yyyy-MM-dd" to a date; null for a null or malformed text.
     */
    fun parse(date: String?): Date? {
        date ?: return null
        return try {
            SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date)
        } catch (e: ParseException) {
            null
        }
    }

    /**
     * Full years from birthday to today; 0 for a null date or one in the future.
     */
    fun getAge(birthday: Date?): Int {
        birthday ?: return 0
        val now = Calendar.getInstance()
        val birth = Calendar.getInstance().apply { time = birthday }
        var age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR)
        val beforeBirthday = now.get(Calendar.MONTH) < birth.get(Calendar.MONTH) ||
                (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH) &&
                        now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))
        if (beforeBirthday) age--
        return if (age < 0) 0 else age
    }
}
