/*
 * Draws a three-step progress guide and marks how far the flow has got. Every constructor inflates
 * one shared layout, sets the three step titles, keeps the step views in display order, then shows
 * the first step. setOrderState turns the enum into a zero-based index, and updateState compares
 * each step's position with that index to pick the step's reached or unreached marker and the
 * colors of its two connector lines.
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
 * 游戏技能认证状态引导
 */
class GameCertifcationStateLayout : FrameLayout {

    /**
     * Step views in display order. A view's position here is the index that updateState compares
     * with the current step, so the add order must follow the enum order.
     */
    private val mStateViewList = ArrayList<View>(8)

    constructor(context: Context) : super(context) {
        // The layout is inflated with no parent, so the root's own XML layout params are not
        // applied. The params passed to addView take their place.
        val view = LayoutInflater.from(context).inflate(R.layout.include_game_certifi_state_layout, null, false)
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val v1 = view.findViewById<View>(R.id.v_state_step1)
        v1.findViewById<TextView>(R.id.tv_state_title).text = "技能认证"
        val v2 = view.findViewById<View>(R.id.v_state_step2)
        v2.findViewById<TextView>(R.id.tv_state_title).text = "填写资料"
        val v3 = view.findViewById<View>(R.id.v_state_step3)
        v3.findViewById<TextView>(R.id.tv_state_title).text = "平台审核"
        mStateViewList.add(v1)
        mStateViewList.add(v2)
        mStateViewList.add(v3)
        // Starts on the first step, so before any call only the first step shows as reached.
        setOrderState(State.Step01)
    }

    /**
     * Repeats the one-argument constructor step for step, so an edit to one constructor has to be
     * made in all three.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val view = LayoutInflater.from(context).inflate(R.layout.include_game_certifi_state_layout, null, false)
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val v1 = view.findViewById<View>(R.id.v_state_step1)
        v1.findViewById<TextView>(R.id.tv_state_title).text = "技能认证"
        val v2 = view.findViewById<View>(R.id.v_state_step2)
        v2.findViewById<TextView>(R.id.tv_state_title).text = "填写资料"
        val v3 = view.findViewById<View>(R.id.v_state_step3)
        v3.findViewById<TextView>(R.id.tv_state_title).text = "平台审核"
        mStateViewList.add(v1)
        mStateViewList.add(v2)
        mStateViewList.add(v3)
        setOrderState(State.Step01)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        val view = LayoutInflater.from(context).inflate(R.layout.include_game_certifi_state_layout, null, false)
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        val v1 = view.findViewById<View>(R.id.v_state_step1)
        v1.findViewById<TextView>(R.id.tv_state_title).text = "技能认证"
        val v2 = view.findViewById<View>(R.id.v_state_step2)
        v2.findViewById<TextView>(R.id.tv_state_title).text = "填写资料"
        val v3 = view.findViewById<View>(R.id.v_state_step3)
        v3.findViewById<TextView>(R.id.tv_state_title).text = "平台审核"
        mStateViewList.add(v1)
        mStateViewList.add(v2)
        mStateViewList.add(v3)
        setOrderState(State.Step01)
    }

    fun setOrderState(state: State) {
        when(state) {
            State.Step01 -> {
                updateState(0)
            }
            State.Step02 -> {
                updateState(1)
            }
            State.Step03 -> {
                updateState(2)
            }
        }
    }

    /**
     * state is the current step's zero-based index. Every step view is restyled on each call, so
     * no earlier setting lingers.
     */
    private fun updateState(state: Int) {
        val size = mStateViewList.size

        for (i in 0 until size) {
            val root = mStateViewList[i]
            val arriveView = root.findViewById<View>(R.id.v_state_arrive)
            val notArriveView = root.findViewById<View>(R.id.v_state_not_arrive)
            val leftIndicator = root.findViewById<View>(R.id.v_indicator_left)
            val rightIndicator = root.findViewById<View>(R.id.v_indicator_right)
            // Steps before the current one are reached, and both of their connectors take
            // color_BA4AFF, linking them to the next step.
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

            // The first step has no left neighbour and the last step has no right one, so those
            // outer connectors stay hidden in every state.
            if (i == 0) {
                leftIndicator.visibility = View.INVISIBLE
            }
            if (i == size - 1) {
                rightIndicator.visibility = View.INVISIBLE
            }
        }
    }

    enum class State() {
        Step01,
        Step02,
        Step03,
    }

}
