// Stand-in for TRTC's TRTCCloud (com.tencent.trtc); not the library. There is no audio device or
// media server here: it keeps the state it was asked for (room, role, local audio, mute, quality)
// so callers and tests can see it, and hands music and voice effects to its TXAudioEffectManager.
package com.tencent.trtc;

import android.content.Context;

import com.tencent.liteav.audio.TXAudioEffectManager;

public class TRTCCloud {
    private static TRTCCloud sInstance;
    private final TXAudioEffectManager mAudioEffectManager = new TXAudioEffectManager();

    /** Room entered, or 0 when out of any room. */
    public int roomId;
    public String userId;
    public int role = TRTCCloudDef.TRTCRoleAudience;
    /** True while the microphone is captured and published (a seated anchor). */
    public boolean localAudio;
    public boolean localAudioMuted;
    public int audioQuality;

    public static synchronized TRTCCloud sharedInstance(Context context) {
        if (sInstance == null) sInstance = new TRTCCloud();
        return sInstance;
    }

    public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
        roomId = params.roomId;
        userId = params.userId;
        role = params.role;
    }

    public void exitRoom() {
        stopLocalAudio();
        mAudioEffectManager.stopAllMusic();
        roomId = 0;
        role = TRTCCloudDef.TRTCRoleAudience;
    }

    public void switchRole(int role) {
        this.role = role;
    }

    public void startLocalAudio(int quality) {
        audioQuality = quality;
        localAudio = true;
    }

    public void stopLocalAudio() {
        localAudio = false;
    }

    public void muteLocalAudio(boolean mute) {
        localAudioMuted = mute;
    }

    public void setAudioQuality(int quality) {
        audioQuality = quality;
    }

    public TXAudioEffectManager getAudioEffectManager() {
        return mAudioEffectManager;
    }
}
