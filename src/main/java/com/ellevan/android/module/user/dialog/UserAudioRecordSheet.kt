/*
 * Bottom-sheet dialog that records a voice clip of up to 60 seconds, lets the user play it back,
 * and hands the file path and duration to a listener. A single mAudioState value drives
 * everything: taps on the main button are routed by state, each action changes the state, and
 * onUpdateAudioUI redraws the buttons, labels and timer text from it. A VoiceRecorder is created
 * for each recording, and a PPSafeCountDownTimer updates the seconds shown and stops the recording
 * when 60 seconds are up. The AudioPlayer singleton handles playback, and its callbacks move the
 * state into and out of LISTING. Dismissing stops an active recording and resets the sheet to
 * PREPREA, so confirmation must read the path before dismissing.
 */
package com.ellevan.android.module.user.dialog

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ellevan.android.R
import com.ellevan.android.module.common.adapter.PPSimpleDialog
import com.ellevan.android.module.common.dialog.PermissionDialog
import com.ellevan.android.module.voicerecorder.core.VoiceRecorder
import com.ellevan.android.utils.AudioPlayer
import com.ellevan.base.easypermission.easypermission.EasyPermission
import com.ellevan.base.easypermission.easypermission.GrantResult
import com.ellevan.base.easypermission.easypermission.PermissionRequestListener
import com.ellevan.base.utils.ClickGestureUtils
import com.ellevan.base.utils.IKSafeDialogUtils
import com.sydato.uikit.utils.PPSafeCountDownTimer

/**
 * 描　述： 用户录音面板
 */
@SuppressLint("SetTextI18n")
class UserAudioRecordSheet(context: Context) : PPSimpleDialog(context, R.layout.dialog_user_audio_record_layout) {

    /**
     * The states form a cycle: PREPREA goes to RECORDING, RECORDING to COMPLETED, and COMPLETED
     * and LISTING alternate, while retry returns to PREPREA; UPDATE only hides the record area in
     * onUpdateAudioUI and is ignored by the main button.
     */
    enum class AudioState {
        PREPREA, // 语音开始录制之前
        RECORDING, // 语音正在录制中
        COMPLETED, // 语音录制完成
        LISTING, // 试听中
        UPDATE // 隐藏录音区域
    }

    private val mVoiceOperateIv: ImageView = findViewById(R.id.iv_auth_voice_operate)//开始录音、停止录音、播放、停止播放按钮
    private val mVoiceOperateTv: TextView = findViewById(R.id.tv_auth_voice_operate)
    private var mVoiceTimeTv: TextView = findViewById(R.id.tv_voice_time)
    private val mVoiceRetryIv: View = findViewById(R.id.iv_auth_voice_retry)//重试按钮
    private val mVoiceUpdateIv: View = findViewById(R.id.iv_audio_update)// 确认录音
    private val mAudioRecordContainer: View = findViewById(R.id.ll_audio_record_container)
    private val mVoiceRetryLabel: View = findViewById(R.id.ll_voice_retry_label)
    private val mVoiceConfirmLabel: View = findViewById(R.id.ll_voice_confirm_label)

    private lateinit var mRecorder: VoiceRecorder
    private var isVoiceRecording = false
    private var mOnRecordListener : OnRecordListener? = null
    /**
     * This is the only state the click handler and the guards in speckAudio, stopAudio,
     * startListing and stopListing check, so every transition must change it before calling
     * onUpdateAudioUI.
     */
    private var mAudioState = AudioState.PREPREA
    // 最长录音时间 60 秒
    private var mAudioTimer: PPSafeCountDownTimer = PPSafeCountDownTimer.Builder(
        60 * 1000L,
        1000
    )
        .listener(object : PPSafeCountDownTimer.OnSafeTickListener {
            // The elapsed whole seconds are 60 minus the remaining time divided by 1000, so 45000
            // ms left gives 60 - 45 = 15, shown as 15". speckAudio replaces this first instance
            // before any start call, so this listener never runs while recording.
            override fun onTick(millisUntilFinished: Long) {
                val second = 60 - millisUntilFinished / 1000
                mVoiceTimeTv.text =
                    String.format("$second\"")
            }

            override fun onFinish() {//在这段时间到之后，进行的逻辑。
                stopAudio()
            }
        })
        .build()

    interface OnRecordListener {
        fun onRecord(audioFile: String?, audioTime: Int)
    }

    /**
     * Back and outside taps are disabled so the sheet closes only through the close button, the
     * confirm button or dismiss, each of which runs the reset in dismiss.
     */
    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        //关闭
        findViewById<View>(R.id.iv_close).setOnClickListener {
            IKSafeDialogUtils.dismissDialogSafely(this)
        }
        //更改状态、开始、停止录音和播放
        mVoiceOperateIv.setOnClickListener {
            // One button serves four actions, and which one runs depends only on the current
            // state; UPDATE falls to the empty branch.
            when (mAudioState) {
                AudioState.PREPREA -> startAudio()
                AudioState.RECORDING -> stopAudio()
                AudioState.COMPLETED -> startListing()
                AudioState.LISTING -> stopListing()
                else -> {
                    // pass
                }
            }
        }
        // 重试
        mVoiceRetryIv.setOnClickListener {
            // Going back to PREPREA makes onUpdateAudioUI clear the saved path and seconds, so the
            // next confirm without recording passes null and 0.
            mAudioState = AudioState.PREPREA
            onUpdateAudioUI()
        }
        // 确认录音
        mVoiceUpdateIv.setOnClickListener {
            if (ClickGestureUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            // The listener must be called before dismissing, because dismiss resets the state to
            // PREPREA, which sets mLocalAudioPath to null and mLocalAudioSecond to 0.
            mOnRecordListener?.onRecord(mLocalAudioPath, mLocalAudioSecond)
            IKSafeDialogUtils.dismissDialogSafely(this)
        }
    }

    /**
     * 语音录入以及播放：声音路径和声音持续时间
     */
    private var mLocalAudioPath: String? = null
    private var mLocalAudioSecond: Int = 0

    fun setOnRecordListener(listener: OnRecordListener?) {
        mOnRecordListener = listener
    }

    private fun resetState() {
        isVoiceRecording = false
        mVoiceOperateIv.setImageResource(R.drawable.ic_game_auth_to_voice)
        mVoiceOperateTv.text = "点击开始录制"
        mLocalAudioSecond = 0
        mLocalAudioPath = null
        mVoiceTimeTv.text = String.format("0\"")
    }

    private fun startAudio() {
        // Without the microphone permission, recording starts only from the permission callback,
        // so it may begin later or never.
        if (!EasyPermission.isPermissionGrant(context, Manifest.permission.RECORD_AUDIO)) {
            //动态请求权限 requestPermission
            EasyPermission.with(context as Activity)
                .addPermissions(Manifest.permission.RECORD_AUDIO)
                .request(object : PermissionRequestListener {
                    override fun onGrant(result: Map<String, GrantResult>) {
                        // Recording starts once, on the first returned permission whose
                        // GrantResult value equals 1, and the break keeps a second match from
                        // starting it again.
                        for (perm in result.keys) {
                            if (result[perm]?.value == 1) {
                                speckAudio()
                                break
                            }
                        }
                    }

                    override fun onCancel(stopPermission: String?) {
                        //权限没获取到，弹窗提示
                        PermissionDialog(context, "语音聊天需要麦克风，请授权我们使用麦克风权限").show()
                    }
                })
        } else {
            speckAudio()
        }
    }

    private fun speckAudio() {
        // This guard skips a second start while already recording, but the state becomes RECORDING
        // only inside the posted runnable below, not during this call.
        if (mAudioState == AudioState.RECORDING) {
            return
        }
        mLocalAudioPath = null
        mLocalAudioSecond = 0
        // 开始录音
        mRecorder = VoiceRecorder(null)
        // Each recording uses a new VoiceRecorder, and stopAudio reads the file path and duration
        // from this same instance.
        mRecorder.startRecording(context)
        mAudioTimer.cancel()
        // resetAudioTimer cancels and rebuilds the timer, so each recording counts from the full
        // 60 seconds and does not resume a paused one.
        resetAudioTimer()
        // Starting the timer, changing the state and redrawing are posted to the view's message
        // queue, so they run on the UI thread after this call returns.
        mVoiceUpdateIv.post(Runnable {
            mAudioTimer.start()
            mAudioState = AudioState.RECORDING
            onUpdateAudioUI()
        })
    }

    //重置录音倒计时
    private fun resetAudioTimer() {
        mAudioTimer.cancel()
        //这里的onFinish方法中的内容会在全局被写死的时长计时结束后调用
        mAudioTimer = PPSafeCountDownTimer.Builder(60 * 1000L, 1000)
            .listener(object : PPSafeCountDownTimer.OnSafeTickListener {
                // Unlike the first instance, this shows one second less: with 45000 ms left it
                // computes 15 and displays 14".
                override fun onTick(millisUntilFinished: Long) {
                    val second = 60 - millisUntilFinished / 1000
                    mVoiceTimeTv.text =
                        String.format("${second - 1}\"")
                }

                override fun onFinish() {
                    stopAudio()
                }
            })
            .build()
    }

    private fun stopAudio() {
        // Calls in any other state do nothing, so dismiss and the timer's onFinish can call this
        // safely after recording has already stopped.
        if (mAudioState != AudioState.RECORDING) {
            return
        }
        isVoiceRecording = true
        // The saved duration is whatever stopRecoding returns, and it is passed to
        // OnRecordListener.onRecord unchanged.
        mLocalAudioSecond = mRecorder.stopRecoding()
        val voiceFile = mRecorder.voiceFilePath

        Log.d("voiceFile: ",voiceFile)
        mLocalAudioPath = voiceFile
        // The timer is paused, not cancelled; the next recording rebuilds it in resetAudioTimer,
        // and dismiss cancels it.
        mAudioTimer.pause()
        mRecorder.discardRecording()
        mAudioState = AudioState.COMPLETED
        onUpdateAudioUI()
    }

    // 开始播放
    private fun startListing() {
        val path = mLocalAudioPath
        // Playback needs a non-blank path, and a tap while LISTING is already handled by
        // stopListing in the click router.
        if (path.isNullOrBlank() || mAudioState == AudioState.LISTING) {
            return
        }
        AudioPlayer.sInstance.startPlay(path, object : AudioPlayer.OnPlayListener {
            override fun onPlayStart() {
                // The state becomes LISTING only when the player reports that playback started,
                // not when startPlay is called.
                mAudioState = AudioState.LISTING
                onUpdateAudioUI()
            }

            override fun onCompleted(success: Boolean) {
                // On completion, successful or not, the state returns to COMPLETED through the
                // same path as a manual stop.
                stopListing()
            }
        })
    }

    // 停止播放
    private fun stopListing() {
        // 试听完毕
        if (mAudioState != AudioState.LISTING) {
            // This guard stops a late completion callback from overwriting a state the user has
            // already changed, such as PREPREA after retry.
            return
        }
        mAudioState = AudioState.COMPLETED
        onUpdateAudioUI()
    }

    private fun onUpdateAudioUI() {
        when (mAudioState) {
            AudioState.PREPREA -> { //初始情况，重置录音数据
                mAudioRecordContainer.visibility = View.VISIBLE
                // Redrawing for PREPREA also clears the recorded data, so setting the state to
                // PREPREA and calling this is the reset step.
                mLocalAudioSecond = 0
                mLocalAudioPath = null
                mVoiceRetryLabel.visibility = View.INVISIBLE
                mVoiceConfirmLabel.visibility = View.INVISIBLE
                mVoiceOperateIv.setImageResource(R.drawable.ic_game_auth_to_voice)
                mVoiceOperateTv.text = String.format("点击开始录音")
                mVoiceTimeTv.text = String.format("0\"")

            }
            AudioState.RECORDING -> {
                mAudioRecordContainer.visibility = View.VISIBLE
                mVoiceRetryLabel.visibility = View.INVISIBLE
                mVoiceConfirmLabel.visibility = View.INVISIBLE
                mVoiceOperateIv.setImageResource(R.drawable.ic_game_auth_voice_complete)
                mVoiceOperateTv.text = String.format("点击结束录音")
            }
            AudioState.COMPLETED -> {
                mAudioRecordContainer.visibility = View.VISIBLE
                mVoiceRetryLabel.visibility = View.VISIBLE
                mVoiceConfirmLabel.visibility = View.VISIBLE
                mVoiceOperateIv.setImageResource(R.drawable.ic_game_auth_voice_play)
                mVoiceOperateTv.text = String.format("点击试听")
            }
            AudioState.LISTING -> {
                mAudioRecordContainer.visibility = View.VISIBLE
                mVoiceRetryLabel.visibility = View.VISIBLE
                mVoiceConfirmLabel.visibility = View.VISIBLE
                mVoiceOperateIv.setImageResource(R.drawable.ic_game_auth_voice_pause)
                mVoiceOperateTv.text = String.format("结束试听")
            }
            // Only the container's visibility changes here; the labels and button keep whatever
            // the previous state set.
            AudioState.UPDATE -> {
                mAudioRecordContainer.visibility = View.GONE
            }
        }
    }

    override fun gravity(): DialogGravity {
        return DialogGravity.BOTTOM
    }

    override fun dismiss() {
        // This ends an active recording first, so the recorder is stopped before the sheet closes.
        stopAudio()
        super.dismiss()
        // The reset runs after super.dismiss, so a reused instance reopens in the initial state
        // with no saved path or duration.
        mAudioState = AudioState.PREPREA
        onUpdateAudioUI()
        mAudioTimer.cancel()
    }
}
