/*
 * Records microphone audio to a new file in the app cache and reports the elapsed whole seconds.
 * The constructor does all MediaRecorder setup and prepare, so a caller only calls start and then
 * stop. It may throw IOException. From a ComponentActivity it observes the lifecycle; on destroy
 * it stops an active recording and releases the recorder.
 */
package com.ellevan.android.module.voicerecorder.core

import android.content.Context
import android.media.MediaRecorder
import android.os.Build
import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import java.io.File
import java.io.IOException
import java.util.Random

class IKVoiceRecorder @Throws(IOException::class) constructor(context: Context) : LifecycleObserver {

    enum class State {
        PREPARE, RECORDING, STOP, RELEASE,
    }

    private val mSaveFile: File
    private val mRecorder: MediaRecorder
    private var mState: State = State.PREPARE
    private var mStartTimestamp = 0L

    init {
        mState = State.PREPARE
        // With any other context nothing calls onDestroy here, so the owner must call it to
        // release the recorder.
        if (context is ComponentActivity) {
            context.lifecycle.addObserver(this)
        }
        mSaveFile = generateSaveFile(context)
        // The Context-taking MediaRecorder constructor exists only from API 31 (S).
        mRecorder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            MediaRecorder(context)
        } else MediaRecorder()
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB)
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB)
        mRecorder.setAudioChannels(1)
        mRecorder.setAudioSamplingRate(8000)
        mRecorder.setAudioEncodingBitRate(64)
        mRecorder.setOutputFile(mSaveFile.absolutePath)
        mRecorder.prepare()
        mState = State.PREPARE
    }

    fun start() {
        // A second start while recording is ignored, so the start timestamp is not reset.
        if (mState == State.RECORDING) return
        mStartTimestamp = System.currentTimeMillis()
        mState = State.RECORDING
        mRecorder.start()
    }

    /**
     * Stops recording and returns the recorded duration in seconds.
     */
    fun stop(): Long {
        mState = State.STOP
        mRecorder.stop()
        val currentTimestamp = System.currentTimeMillis()
        // Integer division truncates: 2,900 ms yields 2, and anything under 1,000 ms yields 0.
        return (currentTimestamp - mStartTimestamp) / 1000
    }

    private fun generateSaveFile(context: Context): File {
        val path = context.cacheDir.path + "/voiceCache/"
        File(path).mkdirs()
        val file = File(path + generateFileName())
        if (!file.exists()) file.createNewFile()
        return file
    }

    private fun generateFileName(): String {
        Random().nextInt()
        return System.currentTimeMillis().toString() + "_" + Random().nextInt(10) + ".$EXTENSION"
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        if (mState == State.RECORDING) mRecorder.stop()
        mRecorder.release()
    }

    companion object {
        private const val EXTENSION = ".amr"
    }

}
