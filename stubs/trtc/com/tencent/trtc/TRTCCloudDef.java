// Stand-in for TRTC's TRTCCloudDef (com.tencent.trtc); not the library. The served TRTC jar needs
// Android native libraries, so the app runs on this plain stand-in of the audio device.
package com.tencent.trtc;

public class TRTCCloudDef {
    public static final int TRTCRoleAnchor = 20;
    public static final int TRTCRoleAudience = 21;
    public static final int TRTC_APP_SCENE_VOICE_CHATROOM = 3;

    public static class TRTCParams {
        public int sdkAppId;
        public String userId;
        public String userSig;
        public int roomId;
        public int role = TRTCRoleAudience;
    }

    public static class TRTCVolumeInfo {
        public String userId;
        public int volume;
    }
}
