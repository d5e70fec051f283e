/*
 * Plays gift notifications one at a time as a banner that slides in from the left, stays, and then
 * slides back out to the left. showAnimation queues results and starts playback only when idle.
 * onShowAnim takes the next result, and the exit animation's end calls onShowAnim again, so the
 * queue drains itself until it is empty and the status returns to FREE. cancel stops the cycle and
 * empties the queue.
 */
package com.ellevan.android.module.community.widget

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.ellevan.android.R
import com.ellevan.android.net.bean.community.SendGiftResultBean
import com.ellevan.base.mario.Mario

import java.util.concurrent.ConcurrentLinkedQueue

class SendGiftAnimViewe : FrameLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    /**
     * Holds pending gifts waiting for their turn; onShowAnim removes them in arrival order.
     */
    private val mAnimationQueue = ConcurrentLinkedQueue<SendGiftResultBean>()
    /**
     * FREE means no banner cycle is running, so a new gift must start one. ANIMING means the exit
     * chain will pick up queued gifts.
     */
    private var mAnimStatus = AnimStatus.FREE

    internal var mAnimViewContainer: View? = null
    private var mAvatarIv: ImageView
    private var mNicknameTv: TextView
    private var mGiftSendDescTv: TextView
    private var mGiftIconIv: ImageView

    private var mEnterAnimator: ObjectAnimator? = null
    private var mExitAnimator: ObjectAnimator? = null

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.include_send_gift_anim_layout, this, true)
        mAnimViewContainer = view.findViewById(R.id.ll_anim_container)
        mAvatarIv = view.findViewById(R.id.iv_avatar)
        mNicknameTv = view.findViewById(R.id.tv_nickname)
        mGiftSendDescTv = view.findViewById(R.id.tv_gift_desc)
        mGiftIconIv = view.findViewById(R.id.iv_gift_icon)
    }

    private enum class AnimStatus {
        FREE, ANIMING
    }

    /**
     * Builds the exit animator on first use and reuses it afterwards; its slide distance is the
     * view width at that first run.
     */
    private val mExitAnimExcuteRunnable = Runnable {
        if (mExitAnimator == null) {
            mExitAnimator = ObjectAnimator.ofFloat(mAnimViewContainer, "translationX", 0f, -width.toFloat())
            mExitAnimator!!.duration = 500

            mExitAnimator!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                // Hiding the banner and then calling onShowAnim chains to the next queued gift, or
                // marks the view FREE when none is left.
                override fun onAnimationEnd(animation: Animator) {
                    mAnimViewContainer!!.visibility = View.INVISIBLE
                    onShowAnim()
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
        }
        mExitAnimator!!.start()
    }

    /**
     * 显示礼物消息， 到最左边停留三秒后，再向左滑出隐藏。
     */
    fun showAnimation(item: SendGiftResultBean?, avatarUrl: String, nickname: String) {
        if (item == null) {
            return
        }

        // Gifts are refused once more than 10 are waiting. At size 10 one more is still added, but
        // at 11 it is dropped, so at most 11 can queue behind the one showing.
        val queueMsgCount = mAnimationQueue.size
        if (queueMsgCount > 10) {
            //队列已满，丢弃该礼物
            return
        }

        // The sender's avatar and name are written onto the bean itself, so the queued object
        // carries everything needed when its turn comes.
        item.avatarUrl = avatarUrl
        item.nickname = nickname
        mAnimationQueue.add(item)

        // While ANIMING, the running cycle reaches this item later through the exit listener.
        if (mAnimStatus == AnimStatus.FREE) {
            onShowAnim()
        }
    }

    /**
     * Removes a pending exit, cancels both animators, drops queued gifts and resets the state, so
     * the next showAnimation starts a fresh cycle.
     */
    fun cancel() {
        removeCallbacks(mExitAnimExcuteRunnable)
        if (mEnterAnimator != null) {
            mEnterAnimator!!.cancel()
        }

        if (mExitAnimator != null) {
            mExitAnimator!!.cancel()
        }

        mAnimationQueue.clear()
        mAnimStatus = AnimStatus.FREE
    }

    /**
     * 出现
     */
    internal fun onShowAnim() {
        // Takes the head of the queue; an empty queue ends the cycle.
        val msg = mAnimationQueue.poll()
        if (msg == null) {
            mAnimStatus = AnimStatus.FREE
            return
        }

        mAnimStatus = AnimStatus.ANIMING

        // Null image URLs and texts fall back to empty strings before binding.
        Mario.with(context).url(msg.avatarUrl ?: "").into(mAvatarIv)
        Mario.with(context).url(msg.propIcon ?: "").into(mGiftIconIv)

        mNicknameTv.text = msg.nickname ?: ""
        mGiftSendDescTv.text = msg.fromMsg ?: ""

        mAnimViewContainer!!.visibility = View.VISIBLE

        if (mEnterAnimator == null) {
            // Slides from one view width left of the rest position to zero. It is built once, so
            // later width changes are not reflected.
            mEnterAnimator = ObjectAnimator.ofFloat(mAnimViewContainer, "translationX", 0f - width, 0f)
            mEnterAnimator!!.duration = 500
        }

        mEnterAnimator!!.start()

        // Any earlier pending exit is removed first. The 3000 ms delay counts from the start of
        // the 500 ms entry, so the banner stays still for about 2.5 s.
        removeCallbacks(mExitAnimExcuteRunnable)
        //3秒后让其隐藏
        postDelayed(mExitAnimExcuteRunnable, 3000)
    }
}
