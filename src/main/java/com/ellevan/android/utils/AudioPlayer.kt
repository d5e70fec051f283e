/*
 * Plays one audio file at a time through one shared MediaPlayer and reports start and end to a
 * listener. startPlay first releases any earlier player, then prepares the new one asynchronously.
 * The prepared, completion and error callbacks notify the listener, and the completion and error
 * callbacks then release the player. The listener is held only softly, so it may be collected and
 * its callbacks skipped.
 */
package com.ellevan.android.utils

import android.media.MediaPlayer
import java.lang.ref.SoftReference

class AudioPlayer private constructor() {

    private enum class State { PREPARE, RUNNING }

    interface OnPlayListener {
        /// 播放结束
        ///
        /// - parameter success: 是否播放完成
        fun onCompleted(success: Boolean)

        /// 开始播放事件
        fun onPlayStart()
    }

    private var mPlayListener: SoftReference<OnPlayListener?>? = null

    private var mPlayer: MediaPlayer? = null
  
    private var mState = State.PREPARE

    fun startPlay(filePath: String?, listener: OnPlayListener?) {
        if (filePath.isNullOrBlank()) return
        onRelease()
        mPlayListener = SoftReference(listener)
        mPlayer?.stop()
        mPlayer?.release()
        try {
            mState = State.RUNNING
            val player = MediaPlayer()
            mPlayer = player
            player.setDataSource(filePath)
            mPlayListener = SoftReference(listener)
            // The listener hears onPlayStart just before playback begins.
            player.setOnPreparedListener {
                mPlayListener?.get()?.onPlayStart()
                player.start()
            }
            player.setOnCompletionListener {
              mPlayListener?.get()?.onCompleted(true)
              onRelease()
            }
            // Returning true marks the error as handled, so MediaPlayer does not also call the
            // completion listener, and onCompleted is reported once, with false.
            player.setOnErrorListener { _, _, _ ->
                mPlayListener?.get()?.onCompleted(false)
                onRelease()
                true
            }
            player.prepareAsync()
        } catch (e: Exception) {
            // A failure here, for example from setDataSource, releases the player without telling
            // the listener.
            onRelease()
            mState = State.PREPARE
        }
    }

    fun stopCurrentPlay() {
        mPlayListener?.get()?.onCompleted(false)
        onRelease()
    }

    /**
     * Clearing the listener means a later stopCurrentPlay reports nothing for a play that already
     * ended.
     */
    private fun onRelease() {
        mPlayer?.stop()
        mPlayer?.release()
        mPlayer = null
        mPlayListener = null
    }

    companion object {
        val sInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AudioPlayer() }
    }
}
