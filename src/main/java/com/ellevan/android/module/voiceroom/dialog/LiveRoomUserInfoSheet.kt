/*
 * Shows a bottom-sheet card for one room user, fetched by `tuid`, plus a four-column grid of
 * actions the viewer may take on that user. Construction shows a spinner and hides the content.
 * `show()` starts the request, and its callback fills the profile views, builds the action list
 * and fades the content in. `setIdentifyData` and `setUserInSeatData` should be called before the
 * response arrives, because the action list reads them then. A tapped action dismisses the sheet
 * and goes to the `OnOperateListener` with the loaded user and the item's state.
 */
package com.ellevan.android.module.voiceroom.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.ClipboardUtils
import com.ellevan.android.R
import com.ellevan.android.manager.IKUserManager
import com.ellevan.android.module.common.adapter.PPSimpleDialog
import com.ellevan.android.module.voiceroom.entity.IKSeatEntity
import com.ellevan.android.module.voiceroom.ui.live.ILiveRoomActivity.IdentityType
import com.ellevan.android.net.api.LiveApi
import com.ellevan.android.net.bean.voice.LiveUserDetailBean
import com.ellevan.android.utils.RequestHelper
import com.ellevan.android.utils.SimpleObjectAnimUtils
import com.ellevan.base.mario.Mario
import com.ellevan.base.utils.ClickGestureUtils
import com.ellevan.base.utils.IKToast
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.sydato.uikit.widget.loading.PUILoadingView

/**
 * `mRoomId` is kept as a public property but nothing in this class reads it; `tuid` is the user
 * whose card is loaded.
 */
class LiveRoomUserInfoSheet(context: Context, val mRoomId: String, val tuid: String) : PPSimpleDialog(context, R.layout.dialog_live_room_user_info_card_layout) {

    private val mAvatarContainer: View = findViewById(R.id.fl_avatar_container)
    private val mAvatarIv: ImageView = findViewById(R.id.iv_avatar)
    private val mNameTv: TextView = findViewById(R.id.tv_nickname)
    private val mUserIdTv: TextView = findViewById(R.id.tv_user_id)
    private val mCopyIdIv: ImageView = findViewById(R.id.iv_copy_id)
    private val mFansCountTv: TextView = findViewById(R.id.tv_fans_count)
    private val mUserDescTv: TextView = findViewById(R.id.tv_user_desc)
    private val mNobilityScoreTv: TextView = findViewById(R.id.tv_nobility_score)
    private val mGlamourScoreTv: TextView = findViewById(R.id.tv_glamour_score)
    private val mOperateRv: RecyclerView = findViewById(R.id.rv_btm_operate)
    private val mLoadingView: PUILoadingView = findViewById(R.id.v_loading)
    private val mRootContentView: View = findViewById(R.id.ll_content_container)

    /**
     * Identities are compared by their `value`. A higher value ranks above a lower one, and an
     * action is granted only when mine is strictly greater.
     */
    private var mIdentify: IdentityType = IdentityType.AUDIENCE//当前我的身份
    private var tIdentify: IdentityType = IdentityType.AUDIENCE//操作用户的身份
    private var isRoomMaster: Boolean = false

    /**
     * Set only in `onShowUserDetail`. Action items exist only after that call, so a click can
     * always read it.
     */
    private lateinit var mUserDetailBean: LiveUserDetailBean

    private val mAnimUtils: SimpleObjectAnimUtils = SimpleObjectAnimUtils()

    private var mOnOperateListener: OnOperateListener? = null

    fun setOnOperateListener(l: OnOperateListener?) {
        mOnOperateListener = l
    }

    fun setIdentifyData(isRoomMaster: Boolean, mIdentify: IdentityType, tIdentify: IdentityType) {
        this.isRoomMaster = isRoomMaster
        this.mIdentify = mIdentify
        this.tIdentify = tIdentify
    }

    private var userSeatEntity: IKSeatEntity? = null

    fun setUserInSeatData(seatEntity: IKSeatEntity? = null) {
        this.userSeatEntity = seatEntity
    }

    enum class OperateAction {
        FOLLOW, CHAT, ORDER, GIFT, ANCHOR, MANAGER, REMOVEM, IM_LIMIT, SEAT, MIC_MUTE
    }

    /**
     * `state` carries the current status of the action to the listener, for example 1 when the
     * target already holds the role or is muted, or the follow flag.
     */
    private class OperateWrap(val action: OperateAction, val title: String, val state: Int? = null)

    private class BtmOperateAdapter : PPBaseAdapter<OperateWrap>(R.layout.item_live_room_user_info_btm_operate_layout) {
        override fun convert(helper: PPBaseViewHolder, item: OperateWrap) {
            helper.getView<TextView>(R.id.tv_content).text = item.title
            val mDivider = helper.getView<View>(R.id.v_divider)
            // Hide the divider after the last column of each row and after the last item
            if ((helper.adapterPosition + 1) % 4 != 0 && helper.adapterPosition != data.size - 1) {
                mDivider.visibility = View.VISIBLE
            } else {
                mDivider.visibility = View.INVISIBLE
            }
        }
    }

    private val mAdapter: BtmOperateAdapter = BtmOperateAdapter()

    init {
        mLoadingView.visibility = View.VISIBLE
        mRootContentView.visibility = View.INVISIBLE
        mLoadingView.start()
        mAdapter.setOnItemClickListener { adapter, view, position ->
            if (!ClickGestureUtils.isFastDoubleClick(200L)) {
                val wrap: OperateWrap = adapter.getItem(position) as OperateWrap
                // A target ranked above audience cannot be kicked or muted. The toast is shown and
                // the sheet stays open without notifying the listener.
                if (tIdentify.value > IdentityType.AUDIENCE.value) {
                    if (wrap.action == OperateAction.REMOVEM) {
                        showToast("厅主/主持/管理不能被踢出")
                        return@setOnItemClickListener
                    }
                    if (wrap.action == OperateAction.IM_LIMIT) {
                        showToast("厅主/主持/管理不能被禁言")
                        return@setOnItemClickListener
                    }
                }
                // The sheet is dismissed before the listener runs, so the listener may open
                // another dialog.
                dismissDialogSafely(this@LiveRoomUserInfoSheet)
                mOnOperateListener?.onClick(wrap.action, mUserDetailBean, wrap.state)
            }
        }
        mOperateRv.layoutManager = GridLayoutManager(context, 4)
        mOperateRv.adapter = mAdapter
    }

    override fun show() {
        super.show()
        loadData()
    }

    /**
     * The loading view is hidden whether the request fails or succeeds. If the data is null, no
     * toast is shown and the content stays invisible.
     */
    private fun loadData() {
        val param = LiveApi.getLiveUserInfoParam(tuid)
        RequestHelper.mGobalRequest.excute(param) { response ->
            mLoadingView.visibility = View.GONE
            mLoadingView.stop()
            if (response.hasException()) {
                showToast(response.headExceptionMsg)
            } else {
                response.getData<LiveUserDetailBean>(param.tag)?.also { bean ->
                    onShowUserDetail(bean)
                    initOperateAction(bean)
                    mAnimUtils.alpha(mRootContentView, SimpleObjectAnimUtils.Scane.VISIBLE)
                }
            }
        }
    }

    private fun onShowUserDetail(item: LiveUserDetailBean) {
        this.mUserDetailBean = item
        // A null avatar becomes an empty URL passed to `Mario`.
        Mario.with(context).url(item.avatar ?: "").into(mAvatarIv)
        mAnimUtils.alpha(mAvatarContainer, SimpleObjectAnimUtils.Scane.VISIBLE)
        mAvatarContainer.visibility = View.VISIBLE
        mNameTv.text = item.userNickname ?: ""
        mUserIdTv.text = String.format("ID：${item.id}")
        mFansCountTv.text = String.format("粉丝：${item.fans}")
        // The copy listener captures this `item`, so it copies the ID of the most recently loaded
        // user.
        mCopyIdIv.setOnClickListener {
            ClipboardUtils.copyText(item.id.toString())
            IKToast.show("已复制")
        }
        // A null or blank signature shows a placeholder text instead.
        mUserDescTv.text = if (item.signature.isNullOrBlank()) "这个人很懒，什么都没留下..." else item.signature
        // Missing scores display as 0.
        val nobilityScore = item.nobilityScore ?: 0
        val glamourScore = item.glamourScore ?: 0
        mNobilityScoreTv.text = formatScoreText(nobilityScore)
        mGlamourScoreTv.text = formatScoreText(glamourScore)
    }

    override fun gravity(): DialogGravity {
        return DialogGravity.BOTTOM
    }

    /**
     * Cancels running fade animations so they don't keep acting on the dismissed views.
     */
    override fun dismiss() {
        super.dismiss()
        mAnimUtils.cancel()
    }

    /**
     * 9999 stays "9999"; 12345 gives 1.2345, formatted with two decimals as "1.23w". The format
     * uses the default locale, so the decimal separator can vary.
     */
    private fun formatScoreText(score: Int): String {
        return if (score < 10000) {
            "$score"
        } else {
            val format = String.format("%.2f", score / 10000.0f)
            "${format}w"
        }
    }

    /**
     * 私聊|关注
     * 主持
     * 管理
     */
    private fun initOperateAction(item: LiveUserDetailBean) {
        // When the card shows the current user, no actions are added and the grid stays empty.
        if (tuid == IKUserManager.instant.mSelfUserId) return
        val list: ArrayList<OperateWrap> = ArrayList()
        // A null attention flag is sent as state 0, the not-followed case.
        list.add(OperateWrap(OperateAction.FOLLOW, if (item.isAttention == 1) "取消关注" else "关注", item.isAttention ?: 0))
        list.add(OperateWrap(OperateAction.CHAT, "私聊"))
        mAdapter.setNewData(list)
        list.add(OperateWrap(OperateAction.ORDER, "下单"))
        mAdapter.setNewData(list)
        list.add(OperateWrap(OperateAction.GIFT, "打赏"))
        //有管理权限
        if (mIdentify.value > tIdentify.value) {
            //我是房主
            if (mIdentify.value > IdentityType.ANCHOR.value) {
                // State 1 means the target is currently an anchor, so the action revokes the role.
                list.add(OperateWrap(OperateAction.ANCHOR, if (tIdentify == IdentityType.ANCHOR) "撤销主持" else "设置主持", if (tIdentify == IdentityType.ANCHOR) 1 else 0))
            }
            //我是主持|房主
            if (mIdentify.value > IdentityType.MANAGER.value) {
                list.add(OperateWrap(OperateAction.MANAGER, if (tIdentify == IdentityType.MANAGER) "撤销管理" else "设置管理", if (tIdentify == IdentityType.MANAGER) 1 else 0))
            }
            // This condition always holds here, since `mIdentify` already outranks `tIdentify`,
            // which is at least audience.
            if (mIdentify.value > IdentityType.AUDIENCE.value) {
                //我是管理| 主持|房主
                list.add(OperateWrap(OperateAction.REMOVEM, "踢出"))
                list.add(OperateWrap(OperateAction.IM_LIMIT, "禁言"))
            }
        }
        //麦上操作
        if (isRoomMaster) {
            // An occupied seat offers leave-seat with state 1 and a mic toggle whose state is 1
            // when the seat is muted. An empty or unknown seat offers an invite with state 0.
            if (userSeatEntity != null && userSeatEntity!!.isUsed) {
                list.add(OperateWrap(OperateAction.SEAT, "下麦", 1))
                list.add(OperateWrap(OperateAction.MIC_MUTE, if (userSeatEntity!!.isSeatMute) "开麦" else "闭麦", if (userSeatEntity!!.isSeatMute) 1 else 0))
            } else {
                list.add(OperateWrap(OperateAction.SEAT, "邀请上麦", 0))
            }
        }
        // This final call publishes the complete list, so the grid shows every added item.
        mAdapter.setNewData(list)
    }

    interface OnOperateListener {
        fun onClick(action: OperateAction, user: LiveUserDetailBean, state: Int? = null)
    }
}
