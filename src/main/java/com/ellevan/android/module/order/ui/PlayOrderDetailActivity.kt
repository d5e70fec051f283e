/*
 * Shows one play order: it reads the order id from the launching Intent, asks the presenter to
 * load the order, and renders whatever arrives in onShowOrderDetail. Each render first resets
 * every state widget and then, based on the numeric status and on whether the signed-in user is
 * the order's uid, fills in a state view or title, an optional countdown, and a row of action
 * buttons. Buttons either call presenter requests, open other order screens, or send a custom IM
 * order message through onSendCustimOrderMsg. EventBus messages for the same order and finished
 * countdowns trigger a reload, which runs the same render path again.
 */
package com.ellevan.android.module.order.ui

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView

import com.blankj.utilcode.util.TimeUtils
import com.ellevan.android.R
import com.ellevan.android.event.order.OrderMsg
import com.ellevan.android.event.order.OrderTypeIMEventMsg
import com.ellevan.android.manager.IKIMManager
import com.ellevan.android.manager.IKUserManager
import com.ellevan.android.module.order.contract.OrderDetailContract
import com.ellevan.android.module.order.widget.OrderStateLayout
import com.ellevan.android.module.order.widget.OrderStateLayout.OrderState
import com.ellevan.android.net.bean.accompany.PlayOrderBean
import com.ellevan.android.widget.CountDownTextView
import com.ellevan.base.mario.Mario
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.app.bundle.base.ui.mvp.IKBaseMvpActivity
import com.sydato.uikit.widget.dialog.PUIDialog
import com.sydato.uikit.widget.dialog.PUIDialogAction
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout
import com.tencent.qcloud.tuikit.tuichat.bean.IKOrderMessage

import org.greenrobot.eventbus.Subscribe

class PlayOrderDetailActivity : IKBaseMvpActivity<OrderDetailContract.Presenter>(), OrderDetailContract.IView {

    companion object {
        /**
         * Builds the Intent that initView expects; orderId is stored under KEY_ORDER_ID, and a
         * null or blank id makes the screen close right after opening.
         */
        fun getIntent(context: Context, orderId: String): Intent {
            return Intent(context, PlayOrderDetailActivity::class.java).apply {
                putExtra(KEY_ORDER_ID, orderId)
            }
        }

        private const val KEY_ORDER_ID: String = "key_order_id"
    }

    @BindView(R.id.multistates_layout)
    lateinit var mMultiStatesLayout: PUIMultiStatesLayout

    @BindView(R.id.iv_game_logo)
    lateinit var mGameLogoIv: ImageView

    @BindView(R.id.tv_game_name)
    lateinit var mGameNameTv: TextView

    @BindView(R.id.tv_order_number)
    lateinit var mOrderNumberTv: TextView

    @BindView(R.id.tv_order_pre_price)
    lateinit var mOrderPrePriceTv: TextView

    @BindView(R.id.tv_order_unit)
    lateinit var mOrderUnitTv: TextView

    @BindView(R.id.iv_player_avatar)
    lateinit var mPlayerAvatarIv: ImageView

    @BindView(R.id.tv_player_name)
    lateinit var mPlayerNameTv: TextView

    @BindView(R.id.tv_play_flag)
    lateinit var mPlayFlagTv: TextView

    @BindView(R.id.tv_contact)
    lateinit var mContactTargetTv: TextView

    @BindView(R.id.tv_order_total_coin)
    lateinit var mTotalOrderCoinTv: TextView

    @BindView(R.id.tv_order_no)
    lateinit var mOrderNoTv: TextView

    @BindView(R.id.tv_order_at_create_time)
    lateinit var mOrderAtCreateTv: TextView

    @BindView(R.id.ll_action_container)
    lateinit var mActionContainer: LinearLayout

    @BindView(R.id.tv_order_state_title)
    lateinit var mOrderStateTitleTv: TextView

    @BindView(R.id.v_order_state)
    lateinit var mOrderStateView: OrderStateLayout

    @BindView(R.id.tv_time_count_down)
    lateinit var mTimeCountDownTv: CountDownTextView

    @BindView(R.id.ll_cancel_state_container)
    lateinit var mOrderCancelStateContainer: View

    @BindView(R.id.tv_cancel_state_desc)
    lateinit var mCancelStateDescTv: TextView

    @BindView(R.id.tv_cancel_state_time_down)
    lateinit var mCancelStateCountDownTv: CountDownTextView

    /**
     * Set only in initView after the blank check; reload calls and the id comparisons in the event
     * handlers all read it.
     */
    lateinit var mOrderId: String

    /**
     * Latest order passed to onShowOrderDetail; button lambdas read this field at click time, so
     * they act on the most recent load rather than on the render that created them.
     */
    private var mOrderData: PlayOrderBean? = null

    /**
     * Evaluated once on first access; if no user is signed in this is null. It is compared with
     * orderData.uid to pick the viewer's side of the order.
     */
    private val mSelfUserId by lazy { IKUserManager.instant.getUser()?.id }

    override fun attachPresenter(): OrderDetailContract.Presenter {
        return OrderDetailContract.Presenter(this)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_play_order_details_layout
    }

    /**
     * Registers for EventBus before loading, so reload events are received while the first request
     * is in flight.
     */
    override fun initView() {
        initImmersionBar()
        registerEventBus()
        // Missing extra and blank string are both treated as a missing id: a toast is shown and
        // the activity finishes without calling the presenter.
        val orderId = if (intent.hasExtra(KEY_ORDER_ID)) {
            intent.getStringExtra(KEY_ORDER_ID)
        } else {
            null
        }
        if (orderId.isNullOrBlank()) {
            showToast("orderId不能为空")
            finish()
            return
        }
        mOrderId = orderId!!
        mMultiStatesLayout.showLoadingLayout()
        mPresenter.loadInitData(mOrderId)
    }

    /**
     * A null order shows the empty layout and leaves mOrderData and all widgets as they were;
     * otherwise the content layout is shown and every field is filled.
     */
    override fun onShowOrderDetail(orderData: PlayOrderBean?) {
        if (orderData == null) {
            mMultiStatesLayout.showEmptyLayout()
            return
        }
        this.mOrderData = orderData
        mMultiStatesLayout.showContentLayout()
        // Null icon and name fall back to empty strings, so the image request and text never
        // receive null.
        Mario.with(this).url(orderData.gameIcon ?: "").into(mGameLogoIv)
        mGameNameTv.text = orderData.gameName ?: ""

        // Count, unit price and billing unit are shown as three separate texts, e.g. num 2, coin
        // 30 and calcMethod "局" give "×2", "30" and "/局".
        mOrderNumberTv.text = String.format("×${orderData.num}")
        mOrderPrePriceTv.text = String.format("${orderData.coin}")
        mOrderUnitTv.text = String.format("/${orderData.calcMethod}")

        var contactUid: String? = null
        // When the viewer's id equals the order uid the counterpart is the seller and the play
        // flag is shown; otherwise the counterpart is the buyer and the flag is hidden. A missing
        // counterpart leaves the previous avatar, name and flag untouched.
        if (mSelfUserId == orderData.uid) {
            val seller = orderData.seller
            if (seller != null) {
                Mario.with(this).url(seller.avatar ?: "").into(mPlayerAvatarIv)
                mPlayerNameTv.text = seller.userNickname ?: ""
                mPlayFlagTv.visibility = View.VISIBLE
                contactUid = seller.uid
            }
        } else {
            val buyer = orderData.buyer
            if (buyer != null) {
                Mario.with(this).url(buyer.avatar ?: "").into(mPlayerAvatarIv)
                mPlayerNameTv.text = buyer.userNickname ?: ""
                mPlayFlagTv.visibility = View.GONE
                contactUid = buyer.uid
            }
        }
        // The listener captures contactUid from this render; if the counterpart was missing it
        // stays null and taps do nothing.
        mContactTargetTv.setOnClickListener {
            contactUid?.let {
                IKIMManager.getInstance().openImChatActivity(this, it)
            }
        }

        mTotalOrderCoinTv.text = String.format(orderData.totalCoin ?: "")
        mOrderNoTv.text = String.format("开黑编号：${orderData.orderNo ?: ""}")
        // addtime is in seconds and is multiplied by 1000 for millis2String; a null addtime
        // becomes 0, i.e. the epoch start.
        mOrderAtCreateTv.text = String.format("邀请时间：${TimeUtils.millis2String((orderData.addtime
                ?: 0) * 1000)}")
        // This method runs again on every reload, so old buttons are removed, both countdowns are
        // cancelled and all state widgets are hidden before the status branch shows only what the
        // current status needs.
        mActionContainer.removeAllViews()
        mActionContainer.visibility = View.GONE
        mOrderStateTitleTv.visibility = View.GONE
        mOrderStateView.visibility = View.GONE
        mTimeCountDownTv.cancel()
        mTimeCountDownTv.visibility = View.GONE
        mOrderCancelStateContainer.visibility = View.GONE
        mCancelStateCountDownTv.cancel()
        // Status values with no branch keep only the reset layout: no state view, title or
        // buttons.
        when (orderData.status) {
            // Status 1 shows WAIT_ACCEPT. The order's own uid can withdraw or send message code
            // "102" as a reminder; the other side can accept, which requests status 2, or open the
            // reject screen.
            1 -> {
                mOrderStateView.visibility = View.VISIBLE
                mOrderStateView.setOrderState(OrderState.WAIT_ACCEPT)
                if (mSelfUserId == orderData.uid) {
                    onAddBtmAction("撤回邀请") {
                        mOrderData?.let {
                            startActivity(InviteCancelActivity.getIntent(this, it))
                        }
                    }
                    onAddBtmAction("提醒接受") {
                        onSendCustimOrderMsg("102") {
                            if (it) {
                                showToast("已提醒对方接受邀请")
                            }
                        }
                    }
                } else {
                    onAddBtmAction("接受邀请") {
                        // The presenter request only asks for the change; the screen updates when
                        // a later load or event triggers a new render.
                        mPresenter.requestOrderStatus(2)
                    }
                    onAddBtmAction("拒绝邀请") {
                        mOrderData?.let {
                            startActivity(OrderRejectActivity.getIntent(this, it))
                        }
                    }
                }
            }
            // Status 2 shows WAIT_START; the uid side can send reminder code "103" or open the
            // refund apply screen, and the other side can request status 3.
            2 -> {
                mOrderStateView.visibility = View.VISIBLE
                mOrderStateView.setOrderState(OrderState.WAIT_START)
                mActionContainer.visibility = View.VISIBLE
                if (mSelfUserId == orderData.uid) {
                    onAddBtmAction("提醒开始") {
                        onSendCustimOrderMsg("103") {
                            if (it) {
                                showToast("已提醒对方开始游戏")
                            }
                        }
                    }
                    onAddBtmAction("取消开黑") {
                        mOrderData?.let {
                            startActivity(OrderRefundApplyActivity.getIntent(this, it))
                        }
                    }
                } else {
                    onAddBtmAction("开始开黑") {
                        mPresenter.requestOrderStatus(3)
                    }
                }
            }
            // Status 3 shows PROCEED; the uid side can open the refund apply screen and the other
            // side can request status 4.
            3 -> {
                mOrderStateView.visibility = View.VISIBLE
                mOrderStateView.setOrderState(OrderState.PROCEED)
                mActionContainer.visibility = View.VISIBLE
                if (mSelfUserId == orderData.uid) {
                    onAddBtmAction("取消开黑") {
                        mOrderData?.let {
                            startActivity(OrderRefundApplyActivity.getIntent(this, it))
                        }
                    }
                } else {
                    onAddBtmAction("开黑结束") {
                        mPresenter.requestOrderStatus(4)
                    }
                }
                //倒计时
                val timeLeft = (mOrderData?.timeLeft ?: 0) * 1000
                // timeLeft is treated as a deadline in epoch seconds. For example, if it lies 90
                // seconds after now, 90000 ms are counted down; a past or missing deadline gives a
                // value of zero or below, and the countdown stays hidden.
                val timeLeftValue = timeLeft - System.currentTimeMillis()
                if (timeLeftValue > 0) {
                    mTimeCountDownTv.visibility = View.VISIBLE
                    mTimeCountDownTv.startCountDown(timeLeftValue)
                    // When the countdown ends the order is reloaded, so the next render reflects
                    // any status change made on the server.
                    mTimeCountDownTv.setOnTickListener(object : CountDownTextView.OnTickListener {
                        override fun onFinish() {
                            mPresenter.loadInitData(mOrderId)
                        }
                    })
                }
            }
            // Status 4 still shows PROCEED; only the uid side gets buttons, and its
            // service-complete request is sent only after the positive action of the dialog.
            4 -> {
                mOrderStateView.visibility = View.VISIBLE
                mOrderStateView.setOrderState(OrderState.PROCEED)
                if (mSelfUserId == orderData.uid) {
                    onAddBtmAction("取消开黑") {
                        mOrderData?.let {
                            startActivity(OrderRefundApplyActivity.getIntent(this, it))
                        }
                    }
                    onAddBtmAction("确认服务") {
                        PUIDialog.MessageDialogBuilder(this)
                                .setTitle("提示")
                                .setMessage("是否确认开黑服务已完成？")
                                .addNegativeAction("取消")
                                .addPositionAction("确认", object : PUIDialogAction.ActionListener {
                                    override fun onClick(dialog: PUIDialog, index: Int) {
                                        mPresenter.requestConfirmOrderComplete(mOrderId)
                                    }

                                })
                                .show()
                    }
                }
            }
            // Status 5 shows END, and only the uid side gets the button that opens the evaluation
            // screen with the full order.
            5 -> {
                mOrderStateView.visibility = View.VISIBLE
                mOrderStateView.setOrderState(OrderState.END)
                if (mSelfUserId == orderData.uid) {
                    onAddBtmAction("反馈感受") {
                        mOrderData?.let {
                            startActivity(PlayOrderEvaluateActivity.getIntent(this, it))
                        }
                    }
                }
            }
            // Status 6 shows END for both sides, with a button that opens the evaluation details
            // by order id.
            6 -> {
                mOrderStateView.visibility = View.VISIBLE
                mOrderStateView.setOrderState(OrderState.END)
                onAddBtmAction("查看评价") {
                    startActivity(OrderEvaluateDetailsActivity.getIntent(this, mOrderId))
                }
            }
            // Statuses 7 and 8 show only a text title, with no state view and no buttons.
            7 -> {
                mOrderStateTitleTv.visibility = View.VISIBLE
                mOrderStateTitleTv.text = "已拒绝"
            }
            8 -> {
                mOrderStateTitleTv.visibility = View.VISIBLE
                mOrderStateTitleTv.text = "已取消"
            }
            // Status 9 shows the cancel container with a description that depends on the viewer's
            // side. Both sides can open the refund detail screen, and the uid side can also open
            // the service chat.
            9 -> {
                mOrderCancelStateContainer.visibility = View.VISIBLE
                if (mSelfUserId == orderData.uid) {
                    mCancelStateDescTv.text = "已取消开黑，等待对方确认"
                    onAddBtmAction("查看详情") {
                        startActivity(RefundDetailActivity.getIntent(this, mOrderId))
                    }
                    onAddBtmAction("联系客服") {
                        IKIMManager.getInstance().openEllevanServiceChatActivity(this)
                    }
                } else {
                    mCancelStateDescTv.text = "对方已取消开黑，等确认"
                    onAddBtmAction("处理取消开黑") {
                        startActivity(RefundDetailActivity.getIntent(this, mOrderId))
                    }
                }
                //取消
                val cancelTime = (mOrderData?.autoRefundAt ?: 0) * 1000
                // autoRefundAt is read as epoch seconds in the same way as timeLeft; only a future
                // value starts the cancel countdown, whose finish triggers a reload.
                val cancelTimeValue = cancelTime - System.currentTimeMillis()
                if (cancelTimeValue > 0) {
                    mCancelStateCountDownTv.startCountDown(cancelTimeValue)
                    mCancelStateCountDownTv.setOnTickListener(object : CountDownTextView.OnTickListener {
                        override fun onFinish() {
                            mPresenter.loadInitData(mOrderId)
                        }
                    })
                }
            }
            // Statuses 10 and 11 show a title and a refund detail button for both sides. In status
            // 11 the uid side also gets service chat and a button that sends the refund-reject
            // confirmation.
            10 -> {
                mOrderStateTitleTv.visibility = View.VISIBLE
                mOrderStateTitleTv.text = "已取消开黑"
                onAddBtmAction("查看详情") {
                    startActivity(RefundDetailActivity.getIntent(this, mOrderId))
                }
            }
            11 -> {
                mOrderStateTitleTv.visibility = View.VISIBLE
                mOrderStateTitleTv.text = "拒绝取消开黑"
                onAddBtmAction("查看详情") {
                    startActivity(RefundDetailActivity.getIntent(this, mOrderId))
                }
                if (mSelfUserId == orderData.uid) {
                    onAddBtmAction("联系客服") {
                        IKIMManager.getInstance().openEllevanServiceChatActivity(this)
                    }
                    onAddBtmAction("同意") {
                        mPresenter.requestConfirmRefundReject(mOrderId)
                    }
                }
            }
        }
    }

    /**
     * Does nothing if no order has been loaded. Otherwise it copies the loaded order into an
     * IKOrderMessage with the given status code and hands it to IKIMManager; the callback is
     * passed through and is never invoked when nothing is sent.
     */
    override fun onSendCustimOrderMsg(orderState: String, callback: ((Boolean) -> Unit)?) {
        mOrderData?.let { it ->
            val message = IKOrderMessage()
            message.gameName = it.gameName ?: ""
            message.coinName = "开黑函"
            message.realPrice = it.realIncome
            message.uid = it.uid ?: ""
            // A non-numeric or null order id gives a null orderID instead of throwing.
            message.orderID = it.id?.toIntOrNull()
            message.orderPrice = it.totalCoin
            message.buyCount = "${it.num ?: 0}"
            message.gameIconUrl = it.gameIcon
            message.buyUnit = it.calcMethod
            message.refundReason = ""
            message.sellerID = it.touid
            // The order's uid is written as the buyer and touid as the seller, matching the sides
            // chosen in onShowOrderDetail.
            message.buyerID = it.uid
            message.profit = it.settleRate
            message.senderID = IKUserManager.instant.getUser()?.id
            message.refundPrice = "${it.refundCoin ?: 0}"
            message.gameID = it.gameId
            message.orderStatus = orderState

            // The message goes to the other party: if the viewer is touid it goes to uid,
            // otherwise to touid. A null recipient sends nothing.
            val userID = if (mSelfUserId == it.touid) it.uid else it.touid
            userID?.let {
                IKIMManager.getInstance().sendOrderCustomImMsg(it, message, callback)
            }
        }
    }

    /**
     * Each call adds one button to the bottom row and makes the row visible, so any branch that
     * adds a button shows the container even if it never set visibility itself.
     */
    private fun onAddBtmAction(text: String, clickListener: View.OnClickListener?) {
        // Inflated without a parent, so the LayoutParams below decide its size in the row.
        val itemView = LayoutInflater.from(this).inflate(R.layout.include_order_bottom_action_cell_layout, null, false)
        val actionTv = itemView.findViewById<TextView>(R.id.tv_action)
        actionTv.text = text
        if (clickListener != null) {
            actionTv.setOnClickListener {
                // Taps that ClickGestureUtils.isFastDoubleClick(200) reports as fast repeats are
                // dropped, so one action is not fired twice.
                if (!ClickGestureUtils.isFastDoubleClick(200)) {
                    clickListener.onClick(it)
                }
            }
        }
        // Zero width with weight 1 splits the row evenly, e.g. two buttons each take half the
        // width and three take a third.
        val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT).apply {
            weight = 1f
        }
        mActionContainer.addView(itemView, params)
        mActionContainer.visibility = View.VISIBLE
    }

    /**
     * Reloads only for type 1 messages whose order id matches this screen; other types and other
     * orders are ignored.
     */
    @Subscribe
    fun onOrderEvent(msg: OrderMsg) {
        val orderData = msg.data
        if (msg.type == 1 && orderData != null && orderData.id != null) {
            if (orderData.id!! == mOrderId) {
                mPresenter.loadInitData(mOrderId)
            }
        }
    }

    /**
     * The IM order id is an Int and is compared as a string with mOrderId; a message without an
     * order id is ignored.
     */
    @Subscribe
    fun onOrderEvent(msg: OrderTypeIMEventMsg) {
        val orderMessage = msg.data
        orderMessage?.orderID?.let {
            if (it.toString() == mOrderId) {
                mPresenter.loadInitData(mOrderId)
            }
        }
    }
}
