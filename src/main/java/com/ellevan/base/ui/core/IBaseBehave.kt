/*
 * Common UI actions for the base activity and fragment: showing and dismissing a loading dialog or
 * any given dialog, and showing a toast.
 */
package com.ellevan.base.ui.core

import android.app.Dialog

interface IBaseBehave {

    fun showLoadingDialog()

    fun showLoadingDialog(content: String?)

    fun showLoadingDialog(content: String?, cancelable: Boolean, touchOutside: Boolean)

    fun dismissLoadingDialog()

    fun showDialogSafely(dialog: Dialog?)

    fun dismissDialogSafely(dialog: Dialog?)

    fun showToast(content: String?)
}
