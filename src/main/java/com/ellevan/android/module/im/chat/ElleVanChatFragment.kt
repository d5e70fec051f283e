/*
 * Builds a one-to-one chat screen on top of an IM chat base fragment. It reads a ChatInfo from the
 * arguments and swaps the stock title bar for a custom header with back, follow, online state,
 * settings and a banner of game cards and team orders, plus a profile block above the message
 * list. mPresenter loads the profile and pair orders and reports back through onShowChatData,
 * onShowAttention and onShowTopBannerList, which fill those views. Gifts go from the sheet to
 * mPresenter.requestSendGift and then to onSendGiftSuccess, which posts a custom gift message
 * through the C2C presenter. Calls need a loaded profile with mutual follow and a blacklist check
 * first, and EventBus events clear messages or reload orders.
 */
package com.ellevan.android.module.im.chat

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.GsonUtils
import com.ellevan.android.R
import com.ellevan.android.event.ChatSettingMsg
import com.ellevan.android.event.order.OrderTypeIMEventMsg
import com.ellevan.android.manager.IKUserManager
import com.ellevan.android.module.common.wiidget.SexAgeCellView
import com.ellevan.android.module.community.dialog.CommonGiftSheet
import com.ellevan.android.module.im.base.IKChatBaseMvpFragment
import com.ellevan.android.module.im.contract.IKChatFragmentContract
import com.ellevan.android.module.im.entity.ChatBannerMultiItem
import com.ellevan.android.module.order.ui.PlayOrderDetailActivity
import com.ellevan.android.module.order.ui.PlayerInviteActivity
import com.ellevan.android.net.bean.community.GiftBean
import com.ellevan.android.net.bean.community.SendGiftResultBean
import com.ellevan.android.net.bean.user.UserPageInfoBean
import com.ellevan.android.tim.utils.IMHelper
import com.ellevan.android.utils.IKGlobalConfig
import com.ellevan.android.utils.SimpleObjectAnimUtils
import com.ellevan.android.widget.CountDownTextView
import com.ellevan.base.mario.Mario
import com.ellevan.base.utils.ClickGestureUtils
import com.maning.imagebrowserlibrary.MNImageBrowser
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig
import com.sydato.uikit.banner.PUIBanner
import com.sydato.uikit.banner.holder.BaseViewHolder
import com.sydato.uikit.widget.roundwidget.PUIRoundTextView
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuikit.TUICommonDefine
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback
import com.tencent.qcloud.tuikit.timcommon.interfaces.OnItemClickListener
import com.tencent.qcloud.tuikit.tuicallengine.TUICallDefine
import com.tencent.qcloud.tuikit.tuicallkit.TUICallKit
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo
import com.tencent.qcloud.tuikit.tuichat.bean.IKGiftMessge
import com.tencent.qcloud.tuikit.tuichat.bean.message.IKOrderMessageBean
import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter
import com.tencent.qcloud.tuikit.tuichat.presenter.ChatPresenter
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder
import java.util.HashMap
import org.greenrobot.eventbus.Subscribe

/**
 * Two presenters work side by side: chatPresenter (C2C) sends and holds IM messages, while
 * mPresenter fetches the business data that this class receives through the
 * IKChatFragmentContract.IView callbacks.
 */
class ElleVanChatFragment : IKChatBaseMvpFragment(), IKChatFragmentContract.IView, View.OnClickListener {

    /**
     * Companion state is shared by every instance. mCurrentC2CChatPresenter is set in initView and
     * nulled in onDestroy, so with two chat fragments alive it points at whichever initialized
     * last, and destroying either one clears it.
     */
    companion object {

        /**
         * Stores the ChatInfo under the "chatInfo" key that onCreateView reads back, so both keys
         * must stay identical.
         */
        fun newInstance(chatInfo: ChatInfo): ElleVanChatFragment {
            val args = Bundle()
            args.putSerializable("chatInfo", chatInfo)
            val fragment = ElleVanChatFragment()
            fragment.arguments = args
            return fragment
        }

        /** 当前C2C 会话Presenter */
        var mCurrentC2CChatPresenter: C2CChatPresenter? = null
    }
    /**
     * Assigned in onCreateView before the base view is built; getChatInfo returns it, so reading
     * chatInfo earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var mChatInfo: ChatInfo

    /** 自定义Header */
    private var mHeaderView: View? = null
    /** 陪玩业务信息Header */
    private var mAccompanyBanner: PUIBanner<ChatBannerMultiItem>? = null
    /** 陪玩业务信息Header */
    private var mAccompanyInfoContainer: View? = null
    /**
     * Content area inside mAccompanyInfoContainer, looked up in initView and filled and made
     * visible by onShowChatData.
     */
    private var mAccompanyContentView: View? = null

    /**
     * Follow button; it stays in its layout state until onShowAttention makes it visible and sets
     * its text and colors.
     */
    private var mAttentionTv: PUIRoundTextView? = null
    /**
     * Both online views are bound in initHeaderView and written by onShowChatData, so that
     * callback relies on the header having been built first.
     */
    private lateinit var mOnlineTv: TextView
    private lateinit var mOnlineView: View

    /**
     * Created on the first onShowGiftSheet call and reused for later ones.
     */
    private var mSendGiftSheet: CommonGiftSheet?  = null

    /**
     * Last profile delivered to onShowChatData. While it is null, calls fail the mutual-follow
     * check and the settings button does nothing.
     */
    private var mToUserChatDataBean: UserPageInfoBean? = null

    private val mObjectAnimUtils = SimpleObjectAnimUtils(0.3)


    /**
     * Computed once on first read and cached by lazy: chat id "10086" gives 10086, a non-numeric
     * id gives 0, and a read before mChatInfo is set fixes it at 0 for the fragment's lifetime.
     */
    internal val toUserid: Int by lazy {
        var tmp = 0
        if (this::mChatInfo.isInitialized) tmp = this.chatInfo.id.toIntOrNull() ?: 0
        return@lazy tmp
    }

    /**
     * 用来记录用户信息的缓存 key 为 userid
     */
    internal val mV2TIMUserFullInfoCache = HashMap<String, V2TIMUserFullInfo>(8)

    /**
     * Business presenter for profile, follow, pair orders and gift requests; its results come back
     * through the IView overrides below.
     */
    internal val mPresenter = IKChatFragmentContract.Presenter(this)
    /**
     * Built once, with initListener called before first use; getPresenter returns this instance,
     * so every presenter reference in the class is the same object.
     */
    private val chatPresenter: C2CChatPresenter by lazy {
        val c2CChatPresenter = C2CChatPresenter()
        c2CChatPresenter.initListener()
        return@lazy c2CChatPresenter
    }

    /**
     * Main-looper handler used by onOrderStateChangeEvent to post its delayed order reload.
     */
    private val mMainThreadHandler: Handler by lazy {
        return@lazy Handler(Looper.getMainLooper())
    }

    /**
     * EventBus is registered before the argument check, so registration happens even when no view
     * is returned.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 注册 EventBus
        registerEventBus()
        // A missing argument returns no view, which skips the base setup. A value of another type
        // would throw a ClassCastException from the cast.
        val tmpChatInfo = arguments?.getSerializable("chatInfo") as ChatInfo? ?: return null
        // Set before super.onCreateView so anything it triggers that reads getChatInfo finds the
        // lateinit initialized.
        mChatInfo = tmpChatInfo
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    /**
     * The header is inflated only once and kept in mHeaderView. Each call clears the parent and
     * re-adds that same view, so repeated calls never stack headers.
     */
    override fun initHeaderView(parent: FrameLayout) {
        super.initHeaderView(parent)
        parent.removeAllViews()
        if (mHeaderView == null) {
            mHeaderView = LayoutInflater.from(context).inflate(R.layout.include_ellevan_chat_topbar_layout, parent, false)
        }
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height of its content.
        val layoutParams = ViewGroup.LayoutParams(-1, -2)
        parent.addView(mHeaderView, layoutParams)

        // 顶部栏
        chatView.titleBar.visibility = View.GONE
        mHeaderView?.let {
            it.findViewById<View>(R.id.iv_left_back).setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Hides the soft keyboard before finishing the activity.
                    val imm: InputMethodManager? = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    imm?.hideSoftInputFromWindow(chatView.getWindowToken(), 0)
                    activity?.finish()
                }

            })
            mAttentionTv = it.findViewById(R.id.tv_attention)
            mAttentionTv!!.setOnClickListener(this)
            mOnlineView = it.findViewById(R.id.v_online_state)
            mOnlineTv = it.findViewById(R.id.tv_online_state)
            it.findViewById<View>(R.id.iv_chat_setting).setOnClickListener(this)

            val tvName = it.findViewById<TextView>(R.id.tv_chat_name)
            // Uses the known chat name, or else asks the presenter for it. The fetched name is
            // also written into mChatInfo.chatName, which onSendGiftSuccess later sends as the
            // gift's recipient name.
            chatInfo.chatName?.let {
                tvName.text = it
            } ?: let {
                presenter.getChatName(chatInfo.id, object : IUIKitCallback<String>() {
                    override fun onSuccess(data: String?) {
                        val newChatName = data ?: ""
                        tvName.text = newChatName
                        mChatInfo.chatName = newChatName
                    }
                })
            }

            mAccompanyBanner = it.findViewById(R.id.banner_game)
            // Binds two kinds of banner items: mType 1 is a game card with a "找ta开黑" invite, and
            // mType 2 is a team order whose label and button depend on its status.
            mAccompanyBanner!!.setUpAdapter(object : PUIBanner.Adapter<ChatBannerMultiItem>(R.layout.item_chat_detail_game_accompany_cell_layout) {
                override fun convert(helper: BaseViewHolder, item: ChatBannerMultiItem) {
                    val gameLogoImgView = helper.getView<ImageView>(R.id.iv_game_logo)
                    val gameNameTv = helper.getView<TextView>(R.id.tv_game_name)
                    val priceTv = helper.getView<TextView>(R.id.tv_game_price)
                    val unitTv = helper.getView<TextView>(R.id.tv_game_unit)
                    val inviteTv = helper.getView<TextView>(R.id.tv_player_invite)
                    val orderStateTv = helper.getView<TextView>(R.id.tv_order_state)
                    val timeDownTv = helper.getView<CountDownTextView>(R.id.tv_time_down)
                    // Holders are reused across items, so the countdown left from the previous
                    // item is stopped and hidden before binding.
                    timeDownTv.cancel()
                    timeDownTv.visibility = View.GONE
                    if (item.mType == 1) {
                        // Type 1 items must carry mAccompanyBean, or the !! throws.
                        val itemData = item.mAccompanyBean!!
                        Mario.with(context).url(itemData.gameImg ?: "")
                            .into(gameLogoImgView)
                        gameNameTv.text = itemData.gameName ?: ""
                        priceTv.text = String.format(itemData.price ?: "-")
                        unitTv.text = "/${itemData.orderType}"
                        inviteTv.text = String.format("找ta开黑")
                        inviteTv.setOnClickListener {
                            startActivity(PlayerInviteActivity.getIntent(requireContext(), itemData))
                        }
                        orderStateTv.visibility = View.GONE
                    } else if (item.mType == 2) {
                        orderStateTv.visibility = View.VISIBLE
                        // The color is reset to purple for every order because status 9 turns it
                        // red, and a reused holder would otherwise keep red.
                        orderStateTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_BA4AFF))
                        inviteTv.text = String.format("组队详情")
                        val itemData = item.mPayOrderBean!!
                        Mario.with(context).url(itemData!!.gameIcon ?: "")
                            .into(gameLogoImgView)
                        gameNameTv.text = itemData!!.gameName ?: ""
                        priceTv.text = String.format(itemData!!.coin ?: "-")
                        unitTv.text = "/${itemData!!.calcMethod}"

                        // True when the order's uid equals the signed-in user's id. For statuses
                        // 1, 2 and 4 this changes the button text to a reminder or confirm action.
                        val isSelf = itemData.uid == IKUserManager.instant.mSelfUserId

                        // Status labels: 1 awaiting acceptance, 2 waiting to start, 3 in progress,
                        // 4 awaiting confirmation, 9 cancelling. Any other status gets an empty
                        // label.
                        when (itemData.status) {
                            1 -> {
                                orderStateTv.text = "待接受"
                                if (isSelf) {
                                    inviteTv.text = String.format("提醒接受")
                                } else {
                                    inviteTv.text = String.format("接受邀请")
                                    // lastTime is in seconds and is turned into the milliseconds
                                    // remaining. For example, lastTime equal to now plus 90 s
                                    // gives 90000 ms; a past or null time starts no timer. When
                                    // the timer ends, the pair order list is reloaded so the
                                    // banner shows the new status.
                                    val countDownMill = (itemData!!.lastTime ?: 0L) * 1000 - System.currentTimeMillis()
                                    if (countDownMill > 0) {
                                        timeDownTv.cancel()
                                        timeDownTv.startCountDown(countDownMill)
                                        timeDownTv.visibility = View.VISIBLE
                                        timeDownTv.setOnTickListener(object : CountDownTextView.OnTickListener{
                                            override fun onFinish() {
                                                mPresenter.loadPairOrderList(toUserid)
                                            }
                                        })
                                    }
                                }
                            }
                            2 -> {
                                orderStateTv.text = "等待开始"
                                if (isSelf) {
                                    inviteTv.text = String.format("提醒开始")
                                }
                                // Same timer logic for status 2, using timeLeft read as epoch
                                // seconds. Unlike status 1, it runs for both sides of the order.
                                val countDownMill = (itemData!!.timeLeft ?: 0L) * 1000 - System.currentTimeMillis()
                                if (countDownMill > 0) {
                                    timeDownTv.cancel()
                                    timeDownTv.startCountDown(countDownMill)
                                    timeDownTv.visibility = View.VISIBLE
                                    timeDownTv.setOnTickListener(object : CountDownTextView.OnTickListener{
                                        override fun onFinish() {
                                            mPresenter.loadPairOrderList(toUserid)
                                        }
                                    })
                                }
                            }
                            3 -> {
                                orderStateTv.text = "开黑中"
                            }
                            4 -> {
                                orderStateTv.text = "待确认"
                                if (isSelf) {
                                    inviteTv.text = String.format("确认服务")
                                }
                            }
                            9 -> {
                                orderStateTv.text = "取消开黑中"
                                orderStateTv.setTextColor(ContextCompat.getColor(requireContext(), R.color.color_FF5F75))
                            }
                            else -> {
                                orderStateTv.text = ""
                            }
                        }
                        // Whatever its label, the button on every order item opens the order
                        // detail page; a null id is passed as an empty string.
                        inviteTv.setOnClickListener {
                            // 进入组队订单详情页
                            startActivity(PlayOrderDetailActivity.getIntent(requireContext(), itemData.id ?: ""))
                        }
                    }
                }
            })
        }

    }


    /**
     * The C2C presenter is given to chatView and receives chatInfo and the typing listener before
     * chatView.setChatInfo runs.
     */
    override fun initView() {
        super.initView()
        registerEventBus()
        chatView.presenter = presenter as ChatPresenter
        presenter.setChatInfo(chatInfo)
        presenter.setTypingListener(chatView.mTypingListener)
        // Publishes this presenter for onChatSettingEvent, which reaches it through the companion
        // field.
        mCurrentC2CChatPresenter = presenter
        chatView.setChatInfo(chatInfo)

        // 更多其他按钮
        val inputLayout = chatView.inputLayout
        inputLayout.setGiftBtnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Calls onEmptyClick on the input layout before the gift sheet opens.
                inputLayout.onEmptyClick()
                this@ElleVanChatFragment.onShowGiftSheet()
            }
        })

        // Taps within 200 ms of the previous one are dropped. type is passed through unchanged: 1
        // means video and any other value means audio in onStartVoiceCall.
        inputLayout.setVoiceCallListener { type ->
            if (ClickGestureUtils.isFastDoubleClick(200)) {
                return@setVoiceCallListener
            }
            checkIsInBlackList(type)
        }
        // Call button availability follows the global 1v1 voice switch.
        inputLayout.setShow1v1VoiceEnabled(IKGlobalConfig.mIs1v1VoiceSwitch)

        // Inflated with no parent, so chatView.setHeaderView decides how it is laid out.
        mAccompanyInfoContainer = LayoutInflater.from(context).inflate(
            R.layout.include_chat_detail_accompany_info_layout,
            null,
            false
        )

        chatView.setHeaderView(mAccompanyInfoContainer)
        // Tapping an avatar loads that user's info, from the cache if present, and opens the
        // faceUrl full screen. No info or no faceUrl means nothing opens.
        setOnMessageItemClickListener(object : OnItemClickListener {
            override fun onUserIconClick(view: View?, position: Int, messageBean: TUIMessageBean?) {
                loadUserInfo(messageBean?.userId ?: "") { info ->
                    info?.let {
                        it.faceUrl?.let {
                            onShowImageBrowser(listOf(it), 0)
                        }
                    }
                }
            }

            // Opens the order detail page for the tapped order card.
            override fun onPlayOrderItemClick(view: View?, messageBean: TUIMessageBean?) {
                // 订单卡片: opens the order's detail page; a card without an order id does nothing.
                val orderId = (messageBean as? IKOrderMessageBean)?.orderMessage?.orderID ?: return
                startActivity(PlayOrderDetailActivity.getIntent(requireContext(), orderId.toString()))
            }
        })
        // The profile block stays as inflated until onShowChatData fills it.
        mAccompanyContentView = mAccompanyInfoContainer!!.findViewById(R.id.v_accompany_info_content)

        // A non-numeric chat id sends 0 to both loads. loadPairOrderList uses toUserid, which is
        // the same value unless toUserid was first read before mChatInfo was set.
        mPresenter.loadChatData(chatInfo.id.toIntOrNull() ?: 0)
        mPresenter.loadPairOrderList(toUserid)



    }

    /**
     * A cache hit calls back at once, without touching the IM SDK. On a miss, only a non-null
     * result is cached; a null result or an error calls back with null and is not cached, so the
     * next tap queries again.
     */
    private fun loadUserInfo(uid: String, callback: ((V2TIMUserFullInfo?) -> Unit)? = null) {
        if (mV2TIMUserFullInfoCache.containsKey(uid)) {
            callback?.invoke(mV2TIMUserFullInfoCache[uid])
            return
        }
        V2TIMManager.getInstance().getUsersInfo(listOf(uid), object : V2TIMValueCallback<List<V2TIMUserFullInfo>> {
            override fun onSuccess(data: List<V2TIMUserFullInfo>?) {
                val info = data?.firstOrNull()
                if (info != null) {
                    callback?.invoke(info)
                    mV2TIMUserFullInfoCache[uid] = info
                } else {
                    callback?.invoke(null)
                }
            }

            override fun onError(code: Int, desc: String?) {
                callback?.invoke(null)
            }

        })
    }

    /**
     * Copies the URLs into an ArrayList for setImageList and loads each page with Mario, in
     * portrait, full screen, starting at position.
     */
    fun onShowImageBrowser(imgList: List<String>, position: Int) {
        val brower = ArrayList<String>()
        imgList.forEach {
            brower.add(it)
        }
        MNImageBrowser.with(activity)
            .setImageEngine{ context, url, imageView, imageBrowserConfig, onProgressListener ->
                Mario.with(context).url(url).into(imageView)
            }
            .setIndicatorHide(false)
            .setCurrentPosition(position)
            .setImageList(brower)
            .setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait)
            .setFullScreenMode(true)
            .show()
    }


    /**
     * Calls need mutualAttention == 1 on the loaded profile; a profile that is not loaded yet
     * fails too. The blacklist check comes next.
     */
    private fun checkIsInBlackList(type: Int) {
        if (mToUserChatDataBean?.mutualAttention != 1) {
            showToast("需要互相关注才可进行语音/视频通话！")
            return
        }
        IMHelper.isUserInBlackList(mChatInfo.id.toString(), object : V2TIMValueCallback<Boolean>{
            override fun onSuccess(p0: Boolean?) {
                // A null answer counts as not blacklisted.
                if (p0 ?: false) {
                    showToast("该用户在您黑名单中，无法进行语音/视频通话！")
                } else {
                    onStartVoiceCall(type)
                }
            }
            // If the blacklist query fails, the loading dialog is dismissed and the call starts
            // anyway.
            override fun onError(p0: Int, p1: String?) {
                dismissLoadingDialog()
                onStartVoiceCall(type)
            }
        })
    }

    /**
     * The video and audio branches differ only in MediaType; both handle errors the same way and
     * fall back to "通话失败" when desc is null.
     */
    private fun onStartVoiceCall(type: Int) {
        if (type == 1) {
            val callKit = TUICallKit.createInstance(requireContext())
            callKit.call(mChatInfo.id, TUICallDefine.MediaType.Video, object : TUICommonDefine.Callback {
                override fun onSuccess() {
                }

                override fun onError(code: Int, desc: String?) {
                    if (code == 20007) { // 20007 fail to send signaling when the other party is added to the blacklist
                        showToast("您在对方黑名单中,无法进行语音/视频通话！")
                    } else {
                        showToast(desc ?: "通话失败")
                    }
                }
            })
        } else {
            val callKit = TUICallKit.createInstance(requireContext())
            callKit.call(mChatInfo.id, TUICallDefine.MediaType.Audio, object : TUICommonDefine.Callback {
                override fun onSuccess() {
                }

                override fun onError(code: Int, desc: String?) {
                    if (code == 20007) { // 20007 fail to send signaling when the other party is added to the blacklist
                        showToast("您在对方黑名单中,无法进行语音/视频通话！")
                    } else {
                        showToast(desc ?: "通话失败")
                    }
                }

            })
        }
    }



    /**
     * Clears the shared presenter reference even if another fragment has set it since.
     */
    override fun onDestroy() {
        super.onDestroy()
        mCurrentC2CChatPresenter = null
    }

    /**
     * Always returns the lazily created chatPresenter instance.
     */
    override fun getPresenter(): C2CChatPresenter {
        return chatPresenter
    }

    override fun getChatInfo(): ChatInfo {
        return mChatInfo
    }

    /**
     * A null or empty list hides the banner; otherwise the list replaces the banner data and the
     * banner is shown.
     */
    override fun onShowTopBannerList(accompanyList: List<ChatBannerMultiItem>?) {
        if (accompanyList.isNullOrEmpty()) {
            mAccompanyBanner?.visibility = View.GONE
        } else {
            mAccompanyBanner?.setNewData(accompanyList)
            mAccompanyBanner?.visibility = View.VISIBLE
        }
    }

    /**
     * Returns early once the fragment is detached, because requireContext below would throw.
     */
    override fun onShowAttention(isAttention: Boolean) {
        if (context == null) return
        mAttentionTv?.let { tv ->
            tv.visibility = View.VISIBLE
            if (isAttention) {
                tv.text = "已关注"
                val color = ContextCompat.getColor(requireContext(), R.color.color_999999)
                tv.setTextColor(color)
                tv.setBorderColor(color)
            } else {
                val color = ContextCompat.getColor(requireContext(), R.color.color_BA4AFF)
                tv.setTextColor(color)
                tv.setBorderColor(color)
                tv.text = "关注"
            }
        }
    }

    /**
     * A null item is ignored. Otherwise the profile is stored (this enables calls and settings),
     * the header is filled and shown, the list scrolls to the end, and the follow and online
     * states are updated.
     */
    override fun onShowChatData(item: UserPageInfoBean?) {
       item?.let {
           mToUserChatDataBean = it
           mAccompanyContentView?.let {
               // 头像
               it.findViewById<ImageView>(R.id.iv_avatar).let {
                   Mario.with(it.context).url(item.avatar ?: "").into(it)
               }
               // 昵称
               it.findViewById<TextView>(R.id.tv_nickname).let {
                   it.text = item?.userNickName ?: ""
               }
               it.findViewById<SexAgeCellView>(R.id.v_sex_age).let {
                   // sex 1 means male; any other value, including null, shows female. A null age
                   // shows "0".
                   val sexType = if (item.sex == 1) {
                       SexAgeCellView.SexType.MALE
                   } else {
                       SexAgeCellView.SexType.FAMALE
                   }
                   it.setData(sexType, "${item.age ?: 0}")
               }
               it.findViewById<ImageView>(R.id.iv_audio_state)
           }
           mAccompanyContentView?.visibility = View.VISIBLE
           chatView.scrollToEnd() // 刷新完用户信息后 滑动到底部

           onShowAttention(item.isAttention == 1)
           // isOnline == 1 gives a green dot and "在线"; anything else gives grey and "离线".
           if (item.isOnline == 1) {
               mOnlineView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_1DD26D))
               mOnlineTv.text = "在线"
           } else {
               mOnlineView.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.color_666666))
               mOnlineTv.text = "离线"
           }
       }
    }

    /**
     * 显示礼物弹窗
     */
    override fun onShowGiftSheet() {
        // A non-numeric chat id opens no sheet.
        val tuid = mChatInfo.id.toIntOrNull() ?: return
        // The sheet and its listener are created once, so later sends reuse the tuid captured on
        // first creation.
        if (mSendGiftSheet == null
            && context != null) {
            mSendGiftSheet = CommonGiftSheet(requireContext()).apply {
                setOnGiftListener(object : CommonGiftSheet.OnGiftListener {
                    override fun onSendGift(gid: Int, count: Int, tGift: GiftBean) {
                        mPresenter.requestSendGift(tuid, tGift, count)
                    }
                })
            }
        }
        showDialogSafely(mSendGiftSheet)
    }

    /**
     * 礼物发送成功
     */
    override fun onSendGiftSuccess(gitItem: GiftBean, count: Int, result: SendGiftResultBean) {
        // Builds an IKGiftMessge from the gift, the current user and the chat, serializes it to
        // JSON, and sends it as a custom message through the C2C presenter.
        val currentUser = IKUserManager.instant.user
        val headConfig = IKGlobalConfig.incomeRateConfig
        val msg = IKGiftMessge()
        val coinType = gitItem.coinType ?: 0
        // coinType 1 uses heartGiftProportion (default "0.5"); any other value, including a null
        // coinType read as 0, uses friendGiftProportion (default "0.05").
        val shareProfitProportion = if (coinType == 1) { // 默认50%
            headConfig?.heartGiftProportion ?: "0.5"
        } else { // 默认5%
            headConfig?.friendGiftProportion ?: "0.05"
        }
        msg.setGifCount("$count") // 赠送的礼物数量
        msg.setGiftIconUrl(result.propIcon ?: "") // 礼物图标 url
        msg.setGiftID(gitItem.id ?: 0)
        // Runs after the propIcon call, so the icon sent is gitItem.img, or empty when that is
        // null.
        msg.setGiftIconUrl(gitItem.img ?: "")
        msg.setGiftName(gitItem.name ?: "")
        msg.setGiftCoin(gitItem.coin ?: "")
        msg.setGiftCoinType(coinType)
        msg.setProfit(shareProfitProportion)
        msg.setGiftCoinName(gitItem.coinName())
        msg.setFromID(currentUser?.id ?: "")
        msg.setFromName(currentUser?.userNickname ?: "")
        msg.setUid(currentUser?.id ?: "")
        msg.setFromIcon(currentUser?.avatar ?: "")
        msg.setToID(mChatInfo.id)
        msg.setToName(mChatInfo.chatName)
        // The JSON string becomes the custom message payload.
        val giftMsg = ChatMessageBuilder.buildCustomMessage(GsonUtils.getGson().toJson(msg), "", null)
        presenter.sendMessages(listOf(giftMsg))
    }

    override fun onClick(v: View?) {
        // Taps inside the default fast-double-click window are ignored.
        if (ClickGestureUtils.isFastDoubleClick()) return
        when (v?.id) {
            R.id.tv_attention -> {
                // A non-numeric chat id sends a follow request for 0.
                val chatId = chatInfo.id.toIntOrNull() ?: 0
                mPresenter.requestAttentionUser(chatId)
            }

            R.id.iv_chat_setting -> {
                // Opens settings only after a profile has loaded, using the profile's id (0 if
                // that is null).
                if (context != null && mToUserChatDataBean != null) {
                    startActivity(ChatSettingActivity.getIntent(requireContext(), mToUserChatDataBean!!.id ?: 0))
                }
            }
        }
    }

    @Subscribe
    fun onChatSettingEvent(msg: ChatSettingMsg) {
       // Type 1 clears messages on the shared current presenter, which belongs to the most
       // recently initialized chat fragment.
       if (msg.type == 1) {
           mCurrentC2CChatPresenter?.clearMessage()
       }
    }

    @Subscribe
    fun onOrderStateChangeEvent(msg: OrderTypeIMEventMsg) {
        // Each order state event schedules its own pair order reload 1000 ms later on the main
        // thread, so several events within a second trigger several reloads.
        mMainThreadHandler.postDelayed({
            mPresenter.loadPairOrderList(toUserid)
        }, 1000)
    }
}
