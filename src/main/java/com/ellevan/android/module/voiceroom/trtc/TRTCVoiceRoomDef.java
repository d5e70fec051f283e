package com.ellevan.android.module.voiceroom.trtc;

/**
 * Data types of the voice room: the room, its seats and its users.
 */
public class TRTCVoiceRoomDef {
    /** Seat status: 0 free, 1 used, 2 closed. */
    public static final int SEAT_STATUS_UNUSED = 0;
    public static final int SEAT_STATUS_USED = 1;
    public static final int SEAT_STATUS_CLOSE = 2;

    public static class SeatInfo {
        public int status = SEAT_STATUS_UNUSED;
        /** 0 voice on, 1 muted by the user, 2 muted by the host. */
        public int mute;
        /** true: anyone may take the seat; false: only by request or invitation. */
        public boolean isMicFreeDom;
        public String userId;

        SeatInfo copy() {
            SeatInfo s = new SeatInfo();
            s.status = status;
            s.mute = mute;
            s.isMicFreeDom = isMicFreeDom;
            s.userId = userId;
            return s;
        }
    }

    public static class RoomParam {
        public String roomName;
        public String coverUrl;
        public boolean needRequest;
        public int seatCount;
    }

    public static class UserInfo {
        public String userId;
        public String userName;
        public String userAvatar;
    }

    public static class RoomInfo {
        public int roomId;
        public String roomName;
        public String coverUrl;
        public String ownerId;
        public String ownerName;
        public int memberCount;
        public boolean needRequest;
    }
}
