/*
 * Renders a chat message card for a game order: it shows the order's game icon, game name and
 * purchase amount, then picks a title and description from the order status and from whether the
 * current user sent the message. The base MessageContentHolder supplies msgArea and
 * onItemClickListener, and layoutVariableViews runs on each bind. The four view fields are looked
 * up from itemView when the holder is built, so those ids must already be in itemView then. Taps
 * on the card frame go to the shared onItemClickListener.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.message.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ellevan.base.mario.Mario
import com.ellevan.base.utils.ClickGestureUtils
import com.tencent.qcloud.tuikit.timcommon.classicui.widget.message.MessageContentHolder
import com.tencent.qcloud.tuikit.tuichat.R
import com.tencent.qcloud.tuikit.tuichat.bean.message.IKOrderMessageBean

class IKOrderMessageHolder(itemView: View) : MessageContentHolder<IKOrderMessageBean>(itemView) {
    private val mTitleTv: TextView = itemView.findViewById(R.id.tv_title)
    private val mDescTv: TextView = itemView.findViewById(R.id.tv_desc)
    private val mGameLogoIv: ImageView = itemView.findViewById(R.id.iv_game_logo)
    private val mGameContentTv: TextView = itemView.findViewById(R.id.tv_game_content)

    /**
     * Layout resource for the order card's variable content, which holds the views the fields
     * above look up.
     */
    override fun getVariableLayout(): Int = R.layout.message_adapter_content_ik_order

    override fun layoutVariableViews(msg: IKOrderMessageBean?, position: Int) {

        // Clears the message area's background and padding so that only the card's own layout is
        // visible around the content.
        msgArea.setBackgroundColor(ContextCompat.getColor(itemView.context, R.color.transparent))
        msgArea.setPadding(0, 0, 0, 0)

        // A new listener is set on every bind and replaces the old one, so a recycled holder
        // always reports the message it is bound to now. It is set before the null check, so a
        // null msg is still forwarded as-is.
        itemView.findViewById<View>(R.id.order_frame).setOnClickListener {
            // The click is forwarded only when isFastDoubleClick(300) returns false.
            if (!ClickGestureUtils.isFastDoubleClick(300)) {
                onItemClickListener.onPlayOrderItemClick(itemView, msg)
            }
        }
        if (msg != null) {
            val orderMessage = msg.orderMessage
            if (orderMessage != null) {
                // Loads the game icon through the Mario builder; a null icon URL is passed as an
                // empty string.
                Mario.with(itemView.context)
                    .url(orderMessage.gameIconUrl ?: "")
                    .into(mGameLogoIv)
                // Game name, a space, then count and unit with nothing between them. For example
                // gameName "Game", buyCount 2 and buyUnit "h" give "Game 2h". A null gameName
                // leaves the text starting with a space.
                mGameContentTv.text = "${orderMessage.gameName ?: ""} ${orderMessage.buyCount}${orderMessage.buyUnit}"
                val orderStatus = orderMessage.orderStatus
                // orderStatus is a string parsed to an Int. A null status, a non-numeric one such
                // as "abc", or an unlisted code such as 6 goes to the empty else branch, and no
                // title or description is set. The handled codes are 1–5, 7–11 and 100–103.
                when (orderStatus?.toIntOrNull()) {
                    1 -> {
                        // In most branches isSelf picks between wording for the sender and wording
                        // for the receiver of the order message.
                        if (msg.isSelf) {
                            mTitleTv.text = "开黑邀请"
                            mDescTv.text = "和我一起开黑吧"
                        } else {
                            mTitleTv.text = "收到开黑邀请"
                            mDescTv.text = "对方邀请一起开黑"
                        }
                    }
                    2 -> {
                        if (msg.isSelf) {
                            mTitleTv.text = "接受邀请"
                            mDescTv.text = "已接受对方的邀请，准备开黑！"
                        } else {
                            mTitleTv.text = "对方已接受邀请"
                            mDescTv.text = "开黑准备中"
                        }
                    }
                    3 -> {
                        if (msg.isSelf) {
                            mTitleTv.text = "开始开黑"
                            mDescTv.text = "好好享受组队的乐趣吧！"
                        } else {
                            mTitleTv.text = "开始游戏"
                            mDescTv.text = "服务已开始，祝您有个愉快的体验"
                        }
                    }
                    // For codes 4 and 5 the title is the same on both sides, and only the
                    // description depends on isSelf.
                    4 -> {
                        if (msg.isSelf) {
                            mTitleTv.text = "开黑结束"
                            mDescTv.text = "服务已完成，等待对方确认！"
                        } else {
                            mTitleTv.text = "开黑结束"
                            mDescTv.text = "服务已完成，等待您的确认！"
                        }
                    }
                    5 -> {
                        if (msg.isSelf) {
                            mTitleTv.text = "开黑已完成"
                            mDescTv.text = "点击反馈自己的开黑感受吧"
                        } else {
                            mTitleTv.text = "开黑已完成"
                            mDescTv.text = "获得积分"
                        }
                    }
                    // For codes 100–103 the title is the same on both sides, and the description
                    // says whether the user or the other party acted.
                    100 -> {
                        if (msg.isSelf) {
                            mTitleTv.text = "已评价"
                            mDescTv.text = "已完成对本次开黑的评价"
                        } else {
                            mTitleTv.text = "已评价"
                            mDescTv.text = "对方已评价完成，点击查看"
                        }
                    }

                    101 -> {
                        if (msg.isSelf) {
                            mTitleTv.text = "同意继续开黑"
                            mDescTv.text = "您已同意继续开黑"
                        } else {
                            mTitleTv.text = "同意继续开黑"
                            mDescTv.text = "对方同意继续开黑"
                        }
                    }
                    102 -> {
                        if (msg.isSelf) {
                            mTitleTv.text = "提醒接受开黑邀请"
                            mDescTv.text = "您已提醒对方接受开黑邀请"
                        } else {
                            mTitleTv.text = "提醒接受开黑邀请"
                            mDescTv.text = "对方提醒接受开黑邀请"
                        }
                    }
                    103 -> {
                        if (msg.isSelf) {
                            mTitleTv.text = "提醒开始游戏"
                            mDescTv.text = "您已提醒对方开始游戏"
                        } else {
                            mTitleTv.text = "提醒开始游戏"
                            mDescTv.text = "对方提醒开始游戏"
                        }
                    }

                    7 -> {
                        if (msg.isSelf) {
                            mTitleTv.text = "拒接开黑邀请"
                            mDescTv.text = "开黑邀请已经拒接"
                        } else {
                            mTitleTv.text = "拒接开黑邀请"
                            mDescTv.text = "对方拒接了开黑邀请"
                        }
                    }
                    // Code 8 is the only branch that ignores isSelf: both sides see the same
                    // cancellation text.
                    8 -> {
                        mTitleTv.text = "开黑已取消"
                        mDescTv.text = "开黑函将原路退还"
                    }
                    9 -> {
                        if (msg.isSelf) {
                            mTitleTv.text = "申请取消开黑"
                            mDescTv.text = "等待对方确认"
                        } else {
                            mTitleTv.text = "对方申请取消开黑"
                            mDescTv.text = "请确认对方的取消开黑"
                        }
                    }
                    // refundPrice is written into the description as it is, so the shown amount
                    // comes straight from the order message.
                    10 -> {
                        if (msg.isSelf) {
                            mTitleTv.text = "已退还"
                            mDescTv.text = "已同意对方退还${orderMessage.refundPrice}开黑函申请"
                        } else {
                            mTitleTv.text = "同意取消开黑"
                            mDescTv.text = "对方已同意退还${orderMessage.refundPrice}开黑函申请"
                        }
                    }
                    // The sender's text includes only refundReason. The receiver's text includes
                    // both refundPrice and refundReason.
                    11 -> {
                        if (msg.isSelf) {
                            mTitleTv.text = "拒绝取消开黑"
                            mDescTv.text = "拒绝取消开黑，原因:${orderMessage.refundReason}"
                        } else {
                            mTitleTv.text = "取消开黑申请被拒绝"
                            mDescTv.text = "取消开黑申请退款${orderMessage.refundPrice}开黑函被拒绝，原因:${orderMessage.refundReason}"
                        }
                    }

                    else -> {
                    }
                }
            }
        }
    }
}
