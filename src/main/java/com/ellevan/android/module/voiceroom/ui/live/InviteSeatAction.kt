/*
 * Sends a seat invitation to targetId once the inviter picks a seat kind, where true means a
 * normal seat and false the BOSS seat. It first checks that a free seat of that kind exists. It
 * then builds an invite message that names the sender and their manager type, and broadcasts it as
 * a room custom message.
 */
package com.ellevan.android.module.voiceroom.ui.live

import com.ellevan.android.manager.IKUserManager
import com.ellevan.android.module.voiceroom.entity.IKSeatEntity
import com.ellevan.android.module.voiceroom.entity.msg.LiveInviteSeatMsg

internal class InviteSeatAction(
    private val activity: ILiveRoomActivity<*>,
    private val targetId: String
) : (Boolean) -> Unit {
    override fun invoke(isCommType: Boolean) {
        val hasEmptyNormalSeat = if (isCommType) {
            activity.findEmptySeatEntity(IKSeatEntity.SeatType.Normal) != null
        } else {
            activity.findEmptySeatEntity(IKSeatEntity.SeatType.BOSS) != null
        }
        if (!hasEmptyNormalSeat) {
            activity.showToast("当前没有空闲的[${if (isCommType) "普通麦位" else "BOSS位"}]")
            return
        }
        // The room owner maps to manager type 1, and any other identity maps to 2.
        val mgrType = when (activity.mPresenter.checkUserIdentify(activity.mSelfUserId)) {
            ILiveRoomActivity.IdentityType.OWNER -> 1
            else -> 2
        }
        val content = LiveInviteSeatMsg().also {

            it.inviteType =
                if (isCommType) LiveInviteSeatMsg.NORMAL_TYPE else LiveInviteSeatMsg.BOSS_TYPE
            it.mgrType = mgrType
            // Ids that are not numeric become 0 instead of throwing.
            it.mgrUid = activity.mSelfUserId.toIntOrNull() ?: 0

            val nick = IKUserManager.getInstant().user?.userNickname ?: ""

            it.mgrName = nick
            it.inviteUid = targetId.toIntOrNull() ?: 0
        }
        activity.mTRTCVoiceRoom.sendRoomCustomMsg(
            LiveInviteSeatMsg.CMD, content.toMsgString()
        ) { code, _ ->
            if (code == 0) {
                activity.showToast("邀请成功")
            }
        }
    }
}
