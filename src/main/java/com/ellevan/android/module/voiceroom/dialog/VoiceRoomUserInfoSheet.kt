/*
 * Builds a bottom-anchored profile card for one voice-room user from a VoiceRoomUserBean, filling
 * avatar, name, ID, fan count and two scores at construction. The card shows a self section when
 * the bean's uId matches the signed-in user's id. Otherwise it shows an other-user section, whose
 * manager controls appear only when mIsManager is true. Most action buttons are not handled here:
 * onClick maps each view id to a TYPE_ constant and hands it with the bean to OnVoiceUserListener,
 * while leaving a seat goes to OnUserInfoListener. Following alone is handled inside, through a
 * request that flips the follow label on success.
 */
package com.ellevan.android.module.voiceroom.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.blankj.utilcode.util.ClipboardUtils
import com.ellevan.android.R
import com.ellevan.android.manager.IKUserManager
import com.ellevan.android.module.common.adapter.PPSimpleDialog
import com.ellevan.android.module.voiceroom.entity.IKSeatEntity
import com.ellevan.android.net.api.LiveApi
import com.ellevan.android.net.bean.voice.VoiceRoomUserBean
import com.ellevan.android.utils.RequestHelper
import com.ellevan.base.mario.Mario
import com.ellevan.base.utils.ClickGestureUtils
import com.ellevan.base.utils.IKToast

@Deprecated("使用[LiveRoomUserInfoSheet]代替")
class VoiceRoomUserInfoSheet(context: Context, val mRoomId: String, val userInfo: VoiceRoomUserBean, val mIsManager: Boolean = false) :
    PPSimpleDialog(context, R.layout.dialog_room_user_info_card_layout), View.OnClickListener {

    /**
     * Action codes passed to OnVoiceUserListener.onItemClick; the follow button does not emit
     * TYPE_FOLLOW, since onClick handles follow itself.
     */
    companion object {
        // 操作选项
        const val TYPE_REPORT = 1
        const val TYPE_AT = 2
        const val TYPE_FOLLOW = 3
        const val TYPE_PRIVATE_CHAT = 4
        const val TYPE_ORDER = 5
        const val TYPE_GIFE = 6
        const val TYPE_TICK = 7
        const val TYPE_MUTE = 8
    }
    private val mOtherUserInfoContainer = findViewById<View>(R.id.ll_other_user_container)
    private val mManagerContainer = findViewById<View>(R.id.ll_other_user_manager_container)
    private val mSelfInfoContainer = findViewById<View>(R.id.ll_self_info_container)
    private val mSelfLeaveSeatTv = findViewById<TextView>(R.id.tv_leave_seat)
    private val mAvatarIv = findViewById<ImageView>(R.id.iv_avatar)
    private val mNameTv = findViewById<TextView>(R.id.tv_nickname)
    private val mUserIdTv = findViewById<TextView>(R.id.tv_user_id)
    private val mCopyIdIv = findViewById<ImageView>(R.id.iv_copy_id)
    private val mFansCountTv = findViewById<TextView>(R.id.tv_fans_count)
    private val mUserMuteTv = findViewById<TextView>(R.id.tv_mute_seat)

    private val mIsAttenTv = findViewById<TextView>(R.id.tv_to_follow)

    private val mNobilityScoreTv = findViewById<TextView>(R.id.tv_nobility_score)
    private val mGlamourScoreTv = findViewById<TextView>(R.id.tv_glamour_score)

    private var mSeatEntity: IKSeatEntity? = null

    init {
        mAvatarIv.let {
            Mario.with(context)
                .url(userInfo.avatar ?: "")
                .into(it)
        }
        mNameTv.text = userInfo.nickname ?: ""
        mUserIdTv.text = String.format("ID:${userInfo.uId}")
        mFansCountTv.text = String.format("粉丝：${userInfo.attentionFans}")

        mCopyIdIv.setOnClickListener {
            ClipboardUtils.copyText(userInfo.uId.toString())
            IKToast.show("已复制")
        }
        // Listeners are read at click time, so setOnUserInfoListener may be called after
        // construction; a null uId is sent as an empty string.
        mSelfLeaveSeatTv.setOnClickListener {
            mOnUserInfoListener?.onLeaveSeatClk(userInfo.uId ?: "")
        }

        if (IKUserManager.getInstant().user?.id == userInfo.uId) { // 自己信息卡片
            mOtherUserInfoContainer.visibility = View.GONE
            mSelfInfoContainer.visibility = View.VISIBLE
        } else {
            mOtherUserInfoContainer.visibility = View.VISIBLE
            mSelfInfoContainer.visibility = View.GONE
            if (mIsManager) {
                mManagerContainer.visibility = View.VISIBLE
            } else {
                mManagerContainer.visibility = View.GONE
            }
        }
        // Only isAttention equal to 1 counts as already followed; any other value, including null,
        // shows the follow label. This label text is also the state that requestAttenUser reads.
        if (userInfo.isAttention == 1) {
            mIsAttenTv.text = "取消关注"
        } else {
            mIsAttenTv.text = "关注"
        }

        mNobilityScoreTv.text = formatScoreText((userInfo.nobilityScore ?: 0))
        mGlamourScoreTv.text = formatScoreText((userInfo.glamourScore ?: 0))

        findViewById<View>(R.id.tv_to_report).setOnClickListener(this)
        findViewById<View>(R.id.tv_to_at).setOnClickListener(this)
        findViewById<View>(R.id.tv_to_chat).setOnClickListener(this)
        findViewById<View>(R.id.tv_to_order).setOnClickListener(this)
        findViewById<View>(R.id.tv_to_gife).setOnClickListener(this)
        findViewById<View>(R.id.tv_kick_user).setOnClickListener(this)
        findViewById<View>(R.id.tv_mute_seat).setOnClickListener(this)
        mIsAttenTv.setOnClickListener(this)
    }

    override fun gravity(): DialogGravity {
        return DialogGravity.BOTTOM
    }

    /*
     * >= 一万，单位w
     */
    private fun formatScoreText(score: Int): String {
        // Values of 10000 and up are divided by 10000 and shown with two decimals plus w, e.g.
        // 12345 gives 1.2345 and so 1.23w, while 9999 stays 9999.
        if (score >= 10000) {
            val value = score / 10000f;
            return String.format("%.2f", value) + "w";
        }
        return score.toString()
    }

    /**
     * Only the mute label reads the seat: a null or unmuted seat shows the mute option and a muted
     * seat shows the unmute option.
     */
    fun setUserSeatEntity(seatEntity: IKSeatEntity?) {
        mSeatEntity = seatEntity

        if (seatEntity != null && seatEntity.isSeatMute) {
            mUserMuteTv.text = "解除禁言"
        } else {
            mUserMuteTv.text = "禁言"
        }
    }

    private var mOnVoiceUserListener: OnVoiceUserListener? = null

    fun setOnVoiceUserListener(onVoiceUserListener: OnVoiceUserListener?) {
        mOnVoiceUserListener = onVoiceUserListener
    }

    /**
     * A null view gives a null id, which matches no branch; each branch returns, so one click
     * triggers one action.
     */
    override fun onClick(v: View?) {
        val id = v?.id
        if (id == R.id.tv_to_report) {
            mOnVoiceUserListener?.onItemClick(TYPE_REPORT, userInfo)
            return
        }
        if (id == R.id.tv_to_at) {
            mOnVoiceUserListener?.onItemClick(TYPE_AT, userInfo)
            return
        }
        if (id == R.id.tv_to_follow) {
            // Only the follow button is guarded against fast repeated taps; a rejected tap does
            // nothing.
            if (!ClickGestureUtils.isFastDoubleClick()) {
                requestAttenUser()
            }
            return
        }
        if (id == R.id.tv_to_chat) {
            mOnVoiceUserListener?.onItemClick(TYPE_PRIVATE_CHAT, userInfo)
            return
        }

        if (id == R.id.tv_to_order) {
            mOnVoiceUserListener?.onItemClick(TYPE_ORDER, userInfo)
            return
        }

        if (id == R.id.tv_to_gife) {
            mOnVoiceUserListener?.onItemClick(TYPE_GIFE, userInfo)
            return
        }

        if (id == R.id.tv_kick_user) {
            mOnVoiceUserListener?.onItemClick(TYPE_TICK, userInfo)
            return
        }

        if (id == R.id.tv_mute_seat) {
            mOnVoiceUserListener?.onItemClick(TYPE_MUTE, userInfo)
            return
        }
    }

    interface OnVoiceUserListener {
        fun onItemClick(type: Int, user: VoiceRoomUserBean)
    }

    private var mOnUserInfoListener: OnUserInfoListener? = null
    fun setOnUserInfoListener(l: OnUserInfoListener?) {
        this.mOnUserInfoListener = l
    }
    interface OnUserInfoListener {
        fun onLeaveSeatClk(userId: String)
    }

    private fun requestAttenUser() {
        showLoadingDialog()
        // A room id that is not a number is sent as 0, and a null uId as an empty string.
        val param = LiveApi.getVoiceRoomAttenParam(mRoomId.toIntOrNull() ?: 0, userInfo.uId ?: "")
        RequestHelper.mGobalRequest.excute(
            param
        ) {
            // The loading dialog closes on both success and failure; on failure the label is left
            // as it was.
            dismissLoadingDialog()
            if (!it.hasException()) {
                // The new state comes from the current label, not the bean, so each successful
                // request flips the label while userInfo.isAttention stays unchanged.
                if (mIsAttenTv.text == "关注") {
                    mIsAttenTv.text = "取消关注";
                } else {
                    mIsAttenTv.text = "关注";
                }
            }
        }
    }
}
