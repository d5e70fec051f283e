/*
 * Shows a radar panel that switches between two states, Finding and DISPATCH. It inflates one
 * layout that holds a finding container with a rotating radar image and a dispatch container with
 * a count label. The public show methods go through setState, which ignores the state that is
 * already set and otherwise calls updateRadarState to make exactly one container visible. The
 * rotation runs only in Finding. A click on either container, after a fast-double-click filter,
 * reports that container's state to the listener.
 */
package com.ellevan.android.module.accompany.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ellevan.android.R
import com.ellevan.base.utils.ClickGestureUtils

class FindingRadarView : FrameLayout {

    private lateinit var mFindingContainer: View
    private val mRadarIv: ImageView
    private lateinit var mDispatchNumberTv: TextView
    private lateinit var mDispatchContainer: View
    private var mOnRadarClickListener: OnRadarClickListener? = null
    /**
     * Null until the first setState.
     */
    private var mState: RadarState? = null
    /**
     * Holds at most one rotation at a time; startRadarAnim cancels the old set before building a
     * new one.
     */
    private var mRatoteAnimSet: AnimatorSet? = null

    init {
        addView(LayoutInflater.from(getContext()).inflate(R.layout.include_finding_radar_layout, null, false),
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        mFindingContainer = findViewById<View>(R.id.fl_finding_container)
        mRadarIv = findViewById<ImageView>(R.id.iv_radar)
        mDispatchNumberTv = findViewById<TextView>(R.id.tv_dispatch_number)
        mDispatchContainer = findViewById<View>(R.id.ll_dispatch_container)

        // Runs only if no state was set before it; mState is then null, so it passes the equality
        // guard, showing the finding view and starting the rotation.
        post { if (mState == null) setState(RadarState.Finding) }

        // Clicks on the finding container always report Finding, whatever mState is.
        mFindingContainer.setOnClickListener {
            if (ClickGestureUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            if (mOnRadarClickListener != null) {
                mOnRadarClickListener!!.onClick(RadarState.Finding)
            }
        }
        mDispatchContainer.setOnClickListener {
            if (ClickGestureUtils.isFastDoubleClick()) {
                return@setOnClickListener
            }
            if (mOnRadarClickListener != null) {
                mOnRadarClickListener!!.onClick(RadarState.DISPATCH)
            }
        }
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    fun setOnRadarClickListener(onRadarClickListener: OnRadarClickListener?) {
        this.mOnRadarClickListener = onRadarClickListener
    }


    /**
     * Spins the radar image from 0 to 360 degrees endlessly. Each call starts the angle again from
     * 0.
     */
    private fun startRadarAnim() {
        mRatoteAnimSet?.cancel()
        mRatoteAnimSet = AnimatorSet()
        val rotateAnim = ObjectAnimator.ofFloat(mRadarIv, "rotation", 0f, 360f)
        rotateAnim.repeatCount = -1

        // The duration set on the AnimatorSet applies to the child animator, so one turn takes
        // 3000 ms.
        mRatoteAnimSet!!.setDuration(3000)
        mRatoteAnimSet!!.play(rotateAnim)
        mRatoteAnimSet!!.start()

    }

    fun showFindingView() {
        setState(RadarState.Finding)
    }

    /**
     * Puts the count in front of a fixed suffix, so "3" becomes "3 位大神接受邀请". The label is set
     * before the state changes, so it is already filled in when the container appears.
     */
    fun showDispatchInfo(number: String) {
        mDispatchNumberTv.text = String.format(number + " 位大神接受邀请")
        setState(RadarState.DISPATCH)
    }


    /**
     * Because of the equality guard, calling this with the current state does not restart the
     * rotation or touch visibility.
     */
    private fun setState(state: RadarState) {
        if (mState == state) {
            return
        }


        mState = state

        updateRadarState()

    }

    /**
     * Exactly one of the two containers is visible after each call.
     */
    private fun updateRadarState() {
        if (mState == RadarState.Finding) {

            mFindingContainer.visibility = View.VISIBLE
            mDispatchContainer.visibility = View.GONE

            startRadarAnim()
        } else {
            mFindingContainer.visibility = View.GONE
            mDispatchContainer.visibility = View.VISIBLE

            if (mRatoteAnimSet != null) {
                mRatoteAnimSet!!.cancel()
            }
        }

    }

    enum class RadarState {
        Finding,
        DISPATCH
    }

    interface OnRadarClickListener {

        fun onClick(state: RadarState)
    }

    /**
     * After the view is detached and attached again, the rotation stays stopped until the state
     * changes, because setState ignores a repeat of the same state.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mRatoteAnimSet?.cancel()
    }
}
