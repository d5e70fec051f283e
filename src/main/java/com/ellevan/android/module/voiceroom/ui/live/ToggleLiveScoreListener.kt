/*
 * Dialog action that flips the live score switch by sending the presenter the opposite of the menu
 * item's state.
 */
package com.ellevan.android.module.voiceroom.ui.live

import com.ellevan.android.module.voiceroom.dialog.VoiceRoomMoreSheet
import com.sydato.uikit.widget.dialog.PUIDialog
import com.sydato.uikit.widget.dialog.PUIDialogAction

internal class ToggleLiveScoreListener(
    private val item: VoiceRoomMoreSheet.ActionItem,
    private val activity: ILiveRoomActivity<*>
) : PUIDialogAction.ActionListener {
    override fun onClick(dialog: PUIDialog, index: Int) {
        // A state of 0 gives 1, and a state of 1 gives (1+1)%2 = 0.
        val newScoreStatus = ((item.state) + 1) % 2
        activity.mPresenter.toSwitchLiveScoreParam(newScoreStatus)
    }
}
