/*
 * Shows a voice room's ten seats in a fixed layout and forwards a tap on any seat to that seat's
 * click listener, passing the seat's current entity. Each constructor inflates the layout,
 * attaches it, then collects the owner seat, the eight numbered seats and the boss seat in that
 * order into mSeatViewsList from the parent class. attrachSeatEntityData lets through only a list
 * of exactly ten entities, matching those ten views, before handing it to the parent.
 */
package com.ellevan.android.module.voiceroom.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import com.ellevan.android.R
import com.ellevan.android.module.voiceroom.entity.IKSeatEntity

/**
 * 类名称：OrderChatSeatView
 * 类描述：有序麦位view
 */

class OrderChatSeatView : IChatSeatView {
    /**
     * Builds the seat list for code-created views. The explicit params make the inflated layout
     * fill the width and wrap its height. findViewById searches this view's own tree, so it finds
     * the seats only after addView has attached the layout. The order of the adds fixes each
     * seat's index: owner is 0, v_seat_01 to v_seat_08 are 1 to 8, and boss is 9. A missing id or
     * a view that is not an IKVoiceSeatCellView makes the cast throw during construction.
     */
    constructor(context: Context) : super(context) {
        val rootView = LayoutInflater.from(context).inflate(R.layout.include_order_chat_seat_layout, this, false)
        addView(rootView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        mSeatViewsList.apply {
            add(findViewById(R.id.v_seat_owner))
            add(findViewById(R.id.v_seat_01))
            add(findViewById(R.id.v_seat_02))
            add(findViewById(R.id.v_seat_03))
            add(findViewById(R.id.v_seat_04))
            add(findViewById(R.id.v_seat_05))
            add(findViewById(R.id.v_seat_06))
            add(findViewById(R.id.v_seat_07))
            add(findViewById(R.id.v_seat_08))
            add(findViewById(R.id.v_seat_boss))
            for (i in 0 until size) {
                val seatView = this[i] as IKVoiceSeatCellView
                // The click reads mSeatEntity when the tap happens, not when the listener is set,
                // so it sends whatever entity the seat holds at that moment; with no listener set,
                // the tap does nothing.
                seatView.setOnClickListener { seatView.mOnSeatClickListener?.onSeatClick(seatView.mSeatEntity) }
            }
        }
    }

    /**
     * Same setup as the one-argument constructor, for inflation from XML with attributes.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val rootView = LayoutInflater.from(context).inflate(R.layout.include_order_chat_seat_layout, this, false)
        addView(rootView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        mSeatViewsList.apply {
            add(findViewById(R.id.v_seat_owner))
            add(findViewById(R.id.v_seat_01))
            add(findViewById(R.id.v_seat_02))
            add(findViewById(R.id.v_seat_03))
            add(findViewById(R.id.v_seat_04))
            add(findViewById(R.id.v_seat_05))
            add(findViewById(R.id.v_seat_06))
            add(findViewById(R.id.v_seat_07))
            add(findViewById(R.id.v_seat_08))
            add(findViewById(R.id.v_seat_boss))
            for (i in 0 until size) {
                val seatView = this[i] as IKVoiceSeatCellView
                seatView.setOnClickListener { seatView.mOnSeatClickListener?.onSeatClick(seatView.mSeatEntity) }
            }
        }
    }

    /**
     * Same setup again, also taking a default style attribute.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val rootView = LayoutInflater.from(context).inflate(R.layout.include_order_chat_seat_layout, this, false)
        addView(rootView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        mSeatViewsList.apply {
            add(findViewById(R.id.v_seat_owner))
            add(findViewById(R.id.v_seat_01))
            add(findViewById(R.id.v_seat_02))
            add(findViewById(R.id.v_seat_03))
            add(findViewById(R.id.v_seat_04))
            add(findViewById(R.id.v_seat_05))
            add(findViewById(R.id.v_seat_06))
            add(findViewById(R.id.v_seat_07))
            add(findViewById(R.id.v_seat_08))
            add(findViewById(R.id.v_seat_boss))
            for (i in 0 until size) {
                val seatView = this[i] as IKVoiceSeatCellView
                seatView.setOnClickListener { seatView.mOnSeatClickListener?.onSeatClick(seatView.mSeatEntity) }
            }
        }
    }

    /**
     * A list of 9 or 11 entities throws IllegalArgumentException before the parent sees it. The
     * message says the seat count must be 10, so only a list of exactly ten reaches super.
     */
    override fun attrachSeatEntityData(seatEntity: List<IKSeatEntity>) {
        if (seatEntity.size != 10) {
            throw IllegalArgumentException("麦位数量必须为10")
        }
        super.attrachSeatEntityData(seatEntity)
    }

}
