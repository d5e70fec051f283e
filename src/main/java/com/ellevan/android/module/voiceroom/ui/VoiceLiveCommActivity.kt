/*
 * Runs the screen of a voice chat room with up to nine seats. initView reads the room id, name and
 * cover from the launching Intent and logs the user into the shared TRTCVoiceRoom. The presenter
 * then loads room data, and onRoomDataAttached enters the room, or creates it for the owner. Seat
 * state is held in one main seat entity (index 0) and a list of eight more (indexes 1–8, the last
 * being the boss seat). onSeatListChange rewrites these from TRTC seat info and the seat view
 * redraws from them. Chat, gift, notice, heart-score and manager events arrive through TRTC
 * delegate callbacks or EventBus and become rows via onShowImMsg; some are also rebroadcast as
 * custom room messages. Leaving either hands the room to a floating window through
 * VoiceRoomManager or calls exitRoom.
 */
package com.ellevan.android.module.voiceroom.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.OnClick
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gyf.immersionbar.ImmersionBar
import com.ellevan.android.R
import com.ellevan.android.constants.Constants
import com.ellevan.android.event.VoiceRoomEventMsg
import com.ellevan.android.manager.IKUserManager
import com.ellevan.android.module.gift.SVGAGiftPlayLayout
import com.ellevan.android.module.im.chat.ElleVanChatActivity
import com.ellevan.android.module.im.dialog.ConversatListSheet
import com.ellevan.android.module.voiceroom.adapter.VoiceRoomMsgAdapter
import com.ellevan.android.module.voiceroom.contract.VoiceLiveCommContract
import com.ellevan.android.module.voiceroom.dialog.AudioEffectPanelSheet
import com.ellevan.android.module.voiceroom.dialog.MicSeatQueueSheet
import com.ellevan.android.module.voiceroom.dialog.OnlineAudioListSheet
import com.ellevan.android.module.voiceroom.dialog.SwitchMicTypeDialog
import com.ellevan.android.module.voiceroom.dialog.VoiceRoomGiftSheet
import com.ellevan.android.module.voiceroom.dialog.VoiceRoomMoreSheet
import com.ellevan.android.module.voiceroom.dialog.VoiceRoomNoticDialog
import com.ellevan.android.module.voiceroom.dialog.VoiceRoomUserInfoSheet
import com.ellevan.android.module.voiceroom.entity.IKSeatEntity
import com.ellevan.android.module.voiceroom.entity.VoiceRoomSeatEntity
import com.ellevan.android.module.voiceroom.entity.msg.CleanIMCustomMsg
import com.ellevan.android.module.voiceroom.entity.msg.EnterSeatRequestMsg
import com.ellevan.android.module.voiceroom.entity.msg.HeartScoreSwitchMsg
import com.ellevan.android.module.voiceroom.entity.msg.IMMsgEntity
import com.ellevan.android.module.voiceroom.entity.msg.RoomGiftCustomMsg
import com.ellevan.android.module.voiceroom.entity.msg.RoomMgrUpdateCustomMsg
import com.ellevan.android.module.voiceroom.entity.msg.RoomNoticeUpdateMsg
import com.ellevan.android.module.voiceroom.helper.VoiceRoomManager
import com.ellevan.android.module.voiceroom.trtc.TRTCVoiceRoom
import com.ellevan.android.module.voiceroom.trtc.TRTCVoiceRoomCallback
import com.ellevan.android.module.voiceroom.trtc.TRTCVoiceRoomDef
import com.ellevan.android.module.voiceroom.trtc.TRTCVoiceRoomDelegate
import com.ellevan.android.module.voiceroom.ui.live.ILiveRoomActivity
import com.ellevan.android.module.voiceroom.widget.VoiceRoomGiftDanmuView
import com.ellevan.android.module.voiceroom.widget.VoiceRoomSeatView
import com.ellevan.android.module.voiceroom.widget.VoiceRoomTextInputView
import com.ellevan.android.net.bean.community.GiftBean
import com.ellevan.android.net.bean.community.SendGiftResultBean
import com.ellevan.android.net.bean.voice.MicRequestBean
import com.ellevan.android.net.bean.voice.VoiceHeartSroceBean
import com.ellevan.android.net.bean.voice.VoiceRoomInfoBean
import com.ellevan.android.net.bean.voice.VoiceRoomUserBean
import com.ellevan.android.utils.GsonHelper
import com.ellevan.android.utils.LoginUtils
import com.ellevan.android.utils.SimpleObjectAnimUtils
import com.ellevan.android.utils.Utils
import com.ellevan.base.mario.Mario
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.app.bundle.base.ui.mvp.IKBaseMvpActivity
import com.sydato.uikit.widget.dialog.PUIDialog
import com.sydato.uikit.widget.dialog.PUIDialogAction
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout
import com.sydato.uikit.widget.roundwidget.PUIRoundTextView
import com.tencent.qcloud.tuicore.permission.PermissionRequester
import com.tencent.trtc.TRTCCloudDef
import org.greenrobot.eventbus.Subscribe

/**
 * One object serves as the presenter's view, the TRTC room delegate, the seat view's click
 * listener and the text input's send listener. Network results, live room events and taps
 * therefore all read and change the same seat list, identity and message list kept in the fields
 * below.
 */
@Deprecated(message = "使用[ILiveRoomActivity]替换")
class VoiceLiveCommActivity : IKBaseMvpActivity<VoiceLiveCommContract.Presenter>(), VoiceLiveCommContract.IView,
    TRTCVoiceRoomDelegate, VoiceRoomSeatView.OnSeatItemClickListener,
    VoiceRoomTextInputView.OnTextSendListener {

    /**
     * Intent keys and constants shared by getIntent, initView and the seat logic.
     */
    companion object {
        private const val KEY_ROOM_ID = "key_room_id"
        private const val KEY_ROOM_NAME = "key_room_name"
        private const val KEY_ROOM_COVER = "key_room_cover"

        /** 是否是初始化创建房间 */
        private const val KEY_INIT_CREATE_ROOM = "key_init_create_room"

        /**
         * Request code that onActivityResult matches to recognise the return from the overlay
         * permission settings screen.
         */
        private const val REQUEST_CODE_OVERLAYER_PERMISSION = 10

        /**
         * Passed to setAudioQuality each time entering or creating the TRTC room succeeds.
         */
        const val DEFAULT_AUDIO_QUALITY = 3

        /**
         * Total seat count including the main seat. initView builds list indexes 1 until 9, and
         * findSeatEntityFromIndex rejects any index of 9 or more.
         */
        const val MAX_SEAT_SIZE = 9

        /**
         * Builds the launch Intent. The room id is required because initView finishes the screen
         * when KEY_ROOM_ID is absent. isInitCreateRoom makes an owner create the TRTC room
         * directly instead of trying to enter it first.
         */
        fun getIntent(
            context: Context, rId: String,
            rName: String?, rCover: String? = null, isInitCreateRoom: Boolean = false,
        ): Intent {
            return Intent(context, VoiceLiveCommActivity::class.java).apply {
                putExtra(KEY_ROOM_ID, rId)
                putExtra(KEY_ROOM_NAME, rName)
                // The cover extra is written only when non-null. Without it, getStringExtra
                // returns null in initView and the cover image is left for onShowRoomInfoData to
                // fill.
                rCover?.run {
                    putExtra(KEY_ROOM_COVER, this)
                }
                putExtra(KEY_INIT_CREATE_ROOM, isInitCreateRoom)
            }
        }

    }

    /**
     * Floating notice bar. onShowRoomNoticeFloatView fades it in and mNoticeDismissRunnable fades
     * it out again.
     */
    @BindView(R.id.ll_float_notice_content)
    lateinit var mFloatNoticeContainer: View

    @BindView(R.id.iv_room_cover)
    lateinit var mRoomCoverIv: ImageView

    @BindView(R.id.iv_ower_avatar)
    lateinit var mOwerAvatarIv: ImageView

    @BindView(R.id.tv_room_title)
    lateinit var mRoomTitleTv: TextView

    @BindView(R.id.tv_float_notice_content)
    lateinit var mFloatNoticeContentTv: TextView

    @BindView(R.id.rv_msg_content)
    lateinit var mMsgListRv: RecyclerView

    @BindView(R.id.v_new_conversation_msg)
    lateinit var mNewConversationMsgView: View

    @BindView(R.id.seatview_layout)
    lateinit var mVoiceSeatView: VoiceRoomSeatView

    @BindView(R.id.rootview)
    lateinit var mRootView: View

    /**
     * "New messages" tip. onShowImMsg shows it when a row arrives while the list is scrolled up;
     * the scroll listener hides it once the last row is visible, and tapping it scrolls to the
     * end.
     */
    @BindView(R.id.tv_new_msg_tip)
    lateinit var mNewMsgTipTv: TextView

    @BindView(R.id.v_status_bar)
    lateinit var mStatusBarV: View

    /**
     * The button's text doubles as state. onViewClick compares it with the "go on mic" label to
     * choose between applying and leaving, and onAnchorEnterSeat/onAnchorLeaveSeat switch it
     * between the two labels.
     */
    @BindView(R.id.tv_request_mic_seat)
    lateinit var mRequestMicSeatTv: TextView

    /**
     * The follow state is kept in the view tag: 1 means following, 0 means not.
     * onShowRoomAttenState writes it and the click handler reads it.
     */
    @BindView(R.id.tv_room_atten)
    lateinit var mRoomAttenTv: PUIRoundTextView

    @BindView(R.id.tv_room_online_number)
    lateinit var mOnlineNumberTv: TextView

    @BindView(R.id.tv_room_id)
    lateinit var mRoomIdTv: TextView

    @BindView(R.id.gift_danmu_anim_layout)
    lateinit var mGiftDanmuAnimLayout: VoiceRoomGiftDanmuView

    @BindView(R.id.multistate_layout)
    lateinit var mMultiStateLayout: PUIMultiStatesLayout

    @BindView(R.id.svga_gift_anim_layout)
    lateinit var mGiftScreenAnimLayout: SVGAGiftPlayLayout

    @BindView(R.id.v_text_input)
    lateinit var mTextMsgInputView: VoiceRoomTextInputView

    /**
     * Red dot for room masters, shown when an EnterSeatRequestMsg arrives and hidden when they
     * open the pick-mic sheet.
     */
    @BindView(R.id.iv_wait_mic_new)
    lateinit var mPickMicMsgNewIv: ImageView

    /**
     * Entry to the pick-mic queue. onSwitchIdentity shows it only to room masters, in place of the
     * request-seat button.
     */
    @BindView(R.id.fl_wait_mic_list_container)
    lateinit var mPickMicQueueView: View

    @BindView(R.id.tv_room_hot)
    lateinit var mRoomHotTv: TextView

    /**
     * Own mic toggle. It is visible only while the user sits on a seat (onAnchorEnterSeat shows
     * it, onAnchorLeaveSeat hides it), and its icon follows the seat's mute state.
     */
    @BindView(R.id.iv_self_mic_state)
    lateinit var mSelfMicStateIv: ImageView

    /**
     * Room id as a string. It is converted with toInt() for every TRTC enter/create call, so a
     * non-numeric id throws NumberFormatException there.
     */
    private lateinit var mRoomId: String
    /**
     * Set in initView only after the login check passes; seat lookups and message ownership
     * compare against it.
     */
    private lateinit var mSelfUserId: String

    private lateinit var mMsgAdapter: VoiceRoomMsgAdapter
    private lateinit var mLinearLayoutManager: LinearLayoutManager
    /**
     * The sheets and dialogs below are created on first use and reused afterwards, except the
     * user-info sheet, which is rebuilt for each user.
     */
    private var mRoomSendGiftSheet: VoiceRoomGiftSheet? = null
    private var mOnlineAudioListSheet: OnlineAudioListSheet? = null
    private var mCheckRoomNoticDialog: VoiceRoomNoticDialog? = null
    private var mModifyNoticDialog: VoiceRoomNoticDialog? = null
    private var mConversationSheet: ConversatListSheet? = null
    private var mPickMicListSheet: MicSeatQueueSheet? = null
    private var mApplyMicListSheet: MicSeatQueueSheet? = null
    private var mRoomUserInfoSheet: VoiceRoomUserInfoSheet? = null
    private var mAudioEffectPanelSheet: AudioEffectPanelSheet? = null

    /**
     * Starts as AUDIENCE. onRoomDataAttached raises it to OWNER when the room owner id matches,
     * and after that onIdentityAttached never changes it again.
     */
    private var mIdentityType = ILiveRoomActivity.IdentityType.AUDIENCE

    /**
     * Shared TRTCVoiceRoom instance, fetched lazily on first access, which happens in initView
     * when the delegate is set.
     */
    internal val mTRTCVoiceRoom: TRTCVoiceRoom by lazy { TRTCVoiceRoom.sharedInstance(this) }

    /**
     * Main seat, index 0, kept apart from the list so lookups check it first and the seat view
     * draws it through setMainSeat.
     */
    private val mMainSeatEntity = VoiceRoomSeatEntity()
    /**
     * Always the last element of mVoiceRoomSeatEntityList, so index 8.
     */
    private lateinit var mBossSeatEntity: VoiceRoomSeatEntity
    /**
     * Seats 1–8 in index order. List position i-1 holds seat index i, which onSeatListChange
     * relies on when mapping TRTC seat positions.
     */
    private val mVoiceRoomSeatEntityList = ArrayList<VoiceRoomSeatEntity>(8)
    /**
     * User id reported for seat 0 by the latest seat list. isRoomMaster and updateMuteStatusView
     * compare against it.
     */
    private var mMainSeatUserId: String? = null

    /** 消息列表是否位于底部 */
    private var mIsMsgListInLastNew: Boolean = true

    /**
     * Becomes true once entering or creating the TRTC room succeeds.
     */
    private var mIsEnterRoom: Boolean = false
    /**
     * Main-thread handler used only to post and cancel the notice dismiss runnable.
     */
    private val mMainHandler = Handler(Looper.getMainLooper())

    /**
     * Null until the first room data arrives. onShowRoomInfoData treats that null as the signal
     * for its one-time onRoomDataAttached setup.
     */
    var mRoomInfoData: VoiceRoomInfoBean? = null
    /**
     * Copied from KEY_INIT_CREATE_ROOM; read only on the owner path of internalInitTRTCRoom.
     */
    private var mNeedCreateRoom: Boolean = false
    private var mObjectAnimUtils: SimpleObjectAnimUtils? = null

    /**
     * True only while onSeatListChange re-enters a seat the user already held. onAnchorEnterSeat
     * then keeps the seat's mute state instead of forcing the mic off.
     */
    private var mIsAutoEnterMic: Boolean = false

    /**
     * Set after the first user-info callback of onSeatListChange has filled the seats.
     */
    private var mIsInitAudience: Boolean = false

    /**
     * False until the first onSeatListChange. onSeatItemClick rejects taps before then, since the
     * seat entities are still placeholders.
     */
    protected var mIsSeatInitSuccess: Boolean = false

    override fun attachPresenter(): VoiceLiveCommContract.Presenter {
        return VoiceLiveCommContract.Presenter(this)
    }

    override fun attachLayoutRes(): Int = R.layout.activity_voice_room_base_layout

    /**
     * Android requires requestWindowFeature before the content view is set, so both window calls
     * run ahead of super.onCreate. Keeping the screen on stops the device from sleeping during a
     * voice session.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        super.onCreate(savedInstanceState)
    }

    /**
     * Sets up the whole screen in a fixed order: room extras, message list, placeholder seats,
     * TRTC delegate and login, then room data loading. The delegate is set before login and enter
     * so that no room callback is missed.
     */
    override fun initView() {
        registerEventBus()
        onInitImmersionBar()
        // A missing room id shows a toast and finishes the screen.
        if (intent.hasExtra(KEY_ROOM_ID)) {
            mRoomId = intent.getStringExtra(KEY_ROOM_ID) ?: ""
        } else {
            showToast("数据异常，请重试")
            finish()
        }
        // The presenter receives the room id before any room or mic request is made.
        mPresenter.init(mRoomId)
        val mRoomName = intent.getStringExtra(KEY_ROOM_NAME)
        val mRoomCover = intent.getStringExtra(KEY_ROOM_COVER)
        mNeedCreateRoom = intent.getBooleanExtra(KEY_INIT_CREATE_ROOM, false)
        mRoomIdTv.text = String.format("ID:$mRoomId")
        mRoomTitleTv.text = mRoomName ?: ""
        if (mRoomCover != null) {
            Mario.with(this)
                .url(mRoomCover)
                .into(mRoomCoverIv)
        }
        mLinearLayoutManager = LinearLayoutManager(this)
        mMsgListRv.layoutManager = mLinearLayoutManager
        // Taps on a row's avatar, name or fake-nickname label open the info sheet for that row's
        // user. Rows without a userId, the user's own rows and fast double taps are ignored.
        mMsgAdapter = VoiceRoomMsgAdapter().apply {
            onItemChildClickListener =
                BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
                    when (view?.id) {
                        R.id.tv_fake_nickname_label, R.id.iv_avatar, R.id.tv_name -> {
                            val item = adapter.getItem(position) as IMMsgEntity?
                            val userId = item?.userId
                            if (userId == null) return@OnItemChildClickListener
                            if (userId != mSelfUserId && !ClickGestureUtils.isFastDoubleClick()) {
                                mPresenter.loadRoomUserInfoAndShowSheet(userId)
                            }
                        }
                    }
                }
        }
        mMsgListRv.adapter = mMsgAdapter
        // Tracks whether the list sits at its newest row. With 20 rows, a last visible position of
        // 19 gives 19 >= 19, so the list counts as at the bottom, later rows auto-scroll and the
        // tip hides; at position 15 new rows only show the tip.
        mMsgListRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lastPosition = mLinearLayoutManager.findLastVisibleItemPosition()
                Log.d("Voice", "lastPosition: $lastPosition")
                mIsMsgListInLastNew = lastPosition >= mMsgAdapter.data.size - 1
                Log.d("Voice", "lastPosition mIsMsgListInLastNew: $mIsMsgListInLastNew")
                if (mIsMsgListInLastNew) {
                    mNewMsgTipTv.visibility = View.GONE
                }
            }
        })
        mTextMsgInputView.setOnTextSendListener(this)

        // Placeholder state until the first onSeatListChange: the main seat starts mic-enabled,
        // every other seat user-muted, and none of them free-mic.
        mMainSeatEntity.apply {
            index = 0
            mute = VoiceRoomSeatEntity.STATE_MIC_ENABLE
            isMicFreeDom = false
        }
        mVoiceSeatView.setMainSeat(mMainSeatEntity)

        mVoiceRoomSeatEntityList.clear()
        // Creates indexes 1 to 8, since MAX_SEAT_SIZE is exclusive, giving eight entities plus the
        // main seat for nine seats.
        for (i in 1 until MAX_SEAT_SIZE) {
            mVoiceRoomSeatEntityList.add(VoiceRoomSeatEntity().apply {
                index = i
                mute = VoiceRoomSeatEntity.STATE_USER_MUTE
                isMicFreeDom = false
            })
        }
        // The boss seat is whatever ends up last in the list, index 8.
        mBossSeatEntity = mVoiceRoomSeatEntityList.last()

        mVoiceSeatView.setAudienceSeatList(mVoiceRoomSeatEntityList)
        mVoiceSeatView.setOnSeatItemClickListener(this)

        mTRTCVoiceRoom.setDelegate(this)
        val user = IKUserManager.getInstant().user
        // Without a logged-in user id the screen logs out and stops setup. No room data is loaded
        // in that case.
        if (user?.id == null) {
            showToast("登录信息失效, 请重新登录")
            LoginUtils.doUserLogout(this)
            return
        }
        mSelfUserId = user.id!!
        // The nickname and avatar are pushed only when login returns code 0. The room data load
        // below does not wait for this callback.
        mTRTCVoiceRoom.login(Constants.TIM_APP_ID, mSelfUserId, user.userSign ?: "") { code, desc ->
            if (code == 0) {
                mTRTCVoiceRoom.setSelfProfile(user.userNickname, user.avatar, null)
            }
        }

        // The loading state stays until onRoomDataAttached switches to the content layout.
        mMultiStateLayout.showLoadingLayout()

        // VoiceRoomManager remembers the last room this app was in. If it is a different room,
        // that room is exited first and data loads only in the exit callback; for the same room or
        // no previous room, data loads at once.
        val lastRoomId = VoiceRoomManager.get().mLastRoomId
        if (lastRoomId != null) {
            if (mRoomId != lastRoomId) {
                mTRTCVoiceRoom.exitRoom { code, desc ->
                    mPresenter.initRoomData()
                }
            } else {
                mPresenter.initRoomData()
            }
        } else {
            mPresenter.initRoomData()
        }
        // The floating room window is hidden because the full screen now represents the room.
        VoiceRoomManager.get().hideVoiceFloatView(this)
        // Seeds the message list with the welcome row.
        onResetMsgContent()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    @OnClick(
        R.id.tv_room_atten, R.id.tv_room_online_number, R.id.iv_close,
        R.id.iv_btm__conversation, R.id.ll_msg_input_label,
        R.id.ll_check_room_notic, R.id.iv_voice_room_send_gift,
        R.id.iv_btm_more_operate, R.id.tv_request_mic_seat,
        R.id.fl_wait_mic_list_container, R.id.iv_self_mic_state,
        R.id.tv_new_msg_tip
    )
    fun onViewClick(v: View?) {
        when (v?.id) {
            R.id.tv_new_msg_tip -> {
                if (!ClickGestureUtils.isFastDoubleClick()) {
                    // Scrolls to the last row; fast double taps are ignored.
                    mMsgListRv.smoothScrollToPosition(mMsgAdapter.data.size - 1)
                }
            }

            // Toggles the user's own mic. It does nothing unless the user is found on a seat, and
            // a seat muted by a master blocks unmuting. The TRTC local audio and the entity's mute
            // value change together, then the main seat is redrawn through setMainSeat and other
            // seats through notifyDataSetChanged.
            R.id.iv_self_mic_state -> {
                val entity = findAllSeatEntityFromUserId(mSelfUserId) ?: return
                if (entity.isSeatMute()) {
                    showToast("当前座位已经被静音，无法打开麦克风")
                } else {
                    if (entity.isUserMute()) {
                        if (entity.isSeatMute()) {
                            showToast("当前座位已经被静音，无法打开麦克风")
                        } else {
                            mTRTCVoiceRoom.muteLocalAudio(false)
                            entity.mute = VoiceRoomSeatEntity.STATE_MIC_ENABLE
                            showToast("您已开启麦克风")
                            if (entity.index == 0) {
                                mVoiceSeatView.setMainSeat(entity)
                            } else {
                                mVoiceSeatView.notifyDataSetChanged()
                            }
                        }
                    } else {
                        mTRTCVoiceRoom.muteLocalAudio(true)
                        entity.mute = VoiceRoomSeatEntity.STATE_USER_MUTE
                        showToast("您已关闭麦克风")
                        if (entity.index == 0) {
                            mVoiceSeatView.setMainSeat(entity)
                        } else {
                            mVoiceSeatView.notifyDataSetChanged()
                        }
                    }
                }
            }

            // The label decides the action: the "go on mic" text loads the apply sheet, any other
            // text asks to confirm leaving and then calls onLeaveSeat. Fast repeats, checked with
            // the argument 100, are dropped.
            R.id.tv_request_mic_seat -> {
                if (ClickGestureUtils.isFastDoubleClick(100)) {
                    return
                }
                if (mRequestMicSeatTv.text == "上麦") {
                    mPresenter.loadAndShowApplyMicSheet()
                } else {
                    PUIDialog.MessageDialogBuilder(this)
                        .setMessage("是否下麦？")
                        .addNegativeAction("取消")
                        .addPositionAction("下麦", object : PUIDialogAction.ActionListener {
                            override fun onClick(dialog: PUIDialog, index: Int) {
                                onLeaveSeat()
                            }
                        })
                        .show()
                }
            }

            // Opens the master's pick queue and clears its red dot.
            R.id.fl_wait_mic_list_container -> {
                if (ClickGestureUtils.isFastDoubleClick(100)) {
                    return
                }
                mPresenter.loadAndShowPickMicSheet()
                mPickMicMsgNewIv.visibility = View.INVISIBLE
            }

            R.id.iv_btm_more_operate -> onShowMoreOperateSheet()

            R.id.iv_voice_room_send_gift -> onShowSendGiftSheet()

            // The conversation sheet is built once. Its unread-total callback shows the dot on the
            // conversation button when the total is above zero and hides it otherwise.
            R.id.iv_btm__conversation -> {
                if (mConversationSheet == null) {
                    mConversationSheet = ConversatListSheet(this).apply {
                        setOnConversationListener(object :
                            ConversatListSheet.OnConversationListener {
                            override fun updateUnreadTotal(unreadTotal: Long) {
                                // 更新消息
                                if (unreadTotal > 0) {
                                    mNewConversationMsgView.visibility = View.VISIBLE
                                } else {
                                    mNewConversationMsgView.visibility = View.INVISIBLE
                                }
                            }

                        })
                    }
                }
                showDialogSafely(mConversationSheet)
            }

            R.id.ll_msg_input_label -> mTextMsgInputView.show()

            // Shows the room's playway text, or an empty string before room data has loaded.
            R.id.ll_check_room_notic -> {
                if (mCheckRoomNoticDialog == null) {
                    mCheckRoomNoticDialog =
                        VoiceRoomNoticDialog(this, VoiceRoomNoticDialog.Type.CHECK)
                }
                mCheckRoomNoticDialog?.setNoticContent(mRoomInfoData?.playway ?: "")
                showDialogSafely(mCheckRoomNoticDialog)
            }

            // Closing goes through onBackPressed, so it follows the same float-window or
            // exit-confirmation flow as the Back key.
            R.id.iv_close -> onBackPressed()

            R.id.tv_room_online_number -> {
                if (mOnlineAudioListSheet == null) {
                    mOnlineAudioListSheet = OnlineAudioListSheet(this, mRoomId)
                }
                showDialogSafely(mOnlineAudioListSheet)
            }

            // A tag other than 1 means not following yet, so true asks to follow;
            // onShowRoomAttenState later rewrites the tag from the result.
            R.id.tv_room_atten -> {
                mPresenter.requestRoomAtten(mRoomId, mRoomAttenTv.tag != 1)
            }
        }
    }

    /**
     * The first non-null call stores the bean and runs onRoomDataAttached once. A null on that
     * first call retries initRoomData and shows nothing. Every later non-null call only refreshes
     * the header (avatars, title, online count, follow state).
     */
    override fun onShowRoomInfoData(item: VoiceRoomInfoBean?) {
        if (mRoomInfoData == null) {
            mRoomInfoData = item ?: run {
                mPresenter.initRoomData()
                return
            }
            onRoomDataAttached(item)
        }
        item?.run {
            mRoomInfoData = this
            Mario.with(this@VoiceLiveCommActivity)
                .url(ownerAvatar ?: "")
                .into(mOwerAvatarIv)
            Mario.with(this@VoiceLiveCommActivity)
                .url(avatar)
                .into(mRoomCoverIv)

            mRoomTitleTv.text = title
            // A missing online count is shown as 0.
            mOnlineNumberTv.text = String.format("在线：${onlineNumber ?: 0}")
            onShowRoomAttenState(isFollow == 1)
        }
    }

    /**
     * One-time room setup. The owner check has to run before internalInitTRTCRoom, because that
     * method chooses between creating and entering the room from mIdentityType being OWNER. The
     * mic state load is told whether the user is plain audience.
     */
    override fun onRoomDataAttached(item: VoiceRoomInfoBean) {
        mMultiStateLayout.showContentLayout()
        if (item.ruid == mSelfUserId) {
            mIdentityType = ILiveRoomActivity.IdentityType.OWNER
        }
        onSwitchIdentity(mIdentityType)
        internalInitTRTCRoom(item)
        mVoiceSeatView.setHeartScoreValueSwitch(item.scoreSwitch == 1)
        mPresenter.loadInitMicState(mIdentityType == ILiveRoomActivity.IdentityType.AUDIENCE)
        mPresenter.checkMgrList()
    }

    /**
     * Blank notices are ignored. Otherwise the bar fades in over 500 and the dismiss runnable is
     * posted to fade it out 5000 ms later.
     */
    override fun onShowRoomNoticeFloatView(noticeContent: String?) {
        if (noticeContent.isNullOrBlank()) return
        mFloatNoticeContentTv.text = noticeContent
        if (mObjectAnimUtils == null) {
            mObjectAnimUtils = SimpleObjectAnimUtils()
        }
        mObjectAnimUtils!!.alpha(
            mFloatNoticeContainer, SimpleObjectAnimUtils.Scane.VISIBLE,
            500
        )
        mMainHandler.postDelayed(mNoticeDismissRunnable, 5 * 1000L)
    }

    /**
     * Applies the server's view of the user's role. OWNER is never overridden, anchor wins over
     * manager, and any other case falls back to AUDIENCE. onSwitchIdentity runs only when the
     * stored type actually changes.
     */
    override fun onIdentityAttached(isAnchor: Boolean, isManager: Boolean) {
        if (mIdentityType == ILiveRoomActivity.IdentityType.OWNER) {
            return
        }
        if (isAnchor) {
            if (mIdentityType != ILiveRoomActivity.IdentityType.ANCHOR) {
                mIdentityType = ILiveRoomActivity.IdentityType.ANCHOR
                onSwitchIdentity(mIdentityType)
                return
            }
            return
        }
        if (isManager) {
            if (mIdentityType != ILiveRoomActivity.IdentityType.MANAGER) {
                mIdentityType = ILiveRoomActivity.IdentityType.MANAGER
                onSwitchIdentity(mIdentityType)
                return
            }
            return
        }
        if (mIdentityType != ILiveRoomActivity.IdentityType.AUDIENCE) {
            mIdentityType = ILiveRoomActivity.IdentityType.AUDIENCE
            onSwitchIdentity(mIdentityType)
        }
    }

    /**
     * Toggles the request-seat button against the pick-queue entry from isRoomMaster(), which
     * reads mIdentityType and the main-seat user. The type argument itself is not read.
     */
    fun onSwitchIdentity(type: ILiveRoomActivity.IdentityType) {
        if(isRoomMaster()){
            mRequestMicSeatTv.visibility = View.GONE
            mPickMicQueueView.visibility = View.VISIBLE
        }else{
            mRequestMicSeatTv.visibility = View.VISIBLE
            mPickMicQueueView.visibility = View.GONE
        }
    }

    /**
     * Non-owners enter the TRTC room and set audio quality on success. Owners create the room when
     * mNeedCreateRoom is set. Otherwise they first try to enter, and fall back to createRoom only
     * when the error description carries the text checked below; any other failure becomes a
     * toast.
     */
    private fun internalInitTRTCRoom(roomInfoData: VoiceRoomInfoBean) {
        if (mIdentityType != ILiveRoomActivity.IdentityType.OWNER) {
            mTRTCVoiceRoom.enterRoom(mRoomId.toInt()) { code, desc ->
                if (code == 0) {
                    mTRTCVoiceRoom.setAudioQuality(VoiceLiveCommActivity.DEFAULT_AUDIO_QUALITY)
                    internalEnterTRTCRoom()
                } else {
                    showToast("进入房间失败[$code]: $desc")
                }
            }
        } else {
            // Room parameters for creation: nine seats to match MAX_SEAT_SIZE, and seat requests
            // needing approval when isAutosm is 1.
            val roomParam = TRTCVoiceRoomDef.RoomParam().apply {
                roomName = roomInfoData.title ?: ""
                needRequest = roomInfoData.isAutosm == 1
                seatCount = 9
                coverUrl = roomInfoData.avatar ?: ""
            }
            // Wrapped in a lambda so the direct create path and the fallback after a failed enter
            // share the same call and error toast.
            val createRoomCallback: () -> Unit = {
                mTRTCVoiceRoom.createRoom(mRoomId.toInt(), roomParam) { code, desc ->
                    if (code == 0) {
                        internalEnterTRTCRoom()
                    } else {
                        showToast("房间创建失败[$code]:$desc，请退出重试")
                    }
                }
            }
            if (mNeedCreateRoom) {
                this@VoiceLiveCommActivity.runOnUiThread {
                    createRoomCallback()
                }
            } else {
                mTRTCVoiceRoom.enterRoom(mRoomId.toInt()) { code, desc ->
                    if (code == 0) {
                        mIsEnterRoom = true
                        internalEnterTRTCRoom()
                    } else {
                        // 房间不存在时重新创建
                        if (desc?.contains("code:10010") == true) {
                            this@VoiceLiveCommActivity.runOnUiThread {
                                createRoomCallback()
                            }
                        } else {
                            showToast("进入房间失败[$code]: $desc")
                        }
                    }
                }
            }
        }
    }

    /**
     * Common success step after entering or creating: applies audio quality and records that the
     * room was entered.
     */
    private fun internalEnterTRTCRoom() {
        mTRTCVoiceRoom.setAudioQuality(VoiceLiveCommActivity.DEFAULT_AUDIO_QUALITY)
        mIsEnterRoom = true
    }

    /**
     * The tag written here (1 or 0) is what the follow button's click handler reads to decide
     * between follow and unfollow.
     */
    override fun onShowRoomAttenState(isAtten: Boolean) {
        if (isAtten) {
            mRoomAttenTv.text = "取消"
            mRoomAttenTv.tag = 1
        } else {
            mRoomAttenTv.text = "收藏"
            mRoomAttenTv.tag = 0
        }
    }

    /**
     * Requests RECORD_AUDIO with a title built from the app name. The granted and rejected
     * runnables are wrapped into VoiceLiveCommActivityPermissionCallback, which receives the
     * requester's result.
     */
    override fun onRequestPermission(onGrantedCallback: Runnable?, onRejectCallback: Runnable?) {
        val requesterCallback = VoiceLiveCommActivityPermissionCallback(
            onGrantedCallback, this, onRejectCallback
        )

        val title = "${Utils.getAppName(this)}申请获取麦克风权限"
        PermissionRequester.newInstance(android.Manifest.permission.RECORD_AUDIO)
            .title(title)
            .description("需要访问您的麦克风权限，开启后用于房间语音畅聊")
            .settingsTip("请先打开麦克风权限")
            .callback(requesterCallback)
            .request()
    }

    /**
     * The gift sheet is built once. Its success listener handles each send result separately: it
     * fills a RoomGiftCustomMsg with the sender's profile and that result's receiver, broadcasts
     * it, plays the animation locally, adds a gift row to the chat and reloads heart-score values.
     */
    override fun onShowSendGiftSheet(targetUserId: String?) {
        if (mRoomSendGiftSheet == null) {
            mRoomSendGiftSheet = VoiceRoomGiftSheet(this, mRoomId).apply {
                setOnSendGiftListener(object : VoiceRoomGiftSheet.OnSendGiftListener {
                    override fun onSendGiftSuccess(
                        sendResultList: MutableList<SendGiftResultBean>,
                        giftItem: GiftBean, count: Int
                    ) {
                        val user = IKUserManager.getInstant().user ?: return
                        sendResultList.forEach {
                            val giftMsg = RoomGiftCustomMsg()
                            giftMsg.sUserId = user.id ?: ""
                            giftMsg.sUserName = user.userNickname ?: ""
                            giftMsg.sUserAvatar = user.avatar ?: ""

                            giftMsg.rUserId = it.toUserId ?: ""
                            giftMsg.rUserName = it.toUserName ?: ""

                            giftMsg.imgUrl = giftItem.img ?: ""
                            giftMsg.svgaUrl = giftItem.svga
                            giftMsg.giftName = giftItem.name ?: ""
                            giftMsg.count = count
                            giftMsg.coinType = giftItem.coinType ?: 0
                            // The coin value arrives as a string; a non-numeric value becomes 0.
                            giftMsg.coin = giftItem.coin?.toIntOrNull() ?: 0
                            giftMsg.isAllNotify = giftItem.isAllNotify ?: 0

                            mTRTCVoiceRoom.sendRoomCustomMsg(
                                giftMsg.getCMD(),
                                giftMsg.toMsgString(),
                                null
                            )
                            onShowRoomGiftAnim(giftMsg)

                            //发消息
                            val msg = IMMsgEntity().apply {
                                type = IMMsgEntity.TYPE_ROOM_GIFE
                                userId = giftMsg.sUserId
                                userName = giftMsg.sUserName
                                userAvatar = giftMsg.sUserAvatar
                                gifeCount = giftMsg.count
                                gifeName = giftMsg.giftName
                                rUserName = giftMsg.rUserName
                            }
                            onShowImMsg(msg)

                            //获取心动值信息
                            mPresenter.loadHeartScoreValue()
                        }
                    }
                })
            }
        }
        // targetUser is null either when no id was passed or when the id is not on any seat. Only
        // the second case hands the id to the sheet.
        val targetUser = targetUserId?.run { findAllSeatEntityFromUserId(this) }
        if (targetUser == null && targetUserId != null) {
            mRoomSendGiftSheet!!.setTargetUserId(targetUserId)
        } else {
            val userList = ArrayList<VoiceRoomSeatEntity>(16)
            if (mMainSeatEntity.isUsed && mMainSeatEntity.userId != null && mSelfUserId != mMainSeatEntity.userId) {
                userList.add(mMainSeatEntity)
            }
            mVoiceRoomSeatEntityList.forEach {
                if (it.isUsed && it.userId != null && mSelfUserId != it.userId) {
                    userList.add(it)
                }
            }
        }
        showDialogSafely(mRoomSendGiftSheet)
    }

    /**
     * Plays the full-screen SVGA once per gift unit. A count of 3 queues three plays with the same
     * caption, where the sender or receiver name is replaced by "你" when it is the current user.
     * The danmu effect plays once for any positive count.
     */
    override fun onShowRoomGiftAnim(giftMsg: RoomGiftCustomMsg) {
        if (!giftMsg.svgaUrl.isNullOrBlank()) {
            repeat(giftMsg.count) {
                val sName = if (mSelfUserId == giftMsg.sUserId) "你" else giftMsg.sUserName
                val rName = if (mSelfUserId == giftMsg.rUserId) "你" else giftMsg.rUserName
                mGiftScreenAnimLayout.showSVGAAnimation(
                    giftMsg.svgaUrl!!,
                    "${sName} 给 ${rName} 送出了 ${giftMsg.giftName}"
                )
            }
        }
        if (giftMsg.count > 0) {
            //弹幕动效
            mGiftDanmuAnimLayout.showAnimation(giftMsg)
        }
    }

    /**
     * Asks to confirm taking a seat, then requests the mic permission, and only on grant runs
     * takeSeatRunnable. An occupied seat is refused at once. Users already seated may switch only
     * onto the main seat.
     */
    override fun onTakeSeat(seatEntity: VoiceRoomSeatEntity) {
        if (seatEntity.isUsed) {
            showToast("麦位上已经有人了~")
            return
        }
        if (isUserOnSeatEntity(mSelfUserId) && seatEntity.index != 0) {
            showToast("你已经在其他麦上，无法上麦~")
            return
        }
        // Checks isUsed again because the seat may have been taken while the dialog and the
        // permission prompt were open. Main or free-mic seats are taken directly, with moveSeat
        // when the user is already seated and enterSeat otherwise; any other seat turns into a
        // queue application.
        val takeSeatRunnable = Runnable {
            if (seatEntity.isUsed) {
                showToast("麦位上已经有人了~")
            } else {
                val targetIndex = if (seatEntity.index == 0) 0 else seatEntity.index
                if (targetIndex == 0 || seatEntity.isMicFreeDom) {
                    if (isUserOnSeatEntity(mSelfUserId)) {
                        mTRTCVoiceRoom.moveSeat(targetIndex) { code, _ ->
                            if (code == 0) {
                                showToast("下麦成功")
                            }
                        }
                    } else {
                        mTRTCVoiceRoom.enterSeat(targetIndex) { code, _ ->
                            if (code == 0) {
                                showToast("上麦成功")
                            }
                        }
                    }
                } else {
                    // Index 8 is the boss seat, so the application is flagged as a boss-seat
                    // request.
                    onApplyForMicQueue(targetIndex, seatEntity.index == 8)
                }
            }
        }
        // Seat 0 is labelled as the host position and other seats by their number.
        val content = if (seatEntity.index == 0) {
            "主持位"
        } else {
            "${seatEntity.index}号麦位"
        }
        PUIDialog.MessageDialogBuilder(this)
            .setMessage("是否确定上$content")
            .addNegativeAction("取消")
            .addPositionAction("确定", object : PUIDialogAction.ActionListener {
                override fun onClick(dialog: PUIDialog, index: Int) {
                    this@VoiceLiveCommActivity.onRequestPermission(takeSeatRunnable,
                        Runnable {
                            showToast("请打开语音权限后，重新上麦~")
                        })
                }
            })
            .show()
    }

    /**
     * Result is reported only as a toast; the seat view changes later through onSeatListChange and
     * onAnchorLeaveSeat.
     */
    override fun onLeaveSeat() {
        mTRTCVoiceRoom.leaveSeat { code, desc ->
            if (code == 0) {
                showToast("下麦成功")
            } else {
                showToast("下麦失败[$code]: $desc")
            }
        }
    }

    /**
     * Places queued users onto seats. Boss requests go only to the boss seat and are refused when
     * it is occupied or more than one user is selected. Ordinary requests may use only free, open,
     * non-boss seats and are refused when they outnumber those seats. After each successful
     * pickSeat, the user's queue entry is cancelled.
     */
    override fun onBatchPickSeat(micRequestList: ArrayList<MicRequestBean>?, isBossType: Boolean) {
        micRequestList ?: return

        if (isBossType) {
            if (mBossSeatEntity.isUsed) {
                showToast("老板位已经有人了~")
                return
            }
            if (micRequestList.size > 1) {
                showToast("抱麦人数超过有效麦位")
                return
            }

            micRequestList[0].let {
                mTRTCVoiceRoom.pickSeat(
                    mBossSeatEntity.index,
                    it.uid
                ) { code, desc ->
                    if (code == 0) {
                        mPresenter.requestCancelMicQueue(it.uid)
                    } else {
                        showToast(desc ?: "上麦失败")
                    }
                }
            }
        } else {
            val seatList = ArrayList<VoiceRoomSeatEntity>()
            mVoiceRoomSeatEntityList.forEach {
                if (!it.isUsed && !it.isClose && it != mBossSeatEntity) {
                    seatList.add(it)
                }
            }
            if (micRequestList.size > seatList.size) {
                showToast("抱麦人数超过有效麦位")
                return
            }

            // Seat indexes already assigned in this batch, so that two requests never get the same
            // seat before TRTC reports the change.
            val tmpSeatList = ArrayList<Int>(8)
            for (i in 0 until micRequestList.size) {
                val req = micRequestList[i]
                var index = req.index
                // A missing or 0 preferred index becomes -1, which findSeatEntityFromIndex maps to
                // null, so the main seat is never picked here.
                if (index == null || index == 0) {
                    index = -1
                }
                val seatEntity = findSeatEntityFromIndex(index)
                var targetIndex = 0
                // Falls back to the first eligible seat when the preferred one is taken or already
                // assigned in this batch. With seats 1, 2 and 3 free and requests preferring 2, 2
                // and none, the first gets 2, the second falls back to 1 and the third gets 3.
                if (seatEntity == null || seatEntity.isUsed || seatEntity.isClose || tmpSeatList.contains(
                        seatEntity.index
                    )
                ) {
                    // 目标麦位不可用时，取第一个空闲麦位
                    for (entity in seatList) {
                        if (!entity.isUsed && !entity.isClose && !tmpSeatList.contains(
                                entity.index
                            )
                        ) {
                            targetIndex = entity.index
                            tmpSeatList.add(entity.index)
                            break
                        }
                    }
                } else {
                    targetIndex = seatEntity.index
                    tmpSeatList.add(seatEntity.index)
                }
                mTRTCVoiceRoom.pickSeat(
                    targetIndex,
                    req.uid
                ) { code, desc ->
                    if (code == 0) {
                        mPresenter.requestCancelMicQueue(req.uid)
                    } else {
                        showToast(desc ?: "上麦失败")
                    }
                }
            }
        }

    }

    /**
     * Rebuilds the info sheet for each user after dismissing the previous one, passing
     * isRoomMaster() so the sheet can offer master actions. The leave-seat action confirms first
     * and then hands off to VoiceLiveCommActivityLeaveSeatListener.
     */
    override fun onShowUserInfoSheet(userInfo: VoiceRoomUserBean?) {
        userInfo ?: return
        mRoomUserInfoSheet?.dismiss()
        mRoomUserInfoSheet =
            VoiceRoomUserInfoSheet(this, mRoomId, userInfo, isRoomMaster()).apply {
                setOnUserInfoListener(object : VoiceRoomUserInfoSheet.OnUserInfoListener {
                    override fun onLeaveSeatClk(userId: String) {
                        dismissDialogSafely(this@apply)
                        PUIDialog.MessageDialogBuilder(this@VoiceLiveCommActivity)
                            .setMessage("是否下麦？")
                            .addNegativeAction("取消")
                            .addPositionAction("下麦", VoiceLiveCommActivityLeaveSeatListener(this@VoiceLiveCommActivity))
                            .show()
                    }

                })
                setOnVoiceUserListener(object : VoiceRoomUserInfoSheet.OnVoiceUserListener {
                    // Dispatches on the sheet's action type. 6 opens the gift sheet aimed at the
                    // user, 2 opens input pre-filled with an @mention, 4 opens a private chat, 8
                    // asks to toggle the seat mute, and 7 and 5 only show a toast.
                    override fun onItemClick(type: Int, user: VoiceRoomUserBean) {
                        val userId = user.uId ?: return
                        when (type) {
                            6 -> {
                                dismissDialogSafely(this@apply)
                                this@VoiceLiveCommActivity.onShowSendGiftSheet(userId)
                            }
                            2 -> {
                                dismissDialogSafely(this@apply)
                                mTextMsgInputView.show("@" + userInfo.nickname + " ")
                            }
                            4 -> {
                                dismissDialogSafely(this@apply)
                                val intent = ElleVanChatActivity.getIntent(
                                    this@VoiceLiveCommActivity,
                                    user.uId ?: ""
                                )
                                startActivity(intent)
                            }
                            8 -> {
                                // Searches only seats 1–8, so the mute toggle does nothing for a
                                // user on the main seat or not seated.
                                val entity = findSeatEntityFromUserId(userId) ?: return
                                // An unmuted seat means the action mutes it, and a muted seat
                                // means it unmutes; the dialog text and
                                // VoiceLiveCommActivityMuteSeatListener both receive this flag.
                                val isMuteAction = !entity.isSeatMute()
                                dismissDialogSafely(this@apply)
                                PUIDialog.MessageDialogBuilder(this@VoiceLiveCommActivity)
                                    .setMessage("是否${if (isMuteAction) "禁言用户[" else "对用户["}${user.nickname}]${if (isMuteAction) "?" else "解除禁言?"}")
                                    .addNegativeAction("取消")
                                    .addPositionAction(
                                        "禁言",
                                        VoiceLiveCommActivityMuteSeatListener(this@VoiceLiveCommActivity, entity, isMuteAction)
                                    )
                                    .show()
                            }
                            7 -> {
                                dismissDialogSafely(this@apply)
                                this@VoiceLiveCommActivity.showToast("踢出房间")
                            }
                            5 -> {
                                dismissDialogSafely(this@apply)
                                this@VoiceLiveCommActivity.showToast("下单")
                            }
                        }
                    }

                })
            }
        showDialogSafely(mRoomUserInfoSheet)
    }

    /**
     * Appends a chat row on the UI thread, so room callbacks can call it from any thread. Over
     * 1000 rows the oldest are removed down to 900: at 1001 rows, 101 are dropped, then the new
     * row makes 901. The list auto-scrolls only when it was already at the bottom.
     */
    override fun onShowImMsg(msg: IMMsgEntity) {
        runOnUiThread {
            val data = mMsgAdapter.data
            if (data.size > 1000) {
                while (data.size > 900) {
                    data.removeAt(0)
                }
            }
            data.add(msg)
            mMsgAdapter.notifyDataSetChanged()
            if (mIsMsgListInLastNew) {
                mMsgListRv.smoothScrollToPosition(data.size)
            } else {
                mNewMsgTipTv.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Opens the free-mic/apply-mic switch for an empty seat. The listener gets the seat, this
     * activity and the current mode so it can act on the choice.
     */
    override fun onShowSeatSettingDialog(seatEntity: VoiceRoomSeatEntity) {
        val isFreeMic = seatEntity.isMicFreeDom
        val dialog = SwitchMicTypeDialog(this)
        dialog.setIsFreedomType(isFreeMic)
        dialog.setOnMicTypeListener(VoiceLiveCommActivityMicTypeListener(seatEntity, this, isFreeMic))
        showDialogSafely(dialog)
    }

    /**
     * Applies to the mic queue. Users already seated or already queueing are refused with a toast.
     * After the queue request, an EnterSeatRequestMsg is broadcast so masters' onRecvRoomCustomMsg
     * shows the red dot; without a current user the broadcast is skipped.
     */
    override fun onApplyForMicQueue(targetSeatIndex: Int?, isBossSeat: Boolean) {
        if (isUserOnSeatEntity(mSelfUserId)) {
            showToast("你已经在其他麦上，无法上麦~")
            return
        }
        if (mPresenter.isMicQueueing()) {
            showToast("你已经在排麦队列中，请耐心等待房主处理")
            return
        }
        mPresenter.requestMicQueue(targetSeatIndex, isBossSeat, true)
        val user = IKUserManager.getInstant().user ?: return
        val enterSeatRequestMsg = EnterSeatRequestMsg(user.id ?: "")
        val msgString = enterSeatRequestMsg.toMsgString()
        mTRTCVoiceRoom.sendRoomCustomMsg(
            EnterSeatRequestMsg.CMD,
            msgString
        ) { code, desc -> }
    }

    /**
     * Master's pick sheet (mode 1), built once and refilled with both queues each time. Only
     * onSelected does anything, forwarding the chosen requests to onBatchPickSeat.
     */
    override fun onShowPickMicQueueSheet(
        commonList: List<MicRequestBean>?,
        bossList: List<MicRequestBean>?
    ) {
        if (mPickMicListSheet == null) {
            mPickMicListSheet =
                MicSeatQueueSheet(
                    this,
                    1
                ).apply {
                    setOnAnchorListener(object : MicSeatQueueSheet.OnAnchorListener {

                        override fun onSeatMuteSwitch(
                            index: Int,
                            toMuteState: IKSeatEntity.MuteState
                        ) {
                        }

                        override fun onRemoveSelected(uIdList: ArrayList<String>) {
                        }

                        override fun onSelected(
                            micRequestList: ArrayList<MicRequestBean>,
                            isBossType: Boolean
                        ) {
                            this@VoiceLiveCommActivity.onBatchPickSeat(micRequestList, isBossType)
                        }

                    })
                }
        }
        mPickMicListSheet!!.setNewData(commonList, bossList)
        showDialogSafely(mPickMicListSheet)
    }

    /**
     * Audience's apply sheet (mode 2), built once and refilled each time. It can join the ordinary
     * or boss queue through onApplyForMicQueue or cancel an entry through the presenter.
     */
    override fun onShowApplyMicQueueSheet(
        commonList: List<MicRequestBean>?,
        bossList: List<MicRequestBean>?
    ) {
        if (mApplyMicListSheet == null) {
            mApplyMicListSheet =
                MicSeatQueueSheet(
                    this,
                    2
                ).apply {
                    setOnAudienceListener(object : MicSeatQueueSheet.OnAudienceListener {
                        override fun onRequestQueue(isBossType: Boolean) {
                            this@VoiceLiveCommActivity.onApplyForMicQueue(null, isBossType)
                        }

                        override fun onCancelQueueUp(uId: String) {
                            mPresenter.requestCancelMicQueue(uId)
                        }
                    })
                }
        }
        mApplyMicListSheet!!.setNewData(commonList, bossList)
        showDialogSafely(mApplyMicListSheet)
    }

    /**
     * The new-request dot is shown only to room masters.
     */
    override fun onShowNewPickMicMsg() {
        if (!isRoomMaster()) return
        mPickMicMsgNewIv.visibility = View.VISIBLE
    }

    /**
     * A fresh "more" sheet is built on every open. Its options depend on master versus audience
     * and on whether the user is seated, and the heart switch shows as on only when scoreSwitch is
     * 1. Every action closes the sheet after handling.
     */
    override fun onShowMoreOperateSheet() {
        val identityType = if (isRoomMaster()) {
            VoiceRoomMoreSheet.IdentityType.MASTER_ANCHOR
        } else {
            VoiceRoomMoreSheet.IdentityType.AUDIENCE
        }
        val dialog = VoiceRoomMoreSheet(
            this, mRoomId, identityType,
            isUserOnSeatEntity(mSelfUserId)
        )
        dialog.setHeartScoreSwitch(mRoomInfoData != null && null != mRoomInfoData!!.scoreSwitch && mRoomInfoData!!.scoreSwitch == 1)
        dialog.setOnActionClickListener(object :
            VoiceRoomMoreSheet.OnActionClickListener {
            override fun onClick(item: VoiceRoomMoreSheet.ActionItem) {
                when (item.actionType) {
                    1 -> {
                        if (mAudioEffectPanelSheet == null) {
                            mAudioEffectPanelSheet =
                                AudioEffectPanelSheet(this@VoiceLiveCommActivity).apply {
                                    setTRTCVoiceRoom(mTRTCVoiceRoom)
                                    setAudioEffectManager(mTRTCVoiceRoom.audioEffectManager)
                                }
                        }
                        // Effect controls open in manager mode only for anchor-or-higher
                        // identities sitting on the main seat.
                        mAudioEffectPanelSheet!!.setIsManager(isUpToIdentityLevel(ILiveRoomActivity.IdentityType.ANCHOR) && isOnMainSeat())
                        showDialogSafely(mAudioEffectPanelSheet)
                    }

                    2 -> {
                        if (mModifyNoticDialog == null) {
                            mModifyNoticDialog = VoiceRoomNoticDialog(
                                this@VoiceLiveCommActivity,
                                VoiceRoomNoticDialog.Type.EDIT
                            )
                            // The edit dialog is built once with its listener; each open reloads
                            // the current playway text.
                            mModifyNoticDialog!!.setOnRoomNoticListener(VoiceLiveCommActivityNoticListener(this@VoiceLiveCommActivity))
                        }
                        mModifyNoticDialog!!.setNoticContent(mRoomInfoData?.playway ?: "")
                        showDialogSafely(mModifyNoticDialog)
                    }

                    3 -> {
                        // item.state 1 means heart-score is on, so the dialog offers to turn it
                        // off, and otherwise to turn it on; VoiceLiveCommActivityMoreItemListener
                        // performs the switch.
                        val content = if (item.state == 1) {
                            "是否确定关闭心动值？"
                        } else {
                            "是否确定开启心动值？"
                        }
                        val btnContent = if (item.state == 1) {
                            "关闭"
                        } else {
                            "开启"
                        }
                        PUIDialog.MessageDialogBuilder(this@VoiceLiveCommActivity)
                            .setMessage(content)
                            .addNegativeAction("取消")
                            .addPositionAction(
                                btnContent,
                                VoiceLiveCommActivityMoreItemListener(item, this@VoiceLiveCommActivity)
                            )
                            .show()
                    }
                    4 -> {
                        PUIDialog.MessageDialogBuilder(this@VoiceLiveCommActivity)
                            .setMessage("是否清空所有麦位心动值？")
                            .addNegativeAction("取消")
                            .addPositionAction(
                                "清空",
                                VoiceLiveCommActivityClearScoreListener(this@VoiceLiveCommActivity)
                            )
                            .show()
                    }
                    6 -> {
                        PUIDialog.MessageDialogBuilder(this@VoiceLiveCommActivity)
                            .setMessage("是否清空所有用户消息区内容？")
                            .addNegativeAction("取消")
                            .addPositionAction(
                                "清空",
                                VoiceLiveCommActivityClearMsgListener(this@VoiceLiveCommActivity)
                            )
                            .show()
                    }
                    // Opens room settings, passing whether this user is the owner.
                    8 -> {
                        val intent = VoiceRoomSettingActivity.getIntent(
                            this@VoiceLiveCommActivity,
                            mRoomId,
                            mIdentityType == ILiveRoomActivity.IdentityType.OWNER
                        )
                        startActivity(intent)
                    }
                    11 -> {
                        showToast("显示房间玩法")
                    }
                }
                dismissDialogSafely(dialog)
            }

        })
        showDialogSafely(dialog)
    }

    /**
     * Replaces the adapter data with a new empty list and adds the welcome row through
     * onShowImMsg, so the scroll and trim rules apply to it too.
     */
    override fun onResetMsgContent() {
        mMsgAdapter.setNewData(ArrayList())
        val welcomeEntity = IMMsgEntity().apply {
            type = IMMsgEntity.TYPE_WELCOME
            content = String.format(
                "官方倡导绿色聊天，对聊天室4小时在线巡查，任何传播违法/违规/低俗/暴力/等不良信息将会被封禁处理"
            )
        }
        onShowImMsg(welcomeEntity)
    }

    /**
     * Applies a finished heart-score switch locally, then broadcasts HeartScoreSwitchMsg so the
     * other clients apply it in onRecvRoomCustomMsg.
     */
    override fun onSwitchScoreCompleted(state: Int) {
        if (state == 1) {
            showToast("开启成功")
            mRoomInfoData?.scoreSwitch = 1
        } else {
            showToast("关闭成功")
            mRoomInfoData?.scoreSwitch = 0
        }
        mVoiceSeatView.setHeartScoreValueSwitch(state == 1)
        val msg = HeartScoreSwitchMsg()
        msg.switch = state
        mTRTCVoiceRoom.sendRoomCustomMsg(
            HeartScoreSwitchMsg.CMD,
            msg.toMsgString(),
            null
        )
    }

    override fun onBindHearScoreData(list: List<VoiceHeartSroceBean>?) {
        mVoiceSeatView.setHearScoreValue(list)
    }

    /**
     * Routes seat taps. Taps before the first seat list are refused. Occupied seats open the
     * sitter's info sheet. An empty main seat is offered only to owners and anchors. Other empty
     * seats open the mode dialog for masters and the take-seat flow for everyone else.
     */
    override fun onSeatItemClick(seatEntity: VoiceRoomSeatEntity) {
        if (!mIsSeatInitSuccess) {
            showToast("麦位列表还没有初始化好哦！")
            return
        }
        if (seatEntity.isUsed) {
            if (!ClickGestureUtils.isFastDoubleClick()) {
                val userId = seatEntity.userId
                // An occupied seat is expected to carry a user id; a null here throws.
                mPresenter.loadRoomUserInfoAndShowSheet(userId!!)
            }
        } else {
            if (seatEntity.index == 0) {
                if (mIdentityType != ILiveRoomActivity.IdentityType.OWNER && mIdentityType != ILiveRoomActivity.IdentityType.ANCHOR) {
                    showToast("您不可以上主持位~")
                } else {
                    onTakeSeat(seatEntity)
                }
            } else {
                if (isRoomMaster()) {
                    onShowSeatSettingDialog(seatEntity)
                } else {
                    onTakeSeat(seatEntity)
                }
            }
        }
    }

    /**
     * Deprecated and has no effect.
     */
    @Deprecated("")
    override fun onSeatMuteClick(seatEntity: VoiceRoomSeatEntity) {
        if (seatEntity.isUsed && seatEntity.userId == mSelfUserId) {
        }

    }

    /**
     * Empty text is dropped. The limit is counted in encoded bytes rather than characters: with
     * Android's UTF-8 default, 160 ASCII letters pass, but 54 Chinese characters (162 bytes) are
     * refused. Valid text is added locally at once, and the send result only shows a toast.
     */
    override fun onTextSend(msg: String) {
        if (msg.isEmpty()) return
        val byteArray = msg.toByteArray()
        if (byteArray.size > 160) {
            showToast("请输入有效内容")
        } else {
            val user = IKUserManager.getInstant().user
            val entityMsg = IMMsgEntity().apply {
                userName = user?.userNickname ?: "我"
                userAvatar = user?.avatar
                content = msg
                userId = mSelfUserId
                type = IMMsgEntity.TYPE_CHAT_MSG
            }
            onShowImMsg(entityMsg)
            mTRTCVoiceRoom.sendRoomTextMsg(msg) { code, desc ->
                if (code == 0) {
                    showToast("发送成功")
                } else {
                    showToast("消息发送失败[${code}]:${desc}")
                }
            }
        }
    }

    /**
     * The immersion bar is configured once, tagged with TAG, and re-initialised through that tag.
     */
    private fun onInitImmersionBar() {
        if (mImmersionBar == null) {
            mImmersionBar = ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarView(mStatusBarV)
                .keyboardEnable(true)
                .statusBarColor(android.R.color.transparent) //隐藏状态栏后为透明状态
                .statusBarDarkFont(true, 0.2f)
                .addTag(TAG)
        }
        if (mImmersionBar!!.getTag(TAG) != null) {
            mImmersionBar!!.getTag(TAG).init()
        }
    }

    /**
     * These delegate callbacks are implemented as no-ops.
     */
    override fun onError(code: Int, message: String?) {}
    override fun onWarning(code: Int, message: String?) {}

    override fun onDebugLog(message: String?) {}

    override fun onRoomInfoChange(roomInfo: TRTCVoiceRoomDef.RoomInfo?) {}

    override fun onRoomDestroy(roomId: String?) {
    }

    /**
     * Applies TRTC seat info by position: position 0 updates the main seat and position i updates
     * list element i-1. Status 0 marks a seat empty, 1 occupied and 2 closed. Mute and free-mic
     * flags are copied as given. User ids that are new to their seat are collected so their
     * profiles can be fetched.
     */
    override fun onSeatListChange(seatInfoList: MutableList<TRTCVoiceRoomDef.SeatInfo>?) {
        seatInfoList ?: return
        val userIdList = ArrayList<String>()
        for (index in 0 until seatInfoList.size) {
            val seatItem = seatInfoList[index]
            val seatEntity =
                if (index == 0) {
                    mMainSeatUserId = seatItem.userId
                    mMainSeatEntity
                } else {
                    mVoiceRoomSeatEntityList[index - 1]
                }
            // Only ids that changed are fetched. If position 3 moves from no user to user "u",
            // list element 2 (index 3) takes "u" and "u" is queued for profile lookup.
            if (!seatItem.userId.isNullOrBlank() && seatItem.userId != seatEntity.userId) {
                userIdList.add(seatItem.userId!!)
            }
            seatEntity.userId = seatItem.userId
            when (seatItem.status) {
                0 -> {
                    seatEntity.isUsed = false
                    seatEntity.isClose = false
                }
                1 -> {
                    seatEntity.isUsed = true
                    seatEntity.isClose = false
                }
                2 -> {
                    seatEntity.isUsed = false
                    seatEntity.isClose = true
                }
            }
            seatEntity.mute = seatItem.mute
            seatEntity.isMicFreeDom = seatItem.isMicFreeDom
        }
        mVoiceSeatView.notifyDataSetChanged()
        //初始化成功后，如果当前用户已经在座位上，则先清除他的脏数据再上麦
        if (!mIsSeatInitSuccess) {
            mIsSeatInitSuccess = true
            for (seatItem in seatInfoList) {
                if (seatItem.userId == mSelfUserId) {
                    val currentSelfSeat = findAllSeatEntityFromUserId(mSelfUserId) ?: continue
                    if (!currentSelfSeat.isUsed) continue
                    mTRTCVoiceRoom.clearDirtySeatData(mSelfUserId)
                    // The local entity drops the user so the seat looks free until TRTC reports
                    // the re-entry. The flag stays set until enterSeat calls back, which lets
                    // onAnchorEnterSeat keep the seat's mute state.
                    currentSelfSeat.userId = null
                    mIsAutoEnterMic = true
                    mTRTCVoiceRoom.enterSeat(currentSelfSeat.index) { code, desc ->
                        mIsAutoEnterMic = false
                    }
                }
            }
        }
        // Fetches names and avatars for newly seated users and copies them into occupied seats
        // only. The main seat is redrawn separately through setMainSeat.
        mTRTCVoiceRoom.getUserInfoList(
            userIdList,
            object : TRTCVoiceRoomCallback.UserListCallback {
                override fun onCallback(
                    code: Int,
                    msg: String?,
                    list: MutableList<TRTCVoiceRoomDef.UserInfo>?
                ) {
                    // Ignores results that arrive after the activity has started finishing, so
                    // views are not updated on a closing screen.
                    if (isFinishing) {
                        return
                    }
                    val infoMap = HashMap<String, TRTCVoiceRoomDef.UserInfo>()
                    list?.forEach { user ->
                        infoMap[user.userId] = user
                    }
                    for (index in seatInfoList.indices) {
                        val userInfo = infoMap[seatInfoList[index].userId] ?: continue
                        val seatEntity = findAllSeatEntityFromUserId(userInfo.userId)
                        if (seatEntity != null && seatEntity.isUsed) {
                            seatEntity.userAvatar = userInfo.userAvatar
                            seatEntity.userName = userInfo.userName
                            if (seatEntity == mMainSeatEntity) {
                                mVoiceSeatView.setMainSeat(mMainSeatEntity)
                                mMainSeatUserId = userInfo.userId
                            }
                        }
                    }
                    mVoiceSeatView.setMainSeat(mMainSeatEntity)
                    mVoiceSeatView.notifyDataSetChanged()
                    if (!mIsInitAudience) {
                        mIsInitAudience = true
                    }
                }

            })
    }

    /**
     * Handles the user's own seat entry. It clears the queueing state and re-evaluates the master
     * controls for the main seat. On a normal entry the mic always starts muted; on an automatic
     * re-entry it is muted only if the seat was muted. It then records the seat with the presenter
     * and switches the button and mic icon to the seated state.
     */
    override fun onAnchorEnterSeat(index: Int, user: TRTCVoiceRoomDef.UserInfo?) {
        if (mSelfUserId == user?.userId) {
            mPresenter.onCancelMicQueueState()
            if (index == mMainSeatEntity.index) {
                onSwitchIdentity(mIdentityType)
            }
            if (mIsAutoEnterMic) {
                val seatEntity = findSeatEntityFromIndex(index)
                if (seatEntity != null && (seatEntity.isUserMute() || seatEntity.isSeatMute())) {
                    mTRTCVoiceRoom.muteLocalAudio(true)
                }
            } else {
                mTRTCVoiceRoom.muteLocalAudio(true)
            }

            mPresenter.regAnchorSeatState(true, index)
            mRequestMicSeatTv.text = "下麦"
            mSelfMicStateIv.visibility = View.VISIBLE
            val seatEntity = findAllSeatEntityFromUserId(mSelfUserId)
            if (seatEntity != null) {
                if (seatEntity.mute == VoiceRoomSeatEntity.STATE_USER_MUTE || seatEntity.mute == VoiceRoomSeatEntity.STATE_SEAT_MUTE) {
                    mSelfMicStateIv.setImageResource(R.drawable.ic_voice_room_mic_mute)
                } else {
                    mSelfMicStateIv.setImageResource(R.drawable.ic_voice_room_mic_on)
                }
            }
        }
    }

    /**
     * Handles the user's own seat exit. Leaving the main seat resets audio effects and
     * re-evaluates master controls, while other seats clear their score parameter. The seat is
     * unmuted and the controls return to the unseated state. The seat's heart-score cache is
     * cleared whoever leaves.
     */
    override fun onAnchorLeaveSeat(index: Int, user: TRTCVoiceRoomDef.UserInfo?) {
        if (mSelfUserId == user?.userId) {
            if (index == mMainSeatEntity.index) {
                onSwitchIdentity(mIdentityType)
                mAudioEffectPanelSheet?.reset()
            }else{
                mPresenter.clearLiveScoreClearParam(index)
            }
            mPresenter.regAnchorSeatState(false, index)
            mSelfMicStateIv.visibility = View.GONE
            mTRTCVoiceRoom.muteSeat(index, false) { code, desc -> }
            mRequestMicSeatTv.text = "上麦"
        }
        mVoiceSeatView.clearHeartScoreCache(index)
    }

    override fun onSeatClose(index: Int, isClose: Boolean) {
    }

    /**
     * Stores the new mute state on the seat. For the user's own seat it also redraws the entity
     * and picks the mic icon: user or seat mute shows the muted icon, any other state the active
     * one.
     */
    override fun onSeatMute(index: Int, muteState: Int) {
        val seatEntity = findSeatEntityFromIndex(index) ?: return
        seatEntity.mute = muteState
        if (seatEntity.userId == mSelfUserId) {
            if (muteState == VoiceRoomSeatEntity.STATE_SEAT_MUTE || muteState == VoiceRoomSeatEntity.STATE_USER_MUTE) {
                updateMuteStatusView(mSelfUserId, muteState)
                mSelfMicStateIv.setImageResource(R.drawable.ic_voice_room_mic_mute)
            } else {
                updateMuteStatusView(mSelfUserId, muteState)
                mSelfMicStateIv.setImageResource(R.drawable.ic_voice_room_mic_on)
            }
        }
    }

    /**
     * Uses mMainSeatUserId to decide whether to redraw the main seat or find the user among seats
     * 1–8; blank ids and users not found are ignored.
     */
    private fun updateMuteStatusView(userId: String?, muteState: Int) {
        if (userId.isNullOrBlank()) {
            return
        }
        if (userId == mMainSeatUserId) {
            mMainSeatEntity.mute = muteState
            mVoiceSeatView.setMainSeat(mMainSeatEntity)
        } else {
            val seatEntity = findSeatEntityFromUserId(userId) ?: return
            seatEntity.mute = muteState
            mVoiceSeatView.notifyDataSetChanged()
        }
    }

    /**
     * Adds an "entered the room" tip row; callbacks without a user id are ignored.
     */
    override fun onAudienceEnter(userInfo: TRTCVoiceRoomDef.UserInfo?) {
        userInfo?.userId ?: return
        val welcomeEntity = IMMsgEntity().apply {
            type = IMMsgEntity.TYPE_TIPS
            userId = userInfo.userId
            userName = userInfo.userName ?: ""
            content = "进入了房间"
        }
        onShowImMsg(welcomeEntity)
    }

    override fun onAudienceExit(userInfo: TRTCVoiceRoomDef.UserInfo?) {
    }

    /**
     * Adds a received chat message as a chat row; messages without sender info are dropped.
     */
    override fun onRecvRoomTextMsg(message: String?, userInfo: TRTCVoiceRoomDef.UserInfo?) {
        userInfo ?: return
        val entityMsg = IMMsgEntity().apply {
            userId = userInfo.userId
            userAvatar = userInfo.userAvatar
            userName = userInfo.userName
            content = message
            type = IMMsgEntity.TYPE_CHAT_MSG
        }
        onShowImMsg(entityMsg)
    }

    /**
     * Dispatches room custom messages by cmd and ignores blank payloads. Seat requests raise the
     * master's dot, a clean command resets the chat list, and the other commands are parsed as
     * JSON into their message classes before being applied.
     */
    override fun onRecvRoomCustomMsg(
        cmd: String?,
        message: String?,
        userInfo: TRTCVoiceRoomDef.UserInfo?
    ) {
        if (message.isNullOrBlank()) return
        if (cmd == EnterSeatRequestMsg.CMD) {
            onShowNewPickMicMsg()
        } else if (cmd == CleanIMCustomMsg.CMD) {
            onResetMsgContent()
        } else if (cmd == RoomGiftCustomMsg.CMD) {
            val giftMsg = GsonHelper.mGson.fromJson(
                message, RoomGiftCustomMsg::class.java
            )
            if (giftMsg != null) {
                // The animation and chat row appear only for gifts marked all-notify or sent to
                // this user. Heart-score values are reloaded for every parsed gift message.
                if (giftMsg.isAllNotify == 1 || mSelfUserId == giftMsg.rUserId) {
                    onShowRoomGiftAnim(giftMsg)
                    //发消息
                    val msg = IMMsgEntity().apply {
                        type = IMMsgEntity.TYPE_ROOM_GIFE
                        userId = giftMsg.sUserId
                        userName = giftMsg.sUserName
                        userAvatar = giftMsg.sUserAvatar
                        gifeCount = giftMsg.count
                        gifeName = giftMsg.giftName
                        rUserName = giftMsg.rUserName
                    }
                    onShowImMsg(msg)
                }
                //获取心动值信息
                mPresenter.loadHeartScoreValue()
            }
        } else if (cmd == RoomNoticeUpdateMsg.CMD) {
            val noticMsg = GsonHelper.mGson.fromJson(
                message, RoomNoticeUpdateMsg::class.java
            )
            // A non-blank notice is shown in the float bar and stored as the room's playway, so
            // the notice dialog later shows the new text.
            if (noticMsg != null && !noticMsg.content.isNullOrBlank()) {
                onShowRoomNoticeFloatView(noticMsg.content)
                mRoomInfoData?.playway = noticMsg.content
            }
        } else if (cmd == HeartScoreSwitchMsg.CMD) {
            val msg = GsonHelper.mGson.fromJson(message, HeartScoreSwitchMsg::class.java)
            if (msg != null) {
                // Mirrors the host's switch: on clears the values to an empty list and enables the
                // display, off passes null and disables it. The presenter's flag is kept in step.
                if (msg.switch == 1) {
                    mRoomInfoData?.scoreSwitch = 1
                    mVoiceSeatView.setHearScoreValue(emptyList())
                    mVoiceSeatView.setHeartScoreValueSwitch(true)
                    showToast("主持人开启了心动值")
                    mPresenter.mHeartScoreSwitch = true
                } else {
                    mRoomInfoData?.scoreSwitch = 0
                    mVoiceSeatView.setHearScoreValue(null)
                    mVoiceSeatView.setHeartScoreValueSwitch(false)
                    showToast("主持人关闭了心动值")
                    mPresenter.mHeartScoreSwitch = false
                }
            }
        } else if (cmd == RoomMgrUpdateCustomMsg.CMD) {
            val msg = GsonHelper.mGson.fromJson(
                message, RoomMgrUpdateCustomMsg::class.java
            )
            msg ?: return
            val mgrTypeStr = if (msg.mgrType == 1) {
                "管理员"
            } else {
                "主持人"
            }
            val opTypeStr = if (msg.opType == 1) {
                "被设置成"
            } else {
                "被撤销了"
            }
            val entityMsg = IMMsgEntity().apply {
                type = IMMsgEntity.TYPE_MGR_UPDATE
                userId = msg.userId
                userName = msg.userName
                content = opTypeStr
                mgrText = mgrTypeStr
            }
            onShowImMsg(entityMsg)
            // When this user's role changed, the presenter re-checks the manager list. A
            // revocation while the user sits on the main seat also makes them leave it.
            if (msg.userId == mSelfUserId) {
                mPresenter.checkMgrList()
                if(msg.opType != 1){
                    val targetSeat = findAllSeatEntityFromUserId(mSelfUserId)
                    if (targetSeat != null && targetSeat.index == 0) {
                        onLeaveSeat()
                    }
                }
            }
        }
    }

    override fun onUserVolumeUpdate(
        userVolumes: MutableList<TRTCCloudDef.TRTCVolumeInfo>?,
        totalVolume: Int
    ) {
    }

    override fun onUserMicrophoneMute(userId: String?, mute: Boolean) {
    }

    override fun onInviteeAccepted(id: String?, invitee: String?) {
    }

    override fun onInviteeRejected(id: String?, invitee: String?) {
    }

    override fun onInvitationCancelled(id: String?, inviter: String?) {
    }

    override fun onReceiveNewInvitation(
        id: String?,
        inviter: String?,
        cmd: String?,
        content: String?
    ) {
    }

    override fun onReceiveRESTCustomData(
        eventCode: String?,
        tuids: MutableList<String>?,
        message: String?
    ) {
    }

    /**
     * Stops the notice animation and removes the pending dismiss runnable so neither runs after
     * the activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        mObjectAnimUtils?.cancel()
        mMainHandler.removeCallbacks(mNoticeDismissRunnable)
    }

    /**
     * Fades the notice bar out over 500. It is created with the activity, so it exists before any
     * notice is posted.
     */
    private var mNoticeDismissRunnable: Runnable = Runnable {
        mObjectAnimUtils?.alpha(
            mFloatNoticeContainer, SimpleObjectAnimUtils.Scane.GONE, 500
        )
    }

    /**
     * Looks up a user's seat, checking the main seat first and then seats 1–8.
     */
    protected fun findAllSeatEntityFromUserId(userId: String): VoiceRoomSeatEntity? {
        if (mMainSeatEntity.userId == userId) {
            return mMainSeatEntity
        }
        return findSeatEntityFromUserId(userId)
    }

    /**
     * Linear search of seats 1–8 only; the main seat is never returned.
     */
    protected fun findSeatEntityFromUserId(userId: String): VoiceRoomSeatEntity? {
        mVoiceRoomSeatEntityList.forEach {
            if (it.userId == userId) {
                return it
            }
        }
        return null
    }

    /**
     * -1 and any index of 9 or more give null and 0 gives the main seat. Other values are matched
     * against the list's index fields, so any unmatched value also gives null.
     */
    protected fun findSeatEntityFromIndex(index: Int): VoiceRoomSeatEntity? {
        if (index == -1 || index >= MAX_SEAT_SIZE) return null
        if (index == 0) {
            return mMainSeatEntity
        }
        mVoiceRoomSeatEntityList.forEach {
            if (it.index == index) {
                return it
            }
        }
        return null
    }

    /**
     * True when the id matches the main seat or any seat 1–8 by user id.
     */
    private fun isUserOnSeatEntity(userId: String?): Boolean {
        if (userId == mMainSeatEntity.userId) {
            return true
        }
        mVoiceRoomSeatEntityList.forEach {
            if (userId == it.userId) {
                return true
            }
        }
        return false
    }

    /**
     * Because && binds tighter than ||, the owner always counts as master, while an anchor counts
     * only while sitting on the main seat according to the latest seat list.
     */
    private fun isRoomMaster(): Boolean {
        return mIdentityType == ILiveRoomActivity.IdentityType.OWNER || mIdentityType == ILiveRoomActivity.IdentityType.ANCHOR && mSelfUserId == mMainSeatUserId
    }

    /**
     * Compares the enum's value field, so higher values mean higher identity levels.
     */
    private fun isUpToIdentityLevel(identity: ILiveRoomActivity.IdentityType): Boolean {
        return mIdentityType.value >= identity.value
    }

    /**
     * True only when the main seat is occupied by the current user.
     */
    private fun isOnMainSeat(): Boolean {
        return mMainSeatEntity.isUsed && mSelfUserId == mMainSeatEntity.userId
    }

    /**
     * With overlay permission the room moves into the floating window and the screen finishes
     * while the room stays joined. Without it, the permission is requested only once per
     * VoiceRoomManager lifetime, and every later press asks to confirm leaving the room.
     */
    override fun onBackPressed() {
        if (Settings.canDrawOverlays(this)) {
            VoiceRoomManager.get().showVoiceFloatView(this, mRoomInfoData)
            finish()
        } else {
            if (!VoiceRoomManager.get().hasAskPermission) {
                VoiceRoomManager.get().hasAskPermission = true
                requestFloatPermisson()
            } else {
                showExitRoom()
            }
        }
    }

    /**
     * Confirming shows a loading dialog, exits the TRTC room and finishes in the exit callback.
     * registerLeaveRoom runs straight away, without waiting for the callback.
     */
    private fun showExitRoom() {
        PUIDialog.MessageDialogBuilder(this)
            .setMessage("确定要退出房间吗？")
            .addNegativeAction("取消")
            .addPositionAction("退出", object : PUIDialogAction.ActionListener {
                override fun onClick(dialog: PUIDialog, index: Int) {
                    this@VoiceLiveCommActivity.showLoadingDialog()
                    mTRTCVoiceRoom.exitRoom { code, desc ->
                        this@VoiceLiveCommActivity.dismissLoadingDialog()
                        this@VoiceLiveCommActivity.finish()
                    }
                    VoiceRoomManager.get().registerLeaveRoom(mRoomId)
                }

            })
            .show()
    }

    /**
     * Cancelling exits the room and records the leave. Choosing to authorise opens this app's
     * overlay settings page, and the return is handled in onActivityResult under
     * REQUEST_CODE_OVERLAYER_PERMISSION.
     */
    private fun requestFloatPermisson() {
        if (!Settings.canDrawOverlays(this)) {
            PUIDialog.MessageDialogBuilder(this)
                .setMessage("暂未开启悬浮窗，是否去授权？")
                .addNegativeAction("取消", object : PUIDialogAction.ActionListener {
                    override fun onClick(dialog: PUIDialog, index: Int) {
                        mTRTCVoiceRoom.exitRoom { code, desc ->
                            this@VoiceLiveCommActivity.finish()
                        }
                        VoiceRoomManager.get().registerLeaveRoom(mRoomId)
                    }

                }).addPositionAction("去授权", object : PUIDialogAction.ActionListener {
                    override fun onClick(dialog: PUIDialog, index: Int) {
                        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                        intent.data = Uri.parse("package:${packageName}")
                        this@VoiceLiveCommActivity.startActivityForResult(
                            intent,
                            REQUEST_CODE_OVERLAYER_PERMISSION
                        )
                    }

                }).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The overlay settings screen sets no result, so its answer is read from the permission.
        if (resultCode != Activity.RESULT_OK && requestCode != REQUEST_CODE_OVERLAYER_PERMISSION) {
            return
        }
        // After the overlay screen, permission is checked again: if granted, the room moves to the
        // floating window; if not, the room is exited and the leave recorded.
        if (requestCode == REQUEST_CODE_OVERLAYER_PERMISSION) {
            if (Settings.canDrawOverlays(this)) {
                VoiceRoomManager.get().showVoiceFloatView(this, mRoomInfoData)
                finish()
            } else {
                mTRTCVoiceRoom.exitRoom { code, desc -> this@VoiceLiveCommActivity.finish() }
                VoiceRoomManager.get().registerLeaveRoom(mRoomId)
            }
        }
    }

    /**
     * Receives a role change posted on EventBus from elsewhere in the app. It broadcasts the
     * change to the room and adds the same tip row that other clients build in
     * onRecvRoomCustomMsg.
     */
    @Subscribe
    fun onRoomMgrUpdateMsg(msg: RoomMgrUpdateCustomMsg) {
        val msgString = msg.toMsgString()
        mTRTCVoiceRoom.sendRoomCustomMsg(
            RoomMgrUpdateCustomMsg.CMD,
            msgString,
            null
        )
        val mgrTypeStr = if (msg.mgrType == 1) {
            "管理员"
        } else {
            "主持人"
        }
        val opTypeStr = if (msg.opType == 1) {
            "被设置成"
        } else {
            "被撤销了"
        }
        val entityMsg = IMMsgEntity().apply {
            type = IMMsgEntity.TYPE_MGR_UPDATE
            userId = msg.userId
            userName = msg.userName
            content = opTypeStr
            mgrText = mgrTypeStr
        }
        onShowImMsg(entityMsg)
    }

    /**
     * Type 1 carries edited room info: title, avatar and playway are copied into mRoomInfoData and
     * the header refreshed. A non-blank playway is also shown as a notice and broadcast. Type 2
     * destroys the TRTC room and finishes in its callback.
     */
    @Subscribe
    fun onVoiceRoomEvent(voiceRoomMsg: VoiceRoomEventMsg) {
        val data = voiceRoomMsg.data
        if (voiceRoomMsg.type == 1) {
            data ?: return
            mRoomInfoData?.title = data.title
            mRoomInfoData?.avatar = data.avatar
            mRoomInfoData?.playway = data.playway
            onShowRoomInfoData(mRoomInfoData)
            if (!data.playway.isNullOrBlank()) {
                onShowRoomNoticeFloatView(data.playway)
                val msg = RoomNoticeUpdateMsg().apply {
                    content = data.playway!!
                }
                mTRTCVoiceRoom.sendRoomCustomMsg(
                    RoomNoticeUpdateMsg.CMD,
                    msg.toMsgString(),
                    null
                )
            }
        } else if (voiceRoomMsg.type == 2) {
            mTRTCVoiceRoom.destroyRoom { code, desc ->
                this@VoiceLiveCommActivity.finish()
            }
        }
    }
}
