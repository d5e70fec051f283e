package com.ellevan.android.module.voiceroom.trtc;

import com.tencent.trtc.TRTCCloudDef;

import java.util.List;

/**
 * Events of the voice room, delivered on the main thread.
 */
public interface TRTCVoiceRoomDelegate {
    void onError(int code, String message);

    void onWarning(int code, String message);

    void onDebugLog(String message);

    void onRoomDestroy(String roomId);

    void onRoomInfoChange(TRTCVoiceRoomDef.RoomInfo roomInfo);

    /** The whole seat list, after any seat changed. */
    void onSeatListChange(List<TRTCVoiceRoomDef.SeatInfo> seatInfoList);

    void onAnchorEnterSeat(int index, TRTCVoiceRoomDef.UserInfo user);

    void onAnchorLeaveSeat(int index, TRTCVoiceRoomDef.UserInfo user);

    /** mute: 0 voice on, 1 muted by the user, 2 muted by the host. */
    void onSeatMute(int index, int mute);

    void onSeatClose(int index, boolean isClose);

    void onAudienceEnter(TRTCVoiceRoomDef.UserInfo userInfo);

    void onAudienceExit(TRTCVoiceRoomDef.UserInfo userInfo);

    void onUserMicrophoneMute(String userId, boolean mute);

    void onUserVolumeUpdate(List<TRTCCloudDef.TRTCVolumeInfo> userVolumes, int totalVolume);

    void onRecvRoomTextMsg(String message, TRTCVoiceRoomDef.UserInfo userInfo);

    void onRecvRoomCustomMsg(String cmd, String message, TRTCVoiceRoomDef.UserInfo userInfo);

    /** A server notice for the room: eventCode 10000 muted, 10001 kicked, 10002 released. */
    void onReceiveRESTCustomData(String eventCode, List<String> tuids, String message);

    void onReceiveNewInvitation(String id, String inviter, String cmd, String content);

    void onInviteeAccepted(String id, String invitee);

    void onInviteeRejected(String id, String invitee);

    void onInvitationCancelled(String id, String inviter);
}
