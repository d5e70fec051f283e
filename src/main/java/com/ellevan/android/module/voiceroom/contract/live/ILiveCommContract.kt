/*
 * Presenter for a voice live room: it sends the room's network requests and passes their results
 * to an IView, keeping room state shared between calls. It holds the owner id, the manager and
 * anchor id lists, the heart-score flag, this user's mic-queue request and two reusable timers.
 * init(roomId) must run before any other call, because every request reads mRoomId. initRoomData
 * loads the room detail, starts the polling timer only if that load succeeds, registers entry and
 * checks for a live warning. Queue requests are resent from the mic timer until
 * onCancelMicQueueState clears the remembered queue type.
 */
package com.ellevan.android.module.voiceroom.contract.live

import android.os.Handler
import android.os.Looper

import androidx.activity.ComponentActivity

import com.ellevan.android.event.VoiceRoomEventMsg
import com.ellevan.android.module.voiceroom.dialog.VoicePlayTypeSheet
import com.ellevan.android.module.voiceroom.entity.IKSeatEntity
import com.ellevan.android.module.voiceroom.entity.msg.IMMsgEntity
import com.ellevan.android.module.voiceroom.entity.msg.RoomGiftCustomMsg
import com.ellevan.android.module.voiceroom.entity.msg.rest.LivePunRestMsg
import com.ellevan.android.module.voiceroom.ui.live.ILiveRoomActivity
import com.ellevan.android.manager.IKUserManager
import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.api.LiveApi
import com.ellevan.android.net.bean.voice.LiveRankInfoBean
import com.ellevan.android.net.bean.voice.LiveRankInfoWrap
import com.ellevan.android.net.bean.voice.LiveUserDetailBean
import com.ellevan.android.net.bean.voice.MicRequestBean
import com.ellevan.android.net.bean.voice.VoiceHeartSroceBean
import com.ellevan.android.net.bean.voice.VoiceRoomInfoBean
import com.ellevan.android.net.bean.voice.VoiceRoomUserBean
import com.ellevan.base.ui.mvp.IBasePresenter
import com.ellevan.base.ui.mvp.IBaseView
import com.sydato.uikit.utils.PPSafeCountDownTimer

import org.greenrobot.eventbus.EventBus

/**
 * 语音房 直播间通用presenter
 */
class ILiveCommContract {

    /**
     * Callbacks the Presenter calls from its request results; the Presenter below calls only some
     * of them, so the rest are left to the view or to subclasses.
     */
    interface IView : IBaseView {
        /**
         * 显示房间基础信息
         */
        fun onShowRoomInfoData(item: VoiceRoomInfoBean?)

        /**
         * 房间数据就绪
         */
        fun onRoomDataAttached(item: VoiceRoomInfoBean)

        /**
         * 显示预警信息
         */
        fun onShowLivePunishData(item: LivePunRestMsg)

        /**
         * 显示预警操作面板
         */
        fun onShowLivePunishSheet(userItem: LiveUserDetailBean, opType: Int)

        /**
         * 展示点歌抽象菜单
         */
        fun onShowPlayTypeSheet()

        /**
         * 调整播放相关功能
         * @see VoicePlayTypeSheet.PlayType
         */
        fun onShowPlaySettingSheet(type: VoicePlayTypeSheet.PlayType)

        /**
         * 切换身份后就绪
         */
        fun onSwitchIdentity(type: ILiveRoomActivity.IdentityType)

        /**
         * 更新用户管理员身份
         */
        fun onUpdateMgrCompleted(userId: String, userName: String, opType: Int, mgrType: Int)

        /**
         * 开启、关闭海王星
         */
        fun onSwitchScoreCompleted(enabled: Boolean, isSwitch: Boolean)

        /**
         * 更新座位海王星数据
         */
        fun onBindHearScoreData(list: List<VoiceHeartSroceBean>?)

        /**
         * 清空海王星分数完成
         */
        fun onClearAllScoreCompleted()

        /**
         * 显示座位设置弹窗
         */
        fun onShowSeatSettingDialog(seatEntity: IKSeatEntity)

        /**
         * 点击Mic的逻辑处理授权
         *
         * @param onRejectCallback 当不能执行mic功能成功时，如未授权等
         */
        fun onRequestPermission(onGrantedCallback: Runnable?, onRejectCallback: Runnable? = null)

        /**
         * 发出提交上麦队列的申请
         * @param targetSeatIndex 指定目标位上麦
         */
        fun onApplyForMicQueue(targetSeatIndex: Int?, isBossSeat: Boolean)

        /**
         * 上麦
         */
        fun onTakeSeat(seatEntity: IKSeatEntity, showConfirmDialog: Boolean = false)

        /**
         * 展示申请上麦筛选右侧面板
         * @param seatType [1]自由座位，[2] 老板座位
         */
        fun onShowApplyMicQueueSheet(commonList: List<MicRequestBean>?, bossList: List<MicRequestBean>?, seatType: Int? = null)

        /**
         * 批量抱麦上座
         */
        fun onBatchPickSeat(micRequestList: ArrayList<MicRequestBean>?, isBossType: Boolean)

        /**
         * 房间标识被更新
         */
        fun onRoomIdentifyAttached()

        /**
         * 显示用户信息sheet
         */
        fun onShowUserInfoSheet(tuid: String?)

        /**
         * 显示送礼面板
         */
        fun onShowSendGiftSheet(targetUserId: String? = null)

        /**
         * 下麦
         */
        fun onLeaveSeat()

        /**
         * 管理操作面板
         */
        fun onShowMoreOperateSheet()

        /**
         * 显示新的ImMsg消息
         */
        fun onShowImMsg(msg: IMMsgEntity)

        /**
         * 显示房间送礼物动画
         */
        fun onShowRoomGiftAnim(giftMsg: RoomGiftCustomMsg)

        /**
         * 房间在线用户点击列表
         */
        fun onShowRoomRankList(list: List<LiveRankInfoBean>?)

        /**
         * 展示公告floatview
         */
        fun onShowRoomNoticeFloatView(noticeContent: String?)

        /**
         * 展示关注状态
         */
        fun onShowRoomAttenState(isAtten: Boolean)

        /**
         * 有新的排麦队列消息
         */
        fun onShowNewPickMicMsg()

        /**
         * 展示抱麦队列list
         *
         * @param commonList 普通抱麦队列
         * @param bossList vip抱麦队列
         */
        fun onShowPickMicQueueSheet(commonList: List<MicRequestBean>?, bossList: List<MicRequestBean>?)

        /**
         * 清理im消息区域
         */
        fun onResetMsgContent()
    }

    /**
     * Open, with protected state, so subclasses share the room id, handler and self id. mView and
     * mRequest come from IBasePresenter.
     */
    open class Presenter(view: IView) : IBasePresenter<IView>(view) {

        /**
         * lateinit, so reading it before init() throws UninitializedPropertyAccessException, and
         * every request builder reads it.
         */
        protected lateinit var mRoomId: String //房间id
        /**
         * Created on first access and bound to the main looper, whichever thread touches it first.
         */
        protected val mMainThreadHandler by lazy {
            Handler(Looper.getMainLooper())
        } //主线程handler

        /**
         * 当前用户id
         */
        protected val mSelfUserId by lazy {
            // Read from IKUserManager once, on first access, and cached; a later change there is
            // not seen by this presenter.
            IKUserManager.instant.mSelfUserId
        }

        /**
         * Set only by a successful room load while it is still null, so polling never replaces it.
         * checkUserIdentify compares against it.
         */
        var mRoomOwnerUId: String? = null  //房主id

        /**
         * 是否开启海王星
         */
        var mIsHeartScoreEnabled = false


        /**
         * 主持人列表
         */
        val mRoomAnchorBooks = ArrayList<String>(16)

        /**
         * 管理员列表
         */
        val mRoomManagerBooks = ArrayList<String>(16)

        /**
         * Non-null while this user has a queue request; true means boss queue, false means common.
         * The mic timer resends only while it is set.
         */
        var mRequestMicQueueType: Boolean? = null //请求序列Type
        /**
         * Seat index sent with each resend; it may be null when no target seat was chosen.
         */
        var mRequestMicIndex: Int? = null //请求序列index
        /**
         * Built once in startMicTimmer and reused for every later queue request.
         */
        private var mRequestMicTimer: PPSafeCountDownTimer? = null //抱麦排麦计时器
        /**
         * Built once in launchRoomDataTimer and restarted on each later call.
         */
        private var mRoomDataRequestTimer: PPSafeCountDownTimer? = null //数据请求计时器

        /**
         * 预警信息
         */
        var mCurrentLivePunishData: LivePunRestMsg? = null

        /**
         * Must precede every other call, since all requests and lists are keyed by this id.
         */
        fun init(roomId: String) {
            mRoomId = roomId
        }

        /**
         * 初始化页面数据
         */
        fun initRoomData() {
            //加载房间数据
            loadRoomData(mRoomId) {
                // it is false on a failed request or a null detail, so a failed first load leaves
                // no polling timer running.
                if (it) {
                    //房间数据加载成功，才启动轮询
                    launchRoomDataTimer()
                }
            }
            // Entry is registered at once, whatever the detail load returns, and its result is
            // ignored (see registerLiveRoom).
            registerLiveRoom(true)
            //查询当前预警
            this.checkIsPunishInLiveRoom()
        }

        /**
         * 查询实时预警数据
         */
        fun checkIsPunishInLiveRoom(retryCount: Int = 0) {
            // Failures retry at once with no delay. retryCount runs 0 to 10, so at most 11
            // requests are sent; a call with 11 returns before sending.
            if (retryCount > 10) {
                return
            }
            val param = LiveApi.createCheckPunishInLiveParam(mRoomId)
            mRequest.excute(param) {
                if (it.hasException()) {
                    //尝试10次
                    checkIsPunishInLiveRoom(retryCount + 1)
                    return@excute
                }

                // A successful response with no data sets the field to null and calls no view
                // method, which drops any earlier warning.
                mCurrentLivePunishData = it.getData(param.getTag()) as LivePunRestMsg?
                //展示实时预警数据
                mCurrentLivePunishData?.let { item: LivePunRestMsg ->
                    mView.onShowLivePunishData(item)
                }

            }
        }

        /**
         * 加载房间榜单排行
         */
        private fun loadRoomRankList() {
            // A room id that is not numeric is sent as 0. The other two arguments are passed as
            // they stand.
            val param = LiveApi.createLiveRoomCellRankParam(mRoomId.toIntOrNull() ?: 0, "love", 3)
            mRequest.excute(param) {
                val dto =
                    it.getData(param.getTag()) as LiveRankInfoWrap?
                val list = dto?.rows
                // A null wrapper or null rows reaches the view as a null list.
                mView.onShowRoomRankList(list)
            }
        }

        /**
         * 加载房间信息
         */
        private fun loadRoomData(id: String, call: ((Boolean) -> Unit)? = null) {
            val param = LiveApi.getRoomVoiceDetailParam(id)
            mRequest.excute(param) {

                // On failure the callback gets false first, so initRoomData skips polling before
                // the view is given null.
                if (it.hasException()) {
                    call?.invoke(false)
                    //房间设置结果
                    mView.onShowRoomInfoData(null)
                    return@excute
                }

                // apply keeps the possibly null bean as its own result, so the owner id is filled
                // in as a side step of the same expression.
                val dto = (it.getData(param.getTag()) as VoiceRoomInfoBean?).apply {
                    if (mRoomOwnerUId == null) {
                        mRoomOwnerUId = this?.getRuid()
                    }
                }
                //房间配置结果
                mView.onShowRoomInfoData(dto)
                //海王星开启状态
                mIsHeartScoreEnabled = dto?.getScoreSwitch() == 1
                // The heart-score flag is taken from every load, including polled ones, so later
                // score loads follow the server's switch. The callback reports true only for a
                // non-null detail.
                call?.invoke(dto != null)
            }
        }

        /**
         * 更新用户缓存
         */
        fun onUpdateMgrCache(userId: String, optType: Int, mgrType: Int) {
            // mgrType 1 selects the manager list; any other value selects the anchor list.
            val cache = if (mgrType == 1) {
                mRoomManagerBooks
            } else {
                //主持人
                mRoomAnchorBooks
            }
            // optType 1 adds the id without duplicating it; any other value removes it, which does
            // nothing if absent. For example, ("42", 1, 2) adds "42" to the anchor list.
            if (optType == 1) {
                //设置身份
                if (!cache.contains(userId)) {
                    cache.add(userId)
                }
                return
            }
            cache.remove(userId)
        }

        /**
         * 请求更新房间mgr
         */
        fun requestUpdateRoomMgr(userId: String, userName: String, opType: Int, mgrType: Int) {
            // The loading dialog is dismissed first in the callback, so it closes on both
            // outcomes.
            mView.showLoadingDialog()
            val param = LiveApi.updateRoomMgrParam(
                mRoomId,
                userId,
                mgrType,
                opType
            )
            mRequest.excute(param) {

                mView.dismissLoadingDialog()

                if (it.hasException()) {
                    mView.showToast(it.getHeadExceptionMsg())
                    return@excute
                }

                mView.showToast("操作成功")
                mView.onUpdateMgrCompleted(userId, userName, opType, mgrType)
                // The local cache changes right away, so checkUserIdentify is current before
                // checkMgrList re-fetches and replaces both lists.
                onUpdateMgrCache(userId, opType, mgrType)
                checkMgrList()
            }
        }

        /**
         * 查询管理员缓存数据
         */
        fun checkMgrList(retryCount: Int = 0) {
            //查询管理员身份
            val param = LiveApi.createRoomMgrListParam(mRoomId, 1).apply {
                // Each param gets its own tag suffix, so both results of the one batched call can
                // be read back separately by tag.
                tagSuff("01")
            }
            //查询主持人身份
            val param2 = LiveApi.createRoomMgrListParam(mRoomId, 2).apply {
                tagSuff("02")
            }

            mRequest.excute(arrayOf(param, param2)) {
                if (it.hasException()) {
                    // Retries run with retryCount 0 through 4, so five requests are sent at most.
                    // After the fifth failure the view is told identity is ready, and the lists
                    // keep their previous contents.
                    if (retryCount > 3) {
                        //默认进入观众身份
                        mView.onRoomIdentifyAttached()
                        return@excute
                    }

                    //尝试重试
                    checkMgrList(retryCount + 1)
                    return@excute
                }

                // Both lists are cleared only on success, so a failed refresh never empties them.
                mRoomManagerBooks.clear()
                mRoomAnchorBooks.clear()

                //填充管理员标识
                val list = (it.getData(param.getTag()) as ArrayList<VoiceRoomUserBean>?)
                list?.forEach { item ->
                    val userId = item.uId ?: ""
                    // A user with no uId is stored as an empty string.
                    mRoomManagerBooks.add(userId)
                }

                //填充主播标识
                val list2 = (it.getData(param2.getTag()) as ArrayList<VoiceRoomUserBean>?)
                list2?.forEach { item ->
                    val userId = item.uId ?: ""
                    mRoomAnchorBooks.add(userId)
                }

                //本地配置建立成功
                mView.onRoomIdentifyAttached()
            }
        }

        /**
         * 检验用户身份
         */
        fun checkUserIdentify(tuid: String): ILiveRoomActivity.IdentityType {
            // The checks run in order: owner, then anchor, then manager. A user in both lists
            // counts as ANCHOR. While the owner id is still null, no non-null tuid equals it.
            return if (mRoomOwnerUId == tuid) {
                ILiveRoomActivity.IdentityType.OWNER
            } else if (mRoomAnchorBooks.contains(tuid)) {
                ILiveRoomActivity.IdentityType.ANCHOR
            } else if (mRoomManagerBooks.contains(tuid)) {
                ILiveRoomActivity.IdentityType.MANAGER
            } else {
                ILiveRoomActivity.IdentityType.AUDIENCE
            }
        }

        /**
         * 变更进房状态
         */
        fun registerLiveRoom(enter: Boolean) {
            val param = if (enter) {
                LiveApi.createEnterRoomParam(mRoomId)
            } else {
                LiveApi.createLeaveRoomParam(mRoomId)
            }
            // Fire-and-forget: the callback is empty, so a failed entry or exit is not reported.
            mRequest.excute(param) {}
        }

        /**
         * 更新房间信息
         */
        fun updateVoiceInfo(title: String?, playWay: String?, bgImg: String?, isAutosm: Int?) {
            // Null arguments are passed to the request builder as they are.
            mView.showLoadingDialog()
            val param = IApi.updateVoiceRoomInfoParam(mRoomId, title, playWay, bgImg, isAutosm)
            // On success the new info is not sent to the view; it is posted on the default
            // EventBus as VoiceRoomEventMsg with code 1. A null result posts nothing.
            mRequest.excute(param) {
                mView.dismissLoadingDialog()
                if (it.hasException()) {
                    mView.showToast(it.getHeadExceptionMsg())
                    return@excute
                }
                //更新房间列表
                (it.getData(param.getTag()) as VoiceRoomInfoBean?)?.let { newItem ->
                    //发送事件变更房间信息
                    EventBus.getDefault().post(VoiceRoomEventMsg(1, newItem))
                }
            }
        }

        /**
         * 加载抱麦队列信息后触发事件回调
         * 获取麦位信息后展示
         */
        fun loadAndShowPickMicSheet() {
            // Both sheet loaders share loadMicQueueList with the loading dialog shown; only the
            // view method they end in differs.
            loadMicQueueList(true) { commList, bossList ->
                mView.onShowPickMicQueueSheet(commList, bossList)
            }
        }

        /**
         * 申请用户上麦序列
         * @param seatType [1]自由座位，[2] 老板座位
         */
        fun loadAndShowApplyMicSheet(seatType: Int? = null) {
            loadMicQueueList(true) { commList, bossList ->
                mView.onShowApplyMicQueueSheet(commList, bossList, seatType)
            }
        }

        /**
         * 发起取消申请麦位队列列表操作
         */
        fun requestCancelMicQueue(uId: String) {
            mView.showLoadingDialog()
            // On success this user's local queue state is reset and the resend timer cancelled,
            // whatever uId was given.
            val param = LiveApi.creatCancelMicParam(mRoomId, uId)
            mRequest.excute(param) {
                mView.dismissLoadingDialog()
                if (it.hasException()) {
                    mView.showToast(it.getHeadExceptionMsg())
                    return@excute
                }
                //重置排麦状态
                onCancelMicQueueState()
            }
        }

        /**
         * 开启或关闭主播赋分
         */
        fun toSwitchLiveScoreParam(isSwitchOn: Int) {
            // Only 1 turns the local flag on; any other value turns it off. The flag changes only
            // after the server accepts the switch.
            val param = LiveApi.createSwitchLiveScroreParam(mRoomId, isSwitchOn)
            mView.showLoadingDialog()
            mRequest.excute(param) {
                mView.dismissLoadingDialog()
                if (it.hasException()) {
                    mView.showToast(it.getHeadExceptionMsg())
                    return@excute
                }
                // This flag gates loadHeartScoreValue, so turning it off stops seat scores from
                // loading on later polls.
                mIsHeartScoreEnabled = isSwitchOn == 1
                //海王星选择操作回调
                mView.onSwitchScoreCompleted(mIsHeartScoreEnabled, true)
            }
        }

        /**
         * 请求赋分和清除分数
         */
        fun clearLiveScoreClearParam(position: Int? = null) {
            val param = LiveApi.createScoreClearParam(mRoomId, position)
            // A null position means clearing all scores. Only that case shows the dialog, toasts
            // and calls onClearAllScoreCompleted; a request for one seat runs without feedback.
            if (position == null) {
                mView.showLoadingDialog()
            }

            mRequest.excute(param) {
                mView.dismissLoadingDialog()
                if (it.hasException()) {
                    if (position == null) {
                        mView.showToast(it.getHeadExceptionMsg())
                    }
                    return@excute
                }

                if (position == null) {
                    mView.showToast("清空成功")
                    //清除分数回调
                    mView.onClearAllScoreCompleted()
                }
            }
        }

        /**
         * 加载座位上海王星的值
         */
        fun loadHeartScoreValue() {
            //未开启的时候，不处理数据显示
            if (!mIsHeartScoreEnabled) return
            //加载座位海王星数据
            val param = LiveApi.loadSeatScoreValueParam(mRoomId)
            // Failures are ignored, so the seats keep their last scores until a later poll
            // succeeds.
            mRequest.excute(param) {
                if (it.hasException().not()) {
                    mView.onBindHearScoreData(it.getData(param.getTag()) as List<VoiceHeartSroceBean>?)
                }
            }
        }

        /**
         * 定时轮询房间数据
         */
        private fun launchRoomDataTimer() {
            // Built once, with 30 * 1000 passed to the builder. bind is called only when the view
            // is a ComponentActivity; other views get an unbound timer.
            if (mRoomDataRequestTimer == null) {
                mRoomDataRequestTimer = PPSafeCountDownTimer.Builder(30 * 1000)
                    .listener(object : PPSafeCountDownTimer.OnSafeTickListener {

                        override fun onTick(millisUntilFinished: Long) {
                            // Each tick sends three requests: the room detail with no callback,
                            // the seat scores (skipped while disabled) and the rank list.
                            loadRoomData(mRoomId)
                            //主播打分环节
                            loadHeartScoreValue()
                            //在线用户信息列表
                            loadRoomRankList()
                        }

                        override fun onFinish() {

                        }

                    }).apply {
                        val host = mView
                        if (host is ComponentActivity) {
                            bind(host)
                        }
                    }.build()
            }

            // Cancelling before starting means a repeated call restarts the one shared timer
            // instead of adding another.
            mRoomDataRequestTimer?.let { timer ->
                timer.cancel()
                timer.start()
            }
        }

        /**
         * 请求房间关注
         */
        fun requestRoomAtten(roomId: String, toAtten: Boolean) {
            //关注或取消关注
            val param = if (toAtten) {
                // roomId here is the argument, not mRoomId, so the caller chooses which room to
                // follow or unfollow.
                IApi.getAddVoiceAttenParam(roomId)
            } else {
                IApi.getCancelVoiceAttenParam(roomId)
            }
            mView.showLoadingDialog()
            mRequest.excute(param) {
                mView.dismissLoadingDialog()
                if (it.hasException()) {
                    mView.showToast(it.getHeadExceptionMsg())
                    return@excute
                }
                // The view gets the state that was asked for, not a value read from the response.
                mView.onShowRoomAttenState(toAtten)
            }
        }

        /**
         * 请求对其他用户相关操作
         */
        fun requestOtherUserAtten(tuid: String, toState: Int) {
            // toState only chooses the toast text and is not sent. A room id that is not numeric
            // is sent as 0.
            val param = LiveApi.getVoiceRoomAttenParam(mRoomId.toIntOrNull() ?: 0, tuid)
            mView.showLoadingDialog()
            mRequest.excute(param) {
                mView.dismissLoadingDialog()
                // Failures are silent; the dialog was already dismissed above.
                if (it.hasException()) {
                    // 不处理异常
                    return@excute
                }

                mView.showToast(
                    if (toState == 1) {
                        "关注成功"
                    } else {
                        "取消成功"
                    }
                )
            }
        }

        /**
         * 取消麦序队列
         */
        fun onCancelMicQueueState() {
            // 置为空闲状态
            mRequestMicTimer?.cancel()
            // Clearing the type makes later mic-timer ticks do nothing, even if the timer fires
            // again.
            mRequestMicQueueType = null
            mRequestMicIndex = null
        }

        /**
         * 是否在排麦
         */
        fun isMicQueueing(): Boolean {
            // Queueing is judged only by the timer running, not by the remembered type or index.
            return mRequestMicTimer?.isRunning() == true
        }

        /**
         * 提交麦序队列
         */
        fun requestMicQueue(index: Int?, isBossType: Boolean, isFirstTime: Boolean = true) {
            // isFirstTime is true for a user action; timer resends pass false, so they show no
            // dialog but still toast on failure.
            if (isFirstTime) {
                mView.showLoadingDialog()
            }
            // Boss requests send type 2 and common requests send 1, the same values
            // loadMicQueueList queries.
            val param = LiveApi.createRequestMicParam(mRoomId, index, if (isBossType) 2 else 1)
            mRequest.excute(param) {
                if (isFirstTime) {
                    mView.dismissLoadingDialog()
                }

                if (it.hasException()) {
                    mView.showToast(it.getHeadExceptionMsg())
                    return@excute
                }

                //重复发出排麦请求，需要每15秒触发一次
                //处理发出请求中的action，并发出15秒请求排麦，
                if (isFirstTime) {
                    //非轮询，才展示卡片渲染
                    //标识当前发出的麦位序列信息
                    mRequestMicQueueType = isBossType
                    // The type and index are stored only on the first success; resends reuse them
                    // and never change them.
                    mRequestMicIndex = index
                    mView.showToast("申请已发出，请等待主播处理")
                    // Starts the resend timer, which calls this method again with isFirstTime
                    // false.
                    startMicTimmer()
                }
            }
        }

        /**
         * 启动抱麦计时器
         */
        private fun startMicTimmer() {
            // Built once with 15 * 1000 passed to the builder, then only started on each later
            // request.
            if (mRequestMicTimer == null) {
                mRequestMicTimer = PPSafeCountDownTimer.Builder(15 * 1000)
                    .listener(object : PPSafeCountDownTimer.OnSafeTickListener {


                        // 维持排麦状态
                        override fun onTick(millisUntilFinished: Long) {
                            // Resends use the stored index and type; once onCancelMicQueueState
                            // clears the type, a tick sends nothing.
                            mRequestMicQueueType?.let {
                                requestMicQueue(mRequestMicIndex, it, false)
                            }

                        }

                        //排麦倒计时
                        override fun onFinish() {

                        }

                    }).apply {
                        // As with the room timer, bind is called only when the view is a
                        // ComponentActivity.
                        val host = mView
                        if (host is ComponentActivity) {
                            bind(host)
                        }
                    }.build()
            }
            //启动该计时器
            mRequestMicTimer!!.start()
        }

        /**
         * 加载用户详细信息，调起用户详情弹窗
         */
        fun loadRoomUserInfoAndShowSheet(uId: String) {
            mView.showLoadingDialog()
            val onUserLoaded: (VoiceRoomUserBean) -> Unit = {
                mView.dismissLoadingDialog()
            }
        }

        /**
         * 加载用户信息
         */
        private fun loadChatUserInfo(uId: String, function: (VoiceRoomUserBean) -> Unit) {
            val param = LiveApi.loadRoomUserInfoParam(uId, mRoomId)
        }

        /**
         * 加载申请序列list
         */
        private fun loadMicQueueList(showLoadDialog: Boolean, function: ((List<MicRequestBean>?, List<MicRequestBean>?) -> Unit)? = null) {
            // The dialog is shown only on request, so background loads such as loadInitMicState
            // run without it.
            if (showLoadDialog) {
                mView.showLoadingDialog()
            }
            //查询普通申请
            val commonTargetType = 1 //1自由，2老板排麦
            // Type 1 (common) and type 2 (boss) get tag suffixes "1" and "2", so each list is read
            // back by its own tag.
            val param = LiveApi.createMicListParam(mRoomId, commonTargetType).apply {
                tagSuff("$commonTargetType")
            }

            val bossTargetType = 2
            //查询老板申请
            val microParam = LiveApi.createMicListParam(mRoomId, bossTargetType).apply {
                tagSuff("$bossTargetType")
            }

            // The callback has no exception check; it always runs and passes on whatever getData
            // returns, null included.
            mRequest.excute(arrayOf(param, microParam)) {
                if (showLoadDialog) {
                    mView.dismissLoadingDialog()
                }
                val commonList = it.getData(param.getTag()) as List<MicRequestBean>?
                val bossList = it.getData(microParam.getTag()) as List<MicRequestBean>?
                function?.invoke(commonList, bossList)
            }
        }


        /**
         * 获取麦序队列信息后触发事件回调
         * 获取麦位信息后展示
         */
        fun loadInitMicState(isAudience: Boolean) {
            //初始化麦序申请队列信息判断
            if (isAudience) {
                // For an audience member the common list is scanned first, then the boss list. The
                // first entry whose uid matches this user restores the queue type and index and
                // restarts resending, so a queued request stays alive after re-entry.
                loadMicQueueList(false) { commList, bossList ->
                    commList?.forEach {
                        if (it.uid == mSelfUserId) {
                            // 回写麦序，普通麦
                            mRequestMicQueueType = false
                            // 获取index
                            mRequestMicIndex = it.index
                            startMicTimmer()
                            // The labeled return leaves the whole lambda, so a match in the common
                            // list skips the boss scan.
                            return@loadMicQueueList
                        }
                    }

                    bossList?.forEach {
                        // A match here restores a boss request, so the type is true.
                        if (it.uid == mSelfUserId) {
                            mRequestMicQueueType = true
                            mRequestMicIndex = it.index
                            startMicTimmer()
                            return@loadMicQueueList
                        }
                    }
                }
            } else {
                //加载管理员麦序，会触发麦序申请红点
                loadMicQueueList(false) { commList, bossList ->
                    if (commList.isNullOrEmpty() && bossList.isNullOrEmpty()) {
                        // Both lists null or empty means nothing is waiting, so no red dot is
                        // shown.
                        return@loadMicQueueList
                    }
                    // Either list having entries triggers the notice; the lists are not passed on.
                    mView.onShowNewPickMicMsg()
                }
            }

        }

        /**
         * 登记麦位的上麦、下麦状态
         */
        fun regAnchorSeatState(isEnter: Boolean, seatIndex: Int, tuid: String? = null) {
            // A null tuid falls back to this user's id; if that is also null, the method returns
            // without a request.
            val targetUid = tuid ?: mSelfUserId ?: return
            val param = if (isEnter) {
                LiveApi.creatRegSignMicposParam(mRoomId, seatIndex, targetUid)
            } else {
                LiveApi.creatRegSignOutMicposParam(mRoomId, seatIndex, targetUid)
            }

            // Fire-and-forget like registerLiveRoom: the seat sign-in or sign-out result is
            // ignored.
            mRequest.excute(param) {}
        }

    }
}
