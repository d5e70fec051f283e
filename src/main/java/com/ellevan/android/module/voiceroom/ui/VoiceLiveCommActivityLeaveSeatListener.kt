/*
 * Dialog button listener that asks the activity to take the current user off their seat, whatever
 * index was clicked.
 */
package com.ellevan.android.module.voiceroom.ui

import com.sydato.uikit.widget.dialog.PUIDialog
import com.sydato.uikit.widget.dialog.PUIDialogAction

class VoiceLiveCommActivityLeaveSeatListener(
    private val activity: VoiceLiveCommActivity
) : PUIDialogAction.ActionListener {
    override fun onClick(dialog: PUIDialog, index: Int) {
        this.activity.onLeaveSeat()
    }
}
