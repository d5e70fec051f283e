/*
 * Controls a voice room's audio through a TXAudioEffectManager, shown as a bottom-anchored dialog.
 * Seek bars set microphone capture volume, background music volume and music pitch; two horizontal
 * lists pick a reverb and a voice-changer preset; a checkbox toggles ear monitoring on the voice
 * room and on the shared EarMonitorInstance. Music is picked in a separate MusiceListPanelSheet,
 * whose selection flows into handleBGM, which stops the previous track, applies the stored pitch
 * and volume, starts playback and attaches a BGMListener that updates the time labels on the main
 * thread. The manager and room come in through setters after construction, and mBGMId links the
 * controls: -1 means no track, and volume and pitch reach the manager only while it holds a real
 * id.
 */
package com.ellevan.android.module.voiceroom.dialog

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellevan.android.R
import com.ellevan.android.module.common.adapter.PPSimpleDialog
import com.ellevan.android.module.voiceroom.entity.VoiceBgmItem
import com.ellevan.android.module.voiceroom.helper.EarMonitorInstance
import com.ellevan.android.module.voiceroom.trtc.TRTCVoiceRoom
import com.ellevan.android.utils.Utils
import com.ellevan.base.mario.Mario
import com.ellevan.base.ui.widget.IKCheckBox
import com.sydato.uikit.layout.PUIFrameLayout
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.tencent.liteav.audio.TXAudioEffectManager
import com.tencent.liteav.audio.TXAudioEffectManager.TXVoiceChangerType
import com.tencent.liteav.audio.TXAudioEffectManager.TXVoiceChangerType.*
import com.tencent.liteav.audio.TXAudioEffectManager.TXVoiceReverbType
import com.tencent.liteav.audio.TXAudioEffectManager.TXVoiceReverbType.*

class AudioEffectPanelSheet(context: Context): PPSimpleDialog(context, R.layout.dialog_room_audio_effect_panel_layout),
    View.OnClickListener{

    // Used only for ear monitoring, so while it is null the checkbox reaches the shared
    // EarMonitorInstance but not the room.
    private var mTRTCVoiceRoom: TRTCVoiceRoom? = null
    // Every effect call goes through a null-safe call, so until setAudioEffectManager runs, or
    // after unInit clears it, the controls only update their labels and stored fields.
    private var mAudioEffectManager: TXAudioEffectManager? = null

    // Shown or hidden only by setIsManager.
    private val mManagerViewContainer: View = findViewById(R.id.ll_manager_container)
    // Selecting a track in handleBGM and the back button both show this container and hide the
    // music one.
    private val mAudioMainContainer: View = findViewById(R.id.audio_main_ll)
    private val mAudioMainBgmContainer: View = findViewById(R.id.audio_main_bgm)
    // Resynced from EarMonitorInstance on every show, so it reflects changes made elsewhere while
    // the dialog was hidden.
    private val mMusiceAudictionCb: IKCheckBox =
        findViewById(R.id.switch_music_audition)
    //麦克风设置
    private val mSbMicVolume: SeekBar = findViewById(R.id.sb_mic_volume)
    private val mMicProgressTv: TextView = findViewById(R.id.tv_mic_progress)
    //背景音乐设置
    private val mSbBGMVolume: SeekBar = findViewById(R.id.sb_bgm_volume)
    private val mBgmProgressTv: TextView = findViewById(R.id.tv_bgm_progress)
    //音调设置
    private val mSbPitchLevel: SeekBar = findViewById(R.id.sb_pitch_level)
    private val mPitchProgressTv: TextView = findViewById<TextView>(R.id.tv_pitch_progress)
    //背景音乐控制
    private val mBGMEmptyContainer: View = findViewById(R.id.ll_bgm_empty_container)
    private val mBGMSelectedContainer: View = findViewById(R.id.ll_bgm_selected_container)
    private val mBGMSelectedNameTv: TextView = findViewById(R.id.tv_bgm_name)
    private val mBGMStarTimeTv: TextView = findViewById(R.id.tv_bgm_start_time)
    private val mBGMEndTimeTv: TextView = findViewById(R.id.tv_bgm_end_time)
    private val mBGMPlayStateIv: ImageView = findViewById(R.id.iv_audio_bgm_play)

    //变声
    private val mAudioChangeTypeRv: RecyclerView = findViewById(R.id.rv_audio_change_type)

    //混响
    private val mAudioReverbTypeRv: RecyclerView = findViewById(R.id.rv_audio_reverb_type)

    // Id passed to the manager for every playback call on the current track; handleBGM uses 0 when
    // the selected item has no id.
    private var mBGMId = -1
    private var mCaptureVolume = 100
    // Stored so that a track started later in handleBGM gets the volume chosen before any track
    // existed.
    private var mBGMVolume = 100

    // Derived from the pitch seek bar as (progress - 50) / 50, so progress 0 gives -1.0, 50 gives
    // 0.0 and 75 gives 0.5.
    private var mPitch = 0f
    // The three flags drive the play button in handleBGM; mIsPlayEnd is checked first and is set
    // by BGMListener.onComplete.
    private var mIsPlaying = false
    private var mIsPause = false
    private var mIsPlayEnd = false
    // Brings observer callbacks and the duration lookup back onto the UI thread; unInit removes
    // everything still queued on it.
    private val mMainThreadHandler by lazy { Handler(Looper.getMainLooper()) }
    // Replaced with a new observer each time handleBGM starts a track.
    private var mBGMPlayListenr: BGMListener? = null
    // Assigned in init before anything reads it, and reset relies on both adapters being ready.
    private lateinit var mAudioReverbAdapter: AudioTypeAdapter
    private lateinit var mAudioChangeAdapter: AudioTypeAdapter

    init {
        mBGMSelectedNameTv.setOnClickListener(this)
        findViewById<View>(R.id.tv_select_bgm).setOnClickListener(this)
        findViewById<View>(R.id.tv_back_main_container).setOnClickListener(this)

        val list = mutableListOf<BGMItemEntity>()
        list.add(
            BGMItemEntity(
                cover = "",
                title = "欢快",
                singer = "未知",
                path = ONLINE_BGM_FIRST
            )
        )
        list.add(
            BGMItemEntity(
                cover = "",
                title = "犹豫",
                singer = "未知",
                path = ONLINE_BGM_SECOND
            )
        )
        list.add(
            BGMItemEntity(
                cover = "",
                title = "神奇世界",
                singer = "未知",
                path = ONLINE_BGM_THIRD
            )
        )

        // The state goes to the room and to the shared EarMonitorInstance, which show reads back
        // to set the checkbox.
        mMusiceAudictionCb.setOnCheckedChangeListener(object : IKCheckBox.OnCheckedChangeListener{
            override fun onCheckedChanged(isChecked: Boolean) {
               mTRTCVoiceRoom?.setVoiceEarMonitorEnable(isChecked)
               EarMonitorInstance.getInstance().updateEarMonitorState(isChecked)
            }
        })
        // 麦克风设置
        mSbMicVolume.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // The label shows the raw progress, and the value is stored so reset can restore the
            // default.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                mMicProgressTv.text = java.lang.String.format(progress.toString())
                mCaptureVolume = progress
                mAudioEffectManager?.setVoiceCaptureVolume(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}

        })
        // Assigned after the listener is attached, so a change from the layout's value runs
        // through onProgressChanged and fills the label; the manager is still null here, so no
        // volume reaches the engine yet.
        mSbMicVolume?.progress = mCaptureVolume
        // 背景音设置
        mSbBGMVolume.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                mBgmProgressTv.text = java.lang.String.format(progress.toString())
                mBGMVolume = progress

                // The same value goes to local playout and to the published stream, so the host
                // and remote listeners hear one level; with no track there is no id to apply it
                // to.
                if (mBGMId != -1) {
                    mAudioEffectManager?.setMusicPlayoutVolume(mBGMId, progress)
                    mAudioEffectManager?.setMusicPublishVolume(mBGMId, progress)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        mSbBGMVolume?.progress = mBGMVolume
        // 音调设置
        mSbPitchLevel.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Example: progress 25 gives (25 - 50) / 50 = -0.5.
                mPitch = (progress - 50) / 50f
                mPitchProgressTv.text = java.lang.String.format(mPitch.toString())
                if (mBGMId != -1) {
                    mAudioEffectManager?.setMusicPitch(mBGMId, mPitch)
                }
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
        // Inverse of the listener's mapping: a pitch of 0f gives progress 50.
        mSbPitchLevel.progress = (mPitch * 50 + 50).toInt()

        // 混响
        mAudioReverbTypeRv.layoutManager = LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
        mAudioReverbAdapter = AudioTypeAdapter()
        mAudioReverbTypeRv.adapter = mAudioReverbAdapter
        val list1: MutableList<ItemEntity> = mutableListOf()
        // The third argument is the engine code given to translateReverbType, not the list
        // position; the selection highlight matches on this code too.
        list1.add(
            ItemEntity("无效果", R.drawable.ic_voiceroom_no_select_normal, 0)
        )
        list1.add(
            ItemEntity("karaoke", R.drawable.ic_voiceroom_reverbtype_ktv_normal, 1)
        )
        list1.add(
            ItemEntity("低沉", R.drawable.ic_voiceroom_reverbtype_lowdeep_normal, 4)
        )
        list1.add(
            ItemEntity("金属声", R.drawable.ic_voiceroom_reverbtype_heavymetal_normal, 6)
        )
        list1.add(
            ItemEntity("洪亮", R.drawable.ic_voiceroom_reverbtype_hongliang_normal, 5)
        )
        mAudioReverbAdapter.setNewData(list1)
        // Highlights by type code first, then sends the matching reverb to the manager if one is
        // set.
        mAudioReverbAdapter.setOnItemClickListener{
                adapter, view, position ->
            val item: ItemEntity = adapter.getItem(position) as ItemEntity
            mAudioReverbAdapter.setItemSelected(item.type)
            mAudioEffectManager?.setVoiceReverbType(translateReverbType(item.type))
        }
        // 变声
        mAudioChangeTypeRv.setLayoutManager(LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false))
        mAudioChangeAdapter = AudioTypeAdapter()
        mAudioChangeTypeRv.setAdapter(mAudioChangeAdapter)
        val list2: MutableList<ItemEntity> = mutableListOf()
        // As with the reverb list, each third argument is a voice-changer code given to
        // translateChangerType.
        list2.add(ItemEntity("无效果", R.drawable.ic_voiceroom_no_select_normal, 0))
        list2.add(ItemEntity("熊孩子", R.drawable.ic_voiceroom_changetype_child_normal, 1))
        list2.add(ItemEntity("萝莉", R.drawable.ic_voiceroom_changetype_luoli_normal, 2))
        list2.add(ItemEntity("大叔", R.drawable.ic_voiceroom_changetype_dashu_normal, 3))
        list2.add(ItemEntity("空灵", R.drawable.ic_voiceroom_reverbtype_kongling_normal, 11))
        mAudioChangeAdapter.setNewData(list2)
        // Same flow as the reverb list: highlight by code, then apply through
        // translateChangerType.
        mAudioChangeAdapter.setOnItemClickListener{
                adapter, view, position ->
            val item: ItemEntity = adapter.getItem(position) as ItemEntity
            mAudioChangeAdapter.setItemSelected(item.type)
            mAudioEffectManager?.setVoiceChangerType(translateChangerType(item.type))
        }
    }

    // Must be called before music can play, because handleBGM returns early while the manager is
    // null.
    fun setAudioEffectManager(audioEffectManager: TXAudioEffectManager) {
        mAudioEffectManager = audioEffectManager
    }

    fun setTRTCVoiceRoom(voiceRoom: TRTCVoiceRoom) {
        this.mTRTCVoiceRoom = voiceRoom
    }

    // GONE removes the manager area from layout rather than only hiding it.
    fun setIsManager(isShowManager: Boolean) {
        if (isShowManager) {
            mManagerViewContainer.visibility = View.VISIBLE
        }else {
            mManagerViewContainer.visibility = View.GONE
        }
    }

    // Stops whatever id is stored, including -1 when no track was started.
    fun stopPlay() {
        mAudioEffectManager?.stopPlayMusic(mBGMId)
    }

    // Returns the panel to defaults for reuse. mBGMId is cleared before the seek bars move, so
    // their listeners skip the music calls instead of sending them to the stopped track; the mic
    // listener still sends 100 to the manager if the progress changes.
    fun reset() {
        mAudioEffectManager?.stopPlayMusic(mBGMId)
        mBGMId = -1
        mIsPause = false
        mIsPlaying = false
        mIsPlayEnd = false

        // 重置SeekBar的值
        mCaptureVolume = 100
        mSbMicVolume.progress = 100

        mBGMVolume = 100
        mSbBGMVolume.progress = 100
        mBgmProgressTv.text = mBGMVolume.toString()

        mPitch = 0f
        mSbPitchLevel.progress = 50
        mPitchProgressTv.text = String.format("50")

        // UI元素
        mBGMEmptyContainer.visibility = View.VISIBLE
        mBGMSelectedContainer.visibility = View.GONE

        // -1 matches no item's type, so no cell stays highlighted; translate(-1) falls through to
        // type 0 in both mappers.
        mAudioChangeAdapter.setItemSelected(-1)
        mAudioReverbAdapter.setItemSelected(-1)

        mAudioEffectManager?.setVoiceChangerType(translateChangerType(-1))
        mAudioEffectManager?.setVoiceReverbType(translateReverbType(-1))
    }

    // The observer is detached before the manager reference is dropped, and queued label updates
    // are removed afterwards.
    fun unInit() {
        mAudioEffectManager?.let {
            it.stopPlayMusic(mBGMId)
            it.setMusicObserver(mBGMId, null)
            mAudioEffectManager = null
        }
        mMainThreadHandler.removeCallbacksAndMessages(null)
        mIsPlaying = false
        mIsPause = false
        mIsPlayEnd = false
        mBGMPlayListenr = null
    }

    // The checkbox is set after super.show() so that it reflects the current shared ear-monitor
    // state each time the dialog opens.
    override fun show() {
        super.show()
        val ismEarMonitorOpen =
            EarMonitorInstance.getInstance().ismEarMonitorOpen()
        mMusiceAudictionCb.setChecked(ismEarMonitorOpen)
    }

    override fun gravity(): DialogGravity {
        return DialogGravity.BOTTOM
    }

    // Tapping the track name or the select button both open the music list.
    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.tv_bgm_name, R.id.tv_select_bgm -> onShowMusiceListPanelSheet()
            R.id.tv_back_main_container -> {
                mAudioMainContainer.visibility = View.VISIBLE
                mAudioMainBgmContainer.visibility = View.GONE
            }
        }
    }

    private var mMusiceListPanelSheet: MusiceListPanelSheet? = null

    // The sheet is created once and reused, and its listener is registered only at creation, so
    // every later selection still reaches handleBGM.
    private fun onShowMusiceListPanelSheet() {
        if (mMusiceListPanelSheet == null) {
            context?.let {
                mMusiceListPanelSheet = MusiceListPanelSheet(it)
            }
            mMusiceListPanelSheet?.setOnMusicListener(object : MusiceListPanelSheet.OnMusicListener{
                override fun onSelected(item: VoiceBgmItem) {
                    handleBGM(item)
                }
            })
        }

        showDialogSafely(mMusiceListPanelSheet as Dialog)
    }

    // Without a manager nothing happens: no UI change and no playback.
    private fun handleBGM(item: VoiceBgmItem) {
        if (mAudioEffectManager == null) return
        // 响应点击，取消上一首音乐
        if (mBGMId != -1) {
            mAudioEffectManager?.stopPlayMusic(mBGMId)
        }
        mBGMId = item.id ?: 0
        // 设置当前音乐的音调
        mAudioEffectManager?.setMusicPitch(mBGMId, mPitch)

        mAudioEffectManager?.setMusicPlayoutVolume(mBGMId, mBGMVolume)
        mAudioEffectManager?.setMusicPublishVolume(mBGMId, mBGMVolume)

        // Posted to the main looper so the view updates run on the UI thread; the labels start at
        // zero until the observer and the duration lookup fill them.
        mMainThreadHandler.post(Runnable {
            mAudioMainContainer.visibility = View.VISIBLE
            mAudioMainBgmContainer.visibility = View.GONE

            // 重置界面可见性
            mBGMStarTimeTv.text = String.format("00:00")
            mBGMEndTimeTv.text = String.format("/00:00")
            mBGMEmptyContainer.visibility = View.GONE
            mBGMSelectedContainer.visibility = View.VISIBLE
            mBGMSelectedNameTv.text = item.name ?: ""
            mBGMPlayStateIv.setImageResource(R.drawable.ic_accompany_audio_play)
            updateMusicTotalTimeView(item.sourceUrl ?: "")
        })

        //开启BGM播放
        val param = TXAudioEffectManager.AudioMusicParam(mBGMId, item.sourceUrl)
        param.publish = true
        mAudioEffectManager?.startPlayMusic(param)
        mBGMPlayListenr = BGMListener()
        mAudioEffectManager?.setMusicObserver(mBGMId, mBGMPlayListenr)
        mIsPlaying = true
        mIsPause = false
        mIsPlayEnd = false

        // Set again for each track, and the lambda captures this track's param, so a replay
        // restarts the current selection. Order of checks: a finished track restarts, a playing
        // one pauses, and anything else resumes.
        mBGMPlayStateIv.setOnClickListener {
            if (mIsPlayEnd) {//重播
                mAudioEffectManager?.startPlayMusic(param)
                mBGMPlayStateIv.setImageResource(R.drawable.ic_accompany_audio_play)
                mIsPlayEnd = false
                mIsPlaying = true
                mIsPause = false
            } else if (mIsPlaying) {//暂停
                mBGMPlayStateIv.setImageResource(R.drawable.ic_accompany_audio_normal)
                mAudioEffectManager?.pausePlayMusic(mBGMId)
                mIsPause = true
                mIsPlaying = false
            } else {//继续播放
                mAudioEffectManager?.resumePlayMusic(mBGMId)
                mBGMPlayStateIv.setImageResource(R.drawable.ic_accompany_audio_play)
                mIsPlaying = true
                mIsPause = false
            }
        }
    }

    // The duration is read on a new background thread, and only the text update is posted back.
    // Example: 185000 ms becomes 185 seconds before Utils.formattedTime.
    private fun updateMusicTotalTimeView(path: String) {
        val manager = mAudioEffectManager ?: return
        Thread(Runnable {
            val duration =
                manager.getMusicDurationInMS(path)
            mMainThreadHandler.post(Runnable {
                mBGMEndTimeTv.text =
                    "/" + Utils.formattedTime((duration / 1000))
            })
        }).start()

    }

    // Callbacks are not assumed to arrive on the UI thread, so each one posts its view work
    // through mMainThreadHandler.
    private inner class BGMListener : TXAudioEffectManager.TXMusicPlayObserver {
        override fun onStart(id: Int, code: Int) {

        }

        /**
         * Only the elapsed label is updated; curPtsMS is in milliseconds and is converted to whole
         * seconds first.
         */
        override fun onPlayProgress(id: Int, curPtsMS: Long, durationMS: Long) {
            this@AudioEffectPanelSheet.mMainThreadHandler.post {
                this@AudioEffectPanelSheet.mBGMStarTimeTv.setText("" + Utils.formattedTime(curPtsMS / 1000))
            }
        }

        /**
         * Setting mIsPlayEnd makes the next tap on the play button restart the track instead of
         * resuming it.
         */
        override fun onComplete(id: Int, code: Int) {
            this@AudioEffectPanelSheet.mMainThreadHandler.post {
                this@AudioEffectPanelSheet.mBGMPlayStateIv.setImageResource(R.drawable.ic_accompany_audio_normal)
                this@AudioEffectPanelSheet.mIsPlayEnd = true
            }
        }
    }

    // Integer codes matched in translateReverbType; the list items in init use these same values
    // as their type.
    private val AUDIO_REVERB_TYPE_0 = 0
    private val AUDIO_REVERB_TYPE_1 = 1
    private val AUDIO_REVERB_TYPE_2 = 2
    private val AUDIO_REVERB_TYPE_3 = 3
    private val AUDIO_REVERB_TYPE_4 = 4
    private val AUDIO_REVERB_TYPE_5 = 5
    private val AUDIO_REVERB_TYPE_6 = 6
    private val AUDIO_REVERB_TYPE_7 = 7

    // Codes matched in translateChangerType; the voice-changer list in init uses 0, 1, 2, 3 and
    // 11.
    private val AUDIO_VOICECHANGER_TYPE_0 = 0
    private val AUDIO_VOICECHANGER_TYPE_1 = 1
    private val AUDIO_VOICECHANGER_TYPE_2 = 2
    private val AUDIO_VOICECHANGER_TYPE_3 = 3
    private val AUDIO_VOICECHANGER_TYPE_4 = 4
    private val AUDIO_VOICECHANGER_TYPE_5 = 5
    private val AUDIO_VOICECHANGER_TYPE_6 = 6
    private val AUDIO_VOICECHANGER_TYPE_7 = 7
    private val AUDIO_VOICECHANGER_TYPE_8 = 8
    private val AUDIO_VOICECHANGER_TYPE_9 = 9
    private val AUDIO_VOICECHANGER_TYPE_10 = 10
    private val AUDIO_VOICECHANGER_TYPE_11 = 11

    // Maps code n to TXLiveVoiceChangerType_n for 0 through 11, so 11 gives
    // TXLiveVoiceChangerType_11. Any other value, such as -1 from reset, gives
    // TXLiveVoiceChangerType_0.
    private fun translateChangerType(type: Int): TXVoiceChangerType {
        var mAudioChangeType = TXLiveVoiceChangerType_0
        when (type) {
            AUDIO_VOICECHANGER_TYPE_1 -> mAudioChangeType = TXLiveVoiceChangerType_1
            AUDIO_VOICECHANGER_TYPE_2 -> mAudioChangeType = TXLiveVoiceChangerType_2
            AUDIO_VOICECHANGER_TYPE_3 -> mAudioChangeType = TXLiveVoiceChangerType_3
            AUDIO_VOICECHANGER_TYPE_4 -> mAudioChangeType = TXLiveVoiceChangerType_4
            AUDIO_VOICECHANGER_TYPE_5 -> mAudioChangeType = TXLiveVoiceChangerType_5
            AUDIO_VOICECHANGER_TYPE_6 -> mAudioChangeType = TXLiveVoiceChangerType_6
            AUDIO_VOICECHANGER_TYPE_7 -> mAudioChangeType = TXLiveVoiceChangerType_7
            AUDIO_VOICECHANGER_TYPE_8 -> mAudioChangeType = TXLiveVoiceChangerType_8
            AUDIO_VOICECHANGER_TYPE_9 -> mAudioChangeType = TXLiveVoiceChangerType_9
            AUDIO_VOICECHANGER_TYPE_10 -> mAudioChangeType = TXLiveVoiceChangerType_10
            AUDIO_VOICECHANGER_TYPE_11 -> mAudioChangeType = TXLiveVoiceChangerType_11
            AUDIO_VOICECHANGER_TYPE_0 -> mAudioChangeType = TXLiveVoiceChangerType_0
            else -> mAudioChangeType = TXLiveVoiceChangerType_0
        }
        return mAudioChangeType
    }


    // Maps code n to TXLiveVoiceReverbType_n for 0 through 7; anything else, such as -1, gives
    // TXLiveVoiceReverbType_0.
    private fun translateReverbType(type: Int): TXVoiceReverbType {
        var mAudioReverbType = TXLiveVoiceReverbType_0
        when (type) {
            AUDIO_REVERB_TYPE_0 -> mAudioReverbType = TXLiveVoiceReverbType_0
            AUDIO_REVERB_TYPE_1 -> mAudioReverbType = TXLiveVoiceReverbType_1
            AUDIO_REVERB_TYPE_2 -> mAudioReverbType = TXLiveVoiceReverbType_2
            AUDIO_REVERB_TYPE_3 -> mAudioReverbType = TXLiveVoiceReverbType_3
            AUDIO_REVERB_TYPE_4 -> mAudioReverbType = TXLiveVoiceReverbType_4
            AUDIO_REVERB_TYPE_5 -> mAudioReverbType = TXLiveVoiceReverbType_5
            AUDIO_REVERB_TYPE_6 -> mAudioReverbType = TXLiveVoiceReverbType_6
            AUDIO_REVERB_TYPE_7 -> mAudioReverbType = TXLiveVoiceReverbType_7
            else -> mAudioReverbType = TXLiveVoiceReverbType_0
        }
        return mAudioReverbType
    }


    // Holds one selected type code for the whole list, not a position, so the highlight follows
    // the item's code.
    private class AudioTypeAdapter: PPBaseAdapter<ItemEntity>(R.layout.item_room_audio_effect_type_cell_layout) {
        private var mSelectedType: Int = -1

        /**
         * Every row is rebound because the previously highlighted row is not tracked separately.
         */
        public fun setItemSelected(type: Int) {
            mSelectedType = type
            notifyItemRangeChanged(0, data.size)
        }

        /**
         * The selected cell gets a colored title and border; every other cell is reset to the dim
         * title and transparent border, which recycled views need.
         */
        override fun convert(helper: PPBaseViewHolder, item: ItemEntity) {
            val icon = helper.getView<ImageView>(R.id.iv_avatar)
            icon.setImageResource(item.iconId)

            val outerFl = helper.getView<PUIFrameLayout>(R.id.fl_avatar_container)

            val title = helper.getView<TextView>(R.id.tv_title)
            title.setText(item.title)
            if (mSelectedType == item.type) {
                title.setTextColor(ContextCompat.getColor(mContext, R.color.color_BA4AFF))
                outerFl.borderColor = ContextCompat.getColor(mContext, R.color.color_BA4AFF)
            } else {
                title.setTextColor(ContextCompat.getColor(mContext, R.color.color_p50_FFFFFF))
                outerFl.borderColor = ContextCompat.getColor(mContext, R.color.transparent)
            }
        }
    }

    // type holds the engine code for the effect, which also serves as the selection key in
    // AudioTypeAdapter.
    private data class ItemEntity(
        val title: String,
        val iconId: Int,
        val type: Int
    )

    // Remote track addresses used by the BGMItemEntity entries built in init.
    companion object{
        //在线的BGM
        private const val ONLINE_BGM_FIRST = "https://dldir1.qq.com/hudongzhibo/TUIKit/resource/music/PositiveHappyAdvertising.mp3"
        private const val ONLINE_BGM_SECOND = "https://dldir1.qq.com/hudongzhibo/TUIKit/resource/music/SadCinematicPiano.mp3"
        private const val ONLINE_BGM_THIRD = "https://dldir1.qq.com/hudongzhibo/TUIKit/resource/music/WonderWorld.mp3"
    }

    private data class BGMItemEntity(
        val cover: String? = null,
        val title: String? = null,
        val singer: String? = null,
        val path: String? = null
    )

    // A blank cover falls back to the launcher icon, a blank singer shows 未知, and taps on
    // tv_selected are registered as child clicks.
    private class BgmAdapter: PPBaseAdapter<BGMItemEntity>(R.layout.item_voice_music_bgm_cell_layout) {
        override fun convert(helper: PPBaseViewHolder, item: BGMItemEntity) {
            val cover = helper.getView<ImageView>(R.id.iv_cover)
            if (item.cover.isNullOrBlank()) {
                cover.setImageResource(R.mipmap.ic_launcher)
            } else {
                Mario.with(mContext).url(item.cover).into(cover)
            }
            helper.getView<TextView>(R.id.tv_name).text = item.title ?: ""
            helper.getView<TextView>(R.id.tv_singer).text = if (item.singer.isNullOrBlank()) "未知" else item.singer
            helper.addOnClickListener(R.id.tv_selected)
        }
    }


}
