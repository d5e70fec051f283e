/*
 * Drives one voice room's screen state by sending room requests through mRequest and pushing each
 * result to an IView. init must run before any other Presenter call, since the lateinit mRoomId is
 * read by every request builder. loadRoomData sets mHeartScoreSwitch, and toSwitchLiveScoreParam
 * changes it; that flag decides whether loadHeartScoreValue sends anything. A seat request is
 * tracked in mRequestMicQueueType and mRequestMicIndex, which a 15-second timer replays until
 * onCancelMicQueueState clears them. A separate 30-second timer reloads room info and heart scores
 * once the first room load succeeds.
 */
package com.ellevan.android.module.voiceroom.contract

import androidx.activity.ComponentActivity

import com.ellevan.android.event.VoiceRoomEventMsg
import com.ellevan.android.manager.IKUserManager
import com.ellevan.android.module.voiceroom.entity.VoiceRoomSeatEntity
import com.ellevan.android.module.voiceroom.entity.msg.IMMsgEntity
import com.ellevan.android.module.voiceroom.entity.msg.RoomGiftCustomMsg
import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.api.LiveApi
import com.ellevan.android.net.bean.voice.MicRequestBean
import com.ellevan.android.net.bean.voice.VoiceHeartSroceBean
import com.ellevan.android.net.bean.voice.VoiceRoomInfoBean
import com.ellevan.android.net.bean.voice.VoiceRoomUserBean
import com.ellevan.base.ui.mvp.IBasePresenter
import com.ellevan.base.ui.mvp.IBaseView
import com.sydato.uikit.utils.PPSafeCountDownTimer

import org.greenrobot.eventbus.EventBus

/**
 * Groups the view callbacks and the presenter that feeds them for the same voice room screen.
 */
class VoiceLiveCommContract {
    /**
     * Only some of these callbacks are called by the Presenter below; each one it calls receives
     * already parsed beans, or null when a load returned nothing.
     */
    interface IView : IBaseView {
        //新麦位消息提示
        fun onShowNewPickMicMsg()

        //展示麦位队列数据
        fun onShowApplyMicQueueSheet(
            commonList: List<MicRequestBean>?,
            bossList: List<MicRequestBean>?
        )

        //展示排麦队列数据
        fun onShowPickMicQueueSheet(
            commonList: List<MicRequestBean>?,
            bossList: List<MicRequestBean>?
        )

        //展示主播/管理
        fun onIdentityAttached(isAnchor: Boolean, isManager: Boolean)

        //获取到房间点赞值
        fun onBindHearScoreData(list: List<VoiceHeartSroceBean>?)

        //展示礼物弹窗
        fun onShowSendGiftSheet(targetUserId: String? = null)

        //展示弹幕
        fun onShowImMsg(msg: IMMsgEntity)

        //房间礼物消息动效
        fun onShowRoomGiftAnim(giftMsg: RoomGiftCustomMsg)

        //房间切换关注狀態
        fun onShowRoomAttenState(isAtten: Boolean)

        //房间头部信息加载完成
        fun onShowRoomInfoData(item: VoiceRoomInfoBean?)

        //显示更多操作列表
        fun onShowMoreOperateSheet()

        //显示排麦机制弹窗
        fun onTakeSeat(seatEntity: VoiceRoomSeatEntity)

        //打开麦位申请弹窗
        fun onApplyForMicQueue(targetSeatIndex: Int?, isBossSeat: Boolean)

        //显示房间信息(弹窗)
        fun onShowRoomNoticeFloatView(noticeContent: String?)

        //展示用户信息卡
        fun onShowUserInfoSheet(userInfo: VoiceRoomUserBean?)

        //房间头部信息加载完成
        fun onRoomDataAttached(item: VoiceRoomInfoBean)

        //执行完成切换积分模式
        fun onSwitchScoreCompleted(score: Int)

        //清空消息内容
        fun onResetMsgContent()

        //批量上麦
        fun onBatchPickSeat(micRequestList: ArrayList<MicRequestBean>?, isBossType: Boolean)

        //展示麦位设置
        fun onShowSeatSettingDialog(seatEntity: VoiceRoomSeatEntity)

        //申请权限
        fun onRequestPermission(onGrantedCallback: Runnable?, onRejectCallback: Runnable? = null)

        //离开麦位
        fun onLeaveSeat()
    }

    /**
     * Open so that screen-specific presenters can extend it; subclasses can read mRoomId because
     * it is protected.
     */
    open class Presenter(view: IView) : IBasePresenter<IView>(view) {
        /**
         * Set only by init; reading it earlier throws UninitializedPropertyAccessException.
         */
        protected lateinit var mRoomId: String
        /**
         * Null means no pending seat request; true is the boss queue (sent as type 2) and false is
         * the common queue (type 1).
         */
        var mRequestMicQueueType: Boolean? = null
        /**
         * Seat index sent with the pending request; it may be null even while a request is
         * pending.
         */
        var mRequestMicIndex: Int? = null
        private var mRoomDataRequestTimer: PPSafeCountDownTimer? = null
        private var mRequestMicTimer: PPSafeCountDownTimer? = null
        /**
         * True only when the last room load or score switch reported 1; false blocks
         * loadHeartScoreValue.
         */
        var mHeartScoreSwitch = false
        /**
         * Read once on first use and cached by lazy, so a later change of the logged-in user is
         * not seen here.
         */
        private val mSelfUserId by lazy { IKUserManager.instant.user?.id }

        /**
         * 创建
         */
        fun init(roomId: String) {
            this.mRoomId = roomId
        }

        /**
         * 初始化相关数据
         */
        fun initRoomData() {
            // The refresh timer starts only when the first load returns non-null room info; after
            // an exception or null data there is no periodic refresh.
            loadRoomData(mRoomId) {
                if (it) launchRoomDataTimer()
            }
            //注册房间
            registerLiveRoom()
        }

        /**
         * 注册房间
         */
        fun registerLiveRoom() {
            // Sends the enter-room request for mRoomId; nothing is done with the response.
            val param = LiveApi.createEnterRoomParam(mRoomId)
            mRequest.excute(param) {

            }
        }

        /**
         * 定时器刷新
         */
        private fun launchRoomDataTimer() {
            // The timer is built once and reused, so repeated calls do not create extra listeners.
            if (mRoomDataRequestTimer == null) {
                // 30 * 1000 gives 30000 ms, passed to the builder as its duration.
                mRoomDataRequestTimer = PPSafeCountDownTimer.Builder(30 * 1000)
                    .listener(object : PPSafeCountDownTimer.OnSafeTickListener {
                        override fun onTick(millisUntilFinished: Long) {
                            // Ticks reload without a callback, so a refresh never restarts the
                            // timer itself; the heart-score load that follows is skipped while the
                            // switch is off.
                            loadRoomData(mRoomId)
                            loadHeartScoreValue()
                        }

                        override fun onFinish() {

                        }

                    }).apply {
                        // bind gets the view only when the view is a ComponentActivity; other view
                        // types get an unbound timer.
                        val view = mView
                        if (view is ComponentActivity) bind(view)
                    }
                    .build()
            }
            // Cancel before start, so calling initRoomData again restarts the countdown instead of
            // running it twice.
            mRoomDataRequestTimer?.apply {
                cancel()
                start()
            }
        }

        /**
         * 判断用户角色
         */
        fun checkMgrList() {
            // List type 1 feeds isManager and type 2 feeds isAnchor; the tag suffixes keep the two
            // results apart in the batched response.
            val param1 = LiveApi.createRoomMgrListParam(mRoomId, 1).apply {
                this.tagSuff("01")
            }
            val param2 = LiveApi.createRoomMgrListParam(mRoomId, 2).apply {
                this.tagSuff("02")
            }
            // Both lists come back in one response and are read by their own tag.
            mRequest.excute(arrayOf(param1, param2)) { response ->
                var isManager = false
                val resultList1: ArrayList<VoiceRoomUserBean>? =
                    response.getData(param1.tag) as ArrayList<VoiceRoomUserBean>?
                resultList1?.forEach {
                    // Any entry matching the current user's id sets the flag; a null list leaves
                    // it false.
                    if (it.uId == mSelfUserId) {
                        isManager = true
                    }
                }

                var isAnchor = false
                val resultList2: ArrayList<VoiceRoomUserBean>? =
                    response.getData(param2.tag) as ArrayList<VoiceRoomUserBean>?
                resultList2?.forEach {
                    if (it.uId == mSelfUserId) {
                        isAnchor = true
                    }
                }
                // Both flags go out in one call after both lists are checked, for example (false,
                // true) for a manager who is not the anchor.
                mView.onIdentityAttached(isAnchor, isManager)
            }
        }

        /**
         * 加载房间基本信息
         */
        private fun loadRoomData(id: String, function: ((Boolean) -> Unit)? = null) {
            // The optional callback reports whether usable room info arrived; initRoomData uses it
            // to decide on the timer.
            val param = LiveApi.getRoomVoiceDetailParam(id)
            mRequest.excute(param) { response ->
                if (response.hasException()) {
                    function?.invoke(false)
                    // On an exception the view still gets null, so it can show the failed state.
                    mView.onShowRoomInfoData(null)
                    return@excute
                }
                val result: VoiceRoomInfoBean? = response.getData(param.tag) as VoiceRoomInfoBean?
                mView.onShowRoomInfoData(result)
                // Only a scoreSwitch of 1 enables heart scores; any other value, or null info,
                // disables them.
                mHeartScoreSwitch = result?.scoreSwitch == 1
                function?.invoke(result != null)
            }

        }

        //加载心动值
        fun loadHeartScoreValue() {
            // Returns without a request while heart scores are off.
            if (!mHeartScoreSwitch) return
            val param = LiveApi.loadSeatScoreValueParam(mRoomId)
            // Failures are ignored silently, and the view is only updated on success.
            mRequest.excute(param) { response ->
                if (!response.hasException()) {
                    val resultData: List<VoiceHeartSroceBean>? =
                        response.getData(param.tag) as List<VoiceHeartSroceBean>?
                    mView.onBindHearScoreData(resultData)
                }
            }
        }


        /**
         * 房间关注/取消关注操作
         */
        fun requestRoomAtten(roomId: String, toAtten: Boolean) {
            // toAtten picks the follow or the unfollow request; the view is told the new state
            // only after the server accepts it.
            val param = if (toAtten) {
                IApi.getAddVoiceAttenParam(roomId)
            } else {
                IApi.getCancelVoiceAttenParam(roomId)
            }
            mView.showLoadingDialog()
            mRequest.excute(param) {
                mView.dismissLoadingDialog()
                if (it.hasException()) {
                    mView.showToast(it.headExceptionMsg)
                } else {
                    mView.onShowRoomAttenState(toAtten)
                }
            }

        }

        /**
         * 取消排麦
         */
        fun requestCancelMicQueue(uId: String) {
            // The dialog is dismissed before the result is checked, so it closes on both success
            // and failure.
            mView.showLoadingDialog()
            val param = LiveApi.creatCancelMicParam(mRoomId, uId)
            mRequest.excute(param) {
                mView.dismissLoadingDialog()
                if (it.hasException()) {
                    mView.showToast(it.headExceptionMsg)
                    return@excute
                }
                mView.showToast("排麦取消成功")
                // Local pending state is cleared only after the server confirms the cancel; on
                // failure the retry timer keeps running.
                onCancelMicQueueState()
            }
        }

        /**
         * Stops the retry timer and forgets the pending seat request, so later ticks find no type
         * and do nothing.
         */
        fun onCancelMicQueueState() {
            mRequestMicTimer?.cancel()
            mRequestMicQueueType = null
            mRequestMicIndex = null
        }

        /**
         * 游客申请排麦检查
         */
        fun requestMicQueue(
            index: Int?,
            isBossType: Boolean,
            isFirstTime: Boolean = true
        ) {
            // isFirstTime is false only for timer retries, which run without a dialog and leave
            // the stored state unchanged; a failed retry still shows a toast.
            if (isFirstTime) mView.showLoadingDialog()
            val param = LiveApi.createRequestMicParam(
                mRoomId,
                index,
                if (isBossType) 2 else 1
            )
            mRequest.excute(param) { response ->
                if (isFirstTime) mView.dismissLoadingDialog()
                if (response.hasException()) {
                    mView.showToast(response.headExceptionMsg)
                    return@excute
                }
                // Only the first successful request records the queue type and index and starts
                // the retry timer.
                if (isFirstTime) {
                    mRequestMicQueueType = isBossType
                    mRequestMicIndex = index
                    mView.showToast("申请已发出，请等待主播处理")
                    startMicTimmer()

                }
            }
        }

        /**
         * 启动定时器
         */
        private fun startMicTimmer() {
            // Built once; the listener reads the current fields on each tick, so a changed index
            // or type is used without rebuilding.
            if (mRequestMicTimer == null) {
                // 15 * 1000 gives 15000 ms as the timer's duration.
                mRequestMicTimer = PPSafeCountDownTimer.Builder(15 * 1000)
                    .listener(object : PPSafeCountDownTimer.OnSafeTickListener {
                        override fun onTick(millisUntilFinished: Long) {
                            // A null type, as after a cancel, makes the tick do nothing.
                            mRequestMicQueueType?.apply {
                                requestMicQueue(mRequestMicIndex, this, false)
                            }
                        }

                        override fun onFinish() {

                        }

                    }).apply {
                        val view = mView
                        if (view is ComponentActivity) bind(view)
                    }
                    .build()
            }
            // The timer was assigned above if it was missing, so !! finds it non-null; start is
            // called without cancel, unlike launchRoomDataTimer.
            mRequestMicTimer!!.start()

        }


        /**
         * 获取排麦数据列表
         */
        private fun loadMicQueueList(
            showLoadDialog: Boolean,
            function: ((List<MicRequestBean>?, List<MicRequestBean>?) -> Unit)? = null
        ) {
            if (showLoadDialog) mView.showLoadingDialog()
            // Type 1 is the common queue and type 2 the boss queue, and the callback receives them
            // in that order; either list may be null.
            val param1 = LiveApi.createMicListParam(mRoomId, 1).apply {
                this.tagSuff("1")
            }
            val param2 = LiveApi.createMicListParam(mRoomId, 2).apply {
                this.tagSuff("2")
            }
            mRequest.excute(arrayOf(param1, param2)) { response ->
                if (showLoadDialog) mView.dismissLoadingDialog()
                val microListRet1 = response.getData(param1.tag) as List<MicRequestBean>?
                val microListRet2 = response.getData(param2.tag) as List<MicRequestBean>?
                function?.invoke(microListRet1, microListRet2)
            }

        }

        /**
         * 加载并初始化麦位
         */
        fun loadInitMicState(isAudience: Boolean) {
            // Audience members who are already queued resume retrying; the common queue is checked
            // first, so an entry in both queues resumes as common.
            loadMicQueueList(false) { commList, bossList ->
                if (isAudience) {
                    val commBean = commList?.firstOrNull { it.uid == mSelfUserId }
                    val bossBean = bossList?.firstOrNull { it.uid == mSelfUserId }
                    if (commBean != null) {
                        mRequestMicQueueType = false
                        mRequestMicIndex = commBean.index
                        startMicTimmer()
                    } else if (bossBean != null) {
                        mRequestMicQueueType = true
                        mRequestMicIndex = bossBean.index
                        startMicTimmer()
                    }
                } else {
                    // For non-audience users, a non-empty common or boss queue triggers the
                    // new-request notice.
                    if (!commList.isNullOrEmpty() || !bossList.isNullOrEmpty()) {
                        mView.onShowNewPickMicMsg()
                    }
                }
            }
        }

        /**
         * 获取到接口用户数据-》加载并且显示在面板
         */
        fun loadRoomUserInfoAndShowSheet(uId: String) {
            // The dialog closes whatever the result, and the sheet opens only for non-null user
            // data.
            mView.showLoadingDialog()
            loadChatUserInfo(uId) {
                mView.dismissLoadingDialog()
                if (it != null) {
                    mView.onShowUserInfoSheet(it)
                }
            }
        }

        private fun loadChatUserInfo(uId: String, function: (VoiceRoomUserBean?) -> Unit) {

        }

        /**
         * 加载并显示排麦列表
         */
        fun loadAndShowPickMicSheet() {
            // Shows a loading dialog while both queues load, then hands both lists to the
            // pick-seat sheet.
            loadMicQueueList(true) { commList, bossList ->
                mView.onShowPickMicQueueSheet(commList, bossList)
            }
        }

        /**
         * 加载并显示申请排麦列表
         */
        fun loadAndShowApplyMicSheet() {
            // Same load as the pick-seat sheet, but the lists go to the apply sheet.
            loadMicQueueList(true) { commList, bossList ->
                mView.onShowApplyMicQueueSheet(commList, bossList)
            }
        }

        /**
         * 创建切换心动值
         */
        fun toSwitchLiveScoreParam(i: Int) {
            // The value i is sent as is; only i == 1 turns heart scores on locally after success.
            val param = LiveApi.createSwitchLiveScroreParam(mRoomId, i)
            mView.showLoadingDialog()
            mRequest.excute(param) { response ->
                mView.dismissLoadingDialog()
                if (response.hasException()) {
                    mView.showToast(response.headExceptionMsg)
                    return@excute
                }
                mHeartScoreSwitch = i == 1
                mView.onSwitchScoreCompleted(i)
            }
        }

        /**
         * 创建清空爱心参数
         */
        fun clearLiveScoreClearParam(position: Int? = null) {
            // A null position clears the whole room with a dialog and a success toast; a given
            // position clears silently, but dismissLoadingDialog is still called.
            val param = LiveApi.createScoreClearParam(mRoomId, position)
            if (position == null) mView.showLoadingDialog()
            mRequest.excute(param) { response ->
                mView.dismissLoadingDialog()
                if (response.hasException()) {
                    mView.showToast(response.headExceptionMsg)
                    return@excute
                }
                if (position == null) mView.showToast("清除成功")
            }

        }

        /**
         * True only while the seat retry timer reports that it is running; a timer that was never
         * built gives false.
         */
        fun isMicQueueing(): Boolean {
            return mRequestMicTimer?.isRunning() == true
        }

        /**
         * 修改房间信息
         */
        fun updateVoiceInfo(title: String?, playWay: String?, bgImg: String?, isAutosm: Int?) {
            mView.showLoadingDialog()
            // Fields left null are passed to the request builder unchanged.
            val param = IApi.updateVoiceRoomInfoParam(mRoomId, title, playWay, bgImg, isAutosm)
            mRequest.excute(param) { response ->
                mView.dismissLoadingDialog()
                if (!response.hasException()) {
                    val result = response.getData(param.tag) as VoiceRoomInfoBean?
                    result?.apply {
                        // On success the updated info is posted on the default EventBus with code
                        // 1, not sent straight to the view; a null result posts nothing.
                        EventBus.getDefault()
                            .post(VoiceRoomEventMsg(1, this))
                    }
                } else {
                    mView.showToast(response.headExceptionMsg)
                }
            }
        }

        /**
         * 注册+下麦操作
         */
        fun regAnchorSeatState(isEnter: Boolean, seatIndex: Int) {
            // With no logged-in user id, no seat request is sent.
            val userId = mSelfUserId ?: return
            // isEnter picks the sign-in request for seatIndex, otherwise the sign-out request for
            // the same seat.
            val param = if (isEnter) {
                LiveApi.creatRegSignMicposParam(mRoomId, seatIndex, userId)
            } else {
                LiveApi.creatRegSignOutMicposParam(mRoomId, seatIndex, userId)
            }
            mRequest.excute(param) { response ->

            }
        }
    }
}
