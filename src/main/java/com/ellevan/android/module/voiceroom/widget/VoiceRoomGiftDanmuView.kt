/*
 * Plays gift messages as a banner that slides in from the right, stays, then slides out to the
 * left, one message at a time. showAnimation queues a message and starts the banner only when
 * nothing is playing. From then on, the two delayed runnables chain each message to the next:
 * enter for 500 ms, exit starting at 3000 ms, hide and poll the next message at 3500 ms.
 * mTopAnimStatus is the shared flag that stops a second chain from starting. cancel tears all of
 * it down so the next message starts fresh.
 */
package com.ellevan.android.module.voiceroom.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.ellevan.android.R
import com.ellevan.android.manager.IKUserManager
import com.ellevan.android.module.voiceroom.entity.msg.RoomGiftCustomMsg
import com.ellevan.base.mario.Mario
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * 类名称：VoiceRoomGiftDanmuView
 * 类描述：语音房间礼物动画弹幕
 */

class VoiceRoomGiftDanmuView : FrameLayout {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init(context)
    }

    private fun init(context: Context) {
        val rootView =
            LayoutInflater.from(context).inflate(R.layout.include_voice_room_danmu_anim_layout, this, false)
        mTopAnimViewContainer = rootView.findViewById(R.id.fl_top_content_container)
        mDanmuBackgroundIv = rootView.findViewById(R.id.iv_danmu_background)
        mSendUserAvatarIv = rootView.findViewById(R.id.iv_send_user_avatar)
        mSendUserNameTv = rootView.findViewById(R.id.tv_send_user_name)
        mGiftDanmuDescTv = rootView.findViewById(R.id.tv_danmu_desc)
        mGiftImgIv = rootView.findViewById(R.id.iv_gift_img)
        mGiftCountTv = rootView.findViewById(R.id.tv_gift_count)
        addView(rootView)
    }

    private lateinit var mSendUserAvatarIv: ImageView
    private lateinit var mSendUserNameTv: TextView
    private lateinit var mDanmuBackgroundIv: ImageView
    private lateinit var mGiftDanmuDescTv: TextView
    private lateinit var mGiftImgIv: ImageView
    private lateinit var mGiftCountTv: TextView

    private var mTopAnimStatus = AnimStatus.FREE  //礼物弹幕动画状态
    private lateinit var mTopAnimViewContainer: View  // 顶部容器
    private var mTopEnterAnimator: ObjectAnimator? = null  //顶部进入
    private var mTopExitAnimator: ObjectAnimator? = null  //顶部退出
    private var mBtmEnterAnimator: ObjectAnimator? = null  //底部进入
    private var mBtmExitAnimator: ObjectAnimator? = null //底部退出

    /**
     * Read once on first use and then kept, so a later change of the logged-in user is not seen by
     * this view.
     */
    private val mSelfUserId by lazy { IKUserManager.instant.user?.id ?: "" }

    /**
     * The exit animator is built on first use with the width at that moment, so a width of 1080
     * slides the banner from 0 to -1080. That end value is reused until cancel clears the
     * animator.
     */
    private val mTopAnimViewHiddenRunnable: Runnable = Runnable { //顶部动画消失
        if (mTopExitAnimator == null) {
            mTopExitAnimator = ObjectAnimator.ofFloat(
                mTopAnimViewContainer,
                "translationX",
                0f,
                -width.toFloat()
            ).apply { duration = 500L }
        }
        mTopExitAnimator?.start()
        // The 500 ms delay matches the exit duration, so the banner hides only after it has slid
        // fully out.
        postDelayed(mTopAnimViewResetRunnable, 500L)
    }

    /**
     * Hides the banner, then polls the next message; if the queue is empty, this sets the status
     * back to FREE and the chain stops.
     */
    private val mTopAnimViewResetRunnable = Runnable { //顶部动画还原
        mTopAnimViewContainer.visibility = View.INVISIBLE
        onShowTopAnimView()
    }

    private val mAnimationQueue: ConcurrentLinkedQueue<RoomGiftCustomMsg> = ConcurrentLinkedQueue()

    /**
     * Null items are dropped. With 30 messages already waiting, a 31st is discarded. While a
     * banner is playing, new items only wait in the queue, because the running chain picks them
     * up.
     */
    private fun excute(item: RoomGiftCustomMsg?) {
        item ?: return
        if (mAnimationQueue.size >= 30) return
        mAnimationQueue.add(item)
        if (mTopAnimStatus == AnimStatus.FREE) {
            onShowTopAnimView()
        }
    }

    //开启顶部动画
    private fun onShowTopAnimView() {
        // poll returns null on an empty queue, which ends the chain here.
        val giftMsg = mAnimationQueue.poll()
        if (null == giftMsg) {
            mTopAnimStatus = AnimStatus.FREE
            return
        }
        mTopAnimStatus = AnimStatus.ANIMING
        mTopAnimViewContainer.visibility = VISIBLE
        onUpdateAnimView(giftMsg)
        if (mTopEnterAnimator == null) {
            mTopEnterAnimator = ObjectAnimator.ofFloat(
                mTopAnimViewContainer,
                "translationX",
                width.toFloat(),
                0f
            )
        }
        // The enter animator also keeps the width from its first creation and slides the banner
        // from that offset back to 0.
        mTopEnterAnimator?.apply { duration = 500L }?.start()
        // Removing any pending hide first means only one hide is ever scheduled, counted from this
        // start.
        removeCallbacks(mTopAnimViewHiddenRunnable)
        postDelayed(mTopAnimViewHiddenRunnable, 3000L)
    }

    //更新顶部动画视图数据
    private fun onUpdateAnimView(giftMsg: RoomGiftCustomMsg) {
        // Only coinType 1 gets the coin-based backgrounds; any other value gets the free
        // background. For example, a coin of 499 gets the common background and 500 gets the
        // high-level one.
        val isNotFree = giftMsg.coinType == 1
        val sendCoin = giftMsg.coin

        Mario.with(context)
            .url(giftMsg.sUserAvatar)
            .into(mSendUserAvatarIv)
        mSendUserNameTv.text = giftMsg.sUserName
        mGiftDanmuDescTv.text = String.format(
            "打赏%s",
            if (mSelfUserId == giftMsg.rUserId) "你" else giftMsg.rUserName
        )

        Mario.with(context)
            .url(giftMsg.imgUrl)
            .into(mGiftImgIv)

        //礼物数量
        giftMsg.run {
            // A count of 3 shows "×3"; a count of 1 or less hides the count view.
            if (count > 1) {
                mGiftCountTv.text = String.format("×$count")
                mGiftCountTv.visibility = VISIBLE
            } else mGiftCountTv.visibility = GONE
        }

        if (!isNotFree) {
            mDanmuBackgroundIv.setImageResource(R.drawable.ic_room_danmu_gift_free)
        } else {
            if (sendCoin < 500) {
                mDanmuBackgroundIv.setImageResource(R.drawable.ic_room_danmu_gift_com_level)
            } else {
                mDanmuBackgroundIv.setImageResource(R.drawable.ic_room_danmu_gift_hight_level)
            }
        }
    }

    /**
     * Nulls the animators after cancelling so the next play rebuilds them with the current width.
     * Removes both runnables so no queued hide or poll restarts the chain. Setting FREE lets the
     * next showAnimation start at once.
     */
    fun cancel() {
        mAnimationQueue.clear()
        mTopEnterAnimator?.cancel()
        mTopExitAnimator?.cancel()
        mBtmEnterAnimator?.cancel()
        mBtmExitAnimator?.cancel()
        mTopEnterAnimator = null
        mTopExitAnimator = null
        mBtmEnterAnimator = null
        mBtmExitAnimator = null
        removeCallbacks(mTopAnimViewHiddenRunnable)
        removeCallbacks(mTopAnimViewResetRunnable)
        mTopAnimViewContainer.visibility = INVISIBLE
        mTopAnimStatus = AnimStatus.FREE
    }

    /**
     * Public entry point; the message goes through the same null check and 30-item cap as excute.
     */
    fun showAnimation(item: RoomGiftCustomMsg?) {
        excute(item)
    }

    /**
     * FREE means no banner is scheduled; ANIMING covers the whole run from entry through the
     * delayed hide.
     */
    private enum class AnimStatus {
        FREE,
        ANIMING
    }
}
