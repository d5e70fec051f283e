/*
 * Sends a clean-screen custom message to the whole room when the dialog action is clicked. Only
 * when the send reports code 0 does it clear the local message area; any other code toasts the
 * code and message and leaves the messages in place.
 */
package com.ellevan.android.module.voiceroom.ui.live

import com.ellevan.android.module.voiceroom.entity.msg.CleanIMCustomMsg
import com.sydato.uikit.widget.dialog.PUIDialog
import com.sydato.uikit.widget.dialog.PUIDialogAction

internal class CleanScreenListener(
    private val activity: ILiveRoomActivity<*>
) : PUIDialogAction.ActionListener {
    override fun onClick(dialog: PUIDialog, index: Int) {
        val msg = CleanIMCustomMsg().toMsgString()
        activity.mTRTCVoiceRoom.sendRoomCustomMsg(CleanIMCustomMsg.CMD, msg) { code, message ->
            if (code == 0) {
                activity.showToast("清屏成功")
                activity.onResetMsgContent()
            } else {
                activity.showToast("清屏失败[$code]: $message")
            }
        }
    }
}
