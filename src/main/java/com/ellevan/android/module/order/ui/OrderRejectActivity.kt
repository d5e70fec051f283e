/*
 * Lets the user reject an order with a written reason. The order arrives as a serialized
 * PlayOrderBean extra, and without an id the screen shows a toast and closes. Submit passes a
 * double-click guard and a blank-reason check, then sends a status change with code 7. On success
 * it sends an IM order message to the other party, posts an OrderMsg event and closes. On failure
 * it shows the response's exception message and stays open.
 */
package com.ellevan.android.module.order.ui

import android.content.Context
import android.content.Intent
import android.widget.EditText
import android.widget.TextView

import butterknife.BindView

import com.ellevan.android.R
import com.ellevan.android.event.order.OrderMsg
import com.ellevan.android.manager.IKIMManager
import com.ellevan.android.manager.IKUserManager
import com.ellevan.android.net.api.OrderApi
import com.ellevan.android.net.bean.accompany.PlayOrderBean
import com.ellevan.base.ui.core.IKBaseActivity
import com.ellevan.base.utils.ClickGestureUtils
import com.tencent.qcloud.tuikit.tuichat.bean.IKOrderMessage

import org.greenrobot.eventbus.EventBus

/**
 * 拒绝订单
 */
class OrderRejectActivity : IKBaseActivity() {


    @BindView(R.id.et_content)
    lateinit var mContentEt: EditText
    @BindView(R.id.tv_submit)
    lateinit var mSubmitTv: TextView

    /**
     * Assigned only after the id check in initView passes, so it is never read before a non-blank
     * id exists.
     */
    private lateinit var mOrderId: String
    private var mOrderData: PlayOrderBean? = null

    /**
     * Resolved once, on first use, from the current user.
     */
    private val mSelfUserId: String? by lazy {
        IKUserManager.getInstant().user?.id
    }

    override fun initView() {
        initImmersionBar()

        if (intent.hasExtra(KEY_ORDER)) {
            mOrderData = intent.getSerializableExtra(KEY_ORDER) as PlayOrderBean?
        }

        // A missing bean also counts as blank here; the return stops initView before the non-null
        // assertion below.
        if (mOrderData?.id.isNullOrBlank()) {
            showToast("orderId不能为空")
            finish()
            return
        }
        mOrderId = mOrderData!!.id!!

        mSubmitTv.setOnClickListener {
            // Guards against sending duplicate reject requests from rapid taps.
            if (!ClickGestureUtils.isFastDoubleClick()) {
                val reason = mContentEt.text.toString()
                if (reason.isBlank()) {
                    showToast("请输入有效拒接原因")
                    return@setOnClickListener
                }
                requestRejectOrder(reason)
            }
        }
    }

    /**
     * 提交拒绝订单
     */
    private fun requestRejectOrder(reason: String) {
        val param = OrderApi.createRequestOrderStatusParam(mOrderId, 7, reason)
        showLoadingDialog()
        mRequest.excute(param) { response ->
            dismissLoadingDialog()
            // The loading dialog is dismissed before either branch runs.
            if (response.hasException()) {
                showToast(response.headExceptionMsg)
            } else {
                // Uses the same status code 7 as the request.
                onSendCustimOrderMsg("7")
                // Listeners get a fresh bean that carries only the order id.
                EventBus.getDefault().post(OrderMsg(1, PlayOrderBean().apply { id = mOrderId }))
                showToast("邀请已拒接")
                finish()
            }
        }
    }

    /**
     * 发送订单消息
     */
    private fun onSendCustimOrderMsg(state: String) {
        mOrderData?.apply {
            val msg = IKOrderMessage()
            msg.gameName = gameName ?: ""
            msg.coinName = "开黑函"
            msg.realPrice = realIncome
            msg.uid = uid ?: ""
            // A non-numeric id becomes null.
            msg.orderID = id?.toIntOrNull()
            msg.orderPrice = totalCoin
            // A null num or refundCoin is sent as "0".
            msg.buyCount = (num ?: 0).toString()
            msg.gameIconUrl = gameIcon
            msg.buyUnit = calcMethod
            msg.refundReason = ""
            msg.sellerID = touid
            msg.buyerID = uid
            msg.profit = settleRate
            val user = IKUserManager.getInstant().user
            msg.senderID = user?.id
            msg.refundPrice = (refundCoin ?: 0).toString()
            msg.gameID = gameId
            msg.orderStatus = state
            // Picks the other party. For example, with self id "5", touid "5" and uid "9", the
            // message goes to "9". If the chosen id is null, nothing is sent.
            val otherSide = if (mSelfUserId == touid) uid else touid
            if (otherSide != null) {
                IKIMManager.getInstance().sendOrderCustomImMsg(otherSide, msg)
            }
        }
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_order_reject_layout
    }


    companion object {
        private const val KEY_ORDER = "key_order"
        /**
         * Despite its name, orderId is the whole order bean, which is stored under KEY_ORDER for
         * initView to read.
         */
        fun getIntent(context: Context, orderId: PlayOrderBean): Intent {
            val intent = Intent(context, OrderRejectActivity::class.java)
            intent.putExtra(KEY_ORDER, orderId)
            return intent
        }
    }
}
