/*
 * Applies the mic mode picked in SwitchMicTypeDialog to one seat, calling setSeatMicType only for
 * an empty seat whose mode actually changes, and redraws the seat grid when the call returns 0.
 */
package com.ellevan.android.module.voiceroom.ui

import com.ellevan.android.module.voiceroom.dialog.SwitchMicTypeDialog
import com.ellevan.android.module.voiceroom.entity.VoiceRoomSeatEntity

internal class VoiceLiveCommActivityMicTypeListener(
    private val seatEntity: VoiceRoomSeatEntity,
    private val activity: VoiceLiveCommActivity,
    private val isMicFreeDom: Boolean
) : SwitchMicTypeDialog.OnMicTypeListener {

    override fun onSelected(isFreedom: Boolean) {
        if (this.seatEntity.isUsed) {
            activity.showToast("当前位置已经有人了~")
            return
        }

        // isMicFreeDom is the seat's mode when the dialog was built, so picking the same mode
        // sends nothing.
        if (isFreedom == isMicFreeDom) {
            return
        }

        activity.mTRTCVoiceRoom.setSeatMicType(this.seatEntity.index, isFreedom) { errCode, _ ->
            if (errCode == 0) {
                activity.mVoiceSeatView.notifyDataSetChanged()
            }
        }
    }
}
