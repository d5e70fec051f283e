/*
 * Renders a voice room's seat area as one main seat, drawn into its own views, above a four-column
 * grid of audience seats drawn by the inner SeatAdapter. Callers push state with setMainSeat,
 * setAudienceSeatList and the heart-score setters, and taps come back out through
 * OnSeatItemClickListener. The heart-score switch and list are shared by the view and the adapter.
 * The adapter reads them on every bind, so each setter triggers a rebind for a change to show.
 */
package com.ellevan.android.module.voiceroom.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.ellevan.android.R
import com.ellevan.android.module.voiceroom.entity.VoiceRoomSeatEntity
import com.ellevan.android.net.bean.voice.VoiceHeartSroceBean
import com.ellevan.base.mario.Mario
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder

class VoiceRoomSeatView : FrameLayout {

    private lateinit var mSeatListRv: RecyclerView
    private lateinit var mMainSeatAvatarIv: ImageView
    private lateinit var mMainSeatNameTv: TextView
    private lateinit var mMainSeatMuteIv: ImageView

    private lateinit var mSeatAdapter: SeatAdapter

    /**
     * Null until setMainSeat is first called, so main seat avatar and mute taps do nothing before
     * then.
     */
    private var mMainSeatEntity: VoiceRoomSeatEntity? = null

    private var mOnSeatItemClickListener: OnSeatItemClickListener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    init {
        // Inflated with attachToRoot false and then added explicitly below, so the layout params
        // passed to addView decide its size.
        val view = LayoutInflater.from(context)
            .inflate(R.layout.include_voice_room_seat_layout, this@VoiceRoomSeatView, false)

        // main seat
        mMainSeatAvatarIv = view.findViewById(R.id.iv_avatar)
        mMainSeatNameTv = view.findViewById(R.id.tv_name)
        addView(view, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))

        // This lookup and the one for iv_mute search this FrameLayout's children, so they only
        // find views because addView has already run; they must stay after it.
        findViewById<View>(R.id.fl_avatar_container).setOnClickListener {
            mMainSeatEntity?.let { seatEntity -> mOnSeatItemClickListener?.onSeatItemClick(seatEntity) }
        }

        mMainSeatMuteIv = findViewById(R.id.iv_mute)
        mMainSeatMuteIv.setOnClickListener {
            mMainSeatEntity?.let { seatEntity -> mOnSeatItemClickListener?.onSeatMuteClick(seatEntity) }
        }

        mSeatAdapter = SeatAdapter()
        mSeatListRv = view.findViewById(R.id.rv_content)
        // With four columns, eight audience seats fill two rows.
        mSeatListRv.layoutManager = GridLayoutManager(context, 4)
        mSeatListRv.adapter = mSeatAdapter

        // 初始化监听
        mSeatAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
            if (!ClickGestureUtils.isFastDoubleClick()) {
                // Only grid taps are filtered by isFastDoubleClick; the main seat listeners above
                // have no such filter.
                val seatEntity: VoiceRoomSeatEntity = adapter.getItem(position) as VoiceRoomSeatEntity
                mOnSeatItemClickListener?.onSeatItemClick(seatEntity)
            }
        }

        // Child clicks arrive only for views registered through addOnClickListener in convert, and
        // only iv_mute is registered there.
        mSeatAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (view.id == R.id.iv_mute) {
                if (!ClickGestureUtils.isFastDoubleClick()) {
                    val seatEntity: VoiceRoomSeatEntity? = adapter.getItem(position) as VoiceRoomSeatEntity
                    mOnSeatItemClickListener?.onSeatMuteClick(seatEntity!!)
                }
            }
        }
    }

    /**
     * Passing null detaches the listener, so later taps are dropped.
     */
    fun setOnSeatItemClickListener(onSeatItemClickListener: OnSeatItemClickListener?) {
        mOnSeatItemClickListener = onSeatItemClickListener
    }

    /**
     * An empty main seat shows the host-away placeholder and hides the mute icon, whatever its
     * mute flags are.
     */
    fun setMainSeat(item: VoiceRoomSeatEntity) {
        mMainSeatEntity = item
        if (item.isUsed) {
            // 设置头像 名称
            Mario.with(context).url(item.userAvatar ?: "").into(mMainSeatAvatarIv)
            mMainSeatNameTv.text = item.userName ?: ""
            // 设置禁麦状态
            if (item.isSeatMute) {
                mMainSeatMuteIv.setImageResource(R.drawable.ic_voice_room_mic_mute)
                mMainSeatMuteIv.visibility = View.VISIBLE
            } else if (item.isUserMute) {
                mMainSeatMuteIv.setImageResource(R.drawable.ic_voice_room_seat_is_mute)
                mMainSeatMuteIv.visibility = View.VISIBLE
            } else {
                mMainSeatMuteIv.visibility = View.GONE
            }
        } else {
            mMainSeatAvatarIv.setImageResource(R.drawable.ic_voice_room_anchor_leave)
            mMainSeatNameTv.text = String.format("房主暂时不在哦")
            mMainSeatMuteIv.visibility = View.GONE
        }
    }

    /**
     * Read by SeatAdapter.convert, and only for occupied, open seats.
     */
    private var mHeartScoreSwitch = false
    fun setHeartScoreValueSwitch(openHeartScore: Boolean) {
        mHeartScoreSwitch = openHeartScore
        // Toggling discards any stored scores, so every occupied seat shows 0 until
        // setHearScoreValue supplies a new list.
        mHeartScoreList = null
        mSeatAdapter.notifyDataSetChanged()
    }

    private var mHeartScoreList: List<VoiceHeartSroceBean>? = null
    /**
     * Stores the caller's list and rebinds every cell so each one looks up its score again.
     */
    fun setHearScoreValue(scoreList: List<VoiceHeartSroceBean>?) {
        // 记录下分值
        mHeartScoreList = scoreList
        // 刷新下界面
        mSeatAdapter.notifyDataSetChanged()
    }

    /**
     * Sets the score of the first entry whose position equals seatIndex to 0, and does nothing for
     * a null list or no match. It does not rebind, so the change shows at the next bind.
     */
    fun clearHeartScoreCache(seatIndex: Int) {
        if (mHeartScoreList == null) {
            return
        }
        for (scoreBean in mHeartScoreList!!) {
            if (scoreBean.position == null || scoreBean.position != seatIndex)
                continue
            scoreBean.score = 0
            break
        }
    }

    /**
     * 设置麦位数据
     */
    fun setAudienceSeatList(list: List<VoiceRoomSeatEntity>) {
        // Replaces the adapter's whole list; the grid shows the seats in list order.
        mSeatAdapter.setNewData(list)
    }

    /**
     * 局部刷新数据(刷新所有数据)
     */
    fun notifyDataSetChanged() {
        // Rebinds every existing cell without a structural change; with eight seats this calls
        // notifyItemRangeChanged(0, 8). The call is skipped for an empty list.
        val size = mSeatAdapter.data.size
        if (size > 0) {
            mSeatAdapter.notifyItemRangeChanged(0, size)
        }
    }

    /**
     * An inner class so that convert can read the outer view's heart-score switch and list.
     */
    private inner class SeatAdapter : PPBaseAdapter<VoiceRoomSeatEntity>(R.layout.include_voice_room_seat_cell_layout_tmpl) {

        override fun convert(helper: PPBaseViewHolder, item: VoiceRoomSeatEntity) {
            // initView
            val avatarIv = helper.getView(R.id.iv_avatar) as ImageView
            val nameTv = helper.getView(R.id.tv_name) as TextView
            val muteIv = helper.getView(R.id.iv_mute) as ImageView
            val heartScoreContainer = helper.getView(R.id.ll_heart_score_container) as View
            val heartScoreTv = helper.getView(R.id.tv_heart_score_value) as TextView
            // initHeartScoreView
            heartScoreContainer.visibility = View.INVISIBLE

            // setOnClickListener
            helper.addOnClickListener(R.id.iv_mute)

            // 设置数据
            if (item.isClose) {
                // 关闭
                avatarIv.setImageResource(R.drawable.ic_voice_room_seat_state_close)
                // A closed seat is checked first, so it shows as closed even if isUsed is also
                // true.
                nameTv.text = "关闭"
                muteIv.visibility = View.GONE
            } else if (item.isUsed) {
                Mario.with(mContext).url(item.userAvatar).into(avatarIv)
                nameTv.text = item.userName ?: ""

                // Same precedence as the main seat: seat mute beats user mute, and neither flag
                // hides the icon.
                if (item.isSeatMute) {
                    muteIv.setImageResource(R.drawable.ic_voice_room_mic_mute)
                    muteIv.visibility = View.VISIBLE
                } else if (item.isUserMute) {
                    muteIv.setImageResource(R.drawable.ic_voice_room_seat_is_mute)
                    muteIv.visibility = View.VISIBLE
                } else {
                    muteIv.visibility = View.GONE
                }

                if(mHeartScoreSwitch) {
                    heartScoreContainer.visibility = View.VISIBLE
                    // The seat's index is matched against each bean's position; with no list or no
                    // match the cell shows 0.
                    heartScoreTv.text = findHeartScoreValue(item.index).toString()
                }
            } else {
                muteIv.visibility = View.GONE
                // Index 8 is drawn as the boss-seat placeholder. Every other empty seat is
                // labelled from its index, so index 3 reads "3号麦", with the freedom icon when
                // isMicFreeDom is set.
                if (item.index == 8) {
                    avatarIv.setImageResource(R.drawable.ic_voice_room_add_boss_seat)
                    nameTv.text = String.format("老板位")
                } else {
                    avatarIv.setImageResource(if (item.isMicFreeDom) R.drawable.ic_voice_room_add_seat_freedom else R.drawable.ic_voice_room_add_seat)
                    nameTv.text = String.format(item.index.toString() + "号麦")
                }
            }
        }

        /**
         * A linear scan that returns the first matching bean's score, with a null score read as 0.
         */
        private fun findHeartScoreValue(seatIndex: Int): Int {
            if(mHeartScoreList == null) {
                return 0
            }

            for (scoreBean in mHeartScoreList!!) {
                if (scoreBean.position == null || scoreBean.position != seatIndex)
                    continue
                return scoreBean.score ?: 0
            }

            return 0
        }
    }

    /**
     * Both callbacks serve the main seat and the grid cells alike: onSeatItemClick fires for
     * avatar or cell taps, and onSeatMuteClick fires for mute icon taps.
     */
    interface OnSeatItemClickListener {
        /**
         * 麦位点击
         */
        fun onSeatItemClick(seatEntity: VoiceRoomSeatEntity)

        /**
         * 麦位禁麦
         */
        fun onSeatMuteClick(seatEntity: VoiceRoomSeatEntity)
    }
}
