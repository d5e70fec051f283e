/*
 * Lets the user apply for a refund on an order passed in through the launching intent, choosing
 * either a full or a partial refund and a reason. initView reads the order, closes the screen if
 * its id is blank, fills the reason list and the order header, and wires the submit button. The
 * refund-type containers set mIsAllRefundType and the list sets mSelectedItem; both are read later
 * by requestCancel. requestCancel checks the input and sends the request. On success it sends an
 * IM order message, posts an OrderMsg on EventBus and closes the screen.
 */
package com.ellevan.android.module.order.ui

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import butterknife.OnClick
import com.ellevan.android.R
import com.ellevan.android.event.order.OrderMsg
import com.ellevan.android.manager.IKIMManager
import com.ellevan.android.manager.IKUserManager
import com.ellevan.android.net.api.OrderApi
import com.ellevan.android.net.bean.accompany.PlayOrderBean
import com.ellevan.android.net.bean.order.OrderRefuseBean
import com.ellevan.base.mario.Mario
import com.ellevan.base.ui.core.IKBaseActivity
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.tencent.qcloud.tuikit.tuichat.bean.IKOrderMessage
import java.io.Serializable
import org.greenrobot.eventbus.EventBus

class OrderRefundApplyActivity : IKBaseActivity() {

    @BindView(R.id.iv_player_avatar)
    lateinit var mPlayerAvatarIv: ImageView

    @BindView(R.id.tv_player_name)
    lateinit var mPlayerNameTv: TextView

    @BindView(R.id.iv_boss_avatar)
    lateinit var mBossAvatarIv: ImageView

    @BindView(R.id.tv_boss_name)
    lateinit var mBossNameTv: TextView

    @BindView(R.id.iv_game_logo)
    lateinit var mGameLogoIv: ImageView

    @BindView(R.id.tv_game_name)
    lateinit var mGameNameTv: TextView

    @BindView(R.id.tv_order_no)
    lateinit var mOrderNoTv: TextView

    @BindView(R.id.tv_order_content)
    lateinit var mOrderContentTv: TextView

    @BindView(R.id.tv_order_amount)
    lateinit var mOrderAmountTv: TextView

    @BindView(R.id.iv_all_refund_flag)
    lateinit var mAllRefundSelectedIv: ImageView

    @BindView(R.id.iv_part_refund_flag)
    lateinit var mPartRefundSelectedIv: ImageView

    @BindView(R.id.et_part_refund_count)
    lateinit var mPartRefundCountEt: EditText

    @BindView(R.id.tv_submit)
    lateinit var mSubmitTv: TextView

    @BindView(R.id.rv_content)
    lateinit var mContentRv: RecyclerView

    @BindView(R.id.ll_part_refund_input_container)
    lateinit var mPartRefundInputContainer: View

    @BindView(R.id.et_other_refund_reason)
    lateinit var mOtherRefundReasonEt: EditText

    /**
     * true - 全部退款 ；false - 部分退款 ； null - 未选择退款类型
     */
    private var mIsAllRefundType: Boolean? = null

    /**
     * Resolved once, on first use, from the logged-in user; it stays null when there is no user.
     * onSendCustimOrderMsg compares it with the order's touid to decide who receives the IM
     * message.
     */
    private val mSelfUserId: String? by lazy {
        IKUserManager.getInstant().user?.id
    }

    private lateinit var mAdapter: RefundAdapter
    /**
     * Stays null until a row is tapped. The adapter marks as selected the row whose id equals this
     * item's id, and requestCancel refuses to submit while it is null.
     */
    private var mSelectedItem: OrderRefuseBean? = null

    /**
     * Set only in initView from the intent extra; every later step depends on its id being
     * non-blank.
     */
    private var mOrderInfo: PlayOrderBean? = null

    override fun attachLayoutRes(): Int {
        return R.layout.activity_order_refund_apply_layout
    }

    override fun initView() {
        initImmersionBar()
            .getTag(TAG)
            .keyboardEnable(true)
            .init()
        // When the extra is missing, mOrderInfo stays null, so the blank-id check below is true
        // and the screen closes.
        if (intent.hasExtra(KEY_ORDER)) {
            mOrderInfo = intent.getSerializableExtra(KEY_ORDER) as PlayOrderBean?
        }
        if (mOrderInfo?.id.isNullOrBlank()) {
            showToast("orderId 不可为空")
            // The return skips the rest of setup, so mAdapter is never initialized on this path.
            finish()
            return
        }
        mAdapter = RefundAdapter()
        mContentRv.layoutManager = LinearLayoutManager(this)
        mContentRv.adapter = mAdapter
        // Stores the tapped reason and redraws every row, because the selected icon is decided per
        // row in convert. The newly chosen row shows as selected and the old one goes back to
        // normal.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            mSelectedItem = adapter.getItem(position) as OrderRefuseBean
            mAdapter.notifyDataSetChanged()
        }
        mAdapter.setNewData(initRefundConfigList())
        mSubmitTv.setOnClickListener {
            // Drops rapid repeat taps so the refund request is not sent twice.
            if (ClickGestureUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            requestCancel()
        }

        onShowOrderInfo()
    }

    /**
     * Each branch returns early when its type is already chosen, so tapping the same option again
     * does nothing.
     */
    @OnClick(*[R.id.ll_all_refund_container, R.id.ll_part_refund_container])
    fun onClick(view: View?) {
        when (view?.id) {
            R.id.ll_all_refund_container -> { //全部退款
                if (mIsAllRefundType == true) return
                mIsAllRefundType = true
                mPartRefundInputContainer.visibility = View.GONE
                mAllRefundSelectedIv.setImageResource(R.drawable.ic_user_agreement_selected)
                mPartRefundSelectedIv.setImageResource(R.drawable.ic_user_agreement_normal)
            }

            R.id.ll_part_refund_container -> { //部分退款
                if (mIsAllRefundType == false) return
                mIsAllRefundType = false
                // Switching to partial empties the count field, so an amount typed before a switch
                // to full refund does not come back.
                mPartRefundCountEt.setText("")
                mPartRefundInputContainer.visibility = View.VISIBLE
                mPartRefundSelectedIv.setImageResource(R.drawable.ic_user_agreement_selected)
                mAllRefundSelectedIv.setImageResource(R.drawable.ic_user_agreement_normal)
            }
        }
    }

    private fun onShowOrderInfo() {
        val order = mOrderInfo ?: return
        val seller = order.seller
        val buyer = order.buyer
        if (seller != null) {
            Mario.with(this)
                .url(seller.avatar ?: "")
                .into(mPlayerAvatarIv)

            mPlayerNameTv.text = seller.userNickname ?: ""
        }

        if (buyer != null) {
            Mario.with(this)
                .url(buyer.avatar ?: "")
                .into(mBossAvatarIv)
            mBossNameTv.text = buyer.userNickname ?: ""
        }
        Mario.with(this)
            .url(order.gameIcon)
            .into(mGameLogoIv)
        mGameNameTv.text = order.gameName ?: ""
        mOrderNoTv.text = order.orderNo ?: ""
        mOrderContentTv.text = String.format("${order.gameName}×${order.num}")
        mOrderAmountTv.text = String.format("${order.totalCoin}开黑函")
    }

    /**
     * 申请退款
     */
    private fun requestCancel() {
        // Copied into a local so the null check smart-casts it to Boolean for the branches below.
        val isAllRefund = mIsAllRefundType
        if (isAllRefund == null) {
            showToast("请选择退款类型")
            return
        }

        if (!isAllRefund) { //部分退款
            if (mPartRefundCountEt.text.isBlank()) {
                showToast("请输入有效的退款数量")
                return
            }
            // toIntOrNull gives null for non-digits or numbers too big for Int; these become 0 and
            // are rejected below. For example, "abc" gives 0 and shows the toast.
            val selectedCount = mPartRefundCountEt.text.toString().toIntOrNull() ?: 0
            if (selectedCount <= 0) {
                showToast("请输入有效的退款数量")
                return
            }
            // The refund must be strictly below the order's totalCoin. If totalCoin is "100", then
            // 99 is accepted and 100 is rejected. A totalCoin that cannot be parsed becomes 0,
            // which rejects every partial amount.
            val totalOrderCount = mOrderInfo?.totalCoin?.toIntOrNull() ?: 0
            if (selectedCount >= totalOrderCount) {
                showToast("退回开黑函不能大于等于消耗开黑函")
                return
            }
        }

        // The request encodes the type as 0 for a full refund, with no amount, and 2 for a partial
        // refund, which sends the count field's text as typed.
        val refundType: Int
        val refundNum: String?
        if (isAllRefund) {
            refundType = 0
            refundNum = null
        } else {
            refundType = 2
            refundNum = mPartRefundCountEt.text.toString()
        }

        // Checked after the refund type, so the toasts appear in this order: type, then count,
        // then reason.
        val selectedItem = mSelectedItem
        if (selectedItem == null) {
            showToast("请选择取消原因")
            return
        }
        // REASON_TYPE_OTHER is the "other" entry; for it the free-text field's content is sent as
        // is, and for the other entries the reason's label is sent.
        val reason: String = if (selectedItem.id == REASON_TYPE_OTHER) {
            mOtherRefundReasonEt.text.toString()
        } else {
            selectedItem.name ?: ""
        }

        // The !! depends on initView having closed the screen when the id is null or blank.
        val param = OrderApi.createApplyOrderRefundParam(
            mOrderInfo!!.id!!,
            refundType,
            refundNum,
            reason
        )
        showLoadingDialog()
        // The loading dialog is dismissed first on both paths. On failure the screen stays open so
        // the user can submit again.
        mRequest.excute(param) {
            dismissLoadingDialog()
            if (it.hasException()) {
                showToast(it.headExceptionMsg)
                return@excute
            }
            showToast("申请成功")
            // State "9" is the order state sent in the IM message after a refund is applied for.
            this.onSendCustimOrderMsg("9")
            val orderBean = PlayOrderBean().apply {
                id = mOrderInfo!!.id
            }
            // Only the id is set on this bean; subscribers get the order id together with code 1.
            val orderMsg = OrderMsg(1, orderBean)
            EventBus.getDefault().post(orderMsg)
            finish()
        }
    }

    /**
     * 发送IM订单消息
     * @param orderState 订单状态
     */
    private fun onSendCustimOrderMsg(orderState: String) {
        // Later lines use !! on mOrderInfo, which this guard makes hold.
        if (mOrderInfo == null) return

        val orderMsg = IKOrderMessage().apply {
            gameName = mOrderInfo!!.gameName ?: ""
            coinName = "开黑函"
            realPrice = mOrderInfo!!.realIncome
            uid = mOrderInfo!!.uid ?: ""
            // orderID is numeric, so an id that is not digits is sent as null.
            orderID = mOrderInfo!!.id?.toIntOrNull()
            orderPrice = mOrderInfo!!.totalCoin
            buyCount = (mOrderInfo!!.num ?: 0).toString()
            gameIconUrl = mOrderInfo!!.gameIcon
            buyUnit = mOrderInfo!!.calcMethod
            refundReason = ""
            sellerID = mOrderInfo!!.touid
            buyerID = mOrderInfo!!.uid
            profit = mOrderInfo!!.settleRate
            senderID = IKUserManager.getInstant().user?.id
            // A missing refundCoin is sent as "0", and a missing num in buyCount is handled the
            // same way.
            refundPrice = (mOrderInfo!!.refundCoin ?: 0).toString()
            gameID = mOrderInfo!!.gameId
            orderStatus = orderState
        }
        // Messages the other party: if the current user is the order's touid, the message goes to
        // uid, otherwise it goes to touid. When the chosen id is null, nothing is sent.
        val chatId = if (mSelfUserId == mOrderInfo!!.touid) mOrderInfo!!.uid else mOrderInfo!!.touid
        if (chatId != null) {
            IKIMManager.getInstance().sendOrderCustomImMsg(chatId, orderMsg)
        }
    }

    /**
     * Matches the id of the last entry built in initRefundConfigList; the reason text for that
     * entry comes from mOtherRefundReasonEt.
     */
    private val REASON_TYPE_OTHER = "6"

    companion object {
        private const val KEY_ORDER = "key_order"

        /**
         * Stores the order under KEY_ORDER as Serializable, which is the key and form initView
         * reads back.
         */
        fun getIntent(context: Context, order: PlayOrderBean): Intent {
            val intent = Intent(context, OrderRefundApplyActivity::class.java)
            intent.putExtra(KEY_ORDER, order as Serializable)
            return intent
        }
    }

    /**
     * 退款配置列表
     */
    private fun initRefundConfigList(): List<OrderRefuseBean> {
        // Built locally each time, with ids "1" to "6" in display order.
        val list = ArrayList<OrderRefuseBean>()
        list.add(OrderRefuseBean("1", "临时有事情，无法提供未完成的服务"))
        list.add(OrderRefuseBean("2", "响应效率低，不想打了"))
        list.add(OrderRefuseBean("3", "水平不到位，不想打了"))
        list.add(OrderRefuseBean("4", "技术与描述不符，不想打了"))
        list.add(OrderRefuseBean("5", "已与对方协商一致退款"))
        list.add(OrderRefuseBean("6", "其他（手动填写）"))
        return list
    }

    private inner class RefundAdapter : PPBaseAdapter<OrderRefuseBean>(R.layout.item_order_invite_cancel_layout) {
        override fun convert(helper: PPBaseViewHolder, item: OrderRefuseBean) {
            val contentTv = helper.getView<TextView>(R.id.tv_content)
            // Rows are numbered from their position, so the first row reads "1、" followed by its
            // reason.
            contentTv.text = String.format("${helper.layoutPosition + 1}、${item.name ?: ""}")
            contentTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999))
            val flagIv = helper.getView<ImageView>(R.id.iv_selected_flag)
            // While nothing is picked, mSelectedItem?.id is null and every row shows the normal
            // icon.
            if (item.id == mSelectedItem?.id) {
                flagIv.setImageResource(R.drawable.ic_user_agreement_selected)
            } else {
                flagIv.setImageResource(R.drawable.ic_user_agreement_normal)
            }
        }
    }
}
