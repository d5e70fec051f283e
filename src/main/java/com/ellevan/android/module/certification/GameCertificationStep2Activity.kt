/*
 * Runs the second step of a game certification form: it shows selectable option rows for the game,
 * records and uploads a voice clip, and finally submits images, voice, remark and choices to the
 * server. initView reads the extras written by getIntent, builds the row list in onShowInitData
 * and binds it to two nested adapters that share mSelectedBook as the record of every choice. The
 * voice part is a small state machine in mAudioState, moved by onViewClick and redrawn by
 * onUpdateAudioUI. Submission validates in submit, uploads images, then sends two requests in
 * sequence, and opens the result screen only after both succeed.
 */
package com.ellevan.android.module.certification

import android.Manifest
import android.content.Context
import android.content.Intent
import android.util.Log
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.OnClick
import com.ellevan.android.R
import com.ellevan.android.module.common.dialog.PermissionDialog
import com.ellevan.android.module.order.widget.GameCertifcationStateLayout
import com.ellevan.android.module.voicerecorder.core.VoiceRecorder
import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.bean.certification.AuthGameTypeBean
import com.ellevan.android.oss.IKOssResult
import com.ellevan.android.oss.IKOssResultListener
import com.ellevan.android.oss.IKOssUtils
import com.ellevan.android.utils.AudioPlayer
import com.ellevan.android.utils.GsonHelper
import com.ellevan.base.easypermission.easypermission.EasyPermission
import com.ellevan.base.easypermission.easypermission.GrantResult
import com.ellevan.base.easypermission.easypermission.PermissionRequestListener
import com.ellevan.base.ui.core.IKBaseActivity
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.sydato.uikit.utils.PPSafeCountDownTimer
import com.sydato.uikit.widget.roundwidget.PUIRoundTextView
import com.sydato.uikit.widget.topbar.PUITopBar

class GameCertificationStep2Activity : IKBaseActivity() {

    /**
     * States of the voice section: PREPREA is the empty start, RECORDING while the microphone
     * runs, COMPLETED once a local clip exists, LISTING while that clip plays back, and UPDATE
     * once the clip is uploaded and mAccessAudioUrl is set.
     */
    enum class AudioState {
        PREPREA,
        RECORDING,
        COMPLETED,
        LISTING,
        UPDATE,
    }

    companion object {

        private const val KEY_GAME_ID   = "key_game_id"
        private const val KEY_GAME_TYPE = "key_game_type"
        private const val KEY_IMG_LIST  = "key_img_list"
        private const val KEY_GAME_NAME = "key_game_name"

        /**
         * Builds the launch intent. initView finishes the screen when the game id is null or empty
         * or the type extra is not an AuthGameTypeBean, and reads the image list with a non-null
         * assertion, so callers must supply all three; the game name may be null, and then the top
         * bar title is left unchanged.
         */
        fun getIntent(context: Context,
                      gameId: String,
                      gameName: String?,
                      gameTypeData: AuthGameTypeBean,
                      imgList: ArrayList<String>): Intent {
            val intent = Intent(context, GameCertificationStep2Activity::class.java)
            intent.putExtra(KEY_GAME_ID, gameId)
            intent.putExtra(KEY_GAME_NAME, gameName)
            intent.putExtra(KEY_GAME_TYPE, gameTypeData)
            intent.putExtra(KEY_IMG_LIST, imgList)
            return intent
        }
    }

    @BindView(R.id.topbar)
    lateinit var mTopBar: PUITopBar

    @BindView(R.id.state_view)
    lateinit var mStateView: GameCertifcationStateLayout

    @BindView(R.id.rv_content)
    lateinit var mContentRv: RecyclerView

    @BindView(R.id.ll_audio_container)
    lateinit var mAudioContainer: View

    @BindView(R.id.iv_access_audio_state)
    lateinit var mAccessAudioIv: ImageView

    @BindView(R.id.tv_access_audio_time)
    lateinit var mAccessAudioTimeTv: TextView

    /** 声音录制部分 */
    @BindView(R.id.ll_audio_record_container)
    lateinit var mAudioRecordContainer: View

    @BindView(R.id.ll_voice_retry_label)
    lateinit var mVoiceRetryLabel: View

    @BindView(R.id.ll_voice_confirm_label)
    lateinit var mVoiceConfirmLabel: View

    @BindView(R.id.iv_auth_voice_operate)
    lateinit var mVoiceOperateIv: ImageView

    @BindView(R.id.tv_auth_voice_operate)
    lateinit var mVoiceOperateTv: TextView

    @BindView(R.id.tv_voice_time)
    lateinit var mVoiceTimeTv: TextView
    /** 声音录制部分 */

    @BindView(R.id.et_remark_content)
    lateinit var mRemarkContentEt: EditText

    private lateinit var mAdapter: GameTypeAdapter

    /** 游戏类型数据 */
    private lateinit var mGameTypeData: AuthGameTypeBean

    /** 详情数据 */
    private lateinit var mGameId: String
    private var mGameName: String? = null
    private lateinit var mImgList: ArrayList<String>
    private val mGameTypeList = arrayListOf<AuthGameTypeBean.TypeItem>()
    /**
     * Selection state per option row, keyed by the row id (a null id becomes an empty string),
     * with an inner map from option name to chosen flag. Multi-select rows start with every name
     * set to false; single-select rows start empty and get a one-entry map on each tap. Both
     * adapters read it and submit turns it into the request.
     */
    private val mSelectedBook = hashMapOf<String, HashMap<String, Boolean>>()

    /** 语音录制 */
    private var mAudioState = AudioState.PREPREA
    private var isVoiceRecording = false
    private var mLocalAudioPath : String? = null
    private var mAccessAudioUrl : String? = null
    private var mLocalAudioSecond = 0   // 单位为秒
    private lateinit var mRecorder : VoiceRecorder
    private var isPlaying = false
    /**
     * Sixty-second countdown with one-second ticks that limits a recording and shows elapsed
     * seconds. onTick turns remaining time into elapsed time: with 45000 ms left, second is 45 and
     * showTime is 15. onFinish stops the recording at the limit. speckAudio replaces this instance
     * through resetAudioTimer before every recording.
     */
    private var mAudioTimer = PPSafeCountDownTimer.Builder(60 * 1000L, 1000L)
            .bind(this)
            .listener(object : PPSafeCountDownTimer.OnSafeTickListener{
                override fun onTick(millisUntilFinished: Long) {
                    val second : Long = (millisUntilFinished / 1000)
                    val showTime = 60 - second
                    mVoiceTimeTv.text = String.format("${showTime - 1}\"")
                }

                override fun onFinish() {
                    stopAudio()
                }
            })
            .build()

    /**
     * Upload helper shared by the voice clip upload and the image upload.
     */
    private var mOssUtils = IKOssUtils()


    override fun attachLayoutRes(): Int {
        return R.layout.activity_game_certification_step_two_layout
    }

    override fun onDestroy() {
        // Stops a recording still running, so the microphone is released.
        stopAudio()
        super.onDestroy()
    }



    /**
     * Each extra is checked before use; a failed check shows a toast, finishes and returns before
     * the adapter is created, so onShowInitData only runs with mGameId and mGameTypeData set.
     */
    override fun initView() {
        initImmersionBar()
        val gameId = intent.getStringExtra(KEY_GAME_ID)
        if (gameId.isNullOrEmpty()) {
            showToast("gameid不能为空")
            finish()
            return
        }
        mGameId = gameId
        // The type data travels as a Serializable extra, so it is read back with
        // getSerializableExtra and type-checked before assignment.
        val dataObj = intent.getSerializableExtra(KEY_GAME_TYPE)
        if (dataObj is AuthGameTypeBean) {
            mGameTypeData = dataObj
        } else {
            showToast("数据异常，请重试")
            finish()
            return
        }
        mImgList = intent.getStringArrayListExtra(KEY_IMG_LIST)!!
        mGameName = intent.getStringExtra(KEY_GAME_NAME)
        if (!mGameName.isNullOrBlank()) {
            mTopBar.setTitle(mGameName!!)
        }

        mStateView.setOrderState(GameCertifcationStateLayout.State.Step02)

        mAdapter = GameTypeAdapter()
        mContentRv.layoutManager = LinearLayoutManager(this)
        mContentRv.adapter = mAdapter

        // Must run after mAdapter is assigned, because it hands the built row list to that
        // adapter.
        onShowInitData()
    }


    @OnClick(R.id.iv_auth_voice_operate,
            R.id.iv_auth_voice_retry,
            R.id.iv_audio_update,
            R.id.iv_access_audio_delete,
            R.id.tv_submit)
    /**
     * Dispatches the bound views. The operate button steps through the voice states: PREPREA
     * starts recording, RECORDING stops it, COMPLETED plays the clip and LISTING stops playback;
     * in UPDATE it does nothing.
     */
    fun onViewClick(view: View?) {
        when (view?.id) {
            R.id.iv_auth_voice_operate -> {
                when (mAudioState) {
                    AudioState.PREPREA -> {
                        startAudio()
                    }
                    AudioState.RECORDING -> {
                        stopAudio()
                    }
                    AudioState.COMPLETED -> {
                        startListing()
                    }
                    AudioState.LISTING -> {
                        stopListing()
                    }
                    else -> Unit
                }
            }
            R.id.iv_auth_voice_retry -> {
                /** 重录语音 */
                mAudioState = AudioState.PREPREA
                // Back in PREPREA, onUpdateAudioUI also clears the local path and duration, so the
                // previous clip can no longer be uploaded.
                onUpdateAudioUI()
            }
            R.id.iv_audio_update -> {
                if (mLocalAudioPath.isNullOrBlank()) {
                    showToast("语音录制异常，请重试")
                    return
                }
                // mLocalAudioSecond comes from stopAudio; a clip of 2 seconds is rejected here,
                // one of 3 seconds is uploaded.
                if (mLocalAudioSecond < 3) {
                    showToast("语音不能少于3秒")
                    return
                }
                updateAudio()
            }
            R.id.iv_access_audio_delete -> {
                /** 删除已上传语音 */
                mAccessAudioUrl = null
                // onUpdateAudioUI in PREPREA also drops the local clip, so the user must record
                // again before a new upload.
                mAudioState = AudioState.PREPREA
                onUpdateAudioUI()
            }
            R.id.tv_submit -> {
                if (ClickGestureUtils.isFastDoubleClick()) {
                    /** 防止快速点击 */
                    return
                }
                submit()
            }
            else -> Unit
        }
    }

    private fun startAudio() {
        // Records at once when microphone permission is held; otherwise asks for it. onGrant
        // starts recording on the first result whose value is 1 and ignores the rest; onCancel
        // shows a dialog asking for microphone access.
        if (!EasyPermission.isPermissionGrant(this, Manifest.permission.RECORD_AUDIO)) {
            EasyPermission.with(this).addPermissions(Manifest.permission.RECORD_AUDIO).request(object : PermissionRequestListener{
                override fun onGrant(result: Map<String, GrantResult>) {
                    for (key in result.keys) {
                        val value = result[key]
                        if (value?.value == 1) {
                            speckAudio()
                            return
                        }
                    }
                }

                override fun onCancel(stopPermission: String?) {
                    PermissionDialog(this@GameCertificationStep2Activity, "语音聊天需要麦克风，请授权我们使用麦克风权限").show()
                }
            })
        } else {
            speckAudio()
        }
    }

    private fun speckAudio() {
        // Keeps a second start from running while a recording is in progress.
        if (mAudioState == AudioState.RECORDING) {
            return
        }
        mLocalAudioPath = null
        mLocalAudioSecond = 0
        // A new recorder for each take; stopAudio reads the duration and file path from this
        // instance.
        mRecorder = VoiceRecorder(null)

        mRecorder.startRecording(this)

        // The old countdown is cancelled before being replaced, so its ticks and onFinish no
        // longer reach this screen.
        mAudioTimer.cancel()
        resetAudioTimer()

        // Timer start, state change and UI redraw are posted to the UI thread because they touch
        // views.
        runOnUiThread {
            mAudioTimer.start()
            mAudioState = AudioState.RECORDING
            onUpdateAudioUI()
        }
    }

    private fun stopAudio() {
        // Returns unless a recording runs, so onDestroy and the timer's onFinish can call it in
        // any state without effect.
        if (mAudioState != AudioState.RECORDING) {
            return
        }
        isVoiceRecording = true

        // The returned duration is stored in seconds; it feeds the three-second check and the
        // label shown after upload.
        mLocalAudioSecond = mRecorder.stopRecoding()
        val voiceFile = mRecorder.voiceFilePath
        Log.d("voiceFile: ", voiceFile)
        mLocalAudioPath = voiceFile
        // Pausing rather than cancelling leaves the last elapsed value on screen.
        mAudioTimer.pause()

        mRecorder.discardRecording()

        mAudioState = AudioState.COMPLETED
        onUpdateAudioUI()
    }

    /**
     * Plays the local clip. The state switches to LISTING only in onPlayStart, and onCompleted
     * returns it to COMPLETED through stopListing.
     */
    private fun startListing() {
        val audioPath = mLocalAudioPath
        if (audioPath.isNullOrBlank()) {
            return
        }

        if (mAudioState != AudioState.LISTING) {
            AudioPlayer.sInstance.startPlay(audioPath, object : AudioPlayer.OnPlayListener{
                override fun onPlayStart() {
                    mAudioState = AudioState.LISTING
                    onUpdateAudioUI()
                }

                override fun onCompleted(response: Boolean) {
                    stopListing()
                }
            })
        }
    }

    private fun stopListing() {
        // The playback is stopped too; its onCompleted comes back here and finds COMPLETED.
        if (mAudioState != AudioState.LISTING) {
            return
        }
        mAudioState = AudioState.COMPLETED
        AudioPlayer.sInstance.stopCurrentPlay()
        onUpdateAudioUI()
    }

    /** 上传声音 */
    private fun updateAudio() {
        // Uploads the one local clip. On a non-empty result the first entry's accessUrl becomes
        // mAccessAudioUrl and the state moves to UPDATE; an empty result keeps the state and shows
        // a failure toast. The loading dialog is closed in both cases.
        val filePath = mLocalAudioPath ?: return
        if (filePath.isBlank()) {
            return
        }
        val list = listOf(filePath)
        showLoadingDialog("上传语音")
        mOssUtils.updateList("song/", list, object : IKOssResultListener{
            override fun onUploadComplete(isAllSuccess: Boolean, urlList: ArrayList<IKOssResult>) {
                dismissLoadingDialog()
                if (urlList.isNotEmpty()) {
                    mAccessAudioUrl = urlList[0].accessUrl
                    mAudioState = AudioState.UPDATE
                    onUpdateAudioUI()
                } else {
                    showToast("语音上传失败！")
                }
            }
        })
    }

    /**
     * Redraws the voice section from mAudioState. The first four states show the recorder panel
     * and hide the uploaded panel; UPDATE does the reverse. Retry and confirm labels become
     * visible only in COMPLETED and LISTING, when a clip exists.
     */
    private fun onUpdateAudioUI() {
        when (mAudioState) {
            AudioState.PREPREA -> {
                mAudioRecordContainer.visibility = View.VISIBLE
                mAudioContainer.visibility = View.GONE
                // Entering PREPREA here forgets the local clip, which is how both retry and delete
                // discard it.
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
                mAudioContainer.visibility = View.GONE
                mVoiceRetryLabel.visibility = View.INVISIBLE
                mVoiceConfirmLabel.visibility = View.INVISIBLE
                mVoiceOperateIv.setImageResource(R.drawable.ic_game_auth_voice_complete)
                mVoiceOperateTv.text = String.format("点击结束录音")
            }
            AudioState.COMPLETED -> {
                mAudioRecordContainer.visibility = View.VISIBLE
                mAudioContainer.visibility = View.GONE
                mVoiceRetryLabel.visibility = View.VISIBLE
                mVoiceConfirmLabel.visibility = View.VISIBLE
                mVoiceOperateIv.setImageResource(R.drawable.ic_game_auth_voice_play)
                mVoiceOperateTv.text = String.format("点击试听")
            }
            AudioState.LISTING -> {
                mAudioRecordContainer.visibility = View.VISIBLE
                mAudioContainer.visibility = View.GONE
                mVoiceRetryLabel.visibility = View.VISIBLE
                mVoiceConfirmLabel.visibility = View.VISIBLE
                mVoiceOperateIv.setImageResource(R.drawable.ic_game_auth_voice_pause)
                mVoiceOperateTv.text = String.format("结束试听")
            }
            AudioState.UPDATE -> {
                mAudioRecordContainer.visibility = View.GONE
                mAudioContainer.visibility = View.VISIBLE
                // Shows the recorded duration, so a 12-second clip reads 12 followed by a double
                // quote mark.
                mAccessAudioTimeTv.text = String.format("${mLocalAudioSecond}\"")
                // Tapping the uploaded clip plays the remote URL, swapping the icon to the playing
                // image on start and back to the normal image on completion.
                mAccessAudioIv.setOnClickListener {
                    AudioPlayer.sInstance.startPlay(mAccessAudioUrl, object : AudioPlayer.OnPlayListener{
                        override fun onPlayStart() {
                            mAccessAudioIv.setImageResource(R.drawable.ic_accompany_audio_play)
                        }

                        override fun onCompleted(response: Boolean) {
                            mAccessAudioIv.setImageResource(R.drawable.ic_accompany_audio_normal)
                        }
                    })
                }
            }
            else -> Unit
        }
    }

    /** 每次录音前重新创建计时器 */
    private fun resetAudioTimer() {
        // Same sixty-second limit as the initial timer; with 30000 ms left the label reads 30
        // seconds elapsed.
        mAudioTimer = PPSafeCountDownTimer.Builder(60 * 1000L, 1000L)
                .bind(this)
                .listener(object : PPSafeCountDownTimer.OnSafeTickListener{
                    override fun onTick(millisUntilFinished: Long) {
                        val second : Long = (millisUntilFinished / 1000)
                        val showTime = 60 - second
                        mVoiceTimeTv.text = String.format("${showTime}\"")
                    }

                    override fun onFinish() {
                        stopAudio()
                    }
                })
                .build()
    }

    /**
     * Builds the row list: the server's type rows first, then an accept-type row with id -1 when
     * orderType is present, and always a discord row with id -2 holding two values, support and
     * not support. Then it seeds mSelectedBook for each row before showing the list.
     */
    private fun onShowInitData() {
        mGameTypeList.clear()

        /** 游戏类型范围信息 */
        val gameTypeListData = mGameTypeData.list ?: emptyList()
        mGameTypeList.addAll(gameTypeListData)

        /** 接受类型 */
        val orderTypeList = mGameTypeData.orderType
        if (orderTypeList != null) {
            val item = AuthGameTypeBean.TypeItem()
            item.id = "-1"
            item.name = "接受类型"
            item.valList = orderTypeList
            mGameTypeList.add(item)
        }

        /** 是否支持discord组队 */
        val item = AuthGameTypeBean.TypeItem()
        item.id = "-2"
        item.name = "是否支持discord组队"
        item.valList = arrayListOf(AuthGameTypeBean.ValueItem("支持"), AuthGameTypeBean.ValueItem("不支持"))
        mGameTypeList.add(item)

        /** 初始化选中状态 */
        mGameTypeList.forEach {
            val selectionType = it.selectionType
            // Rows without an id all share the empty-string key.
            val id = it.id ?: ""

            // selectionType 1 is treated as single-select here and in the click handler; any other
            // value is multi-select.
            if (selectionType == 1) {
                /** 单选 */
                mSelectedBook[id] = hashMapOf()

            } else {
                val selectedList = hashMapOf<String, Boolean>()
                // Option names key the flags, so two options with the same name share one flag.
                it.valList?.forEach {
                    val name = it.name ?: ""
                    selectedList[name] = false
                }
                mSelectedBook[id] = selectedList
            }
        }

        /** 展示 */
        mAdapter.setNewData(mGameTypeList)
    }

    /**
     * Checks each row in list order and stops at the first row without a choice, showing its
     * toast. Row -1 yields orderType, row -2 yields acceptDc, and every other row adds a map with
     * name and val to list. Then a non-blank remark and an uploaded voice URL are required before
     * images are uploaded.
     */
    private fun submit() {
        var orderType : String = ""
        var acceptDc : Int? = null
        val list = arrayListOf<HashMap<String, String>>()

        mGameTypeList.forEach {
            val innerMap = hashMapOf<String, String>()
            val id = it.id ?: ""
            val selectedMap = mSelectedBook[id]

            if (id == "-1") {
                /** 接受类型 */
                selectedMap?.keys?.forEach {
                    if (selectedMap.getValue(it)) {
                        // If several names are true, the last one in the map's iteration order
                        // wins; a single-select row holds at most one true entry.
                        orderType = it
                    }
                }
                if (orderType.isBlank()) {
                    showToast("请选择接受类型")
                    return
                }

            } else if (id == "-2") {
                /** 是否支持discord组队 */
                selectedMap?.keys?.forEach {
                    if (selectedMap.getValue(it)) {
                        // The support value maps to 1; any other chosen value maps to 0.
                        acceptDc = if (it == "支持") {
                            1
                        } else {
                            0
                        }
                    }
                }
                if (acceptDc == null) {
                    showToast("请选择[是否支持discord组队]")
                    return
                }
            } else {
                val value = StringBuilder()
                /** 游戏范围 */
                selectedMap?.keys?.forEach {
                    if (selectedMap.getValue(it)) {
                        value.append(it)
                        value.append(",")
                    }
                }

                // Example: chosen A and B build A,B, and the stored val is A,B once the trailing
                // comma is removed.
                val resultValue = value.toString()
                if (resultValue.isNotEmpty()) {
                    innerMap["name"] = it.name ?: ""
                    innerMap["val"] = resultValue.removeSuffix(",")
                    list.add(innerMap)
                } else {
                    showToast("请选择[${it.name}]")
                    /** 至少需要选择一个类型 */
                    return
                }

            }
        }

        val remarkContent = mRemarkContentEt.text.toString().trim()
        if (remarkContent.isNullOrBlank()) {
            showToast("请填写宣言")
            return
        }

        val audioUrl = mAccessAudioUrl
        if (audioUrl.isNullOrBlank()) {
            showToast("请上传语音")
            return
        }

        showLoadingDialog()
        val imgList = mImgList
        // The range rows are sent as one JSON array string.
        val jsonResult = GsonHelper.mGson.toJson(list)
        // acceptDc is non-null here because the -2 row is always in the list and its check returns
        // early when nothing is chosen.
        updateImgList(imgList, audioUrl, mLocalAudioSecond, remarkContent, orderType, jsonResult, acceptDc!!)

    }

    /**
     * Uploads the images and joins every non-blank resulting URL with commas, so u1 and u2 become
     * u1,u2. A failed upload closes the dialog and stops; otherwise toSubmit continues with the
     * loading dialog still open.
     */
    private fun updateImgList(imgList: List<String>,
                              audioUrl: String,
                              audioTime: Int,
                              declaration: String,
                              orderType: String,
                              other: String,
                              isAcceptDc: Int) {

        mOssUtils.updateList(imgList, object : IKOssResultListener{
            override fun onUploadComplete(isAllSuccess: Boolean, urlList: ArrayList<IKOssResult>) {
                if (!isAllSuccess) {
                    showToast("图片上传失败，请重试")
                    dismissLoadingDialog()
                    return
                }

                val result = StringBuilder()
                urlList.forEach {
                    val url = it.accessUrl
                    if (!url.isNullOrBlank()) {
                        result.append(it.accessUrl)
                        result.append(",")
                    }
                }

                toSubmit(result.removeSuffix(",").toString(), audioUrl, audioTime, declaration, orderType, other, isAcceptDc)
            }
        })
    }

    /**
     * Sends two requests in order: the first carries the game id and image URLs, the second
     * carries voice, remark, types and the discord flag. The second runs only when the first
     * returns without exception, and the dialog is dismissed on every exit. On success the result
     * screen opens and this one finishes.
     */
    private fun toSubmit(accessImgText: String,
                         audioUrl: String,
                         audioTime: Int,
                         declaration: String,
                         orderType: String,
                         other: String,
                         isAcceptDc: Int) {
        /** 1.增加游戏信息 */
        val updateInfoParam = IApi.createAuthPlayerParam(mGameId, accessImgText)
        /** 2.生产陪玩单 */
        val addOrderParam = IApi.createAuthAddGameOrderParam(mGameId, audioUrl, audioTime, declaration, orderType, other, isAcceptDc)

        mRequest.excute(updateInfoParam) { response ->

            if (response.hasException()) {
                dismissLoadingDialog()
                showToast(response.headExceptionMsg)
                return@excute
            }

            mRequest.excute(addOrderParam) { response ->
                dismissLoadingDialog()
                if (response.hasException()) {
                    showToast(response.headExceptionMsg)
                    return@excute
                }

                /** 提交成功 */
                showToast("提交成功，请耐心等待审核")
                startActivity(GameCertificationResultActivity.getIntentByVerify(this, mGameId, mGameName))
                finish()
            }

        }
    }


    /**
     * Outer list: one row per type, showing its name above a four-column grid of its options.
     */
    private inner class GameTypeAdapter
        : PPBaseAdapter<AuthGameTypeBean.TypeItem>(R.layout.item_game_auth_required_type_layout) {
        override fun convert(helper: PPBaseViewHolder, item: AuthGameTypeBean.TypeItem) {

            helper.getView<TextView>(R.id.tv_type_name).text = item.name ?: ""

            val rvTypeList = helper.getView<RecyclerView>(R.id.rv_type_list)

            val adapter : GameCellAdapter
            // A recycled row keeps its existing inner adapter and grid when it shows the same type.
            // Only the data and click listener are replaced.
            if (rvTypeList.adapter == null || (rvTypeList.adapter as GameCellAdapter).typeId != (item.id ?: "")) {
                adapter = GameCellAdapter(item.id?: "")
                rvTypeList.layoutManager = GridLayoutManager(mContext, 4)
                rvTypeList.adapter = adapter
            } else {
                adapter = rvTypeList.adapter as GameCellAdapter
            }

            adapter.setNewData(item.valList)

            // The listener is set on every bind so it captures the current row item. Single-select
            // replaces the row's map with only the tapped name set true; multi-select flips the
            // tapped flag, which needs that name seeded by onShowInitData. notifyDataSetChanged
            // then redraws cell colors from mSelectedBook.
            adapter.setOnItemClickListener { adapter, view, position ->
                val cellItem = adapter.getItem(position) as AuthGameTypeBean.ValueItem
                val cellName = cellItem.name ?: ""
                val gameId = item.id?: ""
                val selectionType = item.selectionType
                if (selectionType == 1) {
                    mSelectedBook[gameId] = hashMapOf(cellName to true)
                } else {
                    val innerMap = mSelectedBook[gameId]!!
                    innerMap[cellName] = !(innerMap[cellName]!!)
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    /**
     * Draws one option cell, highlighted when mSelectedBook marks its name true under this typeId;
     * typeId also lets GameTypeAdapter tell whether a recycled grid already belongs to the same
     * row.
     */
    private inner class GameCellAdapter(val typeId: String)
        : PPBaseAdapter<AuthGameTypeBean.ValueItem>(R.layout.item_game_auth_required_type_cell_layout) {
        override fun convert(helper: PPBaseViewHolder, item: AuthGameTypeBean.ValueItem) {
            val selectedMap = mSelectedBook[typeId]
            val tvValue : PUIRoundTextView = helper.getView(R.id.tv_content)
            if (selectedMap != null && selectedMap[item.name ?: ""] == true) {
                tvValue.setPrimaryColor(ContextCompat.getColor(mContext, R.color.color_p10_BA4AFF))
                tvValue.setTextColor(ContextCompat.getColor(mContext, R.color.color_BA4AFF))
            } else {
                tvValue.setPrimaryColor(ContextCompat.getColor(mContext, R.color.color_F1F1F1))
                tvValue.setTextColor(ContextCompat.getColor(mContext, R.color.color_666666))
            }
            tvValue.text = item.name ?: ""
        }

    }
}
