/*
 * A hold-to-talk recording panel that shows an animated microphone and a hint, keeps a screen-dim
 * wake lock while recording, and hands the audio work to VoiceRecorder. The caller first calls
 * startRecording and then forwards touch events to onPressToSpeakBtnTouch. mIsRecording makes
 * those events do nothing until recording has started. Releasing above the view's top edge
 * discards the clip. Releasing elsewhere stops it and passes the file path and length to the
 * callback.
 */
package com.ellevan.android.module.voicerecorder.widget

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.PowerManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.ellevan.android.R
import com.ellevan.android.module.voicerecorder.core.VoiceRecorder
import com.ellevan.android.module.voicerecorder.utils.CommonUtils

class VoiceRecordView : FrameLayout {

    interface EaseVoiceRecorderCallback {
        fun onVoiceRecordComplete(voiceFilePath: String?, voiceTimeLength: Int)
    }


    /**
     * Created in initView from mHandler, so each constructor must assign mHandler before calling
     * initView.
     */
    private lateinit var mRecorder: VoiceRecorder
    private lateinit var mWakeLock: PowerManager.WakeLock
    private lateinit var mRecordIv: ImageView
    private lateinit var mHintTextTv: TextView
    private var mIsRecording = false
    private val mMicDrawableResList = listOf(
        R.drawable.ease_record_animate_01,
        R.drawable.ease_record_animate_02,
        R.drawable.ease_record_animate_03,
        R.drawable.ease_record_animate_04,
        R.drawable.ease_record_animate_05,
        R.drawable.ease_record_animate_06,
        R.drawable.ease_record_animate_07,
        R.drawable.ease_record_animate_08,
        R.drawable.ease_record_animate_09,
        R.drawable.ease_record_animate_10,
        R.drawable.ease_record_animate_11,
        R.drawable.ease_record_animate_12,
        R.drawable.ease_record_animate_13,
        R.drawable.ease_record_animate_14
    )
    private val mHandler: Handler

    constructor(context: Context) : super(context) {
        // Uses the main looper so image changes run on the UI thread. The message code wraps over
        // the 14 frames: what = 15 gives 15 % 14 = 1, the second frame.
        mHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                mRecordIv.setImageResource(mMicDrawableResList[msg.what % mMicDrawableResList.size])
            }
        }
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        mHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                mRecordIv.setImageResource(mMicDrawableResList[msg.what % mMicDrawableResList.size])
            }
        }
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        mHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                mRecordIv.setImageResource(mMicDrawableResList[msg.what % mMicDrawableResList.size])
            }
        }
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.ease_widget_voice_recorder, this)
        mRecordIv = findViewById<View>(R.id.mic_image) as ImageView
        mHintTextTv = findViewById<View>(R.id.recording_hint) as TextView
        mRecorder = VoiceRecorder(mHandler)
        val powerManager = context.getSystemService(Context.POWER_SERVICE) as PowerManager
        // Acquired only in onStartRecording, with a 5-minute timeout, so it lapses on its own if
        // it is never released.
        mWakeLock = powerManager.newWakeLock(
            PowerManager.SCREEN_DIM_WAKE_LOCK,
            "ellevan:voice"
        )
    }

    fun startRecording() {
        // Without external storage the panel stays hidden and mIsRecording stays false, so later
        // touch events are ignored.
        if (!CommonUtils.isSdcardExist()) {
            Toast.makeText(context, "需要储存卡权限", Toast.LENGTH_SHORT).show()
            return
        }
        mIsRecording = true
        onStartRecording()
    }

    fun onPressToSpeakBtnTouch(event: MotionEvent?, callback: EaseVoiceRecorderCallback?) {
        if (!mIsRecording) return
        when (event?.action) {
            MotionEvent.ACTION_MOVE -> {
                // y is relative to this view, so a negative value means the finger is above its
                // top edge. The hint switches as the finger crosses that edge.
                if (event.y < 0) showReleaseToCancelHint() else showMoveUpToCancelHint()
            }
            // A cancelled gesture always discards the clip, wherever the finger is.
            MotionEvent.ACTION_CANCEL -> {
                discardRecording()
                mIsRecording = false
            }
            MotionEvent.ACTION_UP -> {
                if (event.y < 0) {
                    discardRecording()
                } else {
                    try {
                        // An exception here is only logged, with no callback or toast, but
                        // mIsRecording is still cleared below.
                        val length = stopRecoding()
                        // Only a positive length reaches the callback; other values (and 401,
                        // EMError.FILE_INVALID) show a toast instead.
                        if (length > 0 && length != 401) {
                            callback?.onVoiceRecordComplete(voiceFilePath, length)
                        } else if (length == 401) {
                            Toast.makeText(context, "没有权限", Toast.LENGTH_SHORT).show()
                        } else {
                            Toast.makeText(context, "录制时间过短", Toast.LENGTH_SHORT).show()
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // Cleared after both discard and stop, so the next gesture needs a new
                // startRecording.
                mIsRecording = false
            }
        }
    }

    private fun onStartRecording() {
        try {
            mWakeLock.acquire(5 * 60 * 1000L /*5 minutes*/)
            this.visibility = View.VISIBLE
            mHintTextTv.text = "上划取消"
            mHintTextTv.setBackgroundColor(Color.TRANSPARENT)
            mRecorder.startRecording(context)
        } catch (e: Exception) {
            // On failure this releases the lock, discards the partial recording and hides the
            // panel.
            e.printStackTrace()
            if (mWakeLock.isHeld) mWakeLock.release()
            mRecorder.discardRecording()
            this.visibility = INVISIBLE
            Toast.makeText(context, "录制失败", Toast.LENGTH_SHORT).show()
        }
    }

    private fun showReleaseToCancelHint() {
        mHintTextTv.text = "释放双手取消发送"
        mHintTextTv.setBackgroundResource(R.drawable.ease_recording_text_hint_bg)
    }

    private fun showMoveUpToCancelHint() {
        mHintTextTv.text = "上划取消"
        mHintTextTv.setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * Hides the panel and releases the lock before stopping, so both happen even if the recorder's
     * stop throws.
     */
    private fun stopRecoding(): Int {
        this.visibility = INVISIBLE
        if (mWakeLock.isHeld) mWakeLock.release()
        return mRecorder.stopRecoding()
    }

    private val voiceFilePath: String?
        get() = mRecorder.voiceFilePath

    /**
     * Always releases the wake lock. It hides the panel only when the recorder reports that it is
     * recording, and any exception from discarding is dropped.
     */
    private fun discardRecording() {
        if (mWakeLock.isHeld) mWakeLock.release()
        try {
            if (mRecorder.isRecording) {
                mRecorder.discardRecording()
                this.visibility = INVISIBLE
            }
        } catch (e: Exception) {
        }
    }

}
