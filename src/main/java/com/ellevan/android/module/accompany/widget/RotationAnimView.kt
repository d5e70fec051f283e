/*
 * A FrameLayout that cycles through a list of AcompanyRotationBean items, showing one avatar and
 * description at a time. setData stores the list and starts the enter animation, which slides the
 * container up by cHeight and fades it in. When it ends, the exit animation is posted 1500 ms
 * later; it slides the container up and out while fading it. When the exit ends, the index
 * advances and the enter runs again, so the loop continues until cancel or detach. Both
 * AnimatorSets are built on first use and reused for every later cycle.
 */
package com.ellevan.android.module.accompany.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.ellevan.android.R
import com.ellevan.android.net.bean.accompany.AcompanyRotationBean
import com.ellevan.base.mario.Mario

class RotationAnimView : FrameLayout {

    /**
     * Measured height of the content container, used as the slide distance; it stays 0 until the
     * post in onFinishInflate runs.
     */
    private var cHeight = 0

    /**
     * Position in mAnimData; incremented after each exit and wrapped at the next enter.
     */
    private var mIndex = 0

    // Kept as Runnable instances so removeCallbacks matches what was posted
    private val mEnterRunnable = Runnable { onShowEnterAnim() }

    private var mEnterAnimSet: AnimatorSet? = null

    private val mExitRunnable = Runnable { onShowExitAnim() }

    private var mExitAnimSet: AnimatorSet? = null

    private var mAnimData: List<AcompanyRotationBean>? = null

    private lateinit var mAnimContainer: View

    private lateinit var mUserAvatarIv: ImageView

    private lateinit var mDescTv: TextView

    private lateinit var mContentView: View

    constructor(context: Context) : super(context) {
        // Inflated without a parent, then added with full width and wrap-content height; the same
        // setup repeats in each constructor.
        val contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.item_accompany_rotation_anim_layout, null, false)
        addView(contentView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        mAnimContainer = findViewById(R.id.fl_anim_content_container)
        mContentView = findViewById(R.id.ll_content_container)
        // INVISIBLE keeps the container's layout space while hiding it until the first enter
        // animation starts.
        mAnimContainer.visibility = View.INVISIBLE

        mUserAvatarIv = findViewById(R.id.iv_avatar)
        mDescTv = findViewById(R.id.tv_desc)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.item_accompany_rotation_anim_layout, null, false)
        addView(contentView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        mAnimContainer = findViewById(R.id.fl_anim_content_container)
        mContentView = findViewById(R.id.ll_content_container)
        mAnimContainer.visibility = View.INVISIBLE

        mUserAvatarIv = findViewById(R.id.iv_avatar)
        mDescTv = findViewById(R.id.tv_desc)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        val contentView = LayoutInflater.from(getContext())
                .inflate(R.layout.item_accompany_rotation_anim_layout, null, false)
        addView(contentView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))

        mAnimContainer = findViewById(R.id.fl_anim_content_container)
        mContentView = findViewById(R.id.ll_content_container)
        mAnimContainer.visibility = View.INVISIBLE

        mUserAvatarIv = findViewById(R.id.iv_avatar)
        mDescTv = findViewById(R.id.tv_desc)
    }

    /**
     * Stops the loop at any stage: hides the container, cancels whichever set is running and drops
     * any pending step.
     */
    fun cancel() {
        mAnimContainer.visibility = View.INVISIBLE
        if (mExitAnimSet != null) {
            mExitAnimSet!!.cancel()
        }
        if (mEnterAnimSet != null) {
            mEnterAnimSet!!.cancel()
        }
        // Must come after the cancels, because cancelling an Animator also calls onAnimationEnd,
        // which posts the next runnable; these calls remove it again.
        removeCallbacks(mEnterRunnable)
        removeCallbacks(mExitRunnable)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancel()
    }

    /**
     * Posted so the height is read after a layout pass rather than before measurement.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        post {
            cHeight = mContentView.measuredHeight
        }
    }

    fun setData(list: List<AcompanyRotationBean>?) {
        // A null or empty list is ignored, leaving any earlier list in place.
        if (list == null || list.isEmpty()) {
            return
        }
        mAnimData = list
        onShowEnterAnim()
    }

    private fun onShowEnterAnim() {
        if (mAnimData == null || mAnimData!!.isEmpty()) {
            return
        }
        // Wraps the index, e.g. with 3 items an index of 3 becomes 0; this also covers a shorter
        // list passed to setData.
        mIndex %= mAnimData!!.size
        val bean = mAnimData!![mIndex]

        // The placeholder replaces the previous item's avatar before the new URL is requested; a
        // null avatar requests an empty URL.
        mUserAvatarIv.setImageResource(R.drawable.ic_other_header)
        Mario.with(context)
                .url(bean.dispatchAvatar ?: "")
                .into(mUserAvatarIv)

        // A null dispatchName is shown as empty text; require and receiveOrderCount are inserted
        // as they are.
        mDescTv.text = """${bean.dispatchName ?: ""}在"${bean.require}"中找到了${bean.receiveOrderCount}位大神"""

        if (mEnterAnimSet == null) {
            mEnterAnimSet = AnimatorSet()
            // The start value is read from cHeight only when the set is first built.
            var transAnim: ObjectAnimator = ObjectAnimator.ofFloat(mAnimContainer, "translationY",
                        cHeight.toFloat(), 0f)
            transAnim.duration = 600
            mEnterAnimSet!!.play(transAnim)
            var alphaAnim = ObjectAnimator.ofFloat(mAnimContainer, "alpha", 0f, 1f)
            alphaAnim.duration = 600
            mEnterAnimSet!!.play(alphaAnim)
            mEnterAnimSet!!.interpolator = LinearInterpolator()
            mEnterAnimSet!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                    if (mAnimContainer.visibility != View.VISIBLE) {
                        mAnimContainer.visibility = View.VISIBLE
                    }
                }

                override fun onAnimationEnd(animation: Animator) {
                    // Holds the fully shown item for 1500 ms before exiting.
                    postDelayed(mExitRunnable, 1500)
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
        }
        mEnterAnimSet!!.start()
    }

    private fun onShowExitAnim() {
        // 退场动画
        if (mExitAnimSet == null) {
            mExitAnimSet = AnimatorSet()
            // Leaves upward by cHeight, continuing the enter direction, so each new item pushes
            // the old one up.
            val transAnim = ObjectAnimator.ofFloat(mAnimContainer, "translationY",
                    0f, -cHeight.toFloat())
            transAnim.duration = 600
            mExitAnimSet!!.play(transAnim)
            val alphaAnim = ObjectAnimator.ofFloat(mAnimContainer, "alpha", 1f, 0f)
            alphaAnim.duration = 600
            mExitAnimSet!!.play(alphaAnim)
            mExitAnimSet!!.interpolator = LinearInterpolator()
            mExitAnimSet!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // Advances only after a full exit; the posted runnable starts the next enter
                    // on a later message-loop pass instead of inside this callback.
                    mIndex++
                    postDelayed(mEnterRunnable, 0)
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
        mExitAnimSet!!.start()
    }
}
