/*
 * Confirms the clear-screen dialog by sending a CleanIMCustomMsg as a room custom message, then
 * reports the result with a toast.
 */
package com.ellevan.android.module.voiceroom.ui

import com.ellevan.android.module.voiceroom.entity.msg.CleanIMCustomMsg
import com.sydato.uikit.widget.dialog.PUIDialog
import com.sydato.uikit.widget.dialog.PUIDialogAction

internal class VoiceLiveCommActivityClearMsgListener(
    private val activity: VoiceLiveCommActivity
): PUIDialogAction.ActionListener {
    override fun onClick(dialog: PUIDialog, index: Int) {
        val customMsg = CleanIMCustomMsg().toMsgString()
        activity.mTRTCVoiceRoom.sendRoomCustomMsg(
            CleanIMCustomMsg.CMD,
            customMsg
        ) { errCode, errInfo ->
            if (errCode == 0) {
                activity.showToast("清屏成功")
                // The local message list is cleared only after the send returns code 0; on failure
                // it stays and the error code and info are shown.
                activity.onResetMsgContent()
            } else {
                activity.showToast("清屏失败[$errCode]: $errInfo")
            }
        }
    }
}
