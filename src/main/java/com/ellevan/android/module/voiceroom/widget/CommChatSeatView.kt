/*
 * Builds a fixed nine-seat chat-room seat panel on top of IChatSeatView. Each constructor inflates
 * the same layout and attaches it at full width with wrapped height. It then fills the inherited
 * mSeatViewsList in a fixed order, owner seat first and then seats 01 to 08, so that list position
 * matches the position of the entities later passed to attrachSeatEntityData. Binding is limited
 * to exactly nine entities, one for each collected view.
 */
package com.ellevan.android.module.voiceroom.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ellevan.android.R
import com.ellevan.android.module.voiceroom.entity.IKSeatEntity

/**
 * CommChatSeatView
 * @description 聊天式房间麦位布局,支持固定9麦位的样式
 */
class CommChatSeatView : IChatSeatView {
    constructor(context: Context) : super(context) {
        // The inflated root is created detached (attachToRoot is false) and then added explicitly,
        // so its width matches this view and its height wraps the seat grid.
        LayoutInflater.from(context)
            .inflate(R.layout.include_comm_chat_seat_layout, this, false)
            .also { addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)) }
            .apply {
                // 将每个麦位View绑定对应的ID
                mSeatViewsList.add(findViewById(R.id.v_seat_owner))
                // This order sets the index mapping: entity 0 goes to the owner seat, entity 1 to
                // seat 01, and so on up to entity 8 on seat 08.
                mSeatViewsList.add(findViewById(R.id.v_seat_01))
                mSeatViewsList.add(findViewById(R.id.v_seat_02))
                mSeatViewsList.add(findViewById(R.id.v_seat_03))
                mSeatViewsList.add(findViewById(R.id.v_seat_04))
                mSeatViewsList.add(findViewById(R.id.v_seat_05))
                mSeatViewsList.add(findViewById(R.id.v_seat_06))
                mSeatViewsList.add(findViewById(R.id.v_seat_07))
                mSeatViewsList.add(findViewById(R.id.v_seat_08))
                // Both the cell's listener and its entity are read when the click happens, not
                // when this handler is set. A click therefore reports through the forwarding
                // listener that attrachSeatEntityData installs later, and it sends the most
                // recently bound entity.
                for (seatView in mSeatViewsList) {
                    seatView.setOnClickListener {
                        seatView.mOnSeatClickListener?.onSeatClick(seatView.mSeatEntity)
                    }
                }
            }
    }

    /**
     * Same setup as the one-argument constructor, used when the view is inflated from XML with
     * attributes.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context)
            .inflate(R.layout.include_comm_chat_seat_layout, this, false)
            .also { addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)) }
            .apply {
                // 将每个麦位View绑定对应的ID
                mSeatViewsList.add(findViewById(R.id.v_seat_owner))
                mSeatViewsList.add(findViewById(R.id.v_seat_01))
                mSeatViewsList.add(findViewById(R.id.v_seat_02))
                mSeatViewsList.add(findViewById(R.id.v_seat_03))
                mSeatViewsList.add(findViewById(R.id.v_seat_04))
                mSeatViewsList.add(findViewById(R.id.v_seat_05))
                mSeatViewsList.add(findViewById(R.id.v_seat_06))
                mSeatViewsList.add(findViewById(R.id.v_seat_07))
                mSeatViewsList.add(findViewById(R.id.v_seat_08))
                for (seatView in mSeatViewsList) {
                    seatView.setOnClickListener {
                        seatView.mOnSeatClickListener?.onSeatClick(seatView.mSeatEntity)
                    }
                }
            }
    }

    /**
     * Same setup again, with a default style attribute also passed to FrameLayout.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context)
            .inflate(R.layout.include_comm_chat_seat_layout, this, false)
            .also { addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)) }
            .apply {
                // 将每个麦位View绑定对应的ID
                mSeatViewsList.add(findViewById(R.id.v_seat_owner))
                mSeatViewsList.add(findViewById(R.id.v_seat_01))
                mSeatViewsList.add(findViewById(R.id.v_seat_02))
                mSeatViewsList.add(findViewById(R.id.v_seat_03))
                mSeatViewsList.add(findViewById(R.id.v_seat_04))
                mSeatViewsList.add(findViewById(R.id.v_seat_05))
                mSeatViewsList.add(findViewById(R.id.v_seat_06))
                mSeatViewsList.add(findViewById(R.id.v_seat_07))
                mSeatViewsList.add(findViewById(R.id.v_seat_08))
                for (seatView in mSeatViewsList) {
                    seatView.setOnClickListener {
                        seatView.mOnSeatClickListener?.onSeatClick(seatView.mSeatEntity)
                    }
                }
            }
    }

    /**
     * 绑定麦位数据
     * @param seatEntity 麦位实体列表
     */
    override fun attrachSeatEntityData(seatEntity: List<IKSeatEntity>) {
        // The size check runs before any seat is touched, so a list of 8 or 10 entries throws and
        // leaves every seat unchanged. With exactly 9 entries, every collected view receives one
        // entity.
        if (seatEntity.size != 9) {
            throw IllegalArgumentException("麦位数量必须为9")
        }
        super.attrachSeatEntityData(seatEntity)
    }
}
