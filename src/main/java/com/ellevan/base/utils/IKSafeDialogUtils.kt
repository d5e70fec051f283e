/*
 * Shows or dismisses a dialog only when its context leads to an Activity that is not finishing,
 * and only when the call would change the dialog's visibility.
 */
package com.ellevan.base.utils

import android.app.Activity
import android.app.Dialog
import android.content.Context
import androidx.appcompat.view.ContextThemeWrapper
import kotlin.jvm.JvmStatic

/**
 * [Dialog]を安全に表示する
 *
 */
object IKSafeDialogUtils {

    /**
     * 安全な[Dialog]の表示
     *
     * [dialog] ポップアップ
     */
    fun showDialogSafely(dialog: Dialog?) {
        // Null dialogs and dialogs that are already visible are skipped.
        if (dialog != null && !dialog.isShowing && isDialogValid(dialog)) {
            dialog.show()
        }
    }

    /**
     * 安全な[Dialog]解除
     *
     * [dialog] ポップアップ
     */
    @JvmStatic
    fun dismissDialogSafely(dialog: Dialog?) {
        if (dialog != null && dialog.isShowing && isDialogValid(dialog)) {
            dialog.dismiss()
        }
    }

    /**
     * ポップアップを判断する
     */
    private fun isDialogValid(dialog: Dialog): Boolean {
        var context: Context = dialog.context
        var activity: Activity? = null
        // Peels off both AppCompat and framework ContextThemeWrapper layers until an Activity
        // appears; any other context type ends the search with no Activity, so the dialog counts
        // as invalid.
        while (true) {
            if (context is Activity) {
                activity = context
                break
            } else if (context is ContextThemeWrapper) {
                context = context.baseContext
                continue
            } else if (context is android.view.ContextThemeWrapper) {
                context = context.baseContext
                continue
            }
            break
        }
        return activity != null && !activity.isFinishing
    }
}
