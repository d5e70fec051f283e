// Stand-in for LiteAV's TXAudioEffectManager (com.tencent.liteav.audio); not the library.
// Nothing is heard here: it keeps the volumes, pitch and voice effects it was asked for, and
// "plays" background music by reporting start, progress (every second) and completion to each
// track's TXMusicPlayObserver on the main thread, over the track's duration as Android's
// MediaMetadataRetriever reads it (0 when it cannot be read, which completes at once).
package com.tencent.liteav.audio;

import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TXAudioEffectManager {
    static final long TICK_MS = 1000;

    public enum TXVoiceChangerType {
        TXLiveVoiceChangerType_0, TXLiveVoiceChangerType_1, TXLiveVoiceChangerType_2,
        TXLiveVoiceChangerType_3, TXLiveVoiceChangerType_4, TXLiveVoiceChangerType_5,
        TXLiveVoiceChangerType_6, TXLiveVoiceChangerType_7, TXLiveVoiceChangerType_8,
        TXLiveVoiceChangerType_9, TXLiveVoiceChangerType_10, TXLiveVoiceChangerType_11
    }

    public enum TXVoiceReverbType {
        TXLiveVoiceReverbType_0, TXLiveVoiceReverbType_1, TXLiveVoiceReverbType_2,
        TXLiveVoiceReverbType_3, TXLiveVoiceReverbType_4, TXLiveVoiceReverbType_5,
        TXLiveVoiceReverbType_6, TXLiveVoiceReverbType_7
    }

    public interface TXMusicPlayObserver {
        void onStart(int id, int errCode);

        void onPlayProgress(int id, long curPtsMS, long durationMS);

        void onComplete(int id, int errCode);
    }

    public static class AudioMusicParam {
        public int id;
        public String path;
        public boolean publish;

        public AudioMusicParam(int id, String path) {
            this.id = id;
            this.path = path;
        }
    }

    public int voiceCaptureVolume = 100;
    public boolean voiceEarMonitor;
    public TXVoiceChangerType voiceChangerType = TXVoiceChangerType.TXLiveVoiceChangerType_0;
    public TXVoiceReverbType voiceReverbType = TXVoiceReverbType.TXLiveVoiceReverbType_0;
    /** Per music id: playout volume, publish volume and pitch as last set. */
    public final Map<Integer, Integer> musicPlayoutVolume = new HashMap<>();
    public final Map<Integer, Integer> musicPublishVolume = new HashMap<>();
    public final Map<Integer, Float> musicPitch = new HashMap<>();
    /** Tracks now playing or paused, by music id. */
    public final Map<Integer, Track> tracks = new HashMap<>();
    private final Map<Integer, TXMusicPlayObserver> mObservers = new HashMap<>();
    private final Handler mMain = new Handler(Looper.getMainLooper());

    public void setVoiceCaptureVolume(int volume) { voiceCaptureVolume = volume; }

    public void enableVoiceEarMonitor(boolean enable) { voiceEarMonitor = enable; }

    public void setVoiceChangerType(TXVoiceChangerType type) { voiceChangerType = type; }

    public void setVoiceReverbType(TXVoiceReverbType type) { voiceReverbType = type; }

    public void setMusicPlayoutVolume(int id, int volume) { musicPlayoutVolume.put(id, volume); }

    public void setMusicPublishVolume(int id, int volume) { musicPublishVolume.put(id, volume); }

    public void setMusicPitch(int id, float pitch) { musicPitch.put(id, pitch); }

    public void setMusicObserver(int id, TXMusicPlayObserver observer) {
        if (observer == null) mObservers.remove(id);
        else mObservers.put(id, observer);
    }

    /**
     * The publish flag in param is not read here; in the SDK it decides whether the music is also
     * sent to the room.
     */
    public boolean startPlayMusic(AudioMusicParam param) {
        stopPlayMusic(param.id);
        Track track = new Track(param, getMusicDurationInMS(param.path));
        tracks.put(param.id, track);
        mMain.post(() -> {
            TXMusicPlayObserver o = mObservers.get(param.id);
            // The start and completion codes are always 0 in this stub, even when the path cannot
            // be read; the SDK reports a nonzero error code when it cannot open the music.
            if (o != null && tracks.get(param.id) == track) o.onStart(param.id, 0);
        });
        mMain.postDelayed(track, track.duration > 0 ? TICK_MS : 0);
        return true;
    }

    public void stopPlayMusic(int id) {
        Track track = tracks.remove(id);
        if (track != null) mMain.removeCallbacks(track);
    }

    public void stopAllMusic() {
        for (Integer id : tracks.keySet().toArray(new Integer[0])) stopPlayMusic(id);
    }

    public void pausePlayMusic(int id) {
        Track track = tracks.get(id);
        if (track == null || track.paused) return;
        track.paused = true;
        mMain.removeCallbacks(track);
    }

    public void resumePlayMusic(int id) {
        Track track = tracks.get(id);
        if (track == null || !track.paused) return;
        track.paused = false;
        mMain.postDelayed(track, TICK_MS);
    }

    /** Duration of a local file or URL in ms, or 0 when it cannot be read. */
    public long getMusicDurationInMS(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path.startsWith("http")) retriever.setDataSource(path, new HashMap<String, String>());
            else retriever.setDataSource(path);
            String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return d == null ? 0 : Long.parseLong(d);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public final class Track implements Runnable {
        public final AudioMusicParam param;
        public final long duration;
        public long position;
        public boolean paused;

        Track(AudioMusicParam param, long duration) {
            this.param = param;
            this.duration = duration;
        }

        @Override
        public void run() {
            if (tracks.get(param.id) != this) return;
            position = Math.min(position + TICK_MS, duration);
            TXMusicPlayObserver o = mObservers.get(param.id);
            if (o != null) o.onPlayProgress(param.id, position, duration);
            if (position < duration) {
                mMain.postDelayed(this, TICK_MS);
                return;
            }
            tracks.remove(param.id);
            if (o != null) o.onComplete(param.id, 0);
        }
    }
}
