/*
 * Draws a four-step progress bar for an order and marks the step it has reached. Every constructor
 * inflates the same layout, sets the four step titles, stores the step views in order, and starts
 * on WAIT_START. setOrderState maps an OrderState to a zero-based index. updateState then restyles
 * every step: steps before the index count as fully passed, the step at the index counts as
 * reached but not left, and later steps count as unreached. The steps differ only in their reached
 * or unreached marker and the colors of their connector lines.
 */
package com.ellevan.android.module.order.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ellevan.android.R

/**
 * 订单状态
 */
class OrderStateLayout : FrameLayout {

    /**
     * Step views in display order. A view's position here must match the index that setOrderState
     * gives the matching enum value, because updateState compares the two directly.
     */
    private val mStateViewList = ArrayList<View>(8)

    constructor(context: Context) : super(context) {
        // With a null parent, the root's XML layout params are ignored, so addView supplies full
        // width and wrapped height.
        val view = LayoutInflater.from(context).inflate(R.layout.include_play_order_state_layout, null, false)
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Each step view holds its own tv_state_title, so the title is looked up inside that step
        // and not in the whole layout.
        val v1 = view.findViewById<View>(R.id.v_state_step1)
        v1.findViewById<TextView>(R.id.tv_state_title).text = "待接受"
        val v2 = view.findViewById<View>(R.id.v_state_step2)
        v2.findViewById<TextView>(R.id.tv_state_title).text = "待开始"
        val v3 = view.findViewById<View>(R.id.v_state_step3)
        v3.findViewById<TextView>(R.id.tv_state_title).text = "进行中"
        val v4 = view.findViewById<View>(R.id.v_state_step4)
        v4.findViewById<TextView>(R.id.tv_state_title).text = "已结束"
        mStateViewList.add(v1)
        mStateViewList.add(v2)
        mStateViewList.add(v3)
        mStateViewList.add(v4)
        // The initial state is WAIT_START, index 1, so the first two steps show as reached as soon
        // as the view is built.
        setOrderState(OrderState.WAIT_START)
    }

    /**
     * Repeats the one-argument constructor exactly. Any change to the titles, layout or starting
     * state must be made in all three constructors.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = LayoutInflater.from(context).inflate(R.layout.include_play_order_state_layout, null, false)
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val v1 = view.findViewById<View>(R.id.v_state_step1)
        v1.findViewById<TextView>(R.id.tv_state_title).text = "待接受"
        val v2 = view.findViewById<View>(R.id.v_state_step2)
        v2.findViewById<TextView>(R.id.tv_state_title).text = "待开始"
        val v3 = view.findViewById<View>(R.id.v_state_step3)
        v3.findViewById<TextView>(R.id.tv_state_title).text = "进行中"
        val v4 = view.findViewById<View>(R.id.v_state_step4)
        v4.findViewById<TextView>(R.id.tv_state_title).text = "已结束"
        mStateViewList.add(v1)
        mStateViewList.add(v2)
        mStateViewList.add(v3)
        mStateViewList.add(v4)
        setOrderState(OrderState.WAIT_START)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val view = LayoutInflater.from(context).inflate(R.layout.include_play_order_state_layout, null, false)
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val v1 = view.findViewById<View>(R.id.v_state_step1)
        v1.findViewById<TextView>(R.id.tv_state_title).text = "待接受"
        val v2 = view.findViewById<View>(R.id.v_state_step2)
        v2.findViewById<TextView>(R.id.tv_state_title).text = "待开始"
        val v3 = view.findViewById<View>(R.id.v_state_step3)
        v3.findViewById<TextView>(R.id.tv_state_title).text = "进行中"
        val v4 = view.findViewById<View>(R.id.v_state_step4)
        v4.findViewById<TextView>(R.id.tv_state_title).text = "已结束"
        mStateViewList.add(v1)
        mStateViewList.add(v2)
        mStateViewList.add(v3)
        mStateViewList.add(v4)
        setOrderState(OrderState.WAIT_START)
    }

    /**
     * WAIT_ACCEPT maps to 0, WAIT_START to 1, PROCEED to 2 and END to 3. Adding an enum value
     * needs a new branch here, and the layout needs a step for it.
     */
    fun setOrderState(state: OrderState) {
        when(state) {
            OrderState.WAIT_ACCEPT -> {
                updateState(0)
            }
            OrderState.WAIT_START -> {
                updateState(1)
            }
            OrderState.PROCEED -> {
                updateState(2)
            }
            OrderState.END -> {
                updateState(3)
            }
        }
    }

    /**
     * state is the zero-based index of the current step. Every step is restyled on each call, so
     * moving backwards to an earlier state also works.
     */
    private fun updateState(state: Int) {
        val size = mStateViewList.size

        for (i in 0 until size) {
            val root = mStateViewList[i]
            val arriveView = root.findViewById<View>(R.id.v_state_arrive)
            val notArriveView = root.findViewById<View>(R.id.v_state_not_arrive)
            val leftIndicator = root.findViewById<View>(R.id.v_indicator_left)
            val rightIndicator = root.findViewById<View>(R.id.v_indicator_right)
            // For a step before the current one, both connectors take color_BA4AFF. For PROCEED
            // (2), indices 0 and 1 land in this branch, index 2 in the next, and index 3 in the
            // last.
            if (state >= (i + 1)) {
                arriveView.visibility = View.VISIBLE
                notArriveView.visibility = View.INVISIBLE
                leftIndicator.setBackgroundColor(ContextCompat.getColor(context, R.color.color_BA4AFF))
                rightIndicator.setBackgroundColor(ContextCompat.getColor(context, R.color.color_BA4AFF))
            } else if (state >= i) {
                arriveView.visibility = View.VISIBLE
                notArriveView.visibility = View.INVISIBLE
                leftIndicator.setBackgroundColor(ContextCompat.getColor(context, R.color.color_BA4AFF))
                rightIndicator.setBackgroundColor(ContextCompat.getColor(context, R.color.color_E1E1E1))
            } else  {
                arriveView.visibility = View.INVISIBLE
                notArriveView.visibility = View.VISIBLE
                leftIndicator.setBackgroundColor(ContextCompat.getColor(context, R.color.color_E1E1E1))
                rightIndicator.setBackgroundColor(ContextCompat.getColor(context, R.color.color_E1E1E1))
            }

            // The outermost connectors of the first and last steps are hidden in every state. They
            // are never shown again, so they stay hidden across later calls.
            if (i == 0) {
                leftIndicator.visibility = View.INVISIBLE
            }
            if (i == size - 1) {
                rightIndicator.visibility = View.INVISIBLE
            }
        }
    }

    enum class OrderState {
        WAIT_ACCEPT,
        WAIT_START,
        PROCEED,
        END;
    }

}
