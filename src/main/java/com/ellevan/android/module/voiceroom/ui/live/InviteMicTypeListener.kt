/*
 * Passes the invite dialog's mic-type choice to an optional callback, with true meaning the common
 * type; a null callback drops the choice.
 */
package com.ellevan.android.module.voiceroom.ui.live

import com.ellevan.android.module.voiceroom.dialog.InviteMicTypeDialog

internal class InviteMicTypeListener(
    private val callback: ((Boolean) -> Unit)?
) : InviteMicTypeDialog.OnMicTypeListener {
    override fun onSelected(isCommType: Boolean) {
        callback?.invoke(isCommType)
    }
}
