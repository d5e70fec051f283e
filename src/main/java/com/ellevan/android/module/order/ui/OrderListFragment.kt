/*
 * Shows one page-by-page list of play orders, either the invite list or the received list chosen
 * by the fragment argument, and lets the current user act on each order according to its status.
 * loadData fetches pages through OrderApi into the adapter while mPage tracks the next page to
 * request. Row buttons call the request methods, which post a status change, patch or re-fetch the
 * matching row, and then send a custom order IM message to the other party. EventBus handlers,
 * registered in initView, keep rows in sync with order events from elsewhere. mSelfUserId is
 * compared with each order's uid and touid to decide which side of the order the user is on.
 */
package com.ellevan.android.module.order.ui

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.blankj.utilcode.util.TimeUtils
import com.ellevan.android.R
import com.ellevan.android.event.order.OrderMsg
import com.ellevan.android.event.order.OrderTypeIMEventMsg
import com.ellevan.android.manager.IKIMManager
import com.ellevan.android.manager.IKUserManager
import com.ellevan.android.net.api.OrderApi
import com.ellevan.android.net.bean.accompany.PlayOrderBean
import com.ellevan.base.mario.Mario
import com.ellevan.base.ui.core.IKBaseFragment
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.sydato.uikit.widget.dialog.PUIDialog
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout
import com.sydato.uikit.widget.span.PUISpanTextView
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.qcloud.tuikit.tuichat.bean.IKOrderMessage
import org.greenrobot.eventbus.Subscribe

/**
 * 订单列表界面
 */
class OrderListFragment : IKBaseFragment() {
    companion object {

        /**
         * List-type values passed to newInstance; loadData checks only for TYPE_ORDER_RECEVIED, so
         * any other value, including the 0 that getInt returns when the key is absent, loads the
         * invite list.
         */
        const val TYPE_ORDER_INVITE = 1
        const val TYPE_ORDER_RECEVIED = 2

        private const val KEY_TYPE = "key_type"

        /**
         * Stores the type in the arguments Bundle rather than in a field, so Android restores it
         * when it recreates the fragment; initView reads it back.
         */
        fun newInstance(type: Int): OrderListFragment {
            val bundle = Bundle()
            bundle.putInt(KEY_TYPE, type)
            val f = OrderListFragment()
            f.arguments = bundle
            return f
        }

    }

    @BindView(R.id.multistates_layout)
    lateinit var mMultiStateLayout: PUIMultiStatesLayout

    @BindView(R.id.refresh_layout)
    lateinit var mRefreshLayout: SmartRefreshLayout

    @BindView(R.id.rv_content)
    lateinit var mContentRv: RecyclerView

    /**
     * Set from the arguments in initView and read on every page load; the default is used only
     * until initView runs.
     */
    private var mOrderType = TYPE_ORDER_INVITE

    /**
     * Next page number to request, starting at 1; loadData advances it only after a successful
     * response, and refresh or a status-1 IM event resets it to 1.
     */
    private var mPage = 1

    /**
     * Resolved once, on first use, from the logged-in user; it stays null if no user is logged in,
     * and a later change of user is not picked up.
     */
    private val mSelfUserId by lazy {
        IKUserManager.getInstant().user?.id
    }

    /**
     * Event registration comes first so order events are received from setup onward; the adapter
     * must also be created here before loadData, the event handlers or any request callback touch
     * mAdater.
     */
    override fun initView(rootView: View) {
        registerEventBus()

        mOrderType = arguments?.getInt(KEY_TYPE) ?: TYPE_ORDER_INVITE
        mAdater = OrderListAdaptr()
        mContentRv.layoutManager = LinearLayoutManager(context)
        mContentRv.adapter = mAdater

        // Row taps open the detail screen for that order; the tapped item is cast to
        // PlayOrderBean, the only type this adapter holds.
        mAdater.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as PlayOrderBean
            context?.apply {
                startActivity(PlayOrderDetailActivity.getIntent(this, bean.id.toString()))
            }
        }

        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-to-refresh restarts at page 1 so the page-1 branch in loadData replaces the
                // list instead of appending.
                mPage = 1
                loadData()
            }

            // Load-more needs no page arithmetic: after the last success mPage already points at
            // the next page.
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData()
            }
        })

        // The loading state is shown once before the first request; the loadData callback switches
        // it to content or empty.
        mMultiStateLayout.showLoadingLayout()
        loadData()
    }

    /**
     * Builds the list query for the current type and page, then sorts the result into three cases:
     * error, empty page, data. Page 1 replaces the adapter data and ends the refresh spinner,
     * while later pages append and end the load-more spinner. Example: page 1 returns 10 orders,
     * the list is set and mPage becomes 2; the next load-more asks for page 2, and if that is
     * empty the footer is marked as having no more data and mPage becomes 3.
     */
    private fun loadData() {
        val param = if (mOrderType == TYPE_ORDER_RECEVIED) {
            OrderApi.creatReceviedOrderListParam(mPage)
        } else {
            OrderApi.creatInviteOrderListParam(mPage)
        }

        // The page is copied before the asynchronous call so the callback branches on the page
        // that was actually requested, not on whatever mPage holds when the response arrives.
        val page = mPage
        mRequest.excute(param) {
            // On failure mPage is not advanced, so the next load-more asks for the same page
            // again; a failed first page shows the empty layout, while a failed later page leaves
            // the loaded rows in place.
            if (it.hasException()) {
                showToast(it.headExceptionMsg)
                if (page == 1) {
                    mRefreshLayout.finishRefresh()
                    mMultiStateLayout.showEmptyLayout()
                } else {
                    mRefreshLayout.finishLoadMore()
                }
            } else {
                // Content is shown first and then replaced by the empty layout below when page 1
                // comes back empty.
                mMultiStateLayout.showContentLayout()

                // The response payload is keyed by the request tag and cast to a nullable list, so
                // a missing payload is handled the same as an empty page.
                val list = it.getData(param.tag) as List<PlayOrderBean>?
                if (list.isNullOrEmpty()) {
                    if (page == 1) {
                        mRefreshLayout.finishRefresh()
                        mMultiStateLayout.showEmptyLayout()
                    } else {
                        mRefreshLayout.finishLoadMoreWithNoMoreData()
                    }
                } else {
                    if (page == 1) {
                        mRefreshLayout.finishRefresh()
                        mAdater.setNewData(list)
                    } else {
                        mAdater.addData(list)
                        mRefreshLayout.finishLoadMore()
                    }
                }
                // Reached on every successful response, including empty ones.
                mPage++
            }
        }
    }

    /**
     * 接受、开始、结束
     */
    private fun requestUpdateOrderState(orderId: String?, state: Int) {
        // Posts a new status for one order; the adapter passes 2, 3 and 4 for accept, start and
        // end. Only null is rejected here, so a blank id still reaches the server. A loading
        // dialog covers the request and is dismissed before the result is checked, so it closes on
        // both success and failure.
        if (orderId == null) return
        val param = OrderApi.createRequestOrderStatusParam(orderId, state)
        showLoadingDialog()
        mRequest.excute(param) {
            dismissLoadingDialog()
            if (it.hasException()) {
                showToast(it.headExceptionMsg)
            } else {
                showToast("成功")
                // The row is patched locally, not re-fetched, so the new status is shown without a
                // round trip; this runs before getOrderItemById below, so the message is built
                // from the already-updated item.
                onUpdateOrderListUI(orderId, state)
                // Only these three states send an IM message to the other party; other values just
                // update the row.
                if (state == 2 || state == 3 || state == 4) {
                    onSendCustimOrderMsg(getOrderItemById(orderId), state.toString())
                }
            }
        }
    }

    /**
     * 确认开黑完成
     */
    private fun requestConfirmOrderCompleted(orderId: String?) {
        // Confirms the order as completed, then sets the row to status 5 locally and sends a
        // message with status "5" to the other party.
        if (orderId == null) return
        val param = OrderApi.createConfirmOrderCompletedParam(orderId)
        showLoadingDialog()
        mRequest.excute(param) {
            dismissLoadingDialog()
            if (it.hasException()) {
                showToast(it.headExceptionMsg)
            } else {
                showToast("成功")
                onUpdateOrderListUI(orderId, 5)
                onSendCustimOrderMsg(getOrderItemById(orderId), "5")
            }
        }
    }

    /**
     * 同意取消开黑申请
     */
    private fun requestConfirmRefundReject(orderId: String?) {
        // Unlike the two request methods above, blank ids are rejected too. On success the row is
        // not patched with a fixed status; the full order is fetched again so the row shows
        // whatever status the server now holds.
        if (orderId.isNullOrBlank()) return
        val param = OrderApi.createConfirmRefundRejectParam(orderId)
        showLoadingDialog()
        mRequest.excute(param) {
            dismissLoadingDialog()
            if (it.hasException()) {
                showToast(it.headExceptionMsg)
            } else {
                requestOrderDetail(orderId)
                // getOrderItemById runs right away, before the detail request returns, so this
                // message is built from the row as it was before the refresh, with orderStatus
                // "101".
                onSendCustimOrderMsg(getOrderItemById(orderId), "101")
            }
        }
    }

    /**
     * Linear search of the loaded rows by string id; it returns null for an order not on the
     * loaded pages, and onSendCustimOrderMsg then sends nothing.
     */
    private fun getOrderItemById(orderId: String?): PlayOrderBean? {
        return mAdater.data.find {
            it.id == orderId
        }
    }


    private fun onShowConfirmDialog(title: String?, message: String?, confirmRunnable: Runnable) {
        // Returns without showing anything when the fragment is not attached to a context.
        val ctx = context ?: return

        val builder = PUIDialog.MessageDialogBuilder(ctx)
        // A null or blank title is skipped so the dialog shows only the message.
        if (!title.isNullOrBlank()) {
            builder.setTitle(title)
        }

        // The confirm action posts the runnable to the UI thread through the activity; if the
        // activity is gone by then, the runnable does not run.
        builder.setMessage(message)
                .addNegativeAction("取消")
                .addPositionAction("确定") { dialog, index ->
                    activity?.runOnUiThread(confirmRunnable)
                }
                .show()
    }

    /**
     * Fetches one order and swaps it into the list. No error branch exists: a failed or empty
     * response leaves the payload null, and the row is left as it was.
     */
    private fun requestOrderDetail(orderId: String?) {
        if (orderId.isNullOrBlank()) return

        val param = OrderApi.createFetchOrderInfoParam(orderId)
        mRequest.excute(param) {
            val data = it.getData(param.tag) as PlayOrderBean?
            data?.apply {
                onUpdateOrderListUI(data)
            }
        }
    }

    //修改本地数据的订单状态
    private fun onUpdateOrderListUI(orderId: String?, state: Int) {
        // Status-only overload: mutates the matching bean in place and redraws just that row. An
        // id that is not loaded changes nothing and triggers no redraw.
        var itemIndex = -1
        for ((index, item) in mAdater.data.withIndex()) {
            if (item.id == orderId) {
                item.status = state
                itemIndex = index
                break
            }
        }

        if (itemIndex >= 0) {
            mAdater.notifyItemRangeChanged(itemIndex, 1)
        }
    }

    /**
     * Copies the order's fields into a custom IM order message and sends it to the other party.
     * Nullable text fields fall back to "" and counts fall back to 0 before conversion to text. A
     * null item or a null target id sends nothing, and the callback is then never invoked.
     */
    private fun onSendCustimOrderMsg(item: PlayOrderBean?, orderState: String, callback: ((Boolean) -> Unit)? = null) {
        item?.apply {
            val message = IKOrderMessage()
            message.gameName = this.gameName ?: ""
            message.coinName = "开黑函"
            message.realPrice = this.realIncome
            message.uid = this.uid ?: ""
            // orderID is an Int in the message; an id string that is not a number becomes null.
            message.orderID = this.id?.toIntOrNull()
            message.orderPrice = this.totalCoin
            message.buyCount = (this.num ?: 0).toString()
            message.gameIconUrl = this.gameIcon
            message.buyUnit = this.calcMethod
            message.refundReason = ""
            message.sellerID = this.touid
            message.buyerID = this.uid
            message.profit = this.settleRate
            val loginUser = IKUserManager.getInstant().user

            message.senderID = loginUser?.id
            message.refundPrice = (this.refundCoin ?: 0).toString()
            message.gameID = this.gameId
            message.orderStatus = orderState

            // Sends to the other party: if the current user is the order's touid, the message goes
            // to uid, otherwise to touid. Example: self 7, uid 3, touid 7 sends to 3; self 3 sends
            // to 7.
            val targetUid = if (mSelfUserId == this.touid) this.uid else this.touid
            targetUid?.apply {
                IKIMManager.getInstance().sendOrderCustomImMsg(targetUid, message, callback)
            }
        }
    }

    /**
     * Whole-object overload: replaces the row's bean with a freshly fetched copy at the same
     * position, so every field updates, not only the status; orders not in the list are ignored.
     */
    private fun onUpdateOrderListUI(targetItem: PlayOrderBean) {
        val index = mAdater.data.indexOfFirst {
            it.id == targetItem.id
        }

        if (index >= 0) {
            mAdater.data.removeAt(index)
            mAdater.data.add(index, targetItem)
            mAdater.notifyItemRangeChanged(index, 1)
        }
    }

    //====================================================================================================================
    inner class OrderListAdaptr : PPBaseAdapter<PlayOrderBean>(R.layout.item_play_order_list_layout) {
        /**
         * Binds one order row. Views are recycled, so each bind first resets what earlier rows may
         * have changed (span config, status colour, button visibility, and the contact button's
         * text and click action) and then sets them for the order's status. The status number
         * chooses which buttons show, and isInitiator picks between the two sides' actions; each
         * status branch names them in its own comments.
         */
        override fun convert(helper: PPBaseViewHolder, item: PlayOrderBean) {
            val orderNoStr = "订单号：" + (item.orderNo ?: "")
            val tvOrderNo = helper.getView<TextView>(R.id.tv_order_no)
            tvOrderNo.text = orderNoStr

            val tvPlayerName = helper.getView<TextView>(R.id.tv_player_name)
            val ivPlayerAvatar = helper.getView<ImageView>(R.id.iv_player_avatar)

            // isInitiator checks uid, while targetUser checks touid. The target is the buyer when
            // the user is touid and the seller in every other case.
            val isInitiator = mSelfUserId == item.uid
            val targetUser = if (mSelfUserId == item.touid) item.buyer else item.seller
            tvPlayerName.text = targetUser?.userNickname ?: ""
            Mario.with(mContext).url(targetUser?.avatar ?: "").into(ivPlayerAvatar)

            // addtime is in seconds and is multiplied into milliseconds; a null time becomes 0 and
            // is formatted as the epoch in the library's default pattern.
            val atTimeStr = TimeUtils.millis2String((item.addtime ?: 0L) * 1000)
            val tvAtTime = helper.getView<TextView>(R.id.tv_at_time)
            tvAtTime.text = String.format(atTimeStr)

            val gameNameStr = "游戏:" + item.gameName
            val tvGameName = helper.getView<TextView>(R.id.tv_game_name)
            tvGameName.text = gameNameStr

            // Example: coin 20 and num 3 give "20/" then calcMethod then "×3"; a null value shows
            // as the text null.
            val priceOfUnitStr = "${item.coin}/${item.calcMethod}×${item.num}"
            val tvGamePrice = helper.getView<PUISpanTextView>(R.id.tv_game_price)
            tvGamePrice.text = priceOfUnitStr

            tvGamePrice.clearSpanConfig()
            // The length passed is the character count of the coin value at the start of the text,
            // 2 for a coin of 20.
            tvGamePrice.setSpan(R.drawable.ic_accompany_ticket, item.coin.toString().length)

            val totalPriceStr = item.totalCoin.toString()
            val tvOrderTotalCoin = helper.getView<PUISpanTextView>(R.id.tv_order_total_coin)
            tvOrderTotalCoin.text = String.format(totalPriceStr)
            tvOrderTotalCoin.clearSpanConfig()
            tvOrderTotalCoin.setSpan(R.drawable.ic_accompany_ticket, item.totalCoin.toString().length)

            val tvOrderStateDesc = helper.getView<TextView>(R.id.tv_order_state_desc)
            // The default status colour is set on every bind; statuses 6 to 11 then override it,
            // and without this reset a recycled row could keep another row's grey or red.
            tvOrderStateDesc.setTextColor(ContextCompat.getColor(mContext, R.color.color_BA4AFF))

            val tvOperate01 = helper.getView<TextView>(R.id.tv_operate01)
            val tvOperate02 = helper.getView<TextView>(R.id.tv_operate02)
            val tvOperateContact = helper.getView<TextView>(R.id.tv_operate_contact)
            // Default third button is contact; status branches that need a different action
            // overwrite both its text and its listener, and the rest keep this default.
            tvOperateContact.text = "联系对方"
            tvOperateContact.setOnClickListener {
                IKIMManager.getInstance().openImChatActivity(context, targetUser?.uid)
            }

            // Both optional buttons are hidden first; each status branch makes visible only the
            // ones it uses.
            tvOperate01.visibility = View.GONE
            tvOperate02.visibility = View.GONE
            when (item.status) {
                1 -> {
                    //待接受
                    tvOrderStateDesc.text = "待接受"
                    if (isInitiator) {
                        //发起人：（提醒接受、取消订单、联系对方）
                        tvOperate01.visibility = View.VISIBLE
                        tvOperate01.text = "提醒接受"
                        tvOperate01.setOnClickListener {
                            // Repeated taps within the 200 ms window are ignored so a double tap
                            // sends one reminder; the toast appears only when the send callback
                            // reports success.
                            if (!ClickGestureUtils.isFastDoubleClick(200)) {
                                //发送提醒接受的订单消息
                                onSendCustimOrderMsg(item, "102") {
                                    if (it) {
                                        showToast("已提醒对方接受邀请")
                                    }
                                }
                            }
                        }
                        tvOperate02.visibility = View.VISIBLE
                        tvOperate02.text = "取消订单"
                        tvOperate02.setOnClickListener {
                            startActivity(InviteCancelActivity.getIntent(mContext, item))
                        }
                    } else {
                        //接受人 ：（联系对方、拒绝邀请、接受邀请）
                        tvOperate01.visibility = View.VISIBLE
                        tvOperate01.text = "联系对方"
                        tvOperate01.setOnClickListener {
                            IKIMManager.getInstance().openImChatActivity(context, targetUser?.uid)
                        }

                        tvOperate02.visibility = View.VISIBLE
                        tvOperate02.text = "拒绝邀请"
                        tvOperate02.setOnClickListener {
                            startActivity(OrderRejectActivity.getIntent(mContext, item))
                        }

                        tvOperateContact.text = "接受邀请"
                        tvOperateContact.setOnClickListener {
                            // Each action button passes the next status: 2 from status 1, 3 from
                            // status 2, 4 from status 3.
                            requestUpdateOrderState(item.id, 2)
                        }
                    }
                }

                2 -> {
                    //待开始
                    tvOrderStateDesc.text = "待开始"
                    if (isInitiator) {

                        //发起人：（提醒开始、取消开黑、联系对方）
                        tvOperate01.visibility = View.VISIBLE
                        tvOperate01.text = "提醒开始"
                        tvOperate01.setOnClickListener {
                            onSendCustimOrderMsg(item, "103") {
                                if (it) {
                                    showToast("已提醒对方开始游戏")
                                }
                            }
                        }

                        tvOperate02.visibility = View.VISIBLE
                        tvOperate02.text = "取消开黑"
                        tvOperate02.setOnClickListener {
                            startActivity(OrderRefundApplyActivity.getIntent(mContext, item))
                        }
                    } else {
                        //接受人 ：（联系对方、开始开黑）
                        tvOperate01.visibility = View.VISIBLE
                        tvOperate01.text = "联系对方"
                        tvOperate01.setOnClickListener {
                            IKIMManager.getInstance().openImChatActivity(context, targetUser?.uid)
                        }

                        tvOperateContact.text = "开始开黑"
                        tvOperateContact.setOnClickListener {
                            requestUpdateOrderState(item.id, 3)
                        }
                    }
                }

                3 -> {
                    //服务中
                    tvOrderStateDesc.text = "服务中"
                    //发起人：（联系对方、取消开黑）；接受人：（联系对方、开黑结束）
                    tvOperate01.visibility = View.VISIBLE
                    tvOperate01.text = "联系对方"
                    tvOperate01.setOnClickListener {
                        IKIMManager.getInstance().openImChatActivity(context, targetUser?.uid)
                    }

                    if (isInitiator) {
                        tvOperateContact.text = "取消开黑"
                        tvOperateContact.setOnClickListener {
                            startActivity(OrderRefundApplyActivity.getIntent(mContext, item))
                        }
                    } else {
                        tvOperateContact.text = "开黑结束"
                        tvOperateContact.setOnClickListener {
                            requestUpdateOrderState(item.id, 4)
                        }
                    }
                }

                4 -> {
                    //待确认
                    tvOrderStateDesc.text = "待确认"
                    //发起人：（联系对方、取消开黑、确认结束）
                    //接受人：无操作
                    if (isInitiator) {
                        tvOperate01.visibility = View.VISIBLE
                        tvOperate01.text = "联系对方"
                        tvOperate01.setOnClickListener {
                            IKIMManager.getInstance().openImChatActivity(context, targetUser?.uid)
                        }

                        tvOperate02.visibility = View.VISIBLE
                        tvOperate02.text = "取消开黑"
                        tvOperate02.setOnClickListener {
                            startActivity(OrderRefundApplyActivity.getIntent(mContext, item))
                        }

                        tvOperateContact.text = "确认结束"
                        tvOperateContact.setOnClickListener {
                            // Completion needs confirmation in a dialog first; the request runs
                            // only from the dialog's confirm action.
                            onShowConfirmDialog("提示", "是否确认开黑服务已完成？") {
                                requestConfirmOrderCompleted(item.id)
                            }
                        }

                    }
                }

                5 -> {
                    //待评价
                    tvOrderStateDesc.text = "待评价"
                    if (isInitiator) {
                        //发起人：（联系对方、反馈感受）
                        tvOperate01.visibility = View.VISIBLE
                        tvOperate01.text = "联系对方"
                        tvOperate01.setOnClickListener {
                            IKIMManager.getInstance().openImChatActivity(context, targetUser?.uid)
                        }

                        tvOperateContact.text = "反馈感受"
                        tvOperateContact.setOnClickListener {
                            startActivity(PlayOrderEvaluateActivity.getIntent(mContext, item))
                        }
                    } else {
                        //接受人：无操作
                    }
                }

                6 -> {
                    //已结束
                    tvOrderStateDesc.text = "已结束"
                    tvOrderStateDesc.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999))

                    //发起人和接受人：（查看评价）
                    tvOperate01.visibility = View.VISIBLE
                    tvOperate01.text = "查看评价"
                    tvOperate01.setOnClickListener {
                        startActivity(OrderEvaluateDetailsActivity.getIntent(mContext, item.id ?: ""))
                    }
                }

                7 -> {
                    //已拒绝
                    tvOrderStateDesc.text = "已拒绝"
                    tvOrderStateDesc.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999))
                    //接受人：无操作
                    //发起人：无操作
                }

                8 -> {
                    //已取消
                    tvOrderStateDesc.text = "已取消"
                    tvOrderStateDesc.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999))
                    //接受人：无操作
                    //发起人：无操作
                }

                9 -> {
                    //取消邀请中
                    tvOrderStateDesc.text = "取消邀请中"
                    tvOrderStateDesc.setTextColor(ContextCompat.getColor(mContext, R.color.color_FF5F75))
                    if (isInitiator) {
                        //发起人：（查看详情、联系客服、联系对方）
                        tvOperate01.visibility = View.VISIBLE
                        tvOperate01.text = "查看详情"
                        tvOperate01.setOnClickListener {
                            startActivity(RefundDetailActivity.getIntent(mContext, item.id ?: ""))
                        }

                        tvOperate02.visibility = View.VISIBLE
                        tvOperate02.text = "联系客服"
                        tvOperate02.setOnClickListener {
                            IKIMManager.getInstance().openEllevanServiceChatActivity(context)
                        }

                        tvOperateContact.text = "联系对方"
                        tvOperateContact.setOnClickListener {
                            IKIMManager.getInstance().openImChatActivity(context, targetUser?.uid)
                        }
                    } else {
                        //接受人：（处理取消开黑、联系对方）
                        tvOperate01.visibility = View.VISIBLE
                        tvOperate01.text = "处理取消开黑"
                        tvOperate01.setOnClickListener {
                            startActivity(RefundDetailActivity.getIntent(mContext, item.id ?: ""))
                        }

                        tvOperateContact.text = "联系对方"
                        tvOperateContact.setOnClickListener {
                            IKIMManager.getInstance().openImChatActivity(context, targetUser?.uid)
                        }
                    }
                }

                10 -> {
                    //已取消开黑
                    tvOrderStateDesc.text = "已取消开黑"
                    tvOrderStateDesc.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999))

                    //发起人：（查看详情）
                    //接受人：（查看详情）
                    tvOperate01.visibility = View.VISIBLE
                    tvOperate01.text = "查看详情"
                    tvOperate01.setOnClickListener {
                        startActivity(RefundDetailActivity.getIntent(mContext, item.id ?: ""))
                    }
                }

                11 -> {
                    //拒绝取消开黑
                    tvOrderStateDesc.text = "拒绝取消开黑"
                    tvOrderStateDesc.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999))
                    tvOperate01.visibility = View.VISIBLE
                    tvOperate01.text = "查看详情"
                    tvOperate01.setOnClickListener {
                        startActivity(RefundDetailActivity.getIntent(mContext, item.id ?: ""))
                    }
                    if (isInitiator) {
                        //发起人：（查看详情、联系客服、同意）
                        tvOperate02.visibility = View.VISIBLE
                        tvOperate02.text = "联系客服"
                        tvOperate02.setOnClickListener {
                            IKIMManager.getInstance().openEllevanServiceChatActivity(context)
                        }

                        tvOperateContact.text = "同意"
                        tvOperateContact.setOnClickListener {
                            requestConfirmRefundReject(item.id)
                        }
                    } else {
                        //接受人：（查看详情、联系对方）
                        tvOperateContact.text = "联系对方"
                        tvOperateContact.setOnClickListener {
                            IKIMManager.getInstance().openImChatActivity(context, targetUser?.uid)
                        }
                    }
                }
            }
        }
    }

    /**
     * Assigned in initView; the event handlers and every request callback read it, so they rely on
     * initView having run first.
     */
    private lateinit var mAdater: OrderListAdaptr

    /**
     * order type 1 with data means an order was updated elsewhere; only that order is re-fetched
     * and swapped into the list.
     */
    @Subscribe
    fun onOrderEvent(msg: OrderMsg) {
        val data = msg.data
        if (msg.type == 1 && data != null) {    //订单状态更新
            val orderId = data.id
            if (orderId != null) {
                requestOrderDetail(orderId)
            }
        }
    }

    /**
     * Status "1" from an IM order message reloads the list from page 1, because the order may not
     * be on the loaded pages yet. Any other status re-fetches only an order that is already
     * listed; a null or 0 order id, or an order that is not loaded, is ignored.
     */
    @Subscribe
    fun onIMOrderEvent(msg: OrderTypeIMEventMsg) {
        if (msg.data?.orderStatus == "1") {
            mPage = 1
            loadData()
        } else {
            val orderId = msg.data?.orderID
            if (orderId != null && orderId != 0) {
                val orderIdStr = orderId.toString()
                // The Int id from the message is compared as text with the beans' string ids.
                if (mAdater.data.any { orderIdStr == it.id }) {
                    requestOrderDetail(orderIdStr)
                }
            }
        }
    }

    /**
     * Layout that holds the state layout, refresh layout and RecyclerView bound above.
     */
    override fun attachLayoutRes(): Int {
        return R.layout.fragment_order_list_layout
    }
}
