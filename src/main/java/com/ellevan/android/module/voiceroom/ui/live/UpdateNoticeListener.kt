/*
 * Saves new notice text by sending it as playWay, together with the room's current title, avatar
 * and auto flag. Those three are sent as null when mRoomInfoData is null.
 */
package com.ellevan.android.module.voiceroom.ui.live

import com.ellevan.android.module.voiceroom.dialog.VoiceRoomNoticDialog

internal class UpdateNoticeListener(
    private val activity: ILiveRoomActivity<*>
) : VoiceRoomNoticDialog.OnRoomNoticListener {
    override fun onUpdateNotice(content: String) {
        activity.mPresenter.updateVoiceInfo(
            title = activity.mRoomInfoData?.title,
            playWay = content,
            bgImg = activity.mRoomInfoData?.avatar,
            isAutosm = activity.mRoomInfoData?.isAutosm
        )
    }
}
