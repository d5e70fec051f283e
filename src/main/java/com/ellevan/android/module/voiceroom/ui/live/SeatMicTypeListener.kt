/*
 * Switches one seat's free-mic flag after a dialog choice. An occupied seat is refused with a
 * toast, and choosing the mode already held does nothing. Only a successful setSeatMicType call
 * updates the entity and redraws that single seat.
 */
package com.ellevan.android.module.voiceroom.ui.live

import com.ellevan.android.module.voiceroom.dialog.SwitchMicTypeDialog
import com.ellevan.android.module.voiceroom.entity.IKSeatEntity

internal class SeatMicTypeListener(
    private val seatEntity: IKSeatEntity,
    private val activity: ILiveRoomActivity<*>,
    private val isMicFreeDom: Boolean
) : SwitchMicTypeDialog.OnMicTypeListener {
    override fun onSelected(isFreedom: Boolean) {
        if (seatEntity.isUsed) {
            activity.showToast("当前位置已经有人了~")
            return
        }
        // isMicFreeDom is the mode to compare against, so an unchanged choice skips the room call.
        if (isFreedom == isMicFreeDom) return
        activity.mTRTCVoiceRoom.setSeatMicType(
            seatEntity.index,
            isFreedom
        ) { code, _ ->
            if (code == 0) {
                seatEntity.isFreedomSeat = isFreedom
                activity.mChatSeatView?.updateSeatState(listOf(seatEntity))
            }
        }
    }
}
