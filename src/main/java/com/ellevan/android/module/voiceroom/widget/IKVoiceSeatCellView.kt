/*
 * Renders one voice-room seat: an avatar, a name, mute and owner/boss markers, a heat score and a
 * one-shot speaking animation, all inside a layout that is inflated once and centred in this
 * FrameLayout. Every constructor runs init, which finds the child views, wires clicks and starts
 * loading the animation asset. updateState then takes a seat entity and redraws every indicator
 * from it. bindRoomInfo supplies the owner id that decides the owner-seat label, and the click
 * listener gets back whichever entity was last passed to updateState.
 */
package com.ellevan.android.module.voiceroom.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ellevan.android.R
import com.ellevan.android.module.voiceroom.entity.IKSeatEntity
import com.ellevan.base.mario.Mario
import com.opensource.svgaplayer.SVGACallback
import com.opensource.svgaplayer.SVGADrawable
import com.opensource.svgaplayer.SVGAImageView
import com.opensource.svgaplayer.SVGAParser
import com.opensource.svgaplayer.SVGAVideoEntity

class IKVoiceSeatCellView : FrameLayout {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private var mRoomOwnerId: String? = null

    /**
     * Redraws only when the id actually changes and this cell is the owner seat, because only that
     * seat's label depends on the owner id; mSeatEntity is lateinit, so updateState must have run
     * first or the seat-type check throws.
     */
    fun bindRoomInfo(ownerId: String? = null) {
        if (ownerId != this.mRoomOwnerId) {
            this.mRoomOwnerId = ownerId
            if (mSeatEntity.seatType == IKSeatEntity.SeatType.OWNER) {
                updateState(mSeatEntity)
            }
        }
    }

    private lateinit var mAvatarIv: ImageView
    private lateinit var mNameTv: TextView
    private lateinit var mMuteStateIv: ImageView
    private lateinit var mSpeakingAnimView: SVGAImageView
    private lateinit var mHeartScoreContainer: View
    private lateinit var mHeartScoreTv: TextView
    private lateinit var mOwnerFlagTv: TextView
    private lateinit var mBossFlagIv: View

    /**
     * Set only by updateState; the click handlers and bindRoomInfo read it, so it must be assigned
     * before either can fire.
     */
    lateinit var mSeatEntity: IKSeatEntity

    var mOnSeatClickListener: OnSeatClickListener? = null

    fun setOnSeatClickListener(l: OnSeatClickListener?) {
        this.mOnSeatClickListener = l
    }

    /**
     * 播放说话动画
     */
    fun onSpeaking() {
        // The animation is set up with one loop, and its callback hides the view again on finish
        // or pause, so each call shows a single playback.
        mSpeakingAnimView.startAnimation()
        mSpeakingAnimView.visibility = View.VISIBLE
    }

    private fun init() {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.include_voice_room_seat_cell_layout, this, false)
        mAvatarIv = view.findViewById(R.id.iv_avatar)
        mNameTv = view.findViewById(R.id.tv_name)
        mMuteStateIv = view.findViewById(R.id.iv_mute)
        mSpeakingAnimView = view.findViewById(R.id.anim_seat_speaking)
        mHeartScoreContainer = view.findViewById(R.id.ll_heart_score_container)
        mHeartScoreTv = view.findViewById(R.id.tv_heart_score_value)
        mOwnerFlagTv = view.findViewById(R.id.iv_owner_seat_flag)
        mBossFlagIv = view.findViewById(R.id.iv_boss_seat_flag)
        addView(
            view,
            LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).also {
                it.gravity = Gravity.CENTER
            }
        )
        initSpeakingSvgaAnim()
        // Kept INVISIBLE rather than GONE so the cell keeps its size before updateState shows a
        // score.
        mHeartScoreContainer.visibility = View.INVISIBLE
        // Taps on the avatar area and on the mute icon both report the current seat entity to the
        // same listener.
        view.findViewById<View>(R.id.fl_avatar_container).setOnClickListener {
            mOnSeatClickListener?.onSeatClick(mSeatEntity)
        }
        mMuteStateIv.setOnClickListener {
            mOnSeatClickListener?.onSeatClick(mSeatEntity)
        }
    }

    /**
     * 麦位点击代理接口
     */
    interface OnSeatClickListener {

        fun onSeatClick(seatEntity: IKSeatEntity)
    }

    private fun initSpeakingSvgaAnim() {
        val thisRun = mSpeakingAnimView
        with(thisRun) {
            // loops = 1 plays each speaking animation once; the callback hides the view when
            // playback finishes or pauses.
            clearsAfterDetached = true
            loops = 1
            setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
            callback = object : SVGACallback {
                override fun onFinished() {
                    visibility = View.GONE
                }

                override fun onRepeat() {
                }

                override fun onPause() {
                    visibility = View.GONE
                }

                override fun onStep(frame: Int, percentage: Double) {

                }
            }
        }
        val parser = SVGAParser.shareParser()
        parser.init(thisRun.context)
        // Decoding finishes asynchronously: on success the drawable is attached and the view is
        // made visible, and on failure the view stays hidden, so onSpeaking can only show the
        // animation once loading has succeeded.
        parser.decodeFromAssets("anim_seat_speaking.svga", object : SVGAParser.ParseCompletion {
            override fun onComplete(videoItem: SVGAVideoEntity) {
                val drawable = SVGADrawable(videoItem)
                thisRun.setImageDrawable(drawable)
                thisRun.visibility = View.VISIBLE
            }

            override fun onError() {
                thisRun.visibility = View.GONE
            }
        })
    }

    /**
     * 更新麦位设置状态
     */
    fun updateState(itemSeatEntity: IKSeatEntity) {
        this.mSeatEntity = itemSeatEntity
        // The owner flag shows only on an occupied owner seat; its text depends on whether the
        // seated user's id equals the id from bindRoomInfo, so a null owner id never matches a
        // user id that is set.
        mOwnerFlagTv.visibility =
            if (mSeatEntity.seatType == IKSeatEntity.SeatType.OWNER && itemSeatEntity.isUsed) {
                mOwnerFlagTv.text = if (itemSeatEntity.userId == mRoomOwnerId) "房主" else "主持"
                View.VISIBLE
            } else {
                View.INVISIBLE
            }

        mBossFlagIv.visibility =
            if (mSeatEntity.seatType == IKSeatEntity.SeatType.BOSS) View.VISIBLE else View.INVISIBLE

        if (itemSeatEntity.isUsed) {
            val builder = Mario.with(context).url(itemSeatEntity.userAvatar)
            builder.into(mAvatarIv)
            mNameTv.text = itemSeatEntity.userName ?: ""
            // Seat-level mute comes before user mute. If both flags are true, only the seat-mute
            // icon is shown; with neither, the icon is removed from layout.
            if (itemSeatEntity.isSeatMute) {
                mMuteStateIv.setImageResource(R.drawable.ic_voice_room_mic_mute)
                mMuteStateIv.visibility = View.VISIBLE
            } else if (itemSeatEntity.isUserMute) {
                mMuteStateIv.setImageResource(R.drawable.ic_voice_room_seat_is_mute)
                mMuteStateIv.visibility = View.VISIBLE
            } else {
                mMuteStateIv.visibility = View.GONE
            }
            // With the heat score on and heatScoreValue 120, the text reads "120"; with it off,
            // the text is reset to "0" and hidden.
            if (mSeatEntity.isHeatScoreEnable) {
                mHeartScoreContainer.visibility = View.VISIBLE
                mHeartScoreTv.text = mSeatEntity.heatScoreValue.toString()
            } else {
                mHeartScoreContainer.visibility = View.INVISIBLE
                mHeartScoreTv.text = "0"
            }

            if (itemSeatEntity.seatType == IKSeatEntity.SeatType.OWNER) {
                mOwnerFlagTv.visibility = View.VISIBLE
            }
        } else {
            mHeartScoreContainer.visibility = View.INVISIBLE
            mMuteStateIv.visibility = View.GONE
            // An empty seat shows a placeholder chosen by type. Owner and boss seats get fixed
            // icons and labels, and other seats show an add icon (a separate one for freedom
            // seats) plus a label built from the seat index, e.g. index 3 yields "3" followed by
            // the suffix.
            when (itemSeatEntity.seatType) {
                IKSeatEntity.SeatType.OWNER -> {
                    mAvatarIv.setImageResource(R.drawable.ic_voice_room_anchor_leave)
                    mNameTv.text = "房主暂时不在哦"
                }
                IKSeatEntity.SeatType.BOSS -> {
                    mAvatarIv.setImageResource(R.drawable.ic_voice_room_add_boss_seat)
                    mNameTv.text = "老板位"
                }
                else -> {
                    mAvatarIv.setImageResource(
                        if (!itemSeatEntity.isFreedomSeat) R.drawable.ic_voice_room_add_seat
                        else R.drawable.ic_voice_room_add_seat_freedom
                    )
                    val s = String.format("${itemSeatEntity.index}号麦")
                    mNameTv.text = s
                }
            }
        }
    }
}
