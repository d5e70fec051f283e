/*
 * Forwards debug and error messages to android.util.Log and logs a null message as an empty
 * string.
 */
package com.ellevan.base.utils

import android.util.Log

/**
 * Logcat output of the app.
 */
object IKLog {

    @JvmStatic
    fun d(tag: String?, msg: String?) {
        Log.d(tag, msg ?: "")
    }

    @JvmStatic
    fun e(tag: String?, msg: String?) {
        Log.e(tag, msg ?: "")
    }
}
