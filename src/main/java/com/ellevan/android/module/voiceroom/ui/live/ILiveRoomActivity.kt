/*
 * Runs the shared screen logic of a live voice room: it joins a TRTC voice room, mirrors its seats
 * into mSeatEntityList, keeps a capped chat and event list, and opens the room's many sheets and
 * dialogs. Control starts in onCreate and initView, which read the room id, log the user in, leave
 * any other cached room, and ask the presenter for room data; the first room info then reaches
 * onRoomDataAttached, which enters or creates the TRTC room. From then on TRTC callbacks (seat
 * list, seat enter and leave, mute, volume, text, custom and REST messages) update the seat
 * entities, the chat list and the identity-dependent UI. User actions go out either as presenter
 * requests or as TRTC seat calls and custom messages, which other clients handle in
 * onRecvRoomCustomMsg. Subclasses supply the banner and the seat view and redraw seats through
 * onNotifySeatUIChanged.
 */
package com.ellevan.android.module.voiceroom.ui.live

import android.Manifest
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
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.OnClick
import com.gyf.immersionbar.ImmersionBar
import com.ellevan.android.R
import com.ellevan.android.constants.Constants
import com.ellevan.android.event.VoiceRoomEventMsg
import com.ellevan.android.manager.IKUserManager
import com.ellevan.android.module.accompany.GameSkillDetailActivity
import com.ellevan.android.module.gift.SVGAGiftPlayLayout
import com.ellevan.android.module.im.chat.ElleVanChatActivity
import com.ellevan.android.module.im.dialog.ConversatListSheet
import com.ellevan.android.module.order.ui.PlayerInviteActivity
import com.ellevan.android.module.voiceroom.adapter.VoiceRoomMsgAdapter
import com.ellevan.android.module.voiceroom.contract.live.ILiveCommContract
import com.ellevan.android.module.voiceroom.dialog.AudioEffectPanelSheet
import com.ellevan.android.module.voiceroom.dialog.InviteMicTypeDialog
import com.ellevan.android.module.voiceroom.dialog.LiveOrderSkillListSheet
import com.ellevan.android.module.voiceroom.dialog.LivePunishSheet
import com.ellevan.android.module.voiceroom.dialog.LiveRoomUserInfoSheet
import com.ellevan.android.module.voiceroom.dialog.MicSeatQueueSheet
import com.ellevan.android.module.voiceroom.dialog.MicSeatTypeSheet
import com.ellevan.android.module.voiceroom.dialog.OnlineAudioListSheet
import com.ellevan.android.module.voiceroom.dialog.SwitchMicTypeDialog
import com.ellevan.android.module.voiceroom.dialog.VoicePlaySettinggSheet
import com.ellevan.android.module.voiceroom.dialog.VoicePlayTypeSheet
import com.ellevan.android.module.voiceroom.dialog.VoiceRoomGiftSheet
import com.ellevan.android.module.voiceroom.dialog.VoiceRoomMoreSheet
import com.ellevan.android.module.voiceroom.dialog.VoiceRoomNoticDialog
import com.ellevan.android.module.voiceroom.entity.IKSeatEntity
import com.ellevan.android.module.voiceroom.entity.msg.CleanIMCustomMsg
import com.ellevan.android.module.voiceroom.entity.msg.EnterSeatRequestMsg
import com.ellevan.android.module.voiceroom.entity.msg.HeartScoreSwitchMsg
import com.ellevan.android.module.voiceroom.entity.msg.IMMsgEntity
import com.ellevan.android.module.voiceroom.entity.msg.LiveInviteSeatMsg
import com.ellevan.android.module.voiceroom.entity.msg.RoomGiftCustomMsg
import com.ellevan.android.module.voiceroom.entity.msg.RoomMgrUpdateCustomMsg
import com.ellevan.android.module.voiceroom.entity.msg.RoomNoticeUpdateMsg
import com.ellevan.android.module.voiceroom.entity.msg.rest.LivePunRestMsg
import com.ellevan.android.module.voiceroom.helper.VoiceRoomManager
import com.ellevan.android.module.voiceroom.trtc.TRTCVoiceRoom
import com.ellevan.android.module.voiceroom.trtc.TRTCVoiceRoomCallback
import com.ellevan.android.module.voiceroom.trtc.TRTCVoiceRoomDef
import com.ellevan.android.module.voiceroom.ui.LiveRankListActivity
import com.ellevan.android.module.voiceroom.ui.VoiceLiveCommActivity
import com.ellevan.android.module.voiceroom.ui.VoiceRoomSettingActivity
import com.ellevan.android.module.voiceroom.widget.IChatSeatView
import com.ellevan.android.module.voiceroom.widget.IKVoiceSeatCellView
import com.ellevan.android.module.voiceroom.widget.VoiceRoomGiftDanmuView
import com.ellevan.android.module.voiceroom.widget.VoiceRoomTextInputView
import com.ellevan.android.net.bean.accompany.AccompanyBean
import com.ellevan.android.net.bean.community.GiftBean
import com.ellevan.android.net.bean.community.SendGiftResultBean
import com.ellevan.android.net.bean.voice.LiveRankInfoBean
import com.ellevan.android.net.bean.voice.LiveUserDetailBean
import com.ellevan.android.net.bean.voice.MicRequestBean
import com.ellevan.android.net.bean.voice.VoiceHeartSroceBean
import com.ellevan.android.net.bean.voice.VoiceRoomInfoBean
import com.ellevan.android.utils.GsonHelper
import com.ellevan.android.utils.LoginUtils
import com.ellevan.android.utils.SimpleObjectAnimUtils
import com.ellevan.android.utils.Utils
import com.ellevan.base.mario.Mario
import com.ellevan.base.utils.ClickGestureUtils
import com.ellevan.base.utils.DateTimeUtils
import com.sydato.uikit.widget.dialog.PUIDialog
import com.sydato.uikit.widget.dialog.PUIDialogAction
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout
import com.sydato.uikit.widget.roundwidget.PUIRoundTextView
import com.tencent.qcloud.tuicore.permission.PermissionCallback
import com.tencent.qcloud.tuicore.permission.PermissionRequester
import com.tencent.trtc.TRTCCloudDef
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import kotlin.text.Charsets

/**
 * Abstract base for a voice room screen: T is the presenter type, and the class is both the view
 * of that presenter and the click listener of the subclass's seat view, so seat taps come back
 * through onSeatClick.
 */
abstract class ILiveRoomActivity<T: ILiveCommContract.Presenter> : ILiveRoomDelegateActivity<T>(),
    VoiceRoomTextInputView.OnTextSendListener,
    ILiveCommContract.IView,
    IKVoiceSeatCellView.OnSeatClickListener {

    @BindView(R.id.ll_float_notice_content)
    lateinit var mFloatNoticeContainer: View
    @BindView(R.id.tv_float_notice_content)
    lateinit  var mFloatNoticeContentTv: TextView
    @BindView(R.id.rv_msg_content)
    lateinit var mMsgListRv: RecyclerView
    @BindView(R.id.tv_room_online_number)
    lateinit var mOnlineNumberTv: TextView
    @BindView(R.id.iv_room_cover)
    lateinit var mRoomCoverIv: ImageView
    @BindView(R.id.tv_request_mic_seat)
    lateinit var mRequestMicSeatTv: TextView
    @BindView(R.id.iv_ower_avatar)
    lateinit var mOwerAvatarIv: ImageView
    @BindView(R.id.tv_room_hot)
    lateinit var mRoomHotTv: TextView
    @BindView(R.id.tv_room_id)
    lateinit var mRoomIdTv: TextView
    @BindView(R.id.tv_room_title)
    lateinit var mRoomTitleTv: TextView
    @BindView(R.id.tv_room_atten)
    lateinit var  mRoomAttenTv: PUIRoundTextView
    @BindView(R.id.svga_gift_anim_layout)
    lateinit var mGiftScreenAnimLayout: SVGAGiftPlayLayout
    @BindView(R.id.gift_danmu_anim_layout)
    lateinit var mGiftDanmuAnimLayout: VoiceRoomGiftDanmuView
    @BindView(R.id.v_text_input)
    lateinit var mTextMsgInputView: VoiceRoomTextInputView
    @BindView(R.id.fl_top_banner_container)
    lateinit var mTopBannerContainer: FrameLayout
    @BindView(R.id.v_status_bar)
    lateinit var mStatusBarV: View
    @BindView(R.id.v_new_conversation_msg)
    lateinit var mNewConversationMsgView: View
    @BindView(R.id.fl_wait_mic_list_container)
    lateinit var mPickMicQueueView: View
    @BindView(R.id.tv_new_msg_tip)
    lateinit var mNewMsgTipTv: TextView
    @BindView(R.id.iv_self_mic_state)
    lateinit var mSelfMicStateIv: ImageView
    @BindView(R.id.iv_wait_mic_new)
    lateinit var mPickMicMsgNewIv: ImageView
    @BindView(R.id.multistate_layout)
    lateinit var mMultiStateLayout: PUIMultiStatesLayout

    /**
     * Slot containers for the top three rank avatars; index i here and in mTopRankAvatarIvList
     * refer to the same rank slot, since initView adds both in the same order.
     */
    private val mTopRankContainerList = ArrayList<View>(4)
    /**
     * Avatar images of the rank slots, filled by onShowRoomRankList for indexes 0 to 2.
     */
    private val mTopRankAvatarIvList = ArrayList<ImageView>(4)
    /**
     * Main-thread handler built lazily from MainHandlerFactory; it schedules the notice fade-out
     * and runs confirm dialog actions.
     */
    protected val mMainHandler: Handler by lazy(MainHandlerFactory)
    private lateinit var mLinearLayoutManager: LinearLayoutManager
    private lateinit var mMsgAdapter: VoiceRoomMsgAdapter
    private var mObjectAnimUtils: SimpleObjectAnimUtils? = null
    private var mOnlineAudioListSheet: OnlineAudioListSheet? = null
    /**
     * Read from the KEY_INIT_CREATE_ROOM extra; when true, internalInitTRTCRoom creates the TRTC
     * room without first trying to enter it.
     */
    private var mNeedCreateRoom = false
    /**
     * Set to true once the TRTC room has been entered, by either internalEnterTRTCRoom or the
     * owner's enter path.
     */
    private var mIsEnterRoom = false

    private var mRoomUserInfoSheet: LiveRoomUserInfoSheet? = null

    private var mConversationSheet: ConversatListSheet? = null
    private var mPickMicListSheet: MicSeatQueueSheet? = null
    private var mApplyMicListSheet: MicSeatQueueSheet? = null

    private var mPlayerSkillListSheet: LiveOrderSkillListSheet? = null

    private var mCheckRoomNoticDialog: VoiceRoomNoticDialog? = null
    private var mModifyNoticDialog: VoiceRoomNoticDialog? = null
    private var mLivePunishSheet: LivePunishSheet? = null
    private var mLivePlayTypeSheet: VoicePlayTypeSheet? = null
    private var mLivePlaySettingSheet: VoicePlaySettinggSheet? = null
    private var mAudioEffectPanelSheet: AudioEffectPanelSheet? = null
    private var mRoomSendGiftSheet: VoiceRoomGiftSheet? = null
    private var mMicSeatTypeSelectSheet: MicSeatTypeSheet? = null

    /**
     * Set in initView only after a logged-in user is found; if initView returns early on a missing
     * user, reading it throws UninitializedPropertyAccessException.
     */
    internal lateinit var mSelfUserId: String

    /**
     * Kept as text but passed to TRTC through toInt(), so a room id that is not a number throws
     * NumberFormatException when entering or creating the room.
     */
    private var mRoomId = ""
    /**
     * Shared TRTC voice room instance, obtained on first use; initView sets this activity as its
     * delegate, so all room callbacks arrive here.
     */
    internal val mTRTCVoiceRoom: TRTCVoiceRoom by lazy { TRTCVoiceRoom.sharedInstance(this) }
    /**
     * Starts as AUDIENCE and is recomputed by onRoomIdentifyAttached from the presenter;
     * isRoomMaster and isUpToIdentityLevel read it.
     */
    protected var mIdentityType: IdentityType = IdentityType.AUDIENCE
    /**
     * Local seat models; onSeatListChange maps the TRTC seat list onto it by position, so entry i
     * must describe TRTC seat i.
     */
    protected var mSeatEntityList: ArrayList<IKSeatEntity> = ArrayList<IKSeatEntity>()
    /**
     * Becomes true on the first onSeatListChange; until then onSeatClick refuses seat taps.
     */
    protected var mIsSeatInitSuccess = false
    /**
     * True only while this client re-enters a seat it still held on joining; onAnchorEnterSeat
     * then keeps the seat's mute state instead of muting outright.
     */
    private var mIsAutoEnterMic = false
    /**
     * User id on the seat whose type is OWNER, refreshed by onSeatListChange; isInMainSeat
     * compares it with the own id.
     */
    protected var mMainSeatUserId: String? = null


    /**
     * Fades the floating notice out over 500 ms; onShowRoomNoticeFloatView posts it with a delay
     * and onDestroy removes it.
     */
    private var mNoticeDismissRunnable: Runnable = Runnable { mObjectAnimUtils?.alpha(mFloatNoticeContainer, SimpleObjectAnimUtils.Scane.GONE, 500) }

    /**
     * Null until the first room info arrives and again after onNewIntent; onShowRoomInfoData uses
     * that null to run onRoomDataAttached only once per room.
     */
    internal var mRoomInfoData: VoiceRoomInfoBean? = null

    /**
     * Lets the subclass add its own view to the top banner container; called at the start of
     * initView.
     */
    abstract fun onTopBannerViewAttached(parent: FrameLayout)
    /**
     * Redraws the seat views after seat entities change; callers here invoke it without arguments
     * after changing mSeatEntityList in place.
     */
    abstract fun onNotifySeatUIChanged(seatEntityList: List<IKSeatEntity>? = null)
    /**
     * Returns the seat view of the subclass, or null; its result is stored in mChatSeatView and
     * gets this activity as seat click listener.
     */
    abstract fun onInitSeatEntityList(): IChatSeatView?

    internal var mChatSeatView: IChatSeatView? = null

    // 消息列表是否停留在最新一条
    private var mIsMsgListInLastNew = true

    /**
     * Extra keys read by initView; KEY_ROOM_ID is required, while name, cover and the create flag
     * are optional.
     */
    companion object {
        const val ROOM_TYPE_ORDER = 21
        private const val REQUEST_CODE_OVERLAYER_PERMISSION = 10
        const val KEY_ROOM_NAME = "key_room_name"
        const val KEY_ROOM_COVER = "key_room_cover"
        const val KEY_INIT_CREATE_ROOM = "key_init_create_room"
        const val KEY_ROOM_ID = "key_room_id"
    }

    /**
     * Keeps the screen on while in the room and registers this activity on the event bus so the
     * Subscribe methods below receive events.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // requestWindowFeature must run before any content view is set, so both window calls stay
        // ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        registerEventBus()
        super.onCreate(savedInstanceState)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // The room the new intent names is loaded afresh, with its own data and owner.
        setIntent(intent)
        mRoomInfoData = null
        mPresenter.mRoomOwnerUId = null
        initView()
    }

    /**
     * Runs on create and again on each new intent: it wires the views, reads the room extras, logs
     * in to TRTC and starts loading room data; the room is joined later, once onShowRoomInfoData
     * delivers data.
     */
    override fun initView() {
        onInitImmersionBar()
        onTopBannerViewAttached(mTopBannerContainer)
        mChatSeatView = onInitSeatEntityList()
        mChatSeatView?.setOnSeatClickListener(this)
        // Without a room id the screen closes with a toast; mRoomId then stays empty for the rest
        // of this call.
        if (intent.hasExtra(KEY_ROOM_ID)) {
            mRoomId = intent.getStringExtra(KEY_ROOM_ID) ?: ""
        } else {
            showToast("数据异常，请重试")
            finish()
        }
        // The presenter is bound to the room id before any request that depends on it, such as
        // initRoomData below.
        mPresenter.init(mRoomId)
        val roomName = intent.getStringExtra(KEY_ROOM_NAME)
        val roomCover = intent.getStringExtra(KEY_ROOM_COVER)
        if (roomCover != null) {
            Mario.with(this).url(roomCover).into(mRoomCoverIv)
        }
        mRoomIdTv.text = String.format("ID:${mRoomId}")
        mRoomTitleTv.text = roomName ?: ""
        // A missing extra means false, so by default the room is entered rather than created.
        mNeedCreateRoom = intent.getBooleanExtra(KEY_INIT_CREATE_ROOM, false)
        // The three rank slots are added in rank order, matching the avatar list below.
        mTopRankContainerList.add(findViewById(R.id.fl_room_top_rank01))
        mTopRankContainerList.add(findViewById(R.id.fl_room_top_rank02))
        mTopRankContainerList.add(findViewById(R.id.fl_room_top_rank03))
        mTopRankAvatarIvList.add(findViewById(R.id.iv_room_top_rank01))
        mTopRankAvatarIvList.add(findViewById(R.id.iv_room_top_rank02))
        mTopRankAvatarIvList.add(findViewById(R.id.iv_room_top_rank03))
        mLinearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        mMsgListRv.layoutManager = mLinearLayoutManager
        mMsgAdapter = VoiceRoomMsgAdapter()
        // Taps on the avatar, name or label of a message open the sender's user sheet; messages
        // without a user, the own messages and quick repeat taps are ignored.
        mMsgAdapter.setOnItemChildClickListener { adapter, view, position ->
            if ((view?.id == R.id.tv_fake_nickname_label || view?.id == R.id.iv_avatar)
                || view?.id == R.id.tv_name) {
                val item = adapter.getItem(position) as? IMMsgEntity
                item ?: return@setOnItemChildClickListener
                val userId = item.userId
                if (userId != null && userId != mSelfUserId && !ClickGestureUtils.isFastDoubleClick()) {
                    onShowUserInfoSheet(userId)
                }
            }
        }
        mMsgListRv.adapter = mMsgAdapter
        // Tracks whether the newest message is in view; onShowImMsg uses the flag to choose
        // between auto-scroll and showing the new-message tip.
        mMsgListRv.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val lastPosition = mLinearLayoutManager.findLastVisibleItemPosition()
                Log.d("Voice", "lastPosition: $lastPosition")
                // With 10 messages and item 9 as last visible, 9 >= 9 gives true; scrolling up to
                // item 7 gives false until the user returns to the end.
                mIsMsgListInLastNew = lastPosition >= (mMsgAdapter.data.size - 1)
                Log.d("Voice", "lastPosition mIsMsgListInLastNew: $mIsMsgListInLastNew")
                if (mIsMsgListInLastNew) {
                    mNewMsgTipTv.visibility = View.GONE
                }
            }
        })
        mTextMsgInputView.setOnTextSendListener(this)
        // Without a logged-in user the user is logged out and initView stops here, so no TRTC
        // login or room data request happens.
        val user = IKUserManager.getInstant().user
        if (user?.id == null) {
            showToast("登录信息失效, 请重新登录")
            LoginUtils.doUserLogout(this)
            return
        }
        mSelfUserId = user.id!!
        // From here on this activity gets every TRTC voice room callback, such as onSeatListChange
        // and onRecvRoomTextMsg.
        mTRTCVoiceRoom.setDelegate(this)
        // The profile with nickname and avatar is set only after a successful login (code 0); a
        // failed login is not reported here.
        mTRTCVoiceRoom.login(Constants.TIM_APP_ID, mSelfUserId, user.userSign ?: "") { code, message ->
            if (code == 0) {
                mTRTCVoiceRoom.setSelfProfile(user.userNickname, user.avatar, null)
            }
        }
        // The loading layout stays until onRoomDataAttached shows the content layout.
        mMultiStateLayout.showLoadingLayout()
        // 切换房间判定
        val cacheRoomId = VoiceRoomManager.get().mLastRoomId
        // If the manager remembers another room, that room is exited first and room data is
        // requested only in the exit callback; for the same room or none it is requested at once.
        if (cacheRoomId != null && mRoomId != cacheRoomId) {
            mTRTCVoiceRoom.exitRoom {code, message ->
                mPresenter.initRoomData()
            }
        } else {
            mPresenter.initRoomData()
        }
        // 悬浮框
        VoiceRoomManager.get().hideVoiceFloatView(this)
        // 重置消息区
        onResetMsgContent()
    }

    //点击事件合集
    @OnClick(
        R.id.iv_close,
        R.id.fl_wait_mic_list_container,
        R.id.tv_new_msg_tip,
        R.id.iv_voice_room_send_gift,
        R.id.ll_room_top_rank_container,
        R.id.tv_room_atten,
        R.id.ll_msg_input_label,
        R.id.iv_btm__conversation,
        R.id.iv_btm_more_operate,
        R.id.ll_check_room_notic,
        R.id.tv_room_online_number,
        R.id.iv_self_mic_state,
        R.id.tv_request_mic_seat //上麦/下麦
    )
    /**
     * Single click handler for the views listed above; views not matched in the when are ignored.
     */
    fun onViewClick(view: View?) {
        when (view?.id) {
            R.id.ll_room_top_rank_container -> {
                // 展示榜单列表
                LiveRankListActivity.openActivity(this, mRoomId)
            }
            R.id.ll_check_room_notic -> {
                // 查看房间公告文本
                if (mCheckRoomNoticDialog == null) {
                    mCheckRoomNoticDialog = VoiceRoomNoticDialog(this, VoiceRoomNoticDialog.Type.CHECK)
                }
                mCheckRoomNoticDialog!!.setNoticContent(mRoomInfoData?.playway ?: "")
                showDialogSafely(mCheckRoomNoticDialog)
            }
            R.id.tv_room_online_number -> {
                // 展示在线用户语音列表
                if (mOnlineAudioListSheet == null) {
                    mOnlineAudioListSheet = OnlineAudioListSheet(this, mRoomId)
                    mOnlineAudioListSheet!!.setOnAudioSelectedListener(object : OnlineAudioListSheet.OnAudioSelectedListener {
                        override fun onSelected(tuid: String?) {
                            tuid ?: return
                            onShowUserInfoSheet(tuid)
                        }
                    })
                }
                showDialogSafely(mOnlineAudioListSheet)
            }
            R.id.tv_room_atten -> {
                // 关注/取消关注房间
                val isMarked = mRoomAttenTv.tag == 1
                mPresenter.requestRoomAtten(mRoomId, !isMarked)
            }
            R.id.ll_msg_input_label -> {
                // 下麦状态键盘
                mTextMsgInputView.show()
            }
            R.id.iv_btm__conversation -> {
                // 下麦状态展示私信列表
                if (mConversationSheet == null) {
                    mConversationSheet = ConversatListSheet(this).apply {
                        setOnConversationListener(object : ConversatListSheet.OnConversationListener{
                            override fun updateUnreadTotal(unreadTotal: Long) {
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
            R.id.iv_btm_more_operate -> {
                // 展示更多操作列表
                onShowMoreOperateSheet()
            }
            R.id.iv_self_mic_state -> {
                // 控制麦克风
                val seatEntity = findSeatEntityByUserId(mSelfUserId) ?: return
                if (seatEntity.isSeatMute) {
                    showToast("当前座位已经被静音，无法打开麦克风")
                    return
                }
                // A self-muted user is unmuted and the seat state set to MIC_ENABLE; any other
                // state mutes local audio and marks USER_MUTE, and the seat view is updated with
                // that one entity.
                if (seatEntity.isUserMute) {
                    if (seatEntity.isSeatMute) {
                        showToast("当前座位已经被静音，无法打开麦克风")
                    } else {
                        mTRTCVoiceRoom.muteLocalAudio(false)
                        seatEntity.muteState = IKSeatEntity.MuteState.MIC_ENABLE
                        showToast("您已开启麦克风")
                        mChatSeatView?.updateSeatState(listOf(seatEntity))
                    }
                } else {
                    mTRTCVoiceRoom.muteLocalAudio(true)
                    seatEntity.muteState = IKSeatEntity.MuteState.USER_MUTE
                    showToast("您已关闭麦克风")
                    mChatSeatView?.updateSeatState(listOf(seatEntity))
                }
            }
            R.id.tv_request_mic_seat -> {
                // 主持人展示排麦列表，普通人请求上下麦
                if (ClickGestureUtils.isFastDoubleClick(100)) {
                    return
                }
                // The button shows the take-seat text while the user is off a seat (set in
                // onAnchorLeaveSeat); then the seat type sheet opens, and any other text asks to
                // confirm leaving the seat.
                if (mRequestMicSeatTv.text == "上麦") {
                    onShowMicSeatTypeSheet()
                } else {
                    PUIDialog.MessageDialogBuilder(this).setMessage("是否下麦？")
                        .addNegativeAction("取消")
                        .addPositionAction("下麦", object : PUIDialogAction.ActionListener {
                            override fun onClick(dialog: PUIDialog, index: Int) {
                                onLeaveSeat()
                            }
                        }).show()
                }
            }
            R.id.fl_wait_mic_list_container -> {
                // 展示排麦列表
                if (ClickGestureUtils.isFastDoubleClick(100)) {
                    return
                }
                // Opening the pick queue hides the new-request dot that onShowNewPickMicMsg shows.
                mPresenter.loadAndShowPickMicSheet()
                mPickMicMsgNewIv.visibility = View.INVISIBLE
            }
            R.id.iv_close -> {
                // 退出
                onBackPressed()
            }
            R.id.iv_voice_room_send_gift -> {
                // 打开发送礼物界面
                onShowSendGiftSheet(null)
            }
            R.id.tv_new_msg_tip -> {
                // 滚动到最后一条日志
                if (!ClickGestureUtils.isFastDoubleClick()) {
                    // Scrolls to the last message; with an empty list the position is -1.
                    mMsgListRv.smoothScrollToPosition(mMsgAdapter.data.size - 1)
                }
            }
            else -> {}
        }
    }

    /**
     * Room info callback: the first non-null item is stored and starts onRoomDataAttached; a null
     * before any data requests the room data again; any later non-null item only refreshes the
     * header.
     */
    override fun onShowRoomInfoData(item: VoiceRoomInfoBean?) {
        if (mRoomInfoData == null) {
            if (item == null) {
                mPresenter.initRoomData()
                return
            } else {
                mRoomInfoData = item
                onRoomDataAttached(item)
            }
        }
        // Also runs right after the first attach, so the header is drawn from the same item.
        if (item != null) {
            mRoomInfoData = item
            Mario.with(this).url(item.ownerAvatar ?: "").into(mOwerAvatarIv)
            Mario.with(this).url(item.avatar).into(mRoomCoverIv)
            mRoomTitleTv.text = item.title
            mOnlineNumberTv.text = String.format("在线：${item.onlineNumber ?: 0}")
            mRoomHotTv.text = item.hot ?: "-"
            onShowRoomAttenState(item.isFollow != null && item.isFollow == 1)
        }
    }

    /**
     * Fills at most three rank slots; entries past the third are ignored and slots without an
     * entry are hidden, e.g. a list of 2 shows slots 0 and 1 and hides slot 2.
     */
    override fun onShowRoomRankList(list: List<LiveRankInfoBean>?) {
        val size = list?.size ?: 0
        for (index in 0 until 3) {
            val container = mTopRankContainerList[index]
            val avatarView = mTopRankAvatarIvList[index]
            if (index < size) {
                container.visibility = View.VISIBLE
                Mario.with(this).url(list!![index].avatar ?: "").into(avatarView)
            } else {
                container.visibility = View.GONE
            }
        }
    }

    /**
     * Runs once per loaded room: shows the content, sets identity UI, joins or creates the TRTC
     * room, and applies the heart score switch without a toast or broadcast because isSwitch is
     * false.
     */
    override fun onRoomDataAttached(item: VoiceRoomInfoBean) {
        mMultiStateLayout.showContentLayout()
        onSwitchIdentity(mIdentityType)
        internalInitTRTCRoom(item)
        // scoreSwitch 1 means enabled; null or any other value disables heart scores and resets
        // every seat's value to 0.
        onSwitchScoreCompleted(item.scoreSwitch != null &&  item.scoreSwitch == 1, false)
        mPresenter.loadInitMicState(mIdentityType == IdentityType.AUDIENCE)
        mPresenter.checkMgrList()
    }

    /**
     * Zeroes the heart score of every seat locally, then redraws the seats.
     */
    override fun onClearAllScoreCompleted() {
        for (entity in mSeatEntityList) {
            entity.heatScoreValue = 0
        }
        onNotifySeatUIChanged()
    }

    /**
     * After the presenter changes a manager role, the change is broadcast as a room custom message
     * and the same chat line is added locally as receivers build it in onRecvRoomCustomMsg.
     */
    override fun onUpdateMgrCompleted(userId: String, userName: String, opType: Int, mgrType: Int) {
        // 发送信令，修改房间操作类型
        val msg = RoomMgrUpdateCustomMsg().apply { this.userId = userId; this.userName = userName; this.mgrType = mgrType; this.opType = opType }
        mTRTCVoiceRoom.sendRoomCustomMsg(RoomMgrUpdateCustomMsg.CMD, msg.toMsgString(), null)
        // mgrType 1 is labelled as the manager role and anything else as the host role; opType 1
        // reads as granted and anything else as revoked.
        var typeText = if (mgrType == 1) "管理员" else "主持人"
        var opText = if (opType == 1) "被设置成" else "被撤销了"
        val msgEntity = IMMsgEntity().apply { type = IMMsgEntity.TYPE_MGR_UPDATE; this.userId = userId; this.userName = userName; content = opText; mgrText = typeText }
        onShowImMsg(msgEntity)
    }

    /**
     * The punish sheet is created once per activity and rebound to the chosen user and operation
     * type on each call.
     */
    override fun onShowLivePunishSheet(userItem: LiveUserDetailBean, opType: Int) {
        if (mLivePunishSheet == null) {
            mLivePunishSheet = LivePunishSheet(this, mRoomId)
        }
        mLivePunishSheet!!.setData(userItem, opType)
        showDialogSafely(mLivePunishSheet)
    }

    /**
     * Only type 2 is handled, the value onReceiveRESTCustomData sets for a kick; other types do
     * nothing here.
     */
    override fun onShowLivePunishData(item: LivePunRestMsg) {
        when(item.type) {
            2 -> {
                // 踢出房间，退出房间
                mTRTCVoiceRoom.exitRoom { code, message ->
                    finish()
                    // deadline is in seconds and is turned into milliseconds for formatting; a
                    // missing deadline becomes 0.
                    val endTimeStr = DateTimeUtils.getYearMothDayHourMinSec((item.deadline?.toLong() ?: 0) * 1000)
                    VoiceRoomManager.get().showBeLivePunishDialog(String.format("您已被踢出聊天室！踢出结束时间：\n" + endTimeStr), 500)
                }
                // The leave is registered right away, without waiting for the exit callback that
                // closes the screen.
                VoiceRoomManager.get().registerLeaveRoom(mRoomId)
            }
        }
    }

    /**
     * The type sheet is created once; picking a type opens the play setting sheet, which receives
     * no type.
     */
    override fun onShowPlayTypeSheet() {
        if (mLivePlayTypeSheet == null) {
            mLivePlayTypeSheet = VoicePlayTypeSheet(this)
            mLivePlayTypeSheet!!.setOnPlayTypeListener(object : VoicePlayTypeSheet.OnPlayTypeListener {
                override fun onSelected(type: VoicePlayTypeSheet.PlayType) {
                    onShowPlaySettingSheet(type)
                }
            })
        }
        showDialogSafely(mLivePlayTypeSheet)
    }

    /**
     * Shows the play setting sheet, created on first use; the type argument is not passed on to
     * it.
     */
    override fun onShowPlaySettingSheet(type: VoicePlayTypeSheet.PlayType) {
        if (mLivePlaySettingSheet == null) {
            mLivePlaySettingSheet = VoicePlaySettinggSheet(this)
        }
        showDialogSafely(mLivePlaySettingSheet)
    }

    /**
     * Joins the TRTC room: an audience member who need not create it only enters, and on failure
     * the screen closes; the owner or a create request goes through create, or enter with create
     * as fallback.
     */
    private fun internalInitTRTCRoom(item: VoiceRoomInfoBean) {
        // 无需创建且非房主，直接进入房间
        if (!mNeedCreateRoom && mIdentityType != IdentityType.OWNER) {
            mTRTCVoiceRoom.enterRoom(mRoomId.toInt()) { code, message ->
                if (code == 0) {
                    mTRTCVoiceRoom.setAudioQuality(VoiceLiveCommActivity.DEFAULT_AUDIO_QUALITY)
                    internalEnterTRTCRoom()
                } else {
                    showToast("进入房间失败请重试[${code}]: ${message}")
                    finish()
                }
            }
            return
        }
        // 创建房间，进入房间
        val roomParam = TRTCVoiceRoomDef.RoomParam().apply {
            roomName = item.title ?: ""
            // Seat requests are required only when isAutosm is 1.
            needRequest = (item.isAutosm != null && item.isAutosm == 1)
            // The seat count comes from the local seat list, so the subclass must have filled
            // mSeatEntityList before room data arrives.
            seatCount = mSeatEntityList.size
            coverUrl = item.avatar ?: ""
        }
        val createRoomCallback = {
            mTRTCVoiceRoom.createRoom(mRoomId.toInt(), roomParam) { code, msg ->
                if (code == 0) {
                    internalEnterTRTCRoom()
                } else {
                    showToast("房间创建失败[${code}]:${msg}，请退出重试")
                }
            }
        }
        // 需要创建则直接创建，否则先进入，房间不存在时再创建
        if (mNeedCreateRoom) {
            // With the create flag the room is created directly on the UI thread, skipping the
            // enter attempt.
            runOnUiThread { createRoomCallback() }
        } else {
            mTRTCVoiceRoom.enterRoom(mRoomId.toInt()) { code, message ->
                if (code == 0) {
                    mIsEnterRoom = true
                    internalEnterTRTCRoom()
                } else {
                    // Only a failure message containing that code text falls back to creating the
                    // room; any other enter failure shows a toast and leaves the screen open.
                    if (message?.contains("code:10010") == true) {
                        runOnUiThread { createRoomCallback() }
                    } else {
                        showToast("进入房间失败[${code}]: ${message}")
                    }
                }
            }
        }
    }

    /**
     * Common end of every successful join: sets the default audio quality and marks the room as
     * entered.
     */
    private fun internalEnterTRTCRoom() {
        mTRTCVoiceRoom.setAudioQuality(VoiceLiveCommActivity.DEFAULT_AUDIO_QUALITY)
        mIsEnterRoom = true
    }

    /**
     * Shows a new notice in the floating bar; null or blank text does nothing.
     */
    override fun onShowRoomNoticeFloatView(noticeContent: String?) {
        if (noticeContent.isNullOrBlank()) {
            return
        }
        mFloatNoticeContentTv.text = noticeContent
        if (mObjectAnimUtils == null) {
            mObjectAnimUtils = SimpleObjectAnimUtils()
        }
        // Fades in over 500 ms; the fade-out runnable is posted 5000 ms later.
        mObjectAnimUtils!!.alpha(mFloatNoticeContainer, SimpleObjectAnimUtils.Scane.VISIBLE, 500)
        mMainHandler.postDelayed(mNoticeDismissRunnable, 5000)
    }

    /**
     * Re-reads the own identity from the presenter and passes owner, hosts and managers to the
     * adapter so messages can show role labels.
     */
    override fun onRoomIdentifyAttached() {
        val oldIdentityType = mIdentityType
        mIdentityType = mPresenter.checkUserIdentify(mSelfUserId)
        mMsgAdapter.setRoomIdentifyId(
            mPresenter.mRoomOwnerUId ?: "",
            mPresenter.mRoomAnchorBooks,
            mPresenter.mRoomManagerBooks
        )
        // The identity UI is rebuilt only when the identity changed.
        if (oldIdentityType != mIdentityType) {
            onSwitchIdentity(mIdentityType)
        }
    }

    /**
     * The type argument is not read; the layout follows isRoomMaster, so the owner, or a host on
     * the main seat, gets the pick queue entry and everyone else the seat request button.
     */
    override fun onSwitchIdentity(type: IdentityType) {
        if (isRoomMaster()) {
            mRequestMicSeatTv.visibility = View.GONE
            mPickMicQueueView.visibility = View.VISIBLE
        } else {
            mRequestMicSeatTv.visibility = View.VISIBLE
            mPickMicQueueView.visibility = View.GONE
        }
    }

    /**
     * Lets a master switch a seat between free and request-only; the listener gets the seat and
     * its current type, so it can act only on a real change.
     */
    override fun onShowSeatSettingDialog(seatEntity: IKSeatEntity) {
        val isFreedom = seatEntity.isFreedomSeat
        val dialog = SwitchMicTypeDialog(this)
        dialog.setIsFreedomType(isFreedom)
        // 麦位类型有变化时才切换
        dialog.setOnMicTypeListener(SeatMicTypeListener(seatEntity, this, isFreedom))
        showDialogSafely(dialog)
    }

    /**
     * The apply sheet (mode 2) is created once with listeners that join the queue without a target
     * seat or cancel an entry; each call loads fresh lists and the seat type.
     */
    override fun onShowApplyMicQueueSheet(commonList: List<MicRequestBean>?, bossList: List<MicRequestBean>?, seatType: Int?) {
        if (mApplyMicListSheet == null) {
            mApplyMicListSheet = MicSeatQueueSheet(this, 2)
            mApplyMicListSheet!!.setOnAudienceListener(object : MicSeatQueueSheet.OnAudienceListener {
                override fun onRequestQueue(isBossType: Boolean) {
                    onApplyForMicQueue(null, isBossType)
                }
                override fun onCancelQueueUp(uId: String) {
                    mPresenter.requestCancelMicQueue(uId)
                }
            })
        }
        mApplyMicListSheet!!.setNewData(commonList, bossList, seatType)
        showDialogSafely(mApplyMicListSheet)
    }

    /**
     * The new-request dot is shown only to room masters; other clients ignore the signal.
     */
    override fun onShowNewPickMicMsg() {
        if (!isRoomMaster()) {
            return
        }
        mPickMicMsgNewIv.visibility = View.VISIBLE
    }

    /**
     * Builds a new more-operations sheet on each call, as master or audience view, told whether
     * the user sits on a seat and whether heart scores are on.
     */
    override fun onShowMoreOperateSheet() {
        val identityType = if (isRoomMaster()) VoiceRoomMoreSheet.IdentityType.MASTER_ANCHOR else VoiceRoomMoreSheet.IdentityType.AUDIENCE
        val dialog = VoiceRoomMoreSheet(this, mRoomId, identityType, isUserOnSeatEntity(mSelfUserId))
        dialog.setHeartScoreSwitch(mRoomInfoData?.scoreSwitch != null && mRoomInfoData?.scoreSwitch == 1)
        dialog.setOnActionClickListener(object : VoiceRoomMoreSheet.OnActionClickListener {
            override fun onClick(item: VoiceRoomMoreSheet.ActionItem) {
                when(item.actionType) {
                    11 -> {
                        // 陪玩类型设置
                        onShowPlayTypeSheet()
                    }
                    1 -> {
                        // 声音特效
                        if (mAudioEffectPanelSheet == null) {
                            mAudioEffectPanelSheet = AudioEffectPanelSheet(this@ILiveRoomActivity).apply {
                                setTRTCVoiceRoom(mTRTCVoiceRoom)
                                setAudioEffectManager(mTRTCVoiceRoom.audioEffectManager)
                            }
                        }
                        // Effect management is allowed for ANCHOR level and up (OWNER 3, ANCHOR 2)
                        // and only while seated; a MANAGER (1) never gets it.
                        mAudioEffectPanelSheet!!.setIsManager(isUpToIdentityLevel(IdentityType.ANCHOR) && isUserOnSeatEntity(mSelfUserId))
                        showDialogSafely(mAudioEffectPanelSheet)
                    }
                    2 -> {
                        // 修改房间公告
                        if (mModifyNoticDialog == null) {
                            mModifyNoticDialog = VoiceRoomNoticDialog(this@ILiveRoomActivity, VoiceRoomNoticDialog.Type.EDIT)
                            mModifyNoticDialog!!.setOnRoomNoticListener(UpdateNoticeListener(this@ILiveRoomActivity))
                        }
                        mModifyNoticDialog!!.setNoticContent(mRoomInfoData?.playway ?: "")
                        showDialogSafely(mModifyNoticDialog)
                    }
                    6 -> {
                        // 清屏
                        PUIDialog.MessageDialogBuilder(this@ILiveRoomActivity).setMessage("是否清空所有用户消息区内容？")
                            .addNegativeAction("取消")
                            .addPositionAction("清空", CleanScreenListener(this@ILiveRoomActivity))
                            .show()
                    }
                    3 -> {
                        // 心动值开关
                        val msg = if (item.state == 1)  "是否确定关闭心动值？" else "是否确定开启心动值？"
                        val btnText = if (item.state == 1) "关闭" else "开启"
                        PUIDialog.MessageDialogBuilder(this@ILiveRoomActivity).setMessage(msg)
                            .addNegativeAction("取消")
                            .addPositionAction(btnText, ToggleLiveScoreListener(item, this@ILiveRoomActivity))
                            .show()
                    }
                    4 -> {
                        // 心动值清空
                        PUIDialog.MessageDialogBuilder(this@ILiveRoomActivity).setMessage("是否清空所有麦位心动值？")
                            .addNegativeAction("取消")
                            .addPositionAction("清空", ClearLiveScoreListener(this@ILiveRoomActivity))
                            .show()
                    }
                    8 -> {
                        // 房间设置
                        val intent = VoiceRoomSettingActivity.getIntent(this@ILiveRoomActivity, mRoomId, mIdentityType == IdentityType.OWNER)
                        startActivity(intent)
                    }
                    else -> {
                    }
                }
                // The sheet closes after any action, including unknown action types.
                dismissDialogSafely(dialog)
            }
        })
        showDialogSafely(dialog)
    }

    /**
     * Clears all chat messages and adds the welcome message as the only entry; used on room load
     * and on a clean-screen signal.
     */
    override fun onResetMsgContent() {
        mMsgAdapter.setNewData(arrayListOf())
        val entity = IMMsgEntity().apply {
            type = IMMsgEntity.TYPE_WELCOME
            content = "官方倡导绿色聊天，对聊天室24小时在线巡查，任何传播违法/违规/低俗/暴力/等不良信息将会被封禁处理"
        }
        onShowImMsg(entity)
    }

    /**
     * The tag mirrors the follow state and is read back by the follow button click.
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
     * Created once with a success listener; the target handling below runs on every call, so a
     * seated target picks a default from the seat list while an unseated target is set directly.
     */
    override fun onShowSendGiftSheet(targetUserId: String?) {
        if (mRoomSendGiftSheet == null) {
            mRoomSendGiftSheet = VoiceRoomGiftSheet(this, mRoomId).apply {
                setOnSendGiftListener(object : VoiceRoomGiftSheet.OnSendGiftListener {
                    override fun onSendGiftSuccess(
                        sendResultList: MutableList<SendGiftResultBean>,
                        giftItem: GiftBean,
                        count: Int
                    ) {
                        // Without a current user nothing is broadcast or shown for the sent gifts.
                        val user = IKUserManager.getInstant().user ?: return
                        for (it in sendResultList) {
                            val msg = RoomGiftCustomMsg().apply {
                                sUserId = user.id ?: ""
                                sUserName = user.userNickname ?: ""
                                sUserAvatar = user.avatar ?: ""
                                rUserId = it.toUserId ?: ""
                                rUserName = it.toUserName ?: ""
                                imgUrl = giftItem.img ?: ""
                                svgaUrl = giftItem.svga
                                giftName = giftItem.name ?: ""
                                this.count = count
                                this.coinType = giftItem.coinType ?: 0
                                this.coin = giftItem.coin?.toIntOrNull() ?: 0
                                this.isAllNotify = giftItem.isAllNotify ?: 0
                            }
                            // Each receiver gets its own custom message, its own local animation
                            // and chat line, so a gift to 3 users sends 3 messages.
                            mTRTCVoiceRoom.sendRoomCustomMsg(msg.getCMD(), msg.toMsgString(), null)
                            onShowRoomGiftAnim(msg)
                            val gifeMsgEntity = IMMsgEntity().apply {
                                type = IMMsgEntity.TYPE_ROOM_GIFE
                                userId = msg.sUserId
                                userName = msg.sUserName
                                userAvatar = msg.sUserAvatar
                                gifeCount = msg.count
                                gifeName = msg.giftName
                                this.rUserName = msg.rUserName
                            }
                            onShowImMsg(gifeMsgEntity)
                            // Heart scores are reloaded once per result entry, not once per send.
                            mPresenter.loadHeartScoreValue()
                        }
                    }
                })
            }
        }
        // With no target, or a target on a seat, the sheet gets all occupied seats except the own
        // one and picks the default itself.
        if (targetUserId == null || findSeatEntityByUserId(targetUserId) != null) {
            val seatUserInfoList = ArrayList<IKSeatEntity>(16)
            for(seat in mSeatEntityList) {
                if (seat.isUsed && !seat.userId.isNullOrBlank() && seat.userId != mSelfUserId) {
                    seatUserInfoList.add(seat)
                }
            }
            // sheet 负责处理默认用户
            mRoomSendGiftSheet!!.setSeatUserData(seatUserInfoList, targetUserId)
        } else {
            // default select send gift to spec user id
            mRoomSendGiftSheet!!.setTargetUserId(targetUserId!!)
        }
        showDialogSafely(mRoomSendGiftSheet)
    }

    override fun onShowRoomGiftAnim(giftMsg: RoomGiftCustomMsg) {
        // The full-screen SVGA animation is queued once per gift count, e.g. count 3 plays it
        // three times; the own user is named with the second-person word in the caption.
        if (!giftMsg.svgaUrl.isNullOrBlank()) {
            // 增加全局动画播放队列
            for (index in 0 until giftMsg.count) {
                val sendUserName = if (mSelfUserId == giftMsg.sUserId) "你" else giftMsg.sUserName
                val receiveUserName = if (mSelfUserId == giftMsg.rUserId) "你" else giftMsg.rUserName
                val desc = "$sendUserName 给 $receiveUserName 送出了 ${giftMsg.giftName}"
                mGiftScreenAnimLayout.showSVGAAnimation(giftMsg.svgaUrl!!, desc)
            }
        }
        // The danmu animation runs once per message, and only for a positive count.
        if (giftMsg.count > 0) {
            mGiftDanmuAnimLayout.showAnimation(giftMsg)
        }
    }

    /**
     * Takes an empty seat: force skips the confirm dialog and the queue and enters directly after
     * the audio permission; otherwise the user confirms, then free or host seats are entered and
     * other seats go through the queue.
     */
    override fun onTakeSeat(seatEntity: IKSeatEntity, force: Boolean) {
        if (seatEntity.isUsed) {
            showToast("麦位上已经有人了~")
            return
        }
        // A seated user may still move to seat 0, while any other seat is refused.
        if (isUserOnSeatEntity(mSelfUserId) && seatEntity.index != 0) {
            showToast("你已经在其他麦上，无法上麦~")
            return
        }
        // Forced entry is used when accepting an invitation in onRecvRoomCustomMsg.
        if (force) {
            onRequestPermission({
                // The seat is checked again after the permission prompt, since another user may
                // have taken it meanwhile.
                if (seatEntity.isUsed) {
                    showToast("麦位上已经有人了~")
                    return@onRequestPermission
                }
                mTRTCVoiceRoom.enterSeat(seatEntity.index) { code, message ->
                    if (code == 0) {
                        showToast("上麦成功")
                    }
                }
            }, {
                showToast("请打开语音权限后，重新上麦~")
            })
            return
        }
        // Seat 0 is named as the host seat; other seats by their number.
        val targetNumberText = if (seatEntity.index == 0) "主持位" else "${seatEntity.index}号麦位"
        PUIDialog.MessageDialogBuilder(this).setMessage("是否确定上$targetNumberText")
            .addNegativeAction("取消")
            .addPositionAction("确定", object : PUIDialogAction.ActionListener {
                override fun onClick(dialog: PUIDialog, index: Int) {
                    // Runs only after permission; free seats and the OWNER seat are entered at
                    // once, other seats file a queue request, as BOSS when the seat is a BOSS
                    // seat.
                    val onGranted = Runnable {
                        if (seatEntity.isUsed) {
                            showToast("麦位上已经有人了~")
                            return@Runnable
                        }
                        // 锁定座位的上麦其他人不可以点击，想上麦都得请求
                        if (seatEntity.seatType == IKSeatEntity.SeatType.OWNER || seatEntity.isFreedomSeat) {
                            // 申请上麦
                            mTRTCVoiceRoom.enterSeat(seatEntity.index) { code, message ->
                                if (code == 0) {
                                    showToast("上麦成功")
                                }
                            }
                        } else {
                            onApplyForMicQueue(seatEntity.index, seatEntity.seatType == IKSeatEntity.SeatType.BOSS)
                        }
                    }
                    val onRejected = Runnable {
                        showToast("请打开语音权限后，重新上麦~")
                    }
                    onRequestPermission(onGranted, onRejected)
                }
            })
            .show()
    }

    /**
     * Stops the effect panel's playback before leaving the seat; the result is only reported with
     * a toast.
     */
    override fun onLeaveSeat() {
        // The panel may be null if it was never opened.
        mAudioEffectPanelSheet?.stopPlay()
        mTRTCVoiceRoom.leaveSeat() { code, message ->
            if (code == 0) {
                showToast("下麦成功")
            } else {
                showToast("下麦失败[${code}]: ${message}")
            }
        }
    }

    /**
     * Places queued users on empty seats of the chosen type in one batch, refusing when there are
     * more requests than free seats of that type.
     */
    override fun onBatchPickSeat(micRequestList: ArrayList<MicRequestBean>?, isBossType: Boolean) {
        micRequestList ?: return
        val seatType = if (isBossType) IKSeatEntity.SeatType.BOSS else IKSeatEntity.SeatType.Normal
        //计算出目前所有空余麦位
        val emptySeatList = ArrayList<IKSeatEntity>()
        for (entity in mSeatEntityList) {
            if (!entity.isUsed && entity.seatType == seatType) {
                emptySeatList.add(entity)
            }
        }
        // E.g. 3 requests and 2 free BOSS seats show a toast and place nobody.
        if (micRequestList.size > emptySeatList.size) {
            showToast("抱麦人数超过有效麦位")
            return
        }
        val onSeatIndexUsed = ArrayList<Int>(8)
        for (requestEntity in micRequestList) {
            var reqTargetSeatIndex = requestEntity.index
            // A request without a seat, or for seat 0, is mapped to -1, so it is not matched to
            // seat 0 and falls through to the first free seat.
            if (reqTargetSeatIndex == null || reqTargetSeatIndex == 0) {
                reqTargetSeatIndex = -1
            }
            var targetSeatIndex: Int = 0
            val matchSeatEntity = findSeatEntityByIndex(reqTargetSeatIndex)
            // The requested seat is used if it exists, is free and not yet given in this batch;
            // otherwise the first free seat not yet given is taken. Example: free seats 1, 2, 3
            // and two requests for seat 2 give seats 2 and 1. Each successful pick removes the
            // user from the queue; a failure shows the message.
            if (matchSeatEntity == null || matchSeatEntity.isUsed || onSeatIndexUsed.contains(matchSeatEntity.index)) {
                for (it in emptySeatList) {
                    if (!it.isUsed && !onSeatIndexUsed.contains(it.index)) {
                        targetSeatIndex = it.index
                        onSeatIndexUsed.add(it.index)
                        break
                    }
                }
            } else {
                targetSeatIndex = matchSeatEntity.index
                onSeatIndexUsed.add(matchSeatEntity.index)
            }
            // 抱麦在线上麦
            mTRTCVoiceRoom.pickSeat(targetSeatIndex, requestEntity.uid) { code, message ->
                if (code == 0) {
                    // 排麦队列剔除
                    mPresenter.requestCancelMicQueue(requestEntity.uid)
                } else {
                    showToast(message ?: "上麦失败")
                }
            }
        }
    }

    /**
     * Opens a fresh info sheet for tuid after closing the previous one; both identities and the
     * user's seat decide which actions it offers.
     */
    override fun onShowUserInfoSheet(tuid: String?) {
        tuid ?: return
        // Only one info sheet exists at a time.
        mRoomUserInfoSheet?.dismiss()
        mRoomUserInfoSheet = LiveRoomUserInfoSheet(this, mRoomId, tuid)
        val selfIdentity = mPresenter.checkUserIdentify(mSelfUserId)
        val tuidIdentity = mPresenter.checkUserIdentify(tuid)
        mRoomUserInfoSheet!!.setIdentifyData(isRoomMaster(), selfIdentity, tuidIdentity)
        mRoomUserInfoSheet!!.setUserInSeatData(findSeatEntityByUserId(tuid))
        mRoomUserInfoSheet!!.setOnOperateListener(object : LiveRoomUserInfoSheet.OnOperateListener {
            override fun onClick(action: LiveRoomUserInfoSheet.OperateAction, user: LiveUserDetailBean, state: Int?) {
                val userIdStr = user.id?.toString() ?: "0"
                when(action) {
                    LiveRoomUserInfoSheet.OperateAction.FOLLOW -> {
                        // 关注
                        val targetState = ((state ?: 0) + 1) % 2
                        mPresenter.requestOtherUserAtten(userIdStr, targetState)
                    }
                    LiveRoomUserInfoSheet.OperateAction.CHAT -> {
                        // 聊天
                        val intent = ElleVanChatActivity.getIntent(this@ILiveRoomActivity, userIdStr)
                        startActivity(intent)
                    }
                    LiveRoomUserInfoSheet.OperateAction.ORDER -> {
                        // 下单
                        onShowPlayerSkillList(userIdStr)
                    }
                    LiveRoomUserInfoSheet.OperateAction.GIFT -> {
                        // 礼物
                        onShowSendGiftSheet(userIdStr)
                    }
                    LiveRoomUserInfoSheet.OperateAction.ANCHOR -> {
                        // 主持人
                        val typeState = if (state == 1) -1 else 1
                        mPresenter.requestUpdateRoomMgr(userIdStr, user.userNickname ?: "", typeState, 2)
                    }
                    LiveRoomUserInfoSheet.OperateAction.MANAGER -> {
                        // 管理
                        val typeState = if (state == 1) -1 else 1
                        mPresenter.requestUpdateRoomMgr(userIdStr, user.userNickname ?: "", typeState, 1)
                    }
                    LiveRoomUserInfoSheet.OperateAction.REMOVEM, LiveRoomUserInfoSheet.OperateAction.IM_LIMIT -> {
                        // 踢出语音/禁言
                        val typeState = if (action == LiveRoomUserInfoSheet.OperateAction.IM_LIMIT) 1 else 2
                        onShowLivePunishSheet(user, typeState)
                    }
                    LiveRoomUserInfoSheet.OperateAction.SEAT -> {
                        // 上下麦
                        val targetState = ((state ?: 0) + 1) % 2
                        // Target 0 kicks the user off the seat found by id; target 1 opens the
                        // invite type dialog. A null user id becomes the text null and matches no
                        // seat.
                        if (targetState == 0) {
                            // 踢下麦
                            val seatEntity = findSeatEntityByUserId(user.id.toString())
                            if (seatEntity != null) {
                                mTRTCVoiceRoom.kickSeat(seatEntity.index) { code, message ->
                                    if (code == 0) {
                                        showToast("操作成功")
                                        mPresenter.regAnchorSeatState(false, seatEntity.index, user.id?.toString() ?: "")
                                    }
                                }
                            }
                        } else {
                            // 抱麦弹窗
                            onShowInviteMicType(InviteSeatAction(this@ILiveRoomActivity, userIdStr))
                        }
                    }
                    LiveRoomUserInfoSheet.OperateAction.MIC_MUTE -> {
                        // 开关麦
                        val userMuteState = if (((state ?: 0) + 1) % 2 == 1) true else false
                        val seatEntity = findSeatEntityByUserId(user.id.toString())
                        if (seatEntity != null) {
                            mTRTCVoiceRoom.muteSeat(seatEntity.index, userMuteState) { code, message ->
                                if (code == 0) {
                                    showToast("操作成功")
                                }
                            }
                        }
                    }
                    else -> {}
                }
            }
        })
        showDialogSafely(mRoomUserInfoSheet)
    }

    /**
     * Appends one message on the UI thread, so TRTC and REST callbacks can call it from any
     * thread.
     */
    override fun onShowImMsg(msg: IMMsgEntity) {
        runOnUiThread {
            val dataList = mMsgAdapter.data
            // Beyond 1000 entries the oldest are dropped down to 900; e.g. 1001 entries lose 101
            // and, with the new message, end at 901.
            if (dataList.size > 1000) {
                while (dataList.size > 900) {
                    dataList.removeAt(0)
                }
            }
            dataList.add(msg)
            mMsgAdapter.notifyDataSetChanged()
            // Auto-scroll happens only while the newest message was in view; otherwise the
            // new-message tip appears.
            if (mIsMsgListInLastNew) {
                mMsgListRv.smoothScrollToPosition(dataList.size)
            } else {
                mNewMsgTipTv.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Shows the master's pick queue (mode 1); listeners place users in batch, kick selected seated
     * users and switch seat mutes.
     */
    override fun onShowPickMicQueueSheet(commonList: List<MicRequestBean>?, bossList: List<MicRequestBean>?) {
        if (mPickMicListSheet == null) {
            mPickMicListSheet = MicSeatQueueSheet(this, 1)
            mPickMicListSheet!!.setOnAnchorListener(object : MicSeatQueueSheet.OnAnchorListener {
                override fun onSelected(micRequestList: ArrayList<MicRequestBean>, isBossType: Boolean) {
                    onBatchPickSeat(micRequestList, isBossType)
                }
                // Kicked seats are registered as left with the presenter right away, without
                // waiting for the kick result.
                override fun onRemoveSelected(uIdList: ArrayList<String>) {
                    for (uid in uIdList) {
                        val seatEntity = findSeatEntityByUserId(uid)
                        if (seatEntity != null && seatEntity.isUsed) {
                            // 踢下麦
                            mTRTCVoiceRoom.kickSeat(seatEntity.index) { code, message -> }
                            mPresenter.regAnchorSeatState(false, seatEntity.index, uid)
                        }
                    }
                }
                // Only SEAT_MUTE mutes the seat; every other target state unmutes it.
                override fun onSeatMuteSwitch(index: Int, toMuteState: IKSeatEntity.MuteState) {
                    when(toMuteState) {
                        IKSeatEntity.MuteState.SEAT_MUTE -> {
                            mTRTCVoiceRoom.muteSeat(index, true) { code, message ->  }
                        }
                        else -> {
                            mTRTCVoiceRoom.muteSeat(index, false) { code, message ->  }
                        }
                    }
                }
            })
        }
        // The sheet is given the current seat list on each open, and onSeatListChange updates it
        // while open.
        mPickMicListSheet!!.bindSeatListData(mSeatEntityList)
        mPickMicListSheet!!.setNewData(commonList, bossList)
        showDialogSafely(mPickMicListSheet)
    }

    /**
     * Applies a heart score switch: stores it in room data, and only for a manual switch toasts
     * and broadcasts it; every seat's flag is set and its score zeroed.
     */
    override fun onSwitchScoreCompleted(enabled: Boolean, isSwitch: Boolean) {
        mRoomInfoData?.scoreSwitch = if (enabled) 1 else 0
        // False when called from onRoomDataAttached, so loading a room sends no broadcast.
        if (isSwitch) {
            showToast(if(enabled) "开启成功" else "关闭成功")
            // 发送开关操作信令，如果是手动操作
            val msg = HeartScoreSwitchMsg().apply { switch = if(enabled) 1 else 0 }
            mTRTCVoiceRoom.sendRoomCustomMsg(HeartScoreSwitchMsg.CMD, msg.toMsgString(), null)
        }
        for (it in mSeatEntityList) {
            it.isHeatScoreEnable = enabled
            it.heatScoreValue = 0
        }
        onNotifySeatUIChanged()
    }

    /**
     * Writes heart scores into seats by position; entries with no position or no matching seat are
     * skipped, a missing score counts as 0, and seats are redrawn even for a null list.
     */
    override fun onBindHearScoreData(list: List<VoiceHeartSroceBean>?) {
        list?.let {
            for (value in list) {
                // Entries with no position are skipped before the position is read below.
                value.position ?: continue
                val matchSeatEntity = findSeatEntityByIndex(value.position!!.toInt()) ?: continue
                matchSeatEntity.heatScoreValue = value.score ?: 0
            }
        }
        onNotifySeatUIChanged()
    }

    /**
     * Builds the immersion bar once, tagged with TAG, and applies the tagged configuration, so
     * later calls reuse it.
     */
    private fun onInitImmersionBar() {
        if (mImmersionBar == null) {
            mImmersionBar =
                ImmersionBar.with(this)
                    .transparentStatusBar()
                    .statusBarView(mStatusBarV)
                    .keyboardEnable(true)
                    .statusBarColor(android.R.color.transparent)
                    .statusBarDarkFont(false, 0.2f)
                    .addTag(TAG)
        }
        // Applies the tagged bar only if the tag lookup succeeds.
        if (mImmersionBar!!.getTag(TAG) != null) {
            mImmersionBar!!.getTag(TAG)!!.init()
        }
    }

    /**
     * Mirrors the TRTC seat list onto the local seat entities by position, then restores an own
     * seat left from an earlier session and loads names and avatars for newly seated users.
     */
    override fun onSeatListChange(seatInfoList: List<TRTCVoiceRoomDef.SeatInfo>) {
        val needUpdateUserList = ArrayList<String>()
        // Seats beyond the local list are ignored, so the local list caps how many seats are
        // shown.
        for ((i, seatInfo) in seatInfoList.withIndex()) {
            if (i >= mSeatEntityList.size) break
            val seatEntity = mSeatEntityList[i]
            if (seatEntity.seatType == IKSeatEntity.SeatType.OWNER) {
                mMainSeatUserId = seatInfo.userId
            }
            // Only users new to a seat are collected for the profile lookup below, so unchanged
            // seats cause no request.
            if (!seatInfo.userId.isNullOrBlank() && seatInfo.userId != seatEntity.userId) {
                needUpdateUserList.add(seatInfo.userId)
            }
            seatEntity.userId = seatInfo.userId
            // Status 1 marks a seat used, 0 and 2 free; any other status keeps the previous value.
            // The user id is copied whatever the status.
            when (seatInfo.status) {
                0 -> seatEntity.isUsed = false
                1 -> seatEntity.isUsed = true
                2 -> seatEntity.isUsed = false
                else -> {}
            }
            seatEntity.muteState = when(seatInfo?.mute) {
                // 0 语音开启 1 用户静音 2 禁麦
                1 -> IKSeatEntity.MuteState.USER_MUTE
                2 -> IKSeatEntity.MuteState.SEAT_MUTE
                else -> IKSeatEntity.MuteState.MIC_ENABLE
            }
            seatEntity.isFreedomSeat = seatInfo.isMicFreeDom
        }
        onNotifySeatUIChanged()
        mPickMicListSheet?.bindSeatListData(mSeatEntityList)
        // Runs on the first seat list only: if the own id is still listed and the seat is used,
        // the stale seat is cleared and entered again with mIsAutoEnterMic set until the enter
        // callback returns.
        if (!mIsSeatInitSuccess) {
            mIsSeatInitSuccess = true
            for (seat in seatInfoList) {
                if (seat.userId == mSelfUserId) {
                    // 自己仍占着麦位时，清理后重新上麦
                    val localSeat = findSeatEntityByUserId(mSelfUserId)
                    if (localSeat != null && localSeat.isUsed) {
                        mTRTCVoiceRoom.clearDirtySeatData(mSelfUserId)
                        localSeat.userId = null
                        mIsAutoEnterMic = true
                        mTRTCVoiceRoom.enterSeat(localSeat.index) { code, msg ->
                            mIsAutoEnterMic = false
                        }
                    }
                }
            }
        }
        // Loads profiles of the changed users and writes avatar and name into their used seats;
        // the result is dropped if the screen is finishing.
        mTRTCVoiceRoom.getUserInfoList(needUpdateUserList, object : TRTCVoiceRoomCallback.UserListCallback {
            override fun onCallback(code: Int, message: String?, userInfoList: MutableList<TRTCVoiceRoomDef.UserInfo>?) {
                if (isFinishing) return
                var useInfoMap = HashMap<String, TRTCVoiceRoomDef.UserInfo>()
                userInfoList?.let {
                    for (userInfo in userInfoList) {
                        useInfoMap[userInfo.userId] = userInfo
                    }
                }
                for (i in seatInfoList.indices) {
                    val seatInfo = seatInfoList[i]
                    val userInfo = useInfoMap[seatInfo.userId] ?: continue
                    val seatEntity = findSeatEntityByUserId(userInfo.userId)
                    // Only used seats take the profile, so a user listed on a free seat keeps no
                    // name.
                    if (seatEntity != null && seatEntity.isUsed) {
                        seatEntity.userAvatar = userInfo.userAvatar
                        seatEntity.userName = userInfo.userName
                    }
                }
                onNotifySeatUIChanged()
            }
        })
    }

    /**
     * Reacts only when this client enters a seat: it cancels the queue state, registers the seat
     * with the presenter, switches the button to leave, and shows a mic icon for the seat state.
     */
    override fun onAnchorEnterSeat(index: Int, user: TRTCVoiceRoomDef.UserInfo?) {
        if (mSelfUserId == user?.userId) {
            // 取消等待右侧队列状态
            mPresenter.onCancelMicQueueState()
            //找到主持位，切换自己的身份为主播或主持人
            val seatEntity = findSeatEntityByIndex(index)
            if (seatEntity?.seatType == IKSeatEntity.SeatType.OWNER) {
                onSwitchIdentity(mIdentityType)
            }
            // On a restored seat local audio is muted only if the seat was muted; a normal entry
            // always starts with the local mic muted.
            if (mIsAutoEnterMic) {
                val selfSeatEntity = findSeatEntityByIndex(index)
                if (selfSeatEntity != null) {
                    if (selfSeatEntity.isUserMute || selfSeatEntity.isSeatMute) {
                        mTRTCVoiceRoom.muteLocalAudio(true)
                    }
                }
            } else {
                mTRTCVoiceRoom.muteLocalAudio(true)
            }
            // The seat is registered with the presenter without a user id, unlike the leave call
            // below.
            mPresenter.regAnchorSeatState(true, index)
            mRequestMicSeatTv.setText("下麦")
            mSelfMicStateIv.visibility = View.VISIBLE
            val myEntity = findSeatEntityByUserId(mSelfUserId)
            // The icon shows seat mute first, then self mute, then mic on.
            myEntity?.run {
                if (isSeatMute) {
                    mSelfMicStateIv.setImageResource(R.drawable.ic_voice_room_mic_mute)
                } else if (isUserMute) {
                    mSelfMicStateIv.setImageResource(R.drawable.ic_voice_room_mic_user_mute)
                } else {
                    mSelfMicStateIv.setImageResource(R.drawable.ic_voice_room_mic_on)
                }
            }
        }
    }

    /**
     * On the own leave it stops effects, refreshes identity or clears the seat's score parameter,
     * and resets the mic UI; any leaving user's seat score is zeroed.
     */
    override fun onAnchorLeaveSeat(index: Int, user: TRTCVoiceRoomDef.UserInfo?) {
        if (mSelfUserId == user?.userId) {
            mAudioEffectPanelSheet?.stopPlay()
            val seatEntity = findSeatEntityByIndex(index)
            // Leaving the host seat also resets the effect panel; leaving another seat clears that
            // seat's score parameter instead.
            if (seatEntity?.seatType == IKSeatEntity.SeatType.OWNER) {
                onSwitchIdentity(mIdentityType)
                mAudioEffectPanelSheet?.reset()
            } else {
                mPresenter.clearLiveScoreClearParam(index)
            }
            mPresenter.regAnchorSeatState(false, index, mSelfUserId)
            mSelfMicStateIv.visibility = View.GONE
            // The vacated seat is unmuted, so the next user does not inherit the mute.
            mTRTCVoiceRoom.muteSeat(index, false) { code, message -> }
            mRequestMicSeatTv.setText("上麦")
        }
        // The seat is looked up by user id, which onSeatListChange may already have cleared.
        val leaveUserId = user?.userId
        if (leaveUserId != null) {
            val seatEntity = findSeatEntityByUserId(leaveUserId)
            seatEntity?.heatScoreValue = 0
        }
    }

    /**
     * Handles a mute change only for the own seat; other seats are redrawn through
     * onSeatListChange.
     */
    override fun onSeatMute(index: Int, mute: Int) {
        val seatEntity = findSeatEntityByIndex(index)
        if (seatEntity?.userId != null && seatEntity.userId == mSelfUserId) {
            seatEntity.muteState = when(mute) {
                // 0 语音开启 1 用户静音 2 禁麦
                1 -> IKSeatEntity.MuteState.USER_MUTE
                2 -> IKSeatEntity.MuteState.SEAT_MUTE
                else -> IKSeatEntity.MuteState.MIC_ENABLE
            }
            // Seat mute and self mute both mute local audio; MIC_ENABLE only changes the icon and
            // leaves local audio as it was until the user taps the mic.
            if (seatEntity.isSeatMute) {
                mSelfMicStateIv.setImageResource(R.drawable.ic_voice_room_mic_mute)
                mTRTCVoiceRoom.muteLocalAudio(true)
            } else if (seatEntity.isUserMute) {
                mSelfMicStateIv.setImageResource(R.drawable.ic_voice_room_mic_user_mute)
                mTRTCVoiceRoom.muteLocalAudio(true)
            } else {
                mSelfMicStateIv.setImageResource(R.drawable.ic_voice_room_mic_on)
            }
            mChatSeatView?.updateSeatState(listOf(seatEntity))
        }
    }

    /**
     * Adds a tip line for each joining user; missing user info gives empty id and name.
     */
    override fun onAudienceEnter(userInfo: TRTCVoiceRoomDef.UserInfo?) {
        val entity = IMMsgEntity().apply {
            type = IMMsgEntity.TYPE_TIPS
            this.userId = userInfo?.userId ?: ""
            this.userName = userInfo?.userName ?: ""
            content = "进入了房间"
        }
        onShowImMsg(entity)
    }

    /**
     * Collects seated users speaking above volume 30 and hands them to the seat view; e.g. volume
     * 45 is shown as speaking, 30 is not.
     */
    override fun onUserVolumeUpdate(userVolumes: MutableList<TRTCCloudDef.TRTCVolumeInfo>?, totalVolume: Int) {
        val noticeEntities = ArrayList<IKSeatEntity>()
        userVolumes?.forEach {
            // Own volume is ignored while the own seat is muted either way, so no speaking effect
            // shows for a muted local mic.
            if (it.userId.toString() == mSelfUserId){
                val entity = findSeatEntityByUserId(mSelfUserId)
                if (entity != null && entity.isSeatMute) {
                    return@forEach
                } else if (entity != null && entity.isUserMute) {
                    return@forEach
                }
            }
            // Volume from users not on a seat is ignored, since no seat entity matches.
            if (it.volume > 30) {
                val matchSeatEntity = findSeatEntityByUserId(it.userId)
                if (matchSeatEntity != null) {
                    noticeEntities.add(matchSeatEntity)
                }
            }
        }
        if (noticeEntities.isNotEmpty()) {
            mChatSeatView?.updateUserVolume(noticeEntities)
        }
    }

    /**
     * Shows a received room text message; messages without sender info are dropped.
     */
    override fun onRecvRoomTextMsg(message: String?, userInfo: TRTCVoiceRoomDef.UserInfo?) {
        userInfo ?: return
        val entity = IMMsgEntity().apply {
            this.userId = userInfo.userId
            this.userAvatar = userInfo.userAvatar
            this.userName = userInfo.userName
            content = message
            type = IMMsgEntity.TYPE_CHAT_MSG
        }
        onShowImMsg(entity)
    }

    /**
     * Handles server punishment events; event codes other than the three handled are ignored, and
     * a null message ends the call.
     */
    override fun onReceiveRESTCustomData(eventCode: String?, tuids: MutableList<String>?, message: String?) {
        Log.d("TUIChat", "TUIChat rest eventCode:${eventCode}, tuids: ${tuids}, message:${message}")
        message ?: return
        when(eventCode) {
            "10000" -> {
                // 禁言
                val punishItem = LivePunRestMsg.create(message) ?: return
                punishItem.type = 1
                // A chat ban on this user is stored in the presenter, where onTextSend checks it
                // before sending.
                if (tuids != null && tuids.contains(mSelfUserId)) {
                    // 直接更新自己禁言
                    mPresenter.mCurrentLivePunishData = punishItem
                }
                var nickname = punishItem.enforced?.nickname ?: ""
                val tuid = punishItem.enforced?.uid ?: 0
                // The tip appears only when both a nickname and a non-zero uid are present.
                if (nickname.isNotEmpty() && tuid != 0) {
                    var msgEntity = IMMsgEntity().apply {
                        type = IMMsgEntity.TYPE_TIPS
                        tuid?.let { userId = it.toString() }
                        userName = nickname
                        content = "被禁言"
                    }
                    onShowImMsg(msgEntity)
                }
            }
            "10001" -> {
                // 踢出房间
                val punishItem = LivePunRestMsg.create(message) ?: return
                punishItem.type = 2
                if (tuids != null && tuids.contains(mSelfUserId)) {
                    // 更新惩罚数据
                    onShowLivePunishData(punishItem)
                }
                var nickname = punishItem.enforced?.nickname ?: ""
                val tuid = punishItem.enforced?.uid ?: 0
                if (nickname.isNotEmpty() && tuid != 0) {
                    var msgEntity = IMMsgEntity().apply {
                        type = IMMsgEntity.TYPE_TIPS
                        tuid?.let { userId = it.toString() }
                        userName = nickname
                        content = "被踢出房间"
                    }
                    onShowImMsg(msgEntity)
                }
            }
            "10002" -> {
                // 解除禁言，涉及自己时重新检查惩罚状态
                var isContainSelfPunish = false
                val punishItem = LivePunRestMsg.create(message) ?: return
                punishItem.released?.let {
                    for (punishInfoItem in it) {
                        var msgEntity = IMMsgEntity().apply {
                            type = IMMsgEntity.TYPE_TIPS
                            userId = (punishInfoItem.uid ?: 0).toString()
                            userName = punishInfoItem.nickname ?: ""
                            content = "被解除禁言"
                        }
                        onShowImMsg(msgEntity)
                        // The own id is compared as a number, so an id that is not numeric never
                        // matches.
                        if (!isContainSelfPunish && mSelfUserId.toIntOrNull() == punishInfoItem.uid) {
                            isContainSelfPunish = true
                        }
                    }
                }
                // When the own ban is lifted the stored ban is dropped and the presenter checks
                // again.
                if (isContainSelfPunish) {
                    mPresenter.mCurrentLivePunishData = null
                    mPresenter.checkIsPunishInLiveRoom()
                }
            }
            else -> {

            }
        }
    }

    /**
     * Dispatches room custom messages by cmd; blank messages and unknown commands are ignored, and
     * a JSON body that fails to parse throws from Gson.
     */
    override fun onRecvRoomCustomMsg(cmd: String?, message: String?, userInfo: TRTCVoiceRoomDef.UserInfo?) {
        if (message.isNullOrBlank()) {
            return
        }
        when(cmd) {
            EnterSeatRequestMsg.CMD -> {
                // 新的上麦申请，直接触发UI展示
                onShowNewPickMicMsg()
            }
            CleanIMCustomMsg.CMD -> {
                // 房主触发清屏
                onResetMsgContent()
            }
            RoomGiftCustomMsg.CMD -> {
                // 房间礼物展示消息
                val giftMsg = GsonHelper.mGson.fromJson(message, RoomGiftCustomMsg::class.java)
                if (giftMsg != null) {
                    // Animation and chat line appear only for gifts sent to everyone or to this
                    // user.
                    if (giftMsg.isAllNotify  == 1 || mSelfUserId == giftMsg.rUserId) {
                        onShowRoomGiftAnim(giftMsg)
                        val entity = IMMsgEntity().apply {
                            type = IMMsgEntity.TYPE_ROOM_GIFE
                            userId = giftMsg.sUserId
                            userName = giftMsg.sUserName
                            userAvatar = giftMsg.sUserAvatar
                            gifeCount = giftMsg.count
                            gifeName = giftMsg.giftName
                            this.rUserName = giftMsg.rUserName
                        }
                        onShowImMsg(entity)
                    }
                    // Heart scores reload for every gift message, shown or not.
                    mPresenter.loadHeartScoreValue()
                }
            }
            RoomNoticeUpdateMsg.CMD -> {
                val updateMsg = GsonHelper.mGson.fromJson(message, RoomNoticeUpdateMsg::class.java)
                if (updateMsg != null && !updateMsg.content.isNullOrBlank()) {
                    onShowRoomNoticeFloatView(updateMsg.content)
                    // The new notice also replaces the stored notice, so the check-notice dialog
                    // shows it.
                    mRoomInfoData?.playway = updateMsg.content
                }
            }
            HeartScoreSwitchMsg.CMD -> {
                val heartMsg = GsonHelper.mGson.fromJson(message, HeartScoreSwitchMsg::class.java)
                heartMsg?.let {
                    if (it.switch == 1) {
                        mRoomInfoData?.scoreSwitch = 1
                        showToast("主持人开启了心动值")
                        // The presenter flag and every seat flag follow the switch, but scores
                        // keep their values, unlike onSwitchScoreCompleted.
                        mPresenter.mIsHeartScoreEnabled = true
                        it.run {
                            for (item in mSeatEntityList) {
                                item.isHeatScoreEnable = true
                            }
                        }
                    } else {
                        mRoomInfoData?.scoreSwitch = 0
                        showToast("主持人关闭了心动值")
                        mPresenter.mIsHeartScoreEnabled = false
                        for (item in mSeatEntityList) {
                            item.isHeatScoreEnable = false
                        }
                    }
                    onNotifySeatUIChanged()
                }
            }
            RoomMgrUpdateCustomMsg.CMD -> {
                val mgrUpdateMsg = GsonHelper.mGson.fromJson(message, RoomMgrUpdateCustomMsg::class.java)
                mgrUpdateMsg?.let {
                    var typeText = if (it.mgrType == 1) "管理员" else "主持人"
                    var opText = if (it.opType == 1) "被设置成" else "被撤销了"
                    val msgEntity = IMMsgEntity().apply {
                        type = IMMsgEntity.TYPE_MGR_UPDATE
                        this.userId = mgrUpdateMsg.userId
                        this.userName = mgrUpdateMsg.userName
                        content = opText
                        mgrText = typeText
                    }
                    onShowImMsg(msgEntity)
                    // Each receiver updates its role cache; if the change concerns this user, the
                    // manager list is reloaded.
                    mPresenter.onUpdateMgrCache(mgrUpdateMsg.userId, mgrUpdateMsg.opType, mgrUpdateMsg.mgrType)
                    if (mgrUpdateMsg.userId == mSelfUserId) {
                        mPresenter.checkMgrList()
                        // A revoked user who sits on the host seat leaves it.
                        if (mgrUpdateMsg.opType != 1) {
                            // 被撤销后离开主持位
                            val seatEntity = findSeatEntityByUserId(mSelfUserId)
                            if (seatEntity != null && seatEntity.seatType == IKSeatEntity.SeatType.OWNER) {
                                onLeaveSeat()
                            }
                        }
                    }
                }
            }
            LiveInviteSeatMsg.CMD -> {
                val inviteMsg = GsonHelper.mGson.fromJson(message, LiveInviteSeatMsg::class.java)
                inviteMsg?.let {
                    // Invitations for other users are ignored; the invited uid is compared with
                    // the own id as a number.
                    if(inviteMsg.inviteUid != mSelfUserId.toIntOrNull()) {
                        return
                    }
                    val seatType = if (inviteMsg.inviteType == LiveInviteSeatMsg.BOSS_TYPE) IKSeatEntity.SeatType.BOSS else IKSeatEntity.SeatType.Normal
                    val manageTypePre =
                        if (inviteMsg.mgrType == 1) "房主" else "主持人"
                    val confirmText = if (seatType == IKSeatEntity.SeatType.BOSS) {
                        "${manageTypePre}[${inviteMsg.mgrName}]邀请您上BOSS位，是否接受？"
                    } else {
                        "${manageTypePre}[${inviteMsg.mgrName}]邀请您上麦，是否接受？"
                    }
                    onShowConfirmDialog(confirmText, "拒绝", "接受", Runnable {
                        // On accept the first free seat of the invited type is taken, with force
                        // so no further confirmation or queue is needed.
                        val seatEntity = findEmptySeatEntity(seatType)
                        if (seatEntity == null) {
                            showToast("该类型的麦位已满")
                            return@Runnable
                        }
                        // force is true here, so onTakeSeat skips its confirm dialog.
                        onTakeSeat(seatEntity, true)
                    })
                }
            }
            else -> {}
        }
    }

    /**
     * Opens the user's skill list; tapping an item opens its detail page and choosing one opens
     * the invite page with that item.
     */
    private fun onShowPlayerSkillList(tuid: String) {
        mPlayerSkillListSheet = LiveOrderSkillListSheet(this, tuid)
        mPlayerSkillListSheet!!.setOnOrderSkillListener(object : LiveOrderSkillListSheet.OnOrderSkillListener {
            override fun onItemClick(item: AccompanyBean) {
                val intent = GameSkillDetailActivity.getIntent(this@ILiveRoomActivity, item.id?.toString() ?: "")
                startActivity(intent)
            }

            override fun onSelected(item: AccompanyBean) {
                val intent = PlayerInviteActivity.getIntent(this@ILiveRoomActivity, item)
                startActivity(intent)
            }
        })
        showDialogSafely(mPlayerSkillListSheet)
    }

    /**
     * Returns the first seat holding userId, or null; seats with a null user id never match.
     */
    protected fun findSeatEntityByUserId(userId: String): IKSeatEntity? {
        for (iSeatEntity in mSeatEntityList) {
            if (iSeatEntity.userId == userId) {
                return iSeatEntity
            }
        }
        return null
    }

    /**
     * Returns the first seat with that index, or null when no seat has it, e.g. the index -1 used
     * in onBatchPickSeat.
     */
    protected fun findSeatEntityByIndex(index: Int): IKSeatEntity? {
        for (iSeatEntity in mSeatEntityList) {
            if (iSeatEntity.index == index) {
                return iSeatEntity
            }
        }
        return null
    }

    /**
     * Seat tap handling, refused until the first seat list has arrived.
     */
    override fun onSeatClick(seatEntity: IKSeatEntity) {
        if (!mIsSeatInitSuccess) {
            showToast("麦位列表还没有初始化好哦！")
            return
        }
        // Tapping the own seat asks to leave; a failed leave shows the code and message.
        if (seatEntity.userId == mSelfUserId) {
            if (!ClickGestureUtils.isFastDoubleClick()) {
                onShowConfirmDialog("确认下麦吗？", "取消", "确定", Runnable {
                    mTRTCVoiceRoom.leaveSeat { code, message ->
                        if (code != 0) {
                            showToast("操作失败[${code}]:${message}")
                        }
                    }
                })
            }
            return
        }
        // A used seat with a user opens that user's info sheet.
        if (seatEntity.isUsed && !seatEntity.userId.isNullOrBlank()) {
            if (!ClickGestureUtils.isFastDoubleClick()) {
                onShowUserInfoSheet(seatEntity.userId)
            }
            return
        }
        when(seatEntity.seatType) {
            IKSeatEntity.SeatType.OWNER -> {
                // Only OWNER and ANCHOR identities may take the empty host seat.
                if (mIdentityType != IdentityType.OWNER && mIdentityType != IdentityType.ANCHOR) {
                    showToast("您不可以上主持位~")
                    return
                }
                onTakeSeat(seatEntity)
            }
            else -> {
                // On other empty seats masters get the seat type dialog, and everyone else tries
                // to take the seat.
                if (isRoomMaster()) {
                    onShowSeatSettingDialog(seatEntity)
                    return
                } else {
                    onTakeSeat(seatEntity)
                }
            }
        }
    }

    /**
     * Shows the invite type dialog; the chosen type is passed to function, which may be null.
     */
    private fun onShowInviteMicType(function: ((Boolean) -> Unit)? = null) {
        val dialog = InviteMicTypeDialog(this)
        dialog.setOnMicTypeListener(InviteMicTypeListener(function))
        showDialogSafely(dialog)
    }

    /**
     * True for the owner, and for a host only while sitting on the main seat.
     */
    protected fun isRoomMaster(): Boolean {
        return mIdentityType == IdentityType.OWNER || (mIdentityType == IdentityType.ANCHOR && isInMainSeat())
    }

    protected fun isInMainSeat(): Boolean {
        return mSelfUserId == mMainSeatUserId
    }

    /**
     * Compares identity values, so OWNER passes every level and AUDIENCE only its own.
     */
    private fun isUpToIdentityLevel(identity: IdentityType): Boolean {
        return mIdentityType.value >= identity.value
    }

    /**
     * Checks by user id only, not the used flag; null or blank ids give false.
     */
    protected fun isUserOnSeatEntity(userId: String?): Boolean {
        userId ?: return false
        if (userId.isNullOrBlank()) return false
        mSeatEntityList.forEach {
            if (it.userId ==  userId) {
                return true
            }
        }
        return false
    }

    /**
     * The seat type sheet is created once; choosing a type asks the presenter for the apply sheet
     * and closes this sheet, ignoring quick repeat taps.
     */
    private fun onShowMicSeatTypeSheet() {
        if (mMicSeatTypeSelectSheet == null) {
            mMicSeatTypeSelectSheet = MicSeatTypeSheet(this)
            mMicSeatTypeSelectSheet!!.setOnSeatTypeSelectedListener(object : MicSeatTypeSheet.OnSeatTypeSelectedListener{
                override fun onSelected(type: Int) {
                    if (!ClickGestureUtils.isFastDoubleClick()) {
                        mPresenter.loadAndShowApplyMicSheet(type)
                        dismissDialogSafely(mMicSeatTypeSelectSheet)
                    }
                }

            })
        }
        showDialogSafely(mMicSeatTypeSelectSheet)
    }

    /**
     * Files a seat request unless the user is seated or already queued, then signals masters so
     * they see the new-request dot.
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
        // The queue request goes out before the user check, so without a current user only the
        // signal is skipped.
        mPresenter.requestMicQueue(targetSeatIndex, isBossSeat, true)
        val user = IKUserManager.getInstant().user ?: return
        val msg = EnterSeatRequestMsg(user.id ?: "").toMsgString()
        // Receivers turn this into onShowNewPickMicMsg in onRecvRoomCustomMsg.
        mTRTCVoiceRoom.sendRoomCustomMsg(EnterSeatRequestMsg.CMD, msg) {code, message -> }
    }

    /**
     * Asks for RECORD_AUDIO with a title and explanation; the callback runs onGrantedCallback or
     * onRejectCallback with the result.
     */
    override fun onRequestPermission(onGrantedCallback: Runnable?, onRejectCallback: Runnable?) {
        val callback = RequestPermissionCallback(onGrantedCallback, this, onRejectCallback)
        PermissionRequester.newInstance(Manifest.permission.RECORD_AUDIO)
            .title("${Utils.getAppName(this)}申请获取麦克风权限")
            .description("需要访问您的麦克风权限，开启后用于房间语音畅聊")
            .settingsTip("请先打开麦克风权限")
            .callback(callback)
            .request()
    }

    /**
     * Sends a room text message after checking the own chat ban and the size limit; the message is
     * shown locally before sending, so it stays in the list even if sending fails.
     */
    override fun onTextSend(msg: String) {
        if (msg.length == 0) {
            return
        }
        // deadline is in seconds; a ban still in the future blocks sending, while an expired or
        // zero deadline clears the stored ban and lets the message through.
        if (mPresenter.mCurrentLivePunishData != null) {
            val disTime = (mPresenter.mCurrentLivePunishData?.deadline ?: 0) * 1000
            if (disTime > 0 && disTime > System.currentTimeMillis()) {
                val endTimeStr = DateTimeUtils.getYearMothDayHourMinSec(disTime)
                VoiceRoomManager.get().showBeLivePunishDialog(String.format("您在本聊天室已被禁止发言！结束时间：\n" + endTimeStr), 500)
                return
            } else {
                mPresenter.mCurrentLivePunishData = null
            }
        }
        val msgBytes = msg.toByteArray(Charsets.UTF_8)
        // The limit is 160 UTF-8 bytes, e.g. 53 three-byte characters (159 bytes) pass and 54 (162
        // bytes) are refused.
        if (msgBytes.size > 160) {
            showToast("请输入有效内容")
            return
        }
        val user = IKUserManager.getInstant().user
        val entity = IMMsgEntity().apply {
            userName = user?.userNickname ?: "我"
            userAvatar = user?.avatar
            content = msg
            userId = mSelfUserId
            type = IMMsgEntity.TYPE_CHAT_MSG
        }
        // The own message is added at once with the user's nickname, or a fallback name if
        // missing.
        onShowImMsg(entity)
        mTRTCVoiceRoom.sendRoomTextMsg(msg) { code, message ->
            if (code == 0) {
                showToast("发送成功")
                runOnUiThread {
                    mMsgListRv.smoothScrollToPosition(mMsgAdapter.data.size - 1)
                }
            } else {
                showToast("消息发送失败[${code}]:${message}")
            }
        }
    }

    /**
     * Back keeps the room alive in a floating view when overlays are allowed; otherwise it asks
     * for the overlay permission once, and after that offers to exit the room.
     */
    override fun onBackPressed() {
        // 检测是否授权悬浮框
        if (Settings.canDrawOverlays(this)) {
            // 有权限
            VoiceRoomManager.get().showVoiceFloatView(this, mRoomInfoData, findSeatEntityByUserId(mSelfUserId)?.index)
            finish()
        } else {
            // The asked flag is kept in the manager, so the permission is requested at most once
            // while that manager lives.
            if (!VoiceRoomManager.get().hasAskPermission) {
                // 申请权限
                VoiceRoomManager.get().hasAskPermission = true
                // 申请权限
                requestFloatPermisson()
            } else {
                // 不再询问或者申请过直接退出
                showExitRoom()
            }
        }
    }

    /**
     * Confirms and exits: the screen closes only in the exit callback, while the leave is
     * registered at once.
     */
    private fun showExitRoom() {
        PUIDialog.MessageDialogBuilder(this).setMessage("确定要退出房间吗？")
            .addNegativeAction("取消")
            .addPositionAction("退出", object : PUIDialogAction.ActionListener {
                override fun onClick(dialog: PUIDialog, index: Int) {
                    showLoadingDialog()
                    mTRTCVoiceRoom.exitRoom {code, message ->
                        dismissLoadingDialog()
                        finish()
                    }
                    // Registered before the exit callback runs.
                    VoiceRoomManager.get().registerLeaveRoom(mRoomId)
                }
            }).show()
    }

    /**
     * Offers the overlay settings; cancelling exits the room, and the settings result is handled
     * in onActivityResult.
     */
    private fun requestFloatPermisson() {
        if (!Settings.canDrawOverlays(this)) {
            PUIDialog.MessageDialogBuilder(this)
                .setMessage("暂未开启悬浮窗，是否去授权？")
                .addNegativeAction("取消", object : PUIDialogAction.ActionListener {
                    override fun onClick(dialog: PUIDialog, index: Int) {
                        // Cancelling exits the TRTC room and closes the screen in its callback.
                        mTRTCVoiceRoom.exitRoom {code, message ->
                            finish()
                        }
                        VoiceRoomManager.get().registerLeaveRoom(mRoomId)
                    }
                })
                .addPositionAction("去授权", object: PUIDialogAction.ActionListener {
                    override fun onClick(dialog: PUIDialog, index: Int) {
                        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                        intent.data = Uri.parse("package:" + packageName)
                        // The package URI opens the overlay setting of this app directly.
                        startActivityForResult(intent, REQUEST_CODE_OVERLAYER_PERMISSION)
                    }
                }).show()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The overlay settings screen sets no result, so its answer is read from the permission.
        if (resultCode != RESULT_OK && requestCode != REQUEST_CODE_OVERLAYER_PERMISSION) {
            return
        }
        // Granted overlay switches to the floating view and closes; a refusal exits the room and
        // closes.
        if (requestCode == REQUEST_CODE_OVERLAYER_PERMISSION) {
            if (Settings.canDrawOverlays(this)) {
                VoiceRoomManager.get().showVoiceFloatView(this, mRoomInfoData, findSeatEntityByUserId(mSelfUserId)?.index)
                finish()
            } else {
                mTRTCVoiceRoom.exitRoom { code, message ->
                    finish()
                }
                VoiceRoomManager.get().registerLeaveRoom(mRoomId)
            }
        }
    }

    /**
     * Unregisters the room from the presenter, cancels the notice animation and its pending
     * fade-out, and posts a VoiceRoomEventMsg with type 3 on the default bus.
     */
    override fun onDestroy() {
        super.onDestroy()
        mPresenter.registerLiveRoom(false)
        mObjectAnimUtils?.cancel()
        mMainHandler.removeCallbacks(mNoticeDismissRunnable)
        // Posted after super.onDestroy, so listeners run once this activity is torn down.
        EventBus.getDefault().post(VoiceRoomEventMsg(3, null))
    }

    /**
     * value orders the identities for isUpToIdentityLevel, from AUDIENCE 0 to OWNER 3.
     */
    enum class IdentityType(val value: Int) {
        OWNER(3), ANCHOR(2), MANAGER(1), AUDIENCE(0)
    }

    /**
     * Returns the first free seat of the given type in list order, or null when all are taken.
     */
    internal fun findEmptySeatEntity(type: IKSeatEntity.SeatType): IKSeatEntity? {
        for (iSeatEntity in mSeatEntityList) {
            if (!iSeatEntity.isUsed && iSeatEntity.seatType == type) {
                return iSeatEntity
            }
        }
        return null
    }

    /**
     * Shows a titled confirm dialog; the confirm action is posted to the main handler, so it runs
     * after the click handler returns, and cancelling does nothing.
     */
    protected fun onShowConfirmDialog(message: String, cancelText: String = "取消", confirmText: String = "确定", confirmRunnable: Runnable) {
        PUIDialog.MessageDialogBuilder(this).setTitle("提示").setMessage(message)
            .addNegativeAction(cancelText)
            .addPositionAction(confirmText, object: PUIDialogAction.ActionListener {
                override fun onClick(dialog: PUIDialog, index: Int) {
                    // The dialog action only posts the runnable.
                    mMainHandler.post(confirmRunnable)
                }
            }).show()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_base_live_room_layout
    }

    /**
     * Manager updates posted on the event bus go through onUpdateMgrCompleted, which broadcasts
     * them to the room and adds the chat line.
     */
    @Subscribe
    fun onRoomMgrUpdateMsg(msg: RoomMgrUpdateCustomMsg) {
        onUpdateMgrCompleted(msg.userId, msg.userName, msg.opType, msg.mgrType)
    }

    /**
     * Type 1 copies the edited title, cover and notice into room data, refreshes the header and
     * broadcasts a non-blank notice; type 2 destroys the room and closes the screen.
     */
    @Subscribe
    fun onVoiceRoomEvent(voiceRoomMsg: VoiceRoomEventMsg) {
        val data = voiceRoomMsg?.getData()
        when(voiceRoomMsg.type) {
            1 -> {
                data ?: return
                // Without loaded room data these writes are skipped, and onShowRoomInfoData then
                // receives null.
                mRoomInfoData?.title = data.title
                mRoomInfoData?.avatar = data.avatar
                mRoomInfoData?.playway = data.playway
                onShowRoomInfoData(mRoomInfoData)
                if (!data.playway.isNullOrBlank()) {
                    onShowRoomNoticeFloatView(data.playway)
                    // 同步公告给房间内输入正在直播的用户
                    val roomNoticeUpdateMsg = RoomNoticeUpdateMsg().apply { content = data.playway!! }
                    mTRTCVoiceRoom.sendRoomCustomMsg(RoomNoticeUpdateMsg.CMD, roomNoticeUpdateMsg.toMsgString(), null)
                }
            }
            // The screen closes only in the destroy callback.
            2 -> {
                // 销毁房间后退出
                mTRTCVoiceRoom.destroyRoom {code, message ->
                    finish()
                }
            }
        }
    }

}
