/*
 * Dialog button listener that mutes or unmutes one seat, chosen by its index, according to the
 * toMute flag fixed at construction.
 */
package com.ellevan.android.module.voiceroom.ui

import com.ellevan.android.module.voiceroom.entity.VoiceRoomSeatEntity
import com.sydato.uikit.widget.dialog.PUIDialog
import com.sydato.uikit.widget.dialog.PUIDialogAction

internal class VoiceLiveCommActivityMuteSeatListener(
    private val activity: VoiceLiveCommActivity,
    private val seatEntity: VoiceRoomSeatEntity,
    private val toMute: Boolean
) : PUIDialogAction.ActionListener {
    override fun onClick(dialog: PUIDialog, index: Int) {
        // The completion callback discards both the error code and the message.
        activity.mTRTCVoiceRoom.muteSeat(this.seatEntity.index, toMute) { _, _ -> }
    }
}
