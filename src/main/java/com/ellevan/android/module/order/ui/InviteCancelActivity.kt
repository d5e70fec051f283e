/*
 * Lets the user choose a reason from a server-supplied list and cancel an order invite. initView
 * reads the order from the intent and closes the screen if it has no id. Otherwise it wires up the
 * list and submit button, then loads the reasons. The chosen reason lives in mSelectedItem, which
 * RefundAdapter reads during binding to draw each row's check icon. After a successful cancel, a
 * custom IM order message goes to the other party, an OrderMsg carrying only the order id is
 * posted on EventBus, and the screen finishes.
 */
package com.ellevan.android.module.order.ui

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.ellevan.android.R
import com.ellevan.android.event.order.OrderMsg
import com.ellevan.android.manager.IKIMManager
import com.ellevan.android.manager.IKUserManager
import com.ellevan.android.net.api.OrderApi
import com.ellevan.android.net.bean.accompany.PlayOrderBean
import com.ellevan.android.net.bean.order.OrderRefuseBean
import com.ellevan.base.ui.core.IKBaseActivity
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout
import com.tencent.qcloud.tuikit.tuichat.bean.IKOrderMessage

import org.greenrobot.eventbus.EventBus

class InviteCancelActivity : IKBaseActivity() {

    companion object {
        private const val KEY_ORDER = "key_order"
        /**
         * The order is stored under KEY_ORDER, and initView reads it back with
         * getSerializableExtra.
         */
        fun getIntent(context: Context, order: PlayOrderBean): Intent {
            val intent = Intent(context, InviteCancelActivity::class.java)
            intent.putExtra(KEY_ORDER, order)
            return intent
        }
    }

    private lateinit var mAdapter: RefundAdapter
    @BindView(R.id.rv_content)
    lateinit var mContentRv: RecyclerView

    @BindView(R.id.multistates_layout)
    lateinit var mMultiStateLayout: PUIMultiStatesLayout

    @BindView(R.id.tv_submit)
    lateinit var mSubmitTv: TextView

    /**
     * Assigned once in initView after the blank-id check; requestCancel relies on that assignment
     * having happened.
     */
    private lateinit var mOrderId: String

    /**
     * The chosen reason, or null when nothing is chosen; submitting with null only shows a toast.
     */
    private var mSelectedItem: OrderRefuseBean? = null

    private var mOrderData: PlayOrderBean? = null

    /**
     * Resolved on first access and then kept, so a later change of the logged-in user is not seen
     * here.
     */
    private val mSelfUserId: String? by lazy {
        IKUserManager.getInstant().user?.id
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_order_invite_cancel_layout
    }

    override fun initView() {
        initImmersionBar()

        if (intent.hasExtra(KEY_ORDER)) {
            mOrderData = intent.getSerializableExtra(KEY_ORDER) as PlayOrderBean?
        }

        // isNullOrBlank covers a missing extra, a null id and a whitespace-only id. The return
        // after finish keeps the code below from touching the lateinit views and adapter.
        if (mOrderData?.id.isNullOrBlank()) {
            showToast("orderId 不可为空")
            finish()
            return
        }

        // The check above guarantees both the order and its id are non-null here.
        mOrderId = mOrderData!!.id!!

        mAdapter = RefundAdapter()
        mContentRv.layoutManager = LinearLayoutManager(this)
        mContentRv.adapter = mAdapter

        mAdapter.setOnItemClickListener { adapter, view, position ->
            val model = adapter.getItem(position) as OrderRefuseBean
            mSelectedItem = model
            // Every row is rebound because the previously checked row must also switch back to the
            // normal icon.
            mAdapter.notifyDataSetChanged()
        }

        mSubmitTv.setOnClickListener {
            // Fast repeated taps are ignored so a single press does not send two cancel requests.
            if (!ClickGestureUtils.isFastDoubleClick()) {
                requestCancel()
            }
        }

        // Loading stays visible until the callback in loadInitData switches to the empty or the
        // content state.
        mMultiStateLayout.showLoadingLayout()
        loadInitData()
    }

    private fun loadInitData() {
        val param = OrderApi.createRefuseListParam()
        mRequest.excute(param) { response ->
            if (response.hasException()) {
                mMultiStateLayout.showEmptyLayout()
                showToast(response.headExceptionMsg)
                return@excute
            }
            mMultiStateLayout.showContentLayout()
            // Clears the selection so a reason from an earlier list cannot be submitted against
            // newly loaded data.
            mSelectedItem = null
            val data: List<OrderRefuseBean>? = response.getData(param.tag)
            mAdapter.setNewData(data)
        }
    }

    private fun requestCancel() {

        if (mSelectedItem == null) {
            showToast("请选择取消原因")
            return
        }

        // The selection is known to be non-null here, so the empty fallback applies only to a
        // reason with no name.
        val reason = mSelectedItem?.name ?: ""
        val param = OrderApi.createCancelInviteParam(mOrderId, reason)
        showLoadingDialog()
        mRequest.excute(param) { response ->
            dismissLoadingDialog()
            if (response.hasException()) {
                showToast(response.headExceptionMsg)
                return@excute
            }

            // Runs only after the server accepted the cancel; the string is passed through
            // unchanged as orderStatus.
            onSendCustimOrderMsg("8")

            // Receivers get a fresh bean in which only the id is set; its other fields keep their
            // defaults.
            EventBus.getDefault().post(
                OrderMsg(
                    1, PlayOrderBean().also {
                        it.id = mOrderId
                    })
            )

            showToast("取消成功")
            finish()
        }
    }

    /**
     * Does nothing when mOrderData is null. Null game name and uid become empty strings, and null
     * count and refund become "0".
     */
    private fun onSendCustimOrderMsg(orderState: String) {
        mOrderData?.let {
            val orderMessage = IKOrderMessage()
            orderMessage.gameName = it.gameName ?: ""
            orderMessage.coinName = "开黑函"
            orderMessage.realPrice = it.realIncome
            orderMessage.uid = it.uid ?: ""
            // toIntOrNull gives null for a non-numeric id or one outside Int range, so
            // "12345678901" leaves orderID null.
            orderMessage.orderID = it.id?.toIntOrNull()
            orderMessage.orderPrice = it.totalCoin
            orderMessage.buyCount = (it.num ?: 0).toString()
            orderMessage.gameIconUrl = it.gameIcon
            orderMessage.buyUnit = it.calcMethod
            orderMessage.refundReason = ""
            orderMessage.sellerID = it.touid
            orderMessage.buyerID = it.uid
            orderMessage.profit = it.settleRate
            orderMessage.senderID = IKUserManager.getInstant().user?.id
            orderMessage.refundPrice = (it.refundCoin ?: 0).toString()
            orderMessage.gameID = it.gameId
            orderMessage.orderStatus = orderState
            // The message goes to the other party of the order
            (if (mSelfUserId == it.touid) it.uid else it.touid)?.let { receiver ->
                IKIMManager.getInstance().sendOrderCustomImMsg(receiver, orderMessage)
            }
        }
    }

    private inner class RefundAdapter :
        PPBaseAdapter<OrderRefuseBean>(R.layout.item_order_invite_cancel_layout) {
        override fun convert(helper: PPBaseViewHolder, item: OrderRefuseBean) {
            (helper.getView(R.id.tv_content) as TextView).text = item.name ?: ""
            (helper.getView(R.id.iv_selected_flag) as ImageView).apply {
                // Rows are matched by id rather than instance, so the check mark follows the
                // selection across rebinds.
                if (item.id == mSelectedItem?.id) {
                    setImageResource(R.drawable.ic_user_agreement_selected)
                } else {
                    setImageResource(R.drawable.ic_user_agreement_normal)
                }
            }
        }
    }
}
