/*
 * Singleton that tracks the current dispatch order and polls for its receive items.
 * checkMyDispatchOrder fetches the order state and stores it. It then either cancels polling or
 * starts a timer whose ticks call checkDispatchOrderReciveResult. Players not seen before are
 * merged into mReceivePlayerList and announced with a DispatchOrderMsg on EventBus.
 * stopCheckDispatchRecive resets all state, and mSelectedPlayerList holds picked items guarded by
 * its own lock. checkOrderInfoAndSendIM separately fetches each invited order and sends it as a
 * custom IM message to the order's touid.
 */
package com.ellevan.android.manager

import com.ellevan.android.event.DispatchOrderMsg
import com.ellevan.android.net.api.AccompanyApi
import com.ellevan.android.net.api.OrderApi
import com.ellevan.android.net.bean.accompany.DispatchReceiveBean
import com.ellevan.android.net.bean.accompany.MyDispatchOrderBean
import com.ellevan.android.net.bean.accompany.PlayOrderBean
import com.ellevan.android.net.bean.order.PlayInviteResultBean
import com.ellevan.android.utils.RequestHelper
import com.sydato.uikit.utils.PPSafeCountDownTimer
import com.tencent.qcloud.tuikit.tuichat.bean.IKOrderMessage

import org.greenrobot.eventbus.EventBus

class DispatchOrderManager private constructor() {

    /**
     * Holds the last result from checkMyDispatchOrder and is set to null by
     * stopCheckDispatchRecive; getCurrentDispatchOrderId reads its nested id.
     */
    private var mDispatchOrderInfo: MyDispatchOrderBean? = null
    /**
     * Sent as the position with every poll request. It is reset to 0 on start and stop and is not
     * advanced anywhere in this class, so each poll asks from the same position.
     */
    private var mPositionIndex = 0
    /**
     * Cleared by stopCheckDispatchRecive; checkMyDispatchOrder only cancels it when no order is
     * active.
     */
    private var mTimer: PPSafeCountDownTimer? = null

    /**
     * Add and remove change it only while holding its own monitor, and they keep it free of
     * duplicates under equals.
     */
    val mSelectedPlayerList = ArrayList<DispatchReceiveBean.ReceiveItem>()

    /**
     * Every receive item seen so far for the current order, deduplicated by player uid; it is
     * emptied when a new check starts or when polling stops.
     */
    val mReceivePlayerList = ArrayList<DispatchReceiveBean.ReceiveItem>()

    companion object {
        @JvmField
        val instance = DispatchOrderManager()

        fun getInstance(): DispatchOrderManager {
            return instance
        }
    }


    /**
     * Clearing the known receivers first means the next poll reports all of them as new. When
     * hasDispatchOrder is anything but 1, polling is cancelled and a state event is posted without
     * a bean. Otherwise, only when a dispatchOrderId exists, polling restarts and the event
     * carries the bean. Nothing is posted if the response has no data.
     */
    fun checkMyDispatchOrder() {
        mReceivePlayerList.clear()
        val param = AccompanyApi.createDispatchOrderResultParam()
        RequestHelper.mGobalRequest.excute(param) { ma_response ->
            ma_response.getData<MyDispatchOrderBean>(param.tag)?.run {
                mDispatchOrderInfo = this
                if (this.hasDispatchOrder != 1) {
                    mTimer?.cancel()
                    EventBus.getDefault().post(DispatchOrderMsg(DispatchOrderMsg.TYPE_DISPATCH_ORDER_STATE))
                } else {
                    dispatchOrderInfo?.dispatchOrderId?.let {
                        startCheckDispatchRecive(it)
                        EventBus.getDefault().post(DispatchOrderMsg(DispatchOrderMsg.TYPE_DISPATCH_ORDER_STATE, this))
                    }
                }
            }
        }
    }


    /**
     * 开始轮询接单情况
     */
    private fun startCheckDispatchRecive(_orderId: String) {
        mPositionIndex = 0
        // Any existing timer is cancelled and replaced, so each start polls this order id.
        mTimer?.cancel()
        // Each tick sends one poll request for this order id; onFinish does nothing.
        mTimer = PPSafeCountDownTimer.Builder(3000).listener(object : PPSafeCountDownTimer.OnSafeTickListener {
            override fun onTick(millisUntilFinished: Long) {
                checkDispatchOrderReciveResult(_orderId)
            }

            override fun onFinish() {

            }

        }).build()
        mTimer!!.start()
    }

    /**
     * Returns every field to its initial state and posts a state event without a bean, so
     * observers see that no order is active.
     */
    fun stopCheckDispatchRecive() {
        mDispatchOrderInfo = null
        mPositionIndex = 0
        mTimer?.cancel()
        mTimer = null
        mSelectedPlayerList.clear()
        mReceivePlayerList.clear()
        EventBus.getDefault().post(DispatchOrderMsg(DispatchOrderMsg.TYPE_DISPATCH_ORDER_STATE))
    }

    /**
     * Returns null if no order was fetched or if the fetched bean has no dispatchOrderInfo. The
     * labelled return exits the function directly from the inner run.
     */
    fun getCurrentDispatchOrderId(): String? {
        return mDispatchOrderInfo?.run {
            this.dispatchOrderInfo?.run {
                return@getCurrentDispatchOrderId this.dispatchOrderId
            }
        }
    }

    /**
     * 查询陪玩信息并发送订单详情IM消息
     */
    fun checkOrderInfoAndSendIM(list: List<PlayInviteResultBean>) {
        // Each invite starts its own fetch without waiting for the others, so messages can be sent
        // in any order. An item with a null id is requested with an empty string.
        list.forEach { inviteResultItem ->
            val paramInfo = OrderApi.createFetchOrderInfoParam(inviteResultItem.id ?: "")
            RequestHelper.mGobalRequest.excute(paramInfo) { orderResponse ->
                orderResponse.getData<PlayOrderBean>(paramInfo.tag)?.run {
                    //IM发送自定义消息
                    val ikOrderMessage = IKOrderMessage()
                    ikOrderMessage.gameName = this.gameName ?: ""
                    // The coin name is a fixed literal, not taken from the order.
                    ikOrderMessage.coinName = "开黑函"
                    ikOrderMessage.realPrice = this.realIncome
                    ikOrderMessage.uid = this.uid ?: ""
                    // A null or non-numeric id gives a null orderID; for example, "A12" becomes
                    // null.
                    ikOrderMessage.orderID = id?.toIntOrNull()
                    // A missing status or num defaults to 0 and is sent as a string; for example,
                    // a null status gives "0".
                    ikOrderMessage.orderStatus = (status ?: 0).toString()
                    ikOrderMessage.orderPrice = totalCoin
                    ikOrderMessage.buyCount = (num ?: 0).toString()
                    ikOrderMessage.gameIconUrl = gameIcon
                    ikOrderMessage.buyUnit = calcMethod
                    ikOrderMessage.refundReason = ""
                    ikOrderMessage.sellerID = touid

                    ikOrderMessage.buyerID = uid
                    ikOrderMessage.profit = settleRate
                    ikOrderMessage.senderID =
                        IKUserManager.getInstant().user?.id

                    ikOrderMessage.refundPrice = "0"
                    ikOrderMessage.gameID = gameId
                    // Orders without a touid are still fetched, but nothing is sent for them.
                    touid?.run {
                        IKIMManager.getInstance().sendOrderCustomImMsg(this, ikOrderMessage)
                    }
                }

            }

        }
    }

    /**
     * Responses with no data, a null list or an empty list are ignored.
     */
    private fun checkDispatchOrderReciveResult(dispatchOrderId: String) {
        val param = AccompanyApi.creatDispatchReceiveResulListParam(dispatchOrderId, mPositionIndex)
        RequestHelper.mGobalRequest.excute(param) { response ->
            response.getData<DispatchReceiveBean>(param.tag)?.run {
                list?.run {
                    if (this.isNotEmpty()) {
                        checkHasNewPlayer(this)
                    }
                }
            }
        }
    }

    /**
     * Keeps a copy of each polled item whose non-empty player uid is not already in
     * mReceivePlayerList. For example, if uids a and b are known and a poll returns a and c, only
     * c is added, and one HAS_NEW_RECEIVE event is posted.
     */
    private fun checkHasNewPlayer(playerList: List<DispatchReceiveBean.ReceiveItem>) {
        val removeIdList = ArrayList<String>()
        val distinctList = ArrayList<DispatchReceiveBean.ReceiveItem>()
        mReceivePlayerList.forEach {
            it.player?.uid?.run {
                if (isNotEmpty())
                    removeIdList.add(this)
            }
        }
        playerList.forEach {
            it.player?.uid?.run {
                if (isNotEmpty() && !removeIdList.contains(this)) {
                    distinctList.add(it.copy())
                }
            }
        }
        if (distinctList.isNotEmpty()) {
            mReceivePlayerList.addAll(distinctList)
            EventBus.getDefault().post(DispatchOrderMsg(DispatchOrderMsg.TYPE_DISPATCH_ORDER_HAS_NEW_RECEIVE))
        }
    }

    /**
     * 移除大神
     */
    fun removeGoalPlayerItem(item: DispatchReceiveBean.ReceiveItem) {
        // Removes by equals; removing an item that is absent changes nothing.
        synchronized(mSelectedPlayerList) {
            if (mSelectedPlayerList.contains(item))
                mSelectedPlayerList.remove(item)
        }
    }

    /**
     * 添加大神
     */
    fun addGoalPlayerItem(item: DispatchReceiveBean.ReceiveItem) {
        synchronized(mSelectedPlayerList) {
            if (!mSelectedPlayerList.contains(item))
                mSelectedPlayerList.add(item)
        }
    }

    /**
     * 获取所有选定的接单id
     */
    fun getSelectedPlayerIdList(): List<String> {
        // Builds a new list under the lock, so callers get a snapshot; items with a null or empty
        // receiveOrderId are skipped.
        val list = ArrayList<String>()
        synchronized(mSelectedPlayerList) {
            mSelectedPlayerList.forEach {
                it.receiveOrderId?.run {
                    if (isNotEmpty()) {
                        list.add(this)
                    }
                }
            }
        }
        return list
    }
}
