/*
 * Shows or dismisses a dialog only when it is non-null, its showing state allows the call, and the
 * activity behind its context exists and is not finishing.
 */
package com.sydato.uikit.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context

import androidx.appcompat.view.ContextThemeWrapper

/**
 * Dialog显示与关闭的安全类
 */
object PUISafeDialogUtils {

    fun showDialogSafely(dialog: Dialog?) {
        if (dialog != null && !dialog.isShowing && isDialogValid(dialog)) {
            dialog.show()
        }
    }

    fun dismissDialogSafely(dialog: Dialog?) {
        if (dialog != null && dialog.isShowing && isDialogValid(dialog)) {
            dialog.dismiss()
        }
    }

    private fun isDialogValid(dialog: Dialog): Boolean {
        var activity: Activity? = null

        var context: Context = dialog.context

        // Unwraps AppCompat and platform theme wrappers through baseContext; any other
        // non-Activity context, such as an application context, ends the search and makes the
        // dialog invalid.
        while (true) {
            if (context is Activity) {
                activity = context
                break
            }
            // AppCompat theme.
            if (context is ContextThemeWrapper) {
                context = context.baseContext
                continue
            }
            // Non-AppCompat theme (legacy).
            if (context !is android.view.ContextThemeWrapper) {
                activity = null
                break
            }
            context = context.baseContext
        }
        return activity != null && !activity.isFinishing
    }
}
