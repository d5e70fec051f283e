/*
 * Groups three result-callback interfaces; each reports an int code and a message, and two also
 * pass a list of room or user info.
 */
package com.ellevan.android.module.voiceroom.trtc;

import java.util.List;

public class TRTCVoiceRoomCallback {
    public interface ActionCallback {
        void onCallback(int code, String msg);
    }

    public interface RoomInfoCallback {
        void onCallback(int code, String msg, List<TRTCVoiceRoomDef.RoomInfo> list);
    }

    public interface UserListCallback {
        void onCallback(int code, String msg, List<TRTCVoiceRoomDef.UserInfo> userInfoList);
    }
}
