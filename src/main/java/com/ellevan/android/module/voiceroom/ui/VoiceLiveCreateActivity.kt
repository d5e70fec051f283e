/*
 * Lets the user either create a voice live room or look at the room they already own. initView
 * shows a loading state and asks the presenter for initial data. The presenter answers through
 * onShowChatRoomDetail, which shows either the create form or the existing room's details with a
 * running live-time clock. In create mode, the room type comes from a bottom sheet filled by
 * onShowTypeListSheet and the background comes from a picker activity read in onActivityResult.
 * onSubmit checks every field before calling requestCreateRoom, and onCreateChatSuccess then opens
 * the new room and closes this screen.
 */
package com.ellevan.android.module.voiceroom.ui

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.gyf.immersionbar.ImmersionBar
import com.ellevan.android.R
import com.ellevan.android.module.voiceroom.contract.VoiceLiveCreateContract
import com.ellevan.android.module.voiceroom.dialog.VoiceCreateTypeSheet
import com.ellevan.android.module.voiceroom.ui.live.ChatLiveRoomActivity
import com.ellevan.android.module.voiceroom.ui.live.OrderLiveRoomActivity
import com.ellevan.android.net.bean.voice.SelfVoiceRoomInfoBean
import com.ellevan.android.net.bean.voice.VoiceLiveBgBean
import com.ellevan.android.net.bean.voice.VoiceRoomCreateBean
import com.ellevan.android.net.bean.voicelist.VoiceTypeBean
import com.ellevan.android.utils.AppManager
import com.ellevan.base.mario.Mario
import com.ellevan.base.ui.widget.IKCheckBox
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.app.bundle.base.ui.mvp.IKBaseMvpActivity
import com.sydato.uikit.utils.PPSafeCountDownTimer
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout

class VoiceLiveCreateActivity : IKBaseMvpActivity<VoiceLiveCreateContract.Presenter>(), VoiceLiveCreateContract.IView {

    companion object {
        /**
         * Matches the background picker's reply in onActivityResult.
         */
        const val REQUEST_CODE_LIVE_BG = 1001
    }
    override fun attachPresenter() = VoiceLiveCreateContract.Presenter(this)

    @BindView(R.id.ll_chat_room_exist_container)
    lateinit var mChatRoomExistContainer: View

    @BindView(R.id.ll_create_chat_room_container)
    lateinit var mChatRoomCreateContainer: View

    @BindView(R.id.v_status_bar)
    lateinit var mStatusBarV: View

    @BindView(R.id.cb_live_agreement)
    lateinit var mLiveAgreementCb: IKCheckBox

    @BindView(R.id.tv_selected_voice_type)
    lateinit var mSelectedTypeTv: TextView

    @BindView(R.id.iv_selected_room_bg)
    lateinit var mSelectedBgIv: ImageView

    @BindView(R.id.et_title)
    lateinit var mTitleEt: EditText

    //已创建的房间 Layout
    @BindView(R.id.ll_voice_room_detail_container)
    lateinit var mRoomInfoContainer: View

    @BindView(R.id.tv_add_earn)
    lateinit var mAddEarnTv: TextView

    @BindView(R.id.tv_add_fans)
    lateinit var mAddFansNumberTv: TextView

    @BindView(R.id.tv_live_time)
    lateinit var mLiveTimeTv: TextView

    //页面状态布局
    @BindView(R.id.multistate_layout)
    lateinit var mMultiStateLayout: PUIMultiStatesLayout

    /**
     * Set only when an existing room is shown; the go-to-room button reads its rid, chatType,
     * title and avatar.
     */
    private var mVoiceRoomDetailInfo: SelfVoiceRoomInfoBean? = null
    /**
     * Written by the type sheet, passed back to the sheet so it can mark the current choice, and
     * required by onSubmit.
     */
    private var mVoiceTypeId: String? = null
    /**
     * Set only from a non-blank picker result; the existing-room view loads the room avatar
     * instead and leaves this null.
     */
    private var mLiveBgUrl: String? = null
    /**
     * Built on the first room display and reused afterwards.
     */
    private var onlineTimeCounter: PPSafeCountDownTimer? = null

    /**
     * Lazy, so the sheet is built only when first shown; its listener updates both the visible
     * name and the id that onSubmit sends.
     */
    private val mVoiceTypeListSheet: VoiceCreateTypeSheet by lazy {
        VoiceCreateTypeSheet(this).apply {
            setOnSelectedListener(object : VoiceCreateTypeSheet.OnSelectedListener {
                override fun onSelected(item: VoiceTypeBean) {
                    mSelectedTypeTv.text = item.name
                    mVoiceTypeId = item.id
                }
            })
        }
    }

    /**
     * Becomes true once a room is shown and is never cleared here, so the type and background rows
     * stay locked after that.
     */
    private var mChatRoomIsExist: Boolean = false
    /**
     * Elapsed live time in seconds, seeded from beginTime and raised by one on each timer tick.
     */
    private var lastTime = 0L

    /**
     * The loading layout stays up until the presenter calls onShowChatRoomDetail.
     */
    override fun initView() {
        onInitImmersionBar()
        mMultiStateLayout.showLoadingLayout()
        mPresenter.loadInitData()
    }

    @OnClick(
        R.id.ll_selected_voice_type,
        R.id.ll_selected_background,
        R.id.tv_submit,
        R.id.tv_goto_chatroom
    )
    fun onClick(v: View?) {
        when (v?.id) {
            R.id.ll_selected_voice_type -> {//选择房间类型
                // An existing room's settings can't be changed from this screen.
                if (mChatRoomIsExist) return
                mPresenter.showTypeListSheet()
            }
            R.id.ll_selected_background -> {//选择房间背景
                if (mChatRoomIsExist) return
                VoiceLiveBgSelectActivity.getIntent(this).also {
                    startActivityForResult(it, REQUEST_CODE_LIVE_BG)
                }
            }
            R.id.tv_submit -> {//点击创建按钮
                // Debounced so a double tap doesn't send two create requests.
                if (ClickGestureUtils.isFastDoubleClick()) return
                onSubmit()
            }
            R.id.tv_goto_chatroom -> {
                if (ClickGestureUtils.isFastDoubleClick()) return
                // Without a room id nothing is opened and the screen stays.
                val roomId = mVoiceRoomDetailInfo?.rid ?: return
                // chatType 21 opens the order room and any other value opens the chat room; finish
                // runs even when no top activity is found.
                AppManager.get().getTopActivity()?.let { topActivity ->
                    if (mVoiceRoomDetailInfo?.chatType?.toIntOrNull() == 21) {
                        OrderLiveRoomActivity.openLiveRoomActivity(
                            topActivity,
                            roomId,
                            mVoiceRoomDetailInfo?.title,
                            mVoiceRoomDetailInfo?.avatar
                        )
                    } else {
                        ChatLiveRoomActivity.openChatLiveRoomActivity(
                            topActivity,
                            roomId,
                            mVoiceRoomDetailInfo?.title,
                            mVoiceRoomDetailInfo?.avatar
                        )
                    }
                }
                finish()
            }
        }
    }

    /**
     * Checks run in order (agreement, title, type, background) and the first failure shows its
     * toast and stops. A title of only spaces is rejected, but a valid title is sent untrimmed.
     */
    private fun onSubmit() {
        if (!mLiveAgreementCb.isChecked()) {
            showToast("请勾选同意《直播协议》")
            return
        }
        val title = mTitleEt.text.toString()
        if (title.isBlank()) {
            showToast("请输入有效直播标题")
            return
        }
        val typeId = mVoiceTypeId
        if (typeId.isNullOrBlank()) {
            showToast("请选择房间类型")
            return
        }
        val imgUrl = mLiveBgUrl
        if (imgUrl.isNullOrBlank()) {
            showToast("请选择直播背景")
            return
        }
        mPresenter.requestCreateRoom(title, typeId, imgUrl)
    }

    /**
     * Reuses the base class's ImmersionBar if one exists; otherwise it builds a tagged transparent
     * status bar, then applies the tagged settings.
     */
    private fun onInitImmersionBar() {
        var mImmersionBar = this.mImmersionBar
        if (mImmersionBar == null) {
            mImmersionBar = ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarView(mStatusBarV)
                .statusBarColor(android.R.color.transparent)
                .statusBarDarkFont(true, 0.2f)
                .addTag(TAG)
            this.mImmersionBar = mImmersionBar
        }
        if (mImmersionBar!!.getTag(TAG) != null) {
            mImmersionBar!!.getTag(TAG).init()
        }
    }

    override fun onShowChatRoomDetail(chatRoomItem: SelfVoiceRoomInfoBean?) {
        // The content layout replaces the loading state in both branches.
        mMultiStateLayout.showContentLayout()
        if (chatRoomItem == null) {
            //1.不存在聊天房间显示创建
            mChatRoomCreateContainer.visibility = View.VISIBLE
            mChatRoomExistContainer.visibility = View.GONE
            return
        }
        //2.存在聊天房间显示详情
        mVoiceRoomDetailInfo = chatRoomItem
        mChatRoomCreateContainer.visibility = View.GONE
        mChatRoomExistContainer.visibility = View.VISIBLE
        mChatRoomIsExist = true
        mSelectedTypeTv.text = chatRoomItem.typeName ?: ""
        Mario.with(this)
            .url(chatRoomItem.avatar ?: "")
            .into(mSelectedBgIv)
        mSelectedBgIv.visibility = View.VISIBLE
        mTitleEt.setText(chatRoomItem.title ?: "")
        // The title is shown read-only for an existing room.
        mTitleEt.isEnabled = false

        mRoomInfoContainer.visibility = View.VISIBLE
        mAddFansNumberTv.text = chatRoomItem.addfans ?: "0"
        mAddEarnTv.text = chatRoomItem.profit ?: "0"

        mLiveTimeTv.text = "-"
        val currentTime = chatRoomItem.beginTime ?: 0L    //开播时间，时间戳，秒
        // beginTime is in seconds. For example, a room that started 100 seconds ago gives lastTime
        // 100, shown as 00:01:40.
        lastTime = (System.currentTimeMillis() / 1000) - currentTime //已经开播的时间 s

        onShowBeginTimeText(lastTime)
        // The clock runs only for a positive elapsed time; otherwise the text set just above
        // stays.
        if (lastTime > 0) {
            if (onlineTimeCounter == null) {
                onlineTimeCounter = PPSafeCountDownTimer
                    .Builder(1000L)
                    .listener(object : PPSafeCountDownTimer.OnSafeTickListener {
                        override fun onTick(millisUntilFinished: Long) {
                            lastTime += 1
                            onShowBeginTimeText(lastTime)
                        }

                        override fun onFinish() {
                        }
                    })
                    .build()
            }
            // Cancelling before starting restarts a timer that is already running, so a repeated
            // callback doesn't leave two sets of ticks adding to lastTime.
            onlineTimeCounter!!.apply {
                this.cancel()
                this.start()
            }
        }
    }

    /**
     * Splits seconds into hours, minutes and seconds and pads each part below 10 with a zero. For
     * example, 3725 gives 1, 2 and 5, shown as 01:02:05. Hours have no limit, so 360000 seconds
     * shows as 100:00:00.
     */
    private fun onShowBeginTimeText(s: Long) {
        val second = s % 60
        val minute = s % 3600 / 60
        val hour = s / 3600
        val timeText = String.format(
            "%s:%s:%s",
            if (hour < 10) "0$hour" else hour.toString(),
            if (minute < 10) "0$minute" else minute.toString(),
            if (second < 10) "0$second" else second.toString()
        )
        mLiveTimeTv.text = timeText
    }


    /**
     * Passes the current type id so the sheet can show the existing choice before it opens.
     */
    override fun onShowTypeListSheet(typeList: List<VoiceTypeBean>?) {
        mVoiceTypeListSheet.setNewData(typeList, mVoiceTypeId)
        showDialogSafely(mVoiceTypeListSheet)
    }

    /**
     * typeId is the id that was submitted; 21 opens the order room, as on the go-to-room button.
     * If roomId is null, the toast still shows but the screen stays open.
     */
    override fun onCreateChatSuccess(item: VoiceRoomCreateBean, typeId: String){
        showToast("房间创建成功")
        val roomId = item.roomId ?: return
        if (typeId.toIntOrNull() == 21){
            OrderLiveRoomActivity.openLiveRoomActivity(this, roomId, item.title, item.avatar,true)
        }else{
            ChatLiveRoomActivity.openChatLiveRoomActivity(this, roomId, item.title, item.avatar,true)
        }
        finish()
    }

    /**
     * Only an OK result for the background request counts. The extra under key_result_data must be
     * a LiveBgItem with a non-blank image; otherwise the earlier choice and preview are kept.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == REQUEST_CODE_LIVE_BG) {
            val extra = data?.getSerializableExtra("key_result_data")
            if (extra is VoiceLiveBgBean.LiveBgItem) {
                if (!extra.image.isNullOrBlank()) {
                    mLiveBgUrl = extra.image
                    Mario.with(this)
                        .url(mLiveBgUrl)
                        .into(mSelectedBgIv)
                    mSelectedBgIv.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun attachLayoutRes() = R.layout.activity_voice_live_create_layout
}
