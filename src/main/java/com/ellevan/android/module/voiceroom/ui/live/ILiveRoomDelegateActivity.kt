/*
 * Gives a base activity that implements these voice-room delegate callbacks with empty bodies. A
 * subclass then overrides only the events it handles. Errors, warnings, room destroy and info
 * changes, debug logs and the invitation lifecycle are all dropped here.
 */
package com.ellevan.android.module.voiceroom.ui.live

import com.ellevan.android.module.voiceroom.contract.live.ILiveCommContract
import com.ellevan.android.module.voiceroom.trtc.TRTCVoiceRoomDef
import com.ellevan.android.module.voiceroom.trtc.TRTCVoiceRoomDelegate
import com.sydato.app.bundle.base.ui.mvp.IKBaseMvpActivity

/**
 * The class is abstract, so any delegate member without a body here must be supplied by a concrete
 * subclass.
 */
abstract class ILiveRoomDelegateActivity<T : ILiveCommContract.Presenter> : IKBaseMvpActivity<T>(), TRTCVoiceRoomDelegate{

    override fun onError(code: Int, message: String?) {}

    override fun onWarning(code: Int, message: String?) {}

    override fun onRoomDestroy(roomId: String?) {}

    override fun onRoomInfoChange(roomInfo: TRTCVoiceRoomDef.RoomInfo?) {}

    override fun onDebugLog(message: String?) {}

    override fun onReceiveNewInvitation(
        id: String?,
        inviter: String?,
        cmd: String?,
        content: String?
    ) {
    }

    override fun onInviteeAccepted(id: String?, invitee: String?) {}

    override fun onInviteeRejected(id: String?, invitee: String?) {}

    override fun onInvitationCancelled(id: String?, inviter: String?) {}

    /**
     * Seat close, audience enter and exit, and microphone mute events are ignored unless a
     * subclass overrides them.
     */
    override fun onSeatClose(index: Int, isClose: Boolean) {}

    override fun onAudienceEnter(userInfo: TRTCVoiceRoomDef.UserInfo?) {
    }

    override fun onAudienceExit(userInfo: TRTCVoiceRoomDef.UserInfo?) {
    }

    override fun onUserMicrophoneMute(
        userId: String?,
        mute: Boolean
    ) {
    }

}
