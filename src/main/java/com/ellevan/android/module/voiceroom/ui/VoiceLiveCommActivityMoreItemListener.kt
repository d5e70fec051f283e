/*
 * Dialog button listener for a more-sheet item that flips the item's state and passes the new
 * value to the presenter's toSwitchLiveScoreParam.
 */
package com.ellevan.android.module.voiceroom.ui

import com.ellevan.android.module.voiceroom.dialog.VoiceRoomMoreSheet
import com.sydato.uikit.widget.dialog.PUIDialog
import com.sydato.uikit.widget.dialog.PUIDialogAction

internal class VoiceLiveCommActivityMoreItemListener(
    private val item: VoiceRoomMoreSheet.ActionItem,
    private val activity: VoiceLiveCommActivity
): PUIDialogAction.ActionListener {
    override fun onClick(dialog: PUIDialog, index: Int) {
        // Toggles the state between 0 and 1
        val changeValue = (1 + item.state) % 2
        // Example: state 0 gives (1 + 0) % 2 = 1, and state 1 gives (1 + 1) % 2 = 0.
        activity.mPresenter.toSwitchLiveScoreParam(changeValue)
    }
}
