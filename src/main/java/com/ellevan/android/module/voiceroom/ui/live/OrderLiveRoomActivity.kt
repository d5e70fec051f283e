/*
 * Runs a voice live room with order dispatch on top of the shared live-room base. It builds a row
 * of ten seats: one owner seat, eight normal seats and one boss seat. It shows either a "dispatch"
 * button or a dispatch-detail bar, depending on the presenter's mCurrentDispatchInfo and the
 * user's seat, and counts up how long the current dispatch has run. A new dispatch goes from the
 * game list sheet to the setting sheet and then to the presenter. Dispatches and cancels are
 * broadcast as room custom messages, and every receiver reacts in onRecvRoomCustomMsg. The views
 * built in onTopBannerViewAttached are lateinit, so reaching them before that call throws.
 */
package com.ellevan.android.module.voiceroom.ui.live

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.ellevan.android.R
import com.ellevan.android.module.home.dialog.HomeGameFiltraSheet
import com.ellevan.android.module.order.ui.PlayerInviteActivity
import com.ellevan.android.module.voiceroom.contract.live.ILiveCommContract
import com.ellevan.android.module.voiceroom.contract.live.OrderLiveRoomContract
import com.ellevan.android.module.voiceroom.dialog.LivePlayerListSheet
import com.ellevan.android.module.voiceroom.dialog.OrderDispatchDetailSheet
import com.ellevan.android.module.voiceroom.dialog.OrderDispatchSettingSheet
import com.ellevan.android.module.voiceroom.entity.IKSeatEntity
import com.ellevan.android.module.voiceroom.entity.msg.LiveOrderCancelMsg
import com.ellevan.android.module.voiceroom.entity.msg.LiveOrderDispatchMsg
import com.ellevan.android.module.voiceroom.trtc.TRTCVoiceRoomDef
import com.ellevan.android.module.voiceroom.widget.IChatSeatView
import com.ellevan.android.module.voiceroom.widget.IKVoiceSeatCellView
import com.ellevan.android.module.voiceroom.widget.OrderChatSeatView
import com.ellevan.android.net.bean.accompany.AccompanyBean
import com.ellevan.android.net.bean.accompany.GameListBean
import com.ellevan.android.net.bean.order.BatchOrderPlayerBean
import com.ellevan.android.net.bean.voice.LiveOrderDetailBean.DispatchOrderInfo
import com.ellevan.android.net.bean.voice.VoiceRoomInfoBean
import com.ellevan.android.utils.GsonHelper
import com.ellevan.android.utils.IKGlobalConfig
import com.ellevan.base.utils.ClickGestureUtils
import com.ellevan.base.utils.IKSafeDialogUtils
import com.sydato.uikit.utils.PPSafeCountDownTimer

/**
 * 直播间派单/订单页面
 */
class OrderLiveRoomActivity :
    ILiveRoomActivity<OrderLiveRoomContract.Presenter>(),
    OrderLiveRoomContract.IView,
    IKVoiceSeatCellView.OnSeatClickListener, View.OnClickListener {

    /**
     * Created in onTopBannerViewAttached; it is both the UI returned from onInitSeatEntityList and
     * the target of seat-state updates and owner binding.
     */
    private lateinit var mSeatListView: OrderChatSeatView
    private lateinit var mToOrderView: View
    private lateinit var mOrderDispatchContainer: View
    private lateinit var mOrderDispatchDetailView: View
    private lateinit var mDispatchTimeTv: TextView
    private lateinit var mOrderDispatchView: View
    /**
     * Created on first use and then reused, so its order listener is attached only once.
     */
    private var mPlayerListSheet: LivePlayerListSheet? = null
    /**
     * Lateinit and built lazily in onShowDispatchDetailSheet, guarded by isInitialized rather than
     * a null check.
     */
    private lateinit var mDispatchDetailSheet: OrderDispatchDetailSheet
    private var mDispatchSettingSheet: OrderDispatchSettingSheet? = null
    /**
     * Built once in onStartOrderTimer, then cancelled and restarted for each new dispatch.
     */
    private var mDispatchOrderTimer: PPSafeCountDownTimer? = null
    /**
     * Elapsed seconds since the dispatch was created; onTick adds one and formats the result into
     * mDispatchTimeTv.
     */
    private var mDispatchTimeSec: Int = 0
    private var mGameListSheet: HomeGameFiltraSheet? = null

    companion object{
        /**
         * The cover extra is written only when non-null, so the receiving side sees the key as
         * absent instead of holding null; the room id and name are always written.
         */
        fun openLiveRoomActivity(context: Context, rId: String,
                                 rName: String?,
                                 rCover: String? = null,
                                 isInitCreateRoom: Boolean = false) {
            val intent = Intent(context, OrderLiveRoomActivity::class.java)
            intent.putExtra("key_room_id", rId)
            intent.putExtra("key_room_name", rName)
            rCover?.let {
                intent.putExtra("key_room_cover", it)
            }
            intent.putExtra("key_init_create_room", isInitCreateRoom)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only the order button is wired here; the seat row and dispatch views are wired in
        // onTopBannerViewAttached.
        mToOrderView = findViewById(R.id.fl_to_order_container)
        mToOrderView.setOnClickListener(this)

    }

    override fun onRoomDataAttached(item: VoiceRoomInfoBean) {
        super.onRoomDataAttached(item)
        // Asks the presenter for the room's current dispatch as soon as room data is known, so the
        // dispatch bar can be restored for someone joining mid-dispatch.
        mPresenter.requestDispatchDetail()
        //显示下单按钮
        runOnUiThread {
            mToOrderView.visibility = View.VISIBLE
        }
        //绑定房主id
        mSeatListView.bindRoomOwnerId(item.ruid)
    }

    override fun attachPresenter(): OrderLiveRoomContract.Presenter {
        return OrderLiveRoomContract.Presenter(this)
    }

    override fun onTopBannerViewAttached(parent: FrameLayout) {
        // Inflated without attaching, then added with explicit params so the banner spans the
        // parent's width and wraps its own height.
        val contentView = LayoutInflater.from(this)
            .inflate(R.layout.include_order_room_seat_layout, parent, false)
        mSeatListView = contentView.findViewById(R.id.seatview_layout)
        val paramss = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        parent.addView(contentView, paramss)
        mOrderDispatchContainer = contentView.findViewById(R.id.fl_dispatch_order_container)
        mOrderDispatchDetailView = contentView.findViewById(R.id.fl_dispatch_order_detail)
        mOrderDispatchDetailView.setOnClickListener(this)
        mDispatchTimeTv = contentView.findViewById(R.id.tv_dispatch_time)

        mOrderDispatchView = contentView.findViewById(R.id.fl_dispatch_order)
        mOrderDispatchView.setOnClickListener(this)
    }

    override fun onInitSeatEntityList(): IChatSeatView {
        // Cleared first so repeated calls rebuild the list instead of appending a second set of
        // seats.
        mSeatEntityList.clear()
        //房主位 + 8个普通麦位
        for (i in 0 until 9) {
            val seatEntity = IKSeatEntity()
            if (i == 0){
                seatEntity.seatType = IKSeatEntity.SeatType.OWNER
            }else{
                seatEntity.seatType = IKSeatEntity.SeatType.Normal
            }
            seatEntity.index = i
            mSeatEntityList.add(seatEntity)
        }
        //追加老板麦位
        val seatEntity = IKSeatEntity()
        seatEntity.seatType = IKSeatEntity.SeatType.BOSS
        seatEntity.index = 9
        mSeatEntityList.add(seatEntity)
        mSeatListView.attrachSeatEntityData(mSeatEntityList)
        return mSeatListView
    }

    override fun onNotifySeatUIChanged(seatEntityList: List<IKSeatEntity>?) {
        // A null list falls back to the activity's own seat list, so the view is always redrawn
        // with some data.
        mSeatListView.updateSeatState(seatEntityList ?: mSeatEntityList)
    }

    /**
     * 下单完成Im 通知
     */
    override fun onDispatchLiveOrderComplete(data: DispatchOrderInfo) {
        // Broadcasts the finished dispatch to the room; receivers handle it in onRecvRoomCustomMsg
        // under LiveOrderDispatchMsg.CMD.
        val msg = LiveOrderDispatchMsg.create(data)
        mTRTCVoiceRoom.sendRoomCustomMsg(msg.getCMD(), msg.toMsgString(), null)
    }

    /**
     * 取消派单订单IM通知
     */
    override fun onCancelDispatchOrderComplete(orderId:String){
        // A non-numeric order id such as "abc" is sent as 0 instead of throwing.
        val cancelOrder = LiveOrderCancelMsg(dispatchOrderId = orderId.toIntOrNull() ?: 0)
        mTRTCVoiceRoom.sendRoomCustomMsg(LiveOrderCancelMsg.CMD, cancelOrder.toMsgString(), null)

    }

    /**
     * 显示派单详情
     */
    override fun onShowLiveOrderDetail(data: DispatchOrderInfo?) {
        // Closes the setting sheet left open from submitting, then redraws the bar from the
        // presenter's info, not from the data argument.
        dismissDialogSafely(mDispatchSettingSheet)
        onUpdateDispatchOrderState()
        // Creation time is treated as epoch seconds. Example: created at 1000000 and now 1000100
        // gives a start of 100, and the first tick shows 01:41. Null data or a zero time leaves
        // the timer untouched.
        if ((data?.dispatchCreatetime ?: 0) > 0){
            val nowTime = System.currentTimeMillis()/1000
            val subSec = nowTime - data!!.dispatchCreatetime!!
            onStartOrderTimer(subSec.toInt())
        }
    }

    override fun onShowDispatchDetailSheet() {
        // Shows nothing when there is no current dispatch.
        val data = (mPresenter as OrderLiveRoomContract.Presenter).mCurrentDispatchInfo ?: return
        if (!::mDispatchDetailSheet.isInitialized) {
            mDispatchDetailSheet = OrderDispatchDetailSheet(this)
        }
        // Re-evaluated on every show because the user's identity can switch while the sheet
        // instance is kept.
        mDispatchDetailSheet.setIdentifyState(isRoomMaster())
        mDispatchDetailSheet.setNewData(data)
        // The listener is replaced on each show, so it always refers to the current state.
        mDispatchDetailSheet.setOnDispatchOperateListener(object : OrderDispatchDetailSheet.OnDispatchOperateListener{
            override fun onToOrder() {
                //调到下单页面
                if (ClickGestureUtils.isFastDoubleClick()) return
                dismissDialogSafely(mDispatchDetailSheet)
                onLoadLivePlayerList()
            }

            override fun onToTakeSeat() {
                if (ClickGestureUtils.isFastDoubleClick()) return
                //调取排麦页面
                if(isUserOnSeatEntity(mSelfUserId)){
                    showToast("你已经在麦位上了~")
                    return
                }
                dismissDialogSafely(mDispatchDetailSheet)
                val presenter = mPresenter as ILiveCommContract.Presenter
                presenter.loadAndShowApplyMicSheet()
            }

            // With an order id, the presenter cancels on the server; without one, the dispatch is
            // only cleared locally and the bar redrawn.
            override fun onToGiveUp() {
                if (ClickGestureUtils.isFastDoubleClick()) return
                dismissDialogSafely(mDispatchDetailSheet)
                val ctx = this@OrderLiveRoomActivity
                onShowConfirmDialog("确定放弃派单吗？",
                    confirmRunnable = {
                        val info = ctx.mPresenter.mCurrentDispatchInfo
                        val orderId = info?.dispatchOrderId ?: null
                        if (orderId != null){
                            ctx.mPresenter.cancelDispatchDetail(orderId)
                        }else{
                            ctx.mPresenter.mCurrentDispatchInfo = null
                            ctx.onUpdateDispatchOrderState()
                        }
                    }
                )
            }

            // Settling takes exactly the same cancel-or-clear path as giving up; only the
            // confirmation text differs.
            override fun onToSettle() {
                if (ClickGestureUtils.isFastDoubleClick()) return
                dismissDialogSafely(mDispatchDetailSheet)
                val ctx = this@OrderLiveRoomActivity
                onShowConfirmDialog("确定结束派单吗？",
                    confirmRunnable = {
                        val info = ctx.mPresenter.mCurrentDispatchInfo
                        val orderId = info?.dispatchOrderId ?: null
                        if (orderId != null){
                            ctx.mPresenter.cancelDispatchDetail(orderId)
                        }else{
                            ctx.mPresenter.mCurrentDispatchInfo = null
                            ctx.onUpdateDispatchOrderState()
                        }
                    }
                )
            }

            // Restarts the flow at game selection, the same path as the dispatch button.
            override fun onToDispatchAgain() {
                //重新游戏筛选接单
                if (ClickGestureUtils.isFastDoubleClick()) return
                dismissDialogSafely(mDispatchDetailSheet)
                onShowGameListSheet()
            }

        })
        showDialogSafely(mDispatchDetailSheet)

    }

    /**
     * Identity changes whether isInMainSeat holds, which decides if the empty-state dispatch
     * button is shown.
     */
    override fun onSwitchIdentity(type: ILiveRoomActivity.IdentityType) {
        super.onSwitchIdentity(type)
        //切换身份 重绘派单UI
        onUpdateDispatchOrderState()
    }

    /**
     * With dispatch info, the detail bar is shown and the button hidden, and the timer keeps
     * running. Without it, the timer stops and resets to 00:00, and the button shows only for a
     * user in the main seat. INVISIBLE keeps both views' layout space.
     */
    override fun onUpdateDispatchOrderState() {
        //刷新派单view 显示隐藏逻辑 身份接单状态
        val data = (mPresenter as OrderLiveRoomContract.Presenter).mCurrentDispatchInfo
        if (data != null){ //有派单信息 显示详情，隐藏无信息派单按钮
            mOrderDispatchView.visibility = View.INVISIBLE
            mOrderDispatchDetailView.visibility = View.VISIBLE
        }else{//无派单信息 显示无信息派单按钮 隐藏派单详情
            if (isInMainSeat()) {
                onCancelDispatchTimer()
                mOrderDispatchView.visibility = View.VISIBLE
                mOrderDispatchDetailView.visibility = View.INVISIBLE
            }else{
                onCancelDispatchTimer()
                mOrderDispatchView.visibility = View.INVISIBLE
                mOrderDispatchDetailView.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * 显示派单对话框
     */
    override fun onShowLiveRoomPlayerSheet(data: List<BatchOrderPlayerBean>?) {
        // A null or empty player list only shows a toast.
        if (data == null || data.isEmpty()) {
            showToast("麦上没有试音的开黑大神")
            return
        }
        if (null == mPlayerListSheet) {
            mPlayerListSheet = LivePlayerListSheet(this)
            mPlayerListSheet!!.setOnPlayerOrderListener(object :
                LivePlayerListSheet.OnPlayerOrderListener {
                override fun onToOrder(item: AccompanyBean) {
                    // The sheet is dismissed before the double-click check, so a fast second tap
                    // still closes it but does not open a second invite screen.
                    IKSafeDialogUtils.dismissDialogSafely(mPlayerListSheet)
                    if (ClickGestureUtils.isFastDoubleClick()) return
                    val intent = PlayerInviteActivity.getIntent(this@OrderLiveRoomActivity, item)
                    startActivity(intent)
                }
            })
        }
        // The initial capacity 8 only sizes the list; it does not cap the number of game groups.
        val sheetData = ArrayList<ArrayList<AccompanyBean>>(8)
        //按gameId分类
        val sameGameData = HashMap<String, ArrayList<AccompanyBean>>()
        // Flattens every player's items and groups them by gameId as a string; null items and
        // items without a gameId are dropped. Example: items with game ids 1, 2, 1 give two
        // groups, [first, third] and [second].
        data.forEach {
            it.items?.forEach {item->
                if (item != null) {
                    item.gameId?.let {gameId->
                        val gameIdStr = gameId.toString()
                        val playerData = if (sameGameData.containsKey(gameIdStr)) {
                            sameGameData[gameIdStr]!!
                        } else {
                            ArrayList()
                        }
                        playerData.add(item)
                        sameGameData[gameIdStr] = playerData
                    }
                }
            }
        }
        // Group order follows HashMap key order, not the order the items arrived in.
        sameGameData.keys.forEach {
            val arrayData = sameGameData[it]!!
            sheetData.add(arrayData)
        }
        mPlayerListSheet!!.setNewData(sheetData)
        showDialogSafely(mPlayerListSheet)
    }

    override fun onRecvRoomCustomMsg(cmd: String?, message: String?, userInfo: TRTCVoiceRoomDef.UserInfo?) {
        super.onRecvRoomCustomMsg(cmd, message, userInfo)
        if (cmd == LiveOrderDispatchMsg.CMD){
            // A malformed payload makes Gson throw; the exception becomes null and the message is
            // ignored.
            val orderInfo = try { GsonHelper.mGson.fromJson(message, DispatchOrderInfo::class.java)}catch (e:Exception){null}
            if (orderInfo != null){
                // Stores the broadcast info before showing it, because onShowLiveOrderDetail
                // redraws from the presenter's field.
                mPresenter.mCurrentDispatchInfo = orderInfo
                onShowLiveOrderDetail(orderInfo)
            }
        }else if (cmd == LiveOrderCancelMsg.CMD){
            // On a cancel broadcast, the current state is fetched again from the presenter instead
            // of being cleared locally.
            mPresenter.requestDispatchDetail()
        }
    }

    /**
     * 派单时间
     */
    private fun onStartOrderTimer(startTimeSec: Int){
        // Resets the counter first, so restarting for a new dispatch continues from that
        // dispatch's own elapsed time.
        mDispatchTimeSec = startTimeSec
        if (null == mDispatchOrderTimer) {
            // Built once and bound to this activity; the finish callback is empty because the
            // display only counts up.
            mDispatchOrderTimer = PPSafeCountDownTimer.Builder(1000)
                .bind(this)
                .listener(object : PPSafeCountDownTimer.OnSafeTickListener {
                    override fun onTick(millisUntilFinished: Long) {
                        //计算时间天、时、分、秒
                        mDispatchTimeSec += 1
                        val seconds = mDispatchTimeSec % 60
                        var minutes = mDispatchTimeSec / 60
                        var hours = 0
                        var days = 0
                        if (minutes >= 60) {
                            hours = minutes / 60
                            minutes %= 60
                        }
                        if (hours >= 24) {
                            days = hours / 24
                            hours %= 24
                        }
                        val builder = StringBuilder()
                        // 构造计时字符串
                        if (days > 0) {
                            builder.append(days.toString() + "天")
                            builder.append(" ")
                        }
                        if (hours > 0) {
                            builder.append(hours.toString())
                            builder.append(":")
                        }
                        if (minutes < 10) {
                            builder.append("0" + minutes)
                            builder.append(":")
                        } else {
                            builder.append(minutes.toString())
                            builder.append(":")
                        }
                        if (seconds < 10) {
                            builder.append("0" + seconds)
                        } else {
                            builder.append(seconds.toString())
                        }
                        mDispatchTimeTv.text = builder

                    }

                    override fun onFinish() {

                    }
                })
                .build()
        } else {
            // An existing timer is cancelled before restarting so two tick streams never run at
            // once.
            mDispatchOrderTimer!!.cancel()
        }
        mDispatchOrderTimer!!.start()
    }

    /**
     * 结束计时
     */
    private fun onCancelDispatchTimer(){
        // Safe to call before any timer exists; the label still resets to 00:00.
        mDispatchOrderTimer?.cancel()
        mDispatchTimeTv.text = String.format("00:00")
    }

    override fun onClick(v: View?) {
        // One 200 ms guard covers all three click targets.
        if (ClickGestureUtils.isFastDoubleClick(200)) return
        when (v?.id) {
            //派单对话框
            R.id.fl_dispatch_order -> {
                onShowGameListSheet()
            }
            //派单详情对话框
            R.id.fl_dispatch_order_detail -> {
                onShowDispatchDetailSheet()
            }
            R.id.fl_to_order_container ->{
                onLoadLivePlayerList()
            }
        }

    }

    private fun onShowGameListSheet(){
        // Game data arrives through a callback; a null result shows nothing.
        IKGlobalConfig.getGameList {data->
            if (data != null){
                // The sheet and its game data are set only on first creation; later loads reuse
                // the same sheet without resetting its data.
                if (null == mGameListSheet) {
                    mGameListSheet = HomeGameFiltraSheet(this)
                    mGameListSheet!!.setGameData(data)
                    mGameListSheet!!.setOnGameFileListener(object :
                        HomeGameFiltraSheet.OnGameFileListener {
                        override fun onSelected(item: GameListBean.GameItem) {
                            // Missing game fields fall back to empty strings before reaching the
                            // setting sheet.
                            onShowOrderDispatchSettingSheet(item?.id ?: "", item?.img ?: "", item?.name ?: "")
                        }
                    })
                }
                showDialogSafely(mGameListSheet)
            }
        }
    }

    //显示派单设置对话框
    internal fun onShowOrderDispatchSettingSheet(gameId: String, gameLogo: String, gameName: String){
        // Created once; each submit forwards the chosen filters to the presenter, and the sheet is
        // closed later in onShowLiveOrderDetail.
        if (null == mDispatchSettingSheet) {
            mDispatchSettingSheet =
                OrderDispatchSettingSheet(this@OrderLiveRoomActivity)
            mDispatchSettingSheet!!.setOnDispatchSettingListener(object :
                OrderDispatchSettingSheet.OnDispatchSettingListener {
                override fun onSubmit(
                    gameId: String,
                    sex: Int,
                    minPrice: Int,
                    maxPrice: Int,
                    desc: String
                ) {
                    mPresenter.requestDispatchLiveOrder(
                        gameId,
                        sex,
                        minPrice,
                        maxPrice,
                        desc
                    )
                }
            })
        }
        // Refreshed on every show with the game picked in the filter sheet.
        mDispatchSettingSheet!!.setNewData(gameId, gameLogo, gameName)
        showDialogSafely(mDispatchSettingSheet)
    }

    private fun onLoadLivePlayerList(){
        // Collects user ids only from occupied normal seats (indices 1 to 8), skipping the owner
        // and boss seats and blank ids.
        val realUserIds = ArrayList<String>(8)
        for (suerEntity in mSeatEntityList) {
            if (suerEntity.isUsed) {
                val userId = suerEntity.userId
                if (!userId.isNullOrBlank()) {
                    //只保留普通麦位
                    if(suerEntity.seatType != IKSeatEntity.SeatType.Normal){
                        continue
                    }
                    realUserIds.add(userId)
                }
            }
        }
        // The same toast as in onShowLiveRoomPlayerSheet is shown when no normal seat is occupied.
        if (realUserIds.isEmpty()) {
            showToast("麦上没有试音的开黑大神")
            return
        }
        val presenter = mPresenter as OrderLiveRoomContract.Presenter
        presenter.loadLiveRoomPlayersData(realUserIds)
    }

}
