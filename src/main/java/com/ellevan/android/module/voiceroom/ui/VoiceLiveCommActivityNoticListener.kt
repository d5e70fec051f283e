/*
 * Saves an edited room notice through the presenter, sending the room's current title, avatar and
 * isAutosm with it.
 */
package com.ellevan.android.module.voiceroom.ui

import com.ellevan.android.module.voiceroom.dialog.VoiceRoomNoticDialog

internal class VoiceLiveCommActivityNoticListener(
    private val activity: VoiceLiveCommActivity
) : VoiceRoomNoticDialog.OnRoomNoticListener {
    override fun onUpdateNotice(content: String) {
        // When mRoomInfoData is null, the title, avatar and isAutosm arguments are passed as null.
        this.activity.mPresenter.updateVoiceInfo(
            activity.mRoomInfoData?.title,
            content,
            activity.mRoomInfoData?.avatar,
            activity.mRoomInfoData?.isAutosm
        )
    }
}
