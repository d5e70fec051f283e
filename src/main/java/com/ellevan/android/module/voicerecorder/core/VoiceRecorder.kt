package com.ellevan.android.module.voicerecorder.core

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import android.os.Handler
import android.os.SystemClock
import com.ellevan.android.module.voicerecorder.utils.EMError
import java.io.File

/**
 * Records the microphone to an AAC file in the cache folder. While recording, the handler (if
 * any) gets a message every 100 ms whose what is the loudness from 0 to 13.
 */
class VoiceRecorder(private val mHandler: Handler?) {

    private var mRecorder: MediaRecorder? = null
    private var mFile: File? = null
    private var mStartTime = 0L

    var isRecording = false
        private set

    /** The file of the last take, or null while none was made or it was discarded. */
    val voiceFilePath: String?
        get() = mFile?.absolutePath

    /**
     * Starts a new take and returns the path it is written to. An earlier take still running is
     * discarded first.
     */
    fun startRecording(context: Context): String? {
        discardRecording()
        val dir = File(context.cacheDir, "voice")
        dir.mkdirs()
        val file = File(dir, "voice_${System.currentTimeMillis()}.m4a")
        file.createNewFile()
        val recorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) MediaRecorder(context) else MediaRecorder()
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            recorder.setAudioChannels(1)
            recorder.setAudioSamplingRate(16000)
            recorder.setAudioEncodingBitRate(32000)
            recorder.setOutputFile(file.absolutePath)
            recorder.prepare()
            recorder.start()
        } catch (e: Exception) {
            recorder.release()
            file.delete()
            throw e
        }
        mRecorder = recorder
        mFile = file
        mStartTime = SystemClock.elapsedRealtime()
        isRecording = true
        postLevel()
        return file.absolutePath
    }

    private fun postLevel() {
        val handler = mHandler ?: return
        handler.postDelayed({
            val recorder = mRecorder
            if (isRecording && recorder != null) {
                val amplitude = try { recorder.maxAmplitude } catch (e: IllegalStateException) { 0 }
                handler.sendEmptyMessage(amplitude * 13 / 32767)
                postLevel()
            }
        }, 100)
    }

    /**
     * Ends the take and returns its length in whole seconds; EMError.FILE_INVALID when nothing
     * usable was recorded (the file is then deleted).
     */
    fun stopRecoding(): Int {
        val recorder = mRecorder ?: return 0
        isRecording = false
        mRecorder = null
        val valid = try {
            recorder.stop()
            true
        } catch (e: RuntimeException) {
            // stop() throws when no audio data arrived, e.g. without the microphone permission.
            false
        } finally {
            recorder.release()
        }
        if (!valid || mFile?.exists() != true) {
            mFile?.delete()
            mFile = null
            return EMError.FILE_INVALID
        }
        return ((SystemClock.elapsedRealtime() - mStartTime) / 1000).toInt()
    }

    /**
     * Throws a running take away together with its file. A take already stopped is kept, as its
     * path may still be in use.
     */
    fun discardRecording() {
        val recorder = mRecorder ?: return
        isRecording = false
        mRecorder = null
        try {
            recorder.stop()
        } catch (e: RuntimeException) {
        }
        recorder.release()
        mFile?.delete()
        mFile = null
    }
}
