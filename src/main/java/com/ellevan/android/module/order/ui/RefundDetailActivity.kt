/*
 * Shows the refund state of one order, fetched by its ID, and lets the current user act on it
 * depending on whether they started the refund. initView reads the ID from the intent, wires the
 * buttons and calls loadInitData. The loaded order is passed to onShowRefundDetail, which sets the
 * texts, which buttons are visible and the countdown. Each action sends a request through
 * mRequest. On success it may send an order chat message built from mOrderData, posts an OrderMsg
 * carrying only the order ID on EventBus, then either finishes or reloads. mOrderData is filled
 * only after a successful load, so chat messages depend on that load having run first.
 */
package com.ellevan.android.module.order.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import butterknife.BindView

import com.ellevan.android.R
import com.ellevan.android.event.order.OrderMsg
import com.ellevan.android.manager.IKIMManager
import com.ellevan.android.manager.IKUserManager
import com.ellevan.android.module.order.dialog.RefundApplyRejectSheet
import com.ellevan.android.net.api.OrderApi
import com.ellevan.android.net.bean.accompany.PlayOrderBean
import com.ellevan.base.ui.core.IKBaseActivity
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.uikit.utils.PPSafeCountDownTimer
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout
import com.sydato.uikit.widget.span.PUISpanTextView
import com.tencent.qcloud.tuikit.tuichat.bean.IKOrderMessage

import org.greenrobot.eventbus.EventBus

class RefundDetailActivity : IKBaseActivity() {

    @BindView(R.id.tv_order_no)
    lateinit var mOrderNoTv: TextView

    @BindView(R.id.tv_order_content)
    lateinit var mOrderContentTv: TextView

    @BindView(R.id.tv_order_amount)
    lateinit var mOrderAmountTv: TextView

    @BindView(R.id.tv_refund_type)
    lateinit var mRefundTypeTv: TextView

    @BindView(R.id.tv_refund_count)
    lateinit var mRefundCountTv: TextView

    @BindView(R.id.tv_refund_reason)
    lateinit var mRefundReasonTv: TextView

    @BindView(R.id.tv_auto_time_title)
    lateinit var mAutoTimeTitleTv: PUISpanTextView

    @BindView(R.id.tv_time_desc)
    lateinit var mAutoTimeDescTv: TextView

    /**
     * Bound to tv_submit but used as the repeal button; only the initiator sees it, and only while
     * status is 9.
     */
    @BindView(R.id.tv_submit)
    lateinit var mRepealTv: TextView

    /**
     * In status 9 the non-initiator uses this to agree. In status 11 the initiator branch replaces
     * its text and click handler so it opens the service chat instead.
     */
    @BindView(R.id.tv_agree)
    lateinit var mAgreeTv: TextView

    @BindView(R.id.multistates_layout)
    lateinit var mMultiStateLayout: PUIMultiStatesLayout

    @BindView(R.id.ll_reject_container)
    lateinit var mRejectContainer: View

    @BindView(R.id.tv_reject_reason)
    lateinit var mRejectReasonTv: TextView

    /**
     * Opens the reject sheet by default; the status 11 initiator branch rebinds it to confirm the
     * rejection.
     */
    @BindView(R.id.tv_reject)
    lateinit var mRejectTv: TextView

    /**
     * Label shown only to the non-initiator, naming the action already taken in status 10 or 11.
     */
    @BindView(R.id.tv_has_reject)
    lateinit var mHasOperateTv: TextView

    /**
     * 订单ID
     */
    private var mOrderId: String? = null

    /**
     * 距自动退还的剩余时长，秒
     */
    private var mTimeSecUntilFinished = 0L

    /**
     * 自动退还倒计时
     */
    private var mTimer: PPSafeCountDownTimer? = null

    /**
     * 当前登录用户ID
     */
    private val mSelfUserId by lazy {
        // Resolved once, on first use; it is null when no user is set, and then mIsInitiator is
        // true only for an order whose uid is also null.
        IKUserManager.getInstant().user?.id
    }

    /**
     * 是否是申请发起方
     */
    private var mIsInitiator = true

    /**
     * 保存当前订单内容
     */
    private var mOrderData: PlayOrderBean? = null

    override fun initView() {
        initImmersionBar()

        // A missing extra yields null here, so the blank check below covers both an absent and an
        // empty ID.
        val orderId = if (intent.hasExtra(KEY_ORDER_ID)) {
            intent.getStringExtra(KEY_ORDER_ID)
        } else null

        // Ending here, before any listener or request is set up, means every later `mOrderId ?:
        // throw` can only fire if a request method is reached without a valid ID.
        if (orderId.isNullOrBlank()) {
            showToast("orderId不可为空")
            finish()
            return
        }

        mOrderId = orderId

        mRepealTv.setOnClickListener {
            // Rapid double taps are ignored so the same request is not sent twice.
            if (!ClickGestureUtils.isFastDoubleClick()) {
                // 自己是发起方
                requestCancelRefund()
            }
        }

        mRejectTv.setOnClickListener {
            if (!ClickGestureUtils.isFastDoubleClick()) {
                // The sheet hands back the chosen reason through onSelected, which sends the
                // status 11 request with that reason.
                val dialog = RefundApplyRejectSheet(this@RefundDetailActivity)
                dialog.setOnRejectListener(object : RefundApplyRejectSheet.OnRejectListener {
                    override fun onSelected(reason: String) {
                        requestRejectApply(reason)
                    }
                })
                showDialogSafely(dialog)
            }
        }

        mAgreeTv.setOnClickListener {
            if (!ClickGestureUtils.isFastDoubleClick()) {
                requestConfirmRefunAgree()
            }
        }

        // The loading layout stays up until loadInitData switches to the content or the empty
        // layout.
        mMultiStateLayout.showLoadingLayout()

        loadInitData()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_order_refund_detail_layout
    }

    /**
     * Both a failed request and a null order end on the empty layout; only a non-null order
     * reaches onShowRefundDetail. Also called again after a successful agree so the screen redraws
     * for the new status.
     */
    private fun loadInitData() {
        val param = OrderApi.createFetchOrderInfoParam(
            mOrderId ?: throw UninitializedPropertyAccessException("mOrderId")
        )
        mRequest.excute(param) {
            if (it.hasException()) {
                showToast(it.headExceptionMsg)
                mMultiStateLayout.showEmptyLayout()
            } else {
                // The response stores its data under the request's tag, so the same param's tag is
                // used to read it back.
                val orderInfo: PlayOrderBean? = it.getData(param.tag)
                if (orderInfo == null) {
                    mMultiStateLayout.showEmptyLayout()
                } else {
                    mMultiStateLayout.showContentLayout()
                    onShowRefundDetail(orderInfo)
                }
            }
        }
    }

    /**
     * 撤销退还申请
     */
    private fun requestCancelRefund() {
        // Unlike the other actions, no chat message is sent here; only the EventBus post and
        // finish follow a success.
        val param = OrderApi.createCancelRefundParam(
            mOrderId ?: throw UninitializedPropertyAccessException("mOrderId")
        )
        showLoadingDialog()
        mRequest.excute(param) {
            dismissLoadingDialog()
            if (it.hasException()) {
                showToast(it.headExceptionMsg)
            } else {
                showToast("撤销成功")
                EventBus.getDefault().post(OrderMsg(1,
                    PlayOrderBean().apply {
                        id = mOrderId ?: throw UninitializedPropertyAccessException(
                            "mOrderId")
                    }))
                finish()
            }
        }
    }

    /**
     * 拒绝对方的申请
     */
    internal fun requestRejectApply(denialReason: String) {
        // Requests status 11 with the chosen reason; the same reason is then carried into the chat
        // message as refundReason.
        val param = OrderApi.createRequestOrderStatusParam(
            mOrderId ?: throw UninitializedPropertyAccessException("mOrderId"),
            11,
            denialReason)
        showLoadingDialog()
        mRequest.excute(param) {
            dismissLoadingDialog()
            if (it.hasException()) {
                showToast(it.headExceptionMsg)
            } else {
                showToast("已拒绝该申请")
                // Built from mOrderData as last loaded, so it reflects the order before this
                // status change except for the passed state.
                onSendCustimOrderMsg("11", denialReason)
                EventBus.getDefault().post(OrderMsg(1,
                    PlayOrderBean().apply {
                        id = mOrderId ?: throw UninitializedPropertyAccessException(
                            "mOrderId")
                    }))
                finish()
            }
        }
    }

    /**
     * 确认拒绝
     */
    private fun requestConfirmRefundReject() {
        // Confirms the other side's rejection; on success it sends the chat state "101" and closes
        // the screen.
        val param = OrderApi.createConfirmRefundRejectParam(
            mOrderId ?: throw UninitializedPropertyAccessException("mOrderId"))
        showLoadingDialog()
        mRequest.excute(param) {
            dismissLoadingDialog()
            if (it.hasException()) {
                showToast(it.headExceptionMsg)
            } else {
                onSendCustimOrderMsg("101")
                EventBus.getDefault().post(OrderMsg(1,
                    PlayOrderBean().apply {
                        this.id = mOrderId ?: throw UninitializedPropertyAccessException(
                            "mOrderId")
                    }))
                finish()
            }
        }
    }

    /**
     * 点击同意，确认退还
     */
    private fun requestConfirmRefunAgree() {
        // Requests status 10 with no reason. On success the screen reloads instead of finishing,
        // so it redraws in its status 10 layout.
        val param = OrderApi.createRequestOrderStatusParam(
            mOrderId ?: throw UninitializedPropertyAccessException("mOrderId"),
            10)
        showLoadingDialog()
        mRequest.excute(param) {
            dismissLoadingDialog()
            if (it.hasException()) {
                showToast(it.headExceptionMsg)
            } else {
                onSendCustimOrderMsg("10")
                EventBus.getDefault().post(OrderMsg(1,
                    PlayOrderBean().apply {
                        this.id = mOrderId ?: throw UninitializedPropertyAccessException(
                            "mOrderId")
                    }))
                loadInitData()
            }
        }
    }

    /**
     * Can run more than once per screen (after a reload), so it first resets every view it may
     * have changed and then reveals only what the current status and role need.
     */
    private fun onShowRefundDetail(orderData: PlayOrderBean?) {
        if (orderData == null) {
            return
        }

        mOrderData = orderData

        // The user who created the order (uid) is treated as the initiator; the other party
        // (touid) gets the agree and reject controls.
        mIsInitiator = orderData.uid == mSelfUserId

        mOrderNoTv.text = orderData.orderNo ?: ""
        val orderContent = String.format(orderData.gameName + "×" + orderData.num)
        mOrderContentTv.text = orderContent

        val orderAmount = String.format(orderData.totalCoin.toString() + "开黑函")
        mOrderAmountTv.text = orderAmount

        // Status 10 shows the amount already returned (refundCoin); any other status shows the
        // pending amount (refundingCoin).
        if (orderData.status == 10) {
            val refundCount = String.format(orderData.refundCoin.toString() + "开黑函")
            mRefundCountTv.text = refundCount
        } else {
            val refundCount = String.format(orderData.refundingCoin.toString() + "开黑函")
            mRefundCountTv.text = refundCount
        }

        mRefundReasonTv.text = orderData.refundInfo ?: "无"

        // Drops spans from a previous render so the spans set below don't pile up.
        mAutoTimeTitleTv.clearSpanConfig()

        mRepealTv.visibility = View.GONE
        mAgreeTv.visibility = View.GONE
        mRejectTv.visibility = View.GONE
        mHasOperateTv.visibility = View.GONE
        mAutoTimeDescTv.visibility = View.GONE

        // Stops any running countdown before re-rendering; it only starts again if the new status
        // is 9 with time remaining.
        mTimer?.cancel()
        when (orderData.status) {
            9 -> { // 退还中，等待确认
                if (mIsInitiator) {
                    // 自己是发起方
                    mRepealTv.visibility = View.VISIBLE
                    mAgreeTv.visibility = View.GONE
                    mRejectTv.visibility = View.GONE
                    mAutoTimeTitleTv.text = "已经取消开黑，等待对方确认"
                } else {
                    mRepealTv.visibility = View.GONE
                    mAgreeTv.visibility = View.VISIBLE
                    mRejectTv.visibility = View.VISIBLE
                    mAutoTimeTitleTv.text = "请确认对方的取消开黑，否则视为同意取消"
                }

                // autoRefundAt is compared with the current time in epoch seconds. If it is
                // missing, it becomes 0, the difference is negative and no countdown shows.
                // Example: autoRefundAt 1000 s later than now gives 1000 s, shown as "00:16:40".
                val autoRefundAt = orderData.autoRefundAt ?: 0L
                mTimeSecUntilFinished = autoRefundAt - System.currentTimeMillis() / 1000
                if (mTimeSecUntilFinished > 0) {
                    mAutoTimeDescTv.visibility = View.VISIBLE
                    startTimeTick()
                }
            }
            10 -> { // 已退还
                if (mIsInitiator) {
                    val spanContent =
                        (orderData.refundCoin.toString() + "开黑函")
                    val text = String.format("退还已到卡券中")
                    mAutoTimeTitleTv.text = text
                    mAutoTimeTitleTv.setSpan(spanContent,
                        ContextCompat.getColor(this, R.color.color_BA4AFF),
                        2)
                } else {
                    val spanContent =
                        (orderData.refundCoin.toString() + "开黑函")
                    val text = String.format("退还已到对方卡券")
                    mAutoTimeTitleTv.text = text
                    mAutoTimeTitleTv.setSpan(spanContent,
                        ContextCompat.getColor(this, R.color.color_BA4AFF),
                        2)
                    mHasOperateTv.visibility = View.VISIBLE
                    mHasOperateTv.text = "同意"
                }
            }
            11 -> { // 对方拒绝取消开黑
                mRejectContainer.visibility = View.VISIBLE
                // Shows the reason given by whichever party rejected the refund request.
                mRejectReasonTv.text = orderData.refuseReason

                if (mIsInitiator) {
                    mRejectTv.visibility = View.VISIBLE
                    mRejectTv.text = "同意"
                    // Replaces the reject-sheet listener set in initView, so for the initiator in
                    // status 11 a tap confirms the rejection instead of opening the sheet.
                    mRejectTv.setOnClickListener {
                        if (!ClickGestureUtils.isFastDoubleClick()) {
                            requestConfirmRefundReject()
                        }
                    }
                    mAgreeTv.visibility = View.VISIBLE
                    mAgreeTv.text = "申请客服介入"
                    mAgreeTv.setOnClickListener {
                        IKIMManager.getInstance().openEllevanServiceChatActivity(this)
                    }
                    val spanContent =
                        (orderData.refundingCoin.toString() + "开黑函")
                    val text = String.format("对方拒绝了你退还请求")
                    mAutoTimeTitleTv.text = text
                    mAutoTimeTitleTv.setSpan(spanContent,
                        ContextCompat.getColor(this, R.color.color_BA4AFF),
                        6)
                } else {
                    val spanContent =
                        (orderData.refundingCoin.toString() + "开黑函")
                    mHasOperateTv.visibility = View.VISIBLE
                    mHasOperateTv.text = "拒绝取消开黑"
                    val text = String.format("您拒绝了对方退还请求")
                    mAutoTimeTitleTv.text = text
                    mAutoTimeTitleTv.setSpan(spanContent,
                        ContextCompat.getColor(this, R.color.color_BA4AFF),
                        6)
                }
            }
            else -> {
            }
        }
    }

    /**
     * 发送订单自定义消息
     */
    private fun onSendCustimOrderMsg(orderState: String, denialReason: String? = null) {
        // Nothing is sent when no order has been loaded yet.
        mOrderData?.let {
            val chatInfo = IKOrderMessage()
            chatInfo.gameName = it.gameName ?: ""
            chatInfo.coinName = "开黑函"
            chatInfo.realPrice = it.realIncome
            chatInfo.uid = it.uid ?: ""
            // A non-numeric order ID becomes a null orderID rather than throwing.
            chatInfo.orderID = it.id?.toIntOrNull()
            chatInfo.orderPrice = it.totalCoin
            chatInfo.buyCount = (it.num ?: 0).toString()
            chatInfo.gameIconUrl = it.gameIcon
            chatInfo.buyUnit = it.calcMethod
            chatInfo.refundReason =  denialReason ?: ""
            chatInfo.sellerID = it.touid
            chatInfo.buyerID = it.uid
            chatInfo.profit = it.settleRate
            chatInfo.senderID = IKUserManager.getInstant().user?.id
            chatInfo.refundPrice = (it.refundCoin ?: 0).toString()
            chatInfo.gameID = it.gameId
            chatInfo.orderStatus = orderState
            chatInfo.refundInfo = it.refundInfo
            chatInfo.refundCoin = it.refundCoin ?: 0

            // For the agree state the refund price is the pending amount; every other state keeps
            // refundCoin as set above.
            if (orderState == "10") {
                chatInfo.refundPrice = (it.refundingCoin ?: 0).toString()
            }

            // Picks the other party: if the current user is touid the message goes to uid,
            // otherwise to touid. A null receiver means no message is sent.
            val receiverId = if (mSelfUserId == it.touid) it.uid else it.touid
            receiverId?.let {
                // 发送自定义消息
                IKIMManager.getInstance().sendOrderCustomImMsg(it, chatInfo)
            }
        }
    }

    /**
     * 启动自动退还倒计时，每秒刷新剩余时间
     */
    private fun startTimeTick() {
        // Built once and reused; later calls only restart the existing timer, which ticks every
        // 1000 ms.
        if (mTimer == null) {
            mTimer = PPSafeCountDownTimer.Builder(1000L).bind(this)
                .listener(object : PPSafeCountDownTimer.OnSafeTickListener {
                    override fun onTick(millisUntilFinished: Long) {
                        // The field shows the remaining seconds before they are decremented. Once
                        // they reach 0, "00:00:00" is shown and the timer cancels itself, so the
                        // displayed count is driven by mTimeSecUntilFinished rather than
                        // millisUntilFinished.
                        mAutoTimeDescTv.text = formatTimeText(mTimeSecUntilFinished)
                        if (mTimeSecUntilFinished > 0L) {
                            mTimeSecUntilFinished--
                        } else {
                            mTimer!!.cancel()
                        }
                    }

                    override fun onFinish() {}

                }).build()
        }
        mTimer!!.start()
    }

    /**
     * Splits seconds into hours, minutes and seconds. Example: 3725 gives ss "05", mm 62, hh 1, mi
     * "02", so the result is "01:02:05". Hours are not capped, so 360000 s shows as "100:00:00".
     */
    private fun formatTimeText(sec: Long): String {
        val ss = formatDoubleDigit(sec % 60)
        val mm = sec / 60
        val hh = mm / 60
        val mi = formatDoubleDigit(mm % 60)

        return formatDoubleDigit(hh) + ":" + mi + ":" + ss
    }

    private fun formatDoubleDigit(number: Long): String {
        return when {
            // Zero or negative parts show as "00", so a negative remainder never prints a minus
            // sign.
            number <= 0 -> "00"
            number < 10 -> "0$number"
            else -> number.toString()
        }
    }

    companion object {

        private const val KEY_ORDER_ID = "key_order_id"

        /**
         * Builds the launch intent under the same private key initView reads, so callers don't
         * need that key.
         */
        fun getIntent(context: Context, orderId: String): Intent {
            val intent =
                Intent(context, RefundDetailActivity::class.java)
            intent.putExtra(KEY_ORDER_ID, orderId)
            return intent
        }
    }
}
