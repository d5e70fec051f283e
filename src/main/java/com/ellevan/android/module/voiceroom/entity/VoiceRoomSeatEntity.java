/*
 * Describes one voice room seat, its occupant and its flags; mute holds one of the STATE_* codes,
 * which the two helper methods compare against.
 */
package com.ellevan.android.module.voiceroom.entity;

public class VoiceRoomSeatEntity {

    public static  int STATE_USER_MUTE = 1;
    public static  int STATE_SEAT_MUTE = 2;
    public static int STATE_MIC_ENABLE = 0;

    public String userAvatar;
    public String userName;
    public String userId;
    /**
     * New seats start as user-muted, so isUserMute() returns true until mute changes.
     */
    public int mute = STATE_USER_MUTE;
    public boolean isMicFreeDom=false;
    public boolean isClose;
    public boolean isUsed;
    public boolean isTalk;
    public int index;
    public int heartValue=0;

    public boolean isUserMute(){
        return mute==STATE_USER_MUTE;
    }
    public boolean isSeatMute(){
        return mute==STATE_SEAT_MUTE;
    }
}
