/*
 * Base class for dialogs built from a layout. Construction sets the given layout, then places the
 * window according to the overridable gravity(), so a subclass only picks a layout and a
 * placement. It also keeps one lazily created progress dialog for loading states. Every show and
 * dismiss goes through IKSafeDialogUtils, and null dialogs are skipped.
 */
package com.ellevan.android.module.common.adapter

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import com.ellevan.base.dialog.PPProgressDialog
import com.ellevan.base.utils.IKSafeDialogUtils
import com.ellevan.base.utils.IKToast
import com.sydato.uikit.R

open class PPSimpleDialog(context: Context, val layoutResId: Int) : Dialog(context, R.style.Lib_UIkit_base_dialog_theme) {

    enum class DialogGravity {
        TOP,
        CENTER,
        BOTTOM
    }

    private var mProgressDialog: PPProgressDialog? = null

    /**
     * The content is set here, so subclass property initializers, which run after this block, can
     * already find their views.
     */
    init {
        setContentView(layoutResId)
        initDialog()
    }

    /**
     * This runs from the base constructor, so a gravity() override runs before the subclass fields
     * exist and must not read them.
     */
    private fun initDialog() {
        val window = window ?: return

        val lp = window.attributes

        // For example, BOTTOM gets the bottom animation, Gravity.BOTTOM and full width, while
        // CENTER sets no animation and wraps its width.
        val gravity = gravity()
        if (gravity == DialogGravity.TOP) {
            window.setWindowAnimations(R.style.Lib_UIkit_TopDialogWindowAnim)
            lp.gravity = Gravity.TOP
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        } else if (gravity == DialogGravity.BOTTOM) {
            window.setWindowAnimations(R.style.Lib_UIkit_BottomDialogWindowAnim)
            lp.gravity = Gravity.BOTTOM
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            lp.gravity = Gravity.CENTER
            lp.width = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        window.attributes = lp
    }

    protected open fun gravity(): DialogGravity = DialogGravity.CENTER

    protected fun showToast(msg: String?) {
        IKToast.show(msg)
    }

    protected fun showLoadingDialog() {
        showLoadingDialog("加载中，请稍后…")
    }

    protected fun showLoadingDialog(content: String) {
        showLoadingDialog(content, true, true)
    }

    /**
     * The progress dialog is created once and then reused. Each call applies both flags and the
     * message again, so later arguments replace earlier ones.
     */
    protected fun showLoadingDialog(content: String, cancelable: Boolean, touchOutside: Boolean) {
        if (mProgressDialog == null) {
            mProgressDialog = PPProgressDialog(context)
        }
        mProgressDialog?.setCancelable(cancelable)
        mProgressDialog?.setCanceledOnTouchOutside(touchOutside)
        mProgressDialog?.setMessage(content)
        showDialogSafely(mProgressDialog)
    }

    protected fun dismissLoadingDialog() {
        dismissDialogSafely(mProgressDialog)
    }

    protected fun showDialogSafely(dialog: Dialog?) {
        dialog?.let {
            IKSafeDialogUtils.showDialogSafely(it)
        }
    }

    protected fun dismissDialogSafely(dialog: Dialog?) {
        dialog?.let {
            IKSafeDialogUtils.dismissDialogSafely(it)
        }
    }
}
