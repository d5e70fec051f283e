/*
 * Shows a centered dialog built from a fixed layout whose submit button only dismisses it; it
 * exposes no data and no callbacks.
 */
package com.ellevan.android.module.user.dialog

import android.content.Context
import android.view.View
import com.ellevan.android.R
import com.ellevan.android.module.common.adapter.PPSimpleDialog
import com.ellevan.base.utils.IKSafeDialogUtils

/**
 * <pre>
 *     desc    :「士气」规则
 * </pre>
 */
class TicketDescDialog(context: Context) :
    PPSimpleDialog(context, R.layout.dialog_ticket_desc_layout) {


    init {
        findViewById<View>(R.id.tv_submit).setOnClickListener { _ ->
            IKSafeDialogUtils.dismissDialogSafely(this)
        }
    }

    override fun gravity(): DialogGravity {
        return DialogGravity.CENTER
    }
}
