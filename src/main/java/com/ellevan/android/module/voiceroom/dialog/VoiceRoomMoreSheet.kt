/*
 * A bottom sheet of room actions laid out in two five-column grids, separated by a divider. The
 * identityType and isInSeat constructor values decide which actions each grid gets, and they are
 * fixed once the sheet is built. The top grid, together with the divider, is hidden when it has no
 * actions. The bottom grid always has at least the share action. Taps in either grid go to the
 * same OnActionClickListener, which tells actions apart by actionType. setHeartScoreSwitch later
 * rewrites the live-score switch item in place to match the current state.
 */
package com.ellevan.android.module.voiceroom.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellevan.android.R
import com.ellevan.android.module.common.adapter.PPSimpleDialog
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder

class VoiceRoomMoreSheet(
    context: Context,
    mRoomId: String,
    val identityType: IdentityType,
    val isInSeat: Boolean
) :
    PPSimpleDialog(context, R.layout.dialog_voice_room_more_operate_layout) {

    /**
     * ROOM_OWNER and MASTER_ANCHOR get the same actions in both lists; AUDIENCE gets only share,
     * plus report.
     */
    enum class IdentityType {
        ROOM_OWNER, MASTER_ANCHOR, AUDIENCE
    }

    private val mMidDividerView = findViewById<View>(R.id.v_divider)
    private val mTopActionRv = findViewById<RecyclerView>(R.id.rv_content_top)
    private val mBottomActionRv = findViewById<RecyclerView>(R.id.rv_content_bottom)

    private var mTopAdapter: ActionAdapter? = null
    private var mBottomAdapter: ActionAdapter? = null

    /**
     * These codes go into ActionItem.actionType, and the click listener branches on them.
     */
    companion object {
        const val ACTION_AUDIO = 1 // 音效
        const val ACTION_NOTICE = 2 // 公告

        const val ACTION_SWITCH_LIVE_SCORE = 3// 直播值开关
        const val ACTION_CLEAR_LIVE_SCORE = 4// 清空直播值
        const val ACTION_LOCK_ROOM = 5  // 房间锁
        const val ACTION_CLEAR_MSG = 6  // 清空所有消息
        const val ACTION_RESET_ROOM = 7 // 重置房间
        const val ACTION_ROOM_SETTING = 8 // 房间设置
        const val ACTION_ROOM_SHARE = 9 // 分享房间

        const val ACTION_REPORT = 10 // 举报房间
        const val ACTION_PLAY = 11// 娱乐
    }

    init {
        mTopAdapter = ActionAdapter()
        mTopActionRv.adapter = mTopAdapter
        mTopActionRv.layoutManager = GridLayoutManager(context, 5)
        // Example: an AUDIENCE not in a seat gets an empty top list, so this grid and the divider
        // are hidden. An AUDIENCE in a seat sees only the audio item.
        if (getTopActionList().isNotEmpty()) {
            mTopAdapter!!.setNewData(getTopActionList())
            mTopAdapter!!.setOnItemClickListener { adapter, view, i ->
                val item = adapter.getItem(i) as ActionItem
                mActionClickListener?.onClick(item)
            }
            mTopActionRv.visibility = View.VISIBLE
            mMidDividerView.visibility = View.VISIBLE
        } else {
            //row items is empty,so hide it and divider view
            mTopActionRv.visibility = View.GONE
            // INVISIBLE, unlike GONE, keeps the divider's space in the layout.
            mMidDividerView.visibility = View.INVISIBLE
        }

        mBottomAdapter = ActionAdapter()
        mBottomActionRv.layoutManager = GridLayoutManager(context, 5)
        mBottomActionRv.adapter = mBottomAdapter
        // This list always has the share item, so the bottom grid is never left empty.
        mBottomAdapter!!.setNewData(getBottomActionList())
        mBottomAdapter!!.setOnItemClickListener { adapter, view, i ->
            val item = adapter.getItem(i) as ActionItem
            mActionClickListener?.onClick(item)
        }
    }

    /**
     * This is initialized after the init block, but the item click lambdas read it only when an
     * item is tapped.
     */
    private var mActionClickListener: OnActionClickListener? = null

    fun setOnActionClickListener(l: OnActionClickListener?) {
        mActionClickListener = l
    }


    /**
     * set live score open or close state
     */
    fun setHeartScoreSwitch(open: Boolean) {
        // Only the switch item changes. state becomes 1 for open and 0 for closed, and the title
        // offers the opposite action; for example, open=true gives "关闭心动值" (turn off). For
        // AUDIENCE no such item exists, so nothing changes.
        mBottomAdapter?.data?.forEach {
            if (it.actionType == ACTION_SWITCH_LIVE_SCORE) {
                it.state = if (open) 1 else 0
                it.title = if (open) "关闭心动值" else "开启心动值"
            }
        }
        // The items were changed in place, so the adapter cannot detect the change itself; a full
        // refresh rebinds the new titles.
        mBottomAdapter?.notifyDataSetChanged()
    }

    override fun gravity(): DialogGravity {
        return DialogGravity.BOTTOM
    }

    /**
     * title and state are var so setHeartScoreSwitch can edit an item in place. Only iconResId and
     * title are drawn.
     */
    data class ActionItem(
        val actionType: Int,
        val iconResId: Int,
        var title: String,
        var state: Int
    )

    private class ActionAdapter :
        PPBaseAdapter<ActionItem>(R.layout.item_voice_room_more_operate_layout) {
        override fun convert(helper: PPBaseViewHolder, item: ActionItem) {
            val iconIv = helper.getView<ImageView>(R.id.iv_avatar)
            iconIv.setImageResource(item.iconResId)
            val titleTv = helper.getView<TextView>(R.id.tv_title)
            titleTv.text = item.title
        }
    }

    /**
     * Example: a ROOM_OWNER in a seat gets audio, then notice; a MASTER_ANCHOR out of a seat gets
     * only notice.
     */
    private fun getTopActionList(): List<ActionItem> {
        val list = ArrayList<ActionItem>()
        if (isInSeat) {
            list.add(ActionItem(ACTION_AUDIO, R.drawable.ic_voice_room_operate_audio_setting, "音效", 0))
        }
        if (identityType == IdentityType.ROOM_OWNER || identityType == IdentityType.MASTER_ANCHOR) {
            list.add(ActionItem(ACTION_NOTICE, R.drawable.ic_voice_room_operate_notice, "房间公告", 0))
        }
        return list
    }

    /**
     * Example: ROOM_OWNER or MASTER_ANCHOR gets five items (switch, clear score, clear messages,
     * settings, share), and AUDIENCE gets share and report. The switch starts as state 0 with the
     * "开启心动值" (turn on) title until setHeartScoreSwitch is called.
     */
    private fun getBottomActionList(): List<ActionItem> {
        val list = ArrayList<ActionItem>()
        if (identityType == IdentityType.ROOM_OWNER || identityType == IdentityType.MASTER_ANCHOR) {
            list.add(ActionItem(ACTION_SWITCH_LIVE_SCORE, R.drawable.ic_voice_room_operate_close_heat_value, "开启心动值", 0))
            list.add(ActionItem(ACTION_CLEAR_LIVE_SCORE, R.drawable.ic_voice_room_operate_clean_heat_value, "清空心动值", 0))
            list.add(ActionItem(ACTION_CLEAR_MSG, R.drawable.ic_voice_room_operate_clean_msg_content, "清屏", 0))
            list.add(ActionItem(ACTION_ROOM_SETTING, R.drawable.ic_voice_room_operate_setting, "房间设置", 0))
        }
        list.add(ActionItem(ACTION_ROOM_SHARE, R.drawable.ic_voice_room_operate_share, "分享房间", 0))
        if (identityType == IdentityType.AUDIENCE) {
            list.add(ActionItem(ACTION_REPORT, R.drawable.ic_voice_room_operate_report, "举报", 0))
        }
        return list
    }

    interface OnActionClickListener {
        fun onClick(item: ActionItem)
    }
}
