/*
 * Bottom-sheet dialog that lists the mic queue in two tabs (normal and boss) and, in anchor mode,
 * the occupied seats whose users can be taken off the mic. Callers feed it with setNewData, which
 * resets selections, finds the current user's queue entry and picks the starting tab, and with
 * bindSeatListData for the seats. onSwitchType then pushes the chosen tab's list into
 * MicSortAdapter and, for the anchor, a filtered seat list into SeatListAdapter. mType, fixed at
 * construction, decides the row controls and what the submit button does. The dialog performs no
 * mic actions itself: it reports them through OnAnchorListener or OnAudienceListener and dismisses
 * itself after several of them.
 */
package com.ellevan.android.module.voiceroom.dialog

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellevan.android.R
import com.ellevan.android.manager.IKUserManager
import com.ellevan.android.module.common.adapter.PPSimpleDialog
import com.ellevan.android.module.common.wiidget.SexAgeCellView
import com.ellevan.android.module.voiceroom.entity.IKSeatEntity
import com.ellevan.android.net.bean.voice.MicRequestBean
import com.ellevan.base.mario.Mario
import com.ellevan.base.ui.widget.IKCheckBox
import com.ellevan.base.utils.ClickGestureUtils
import com.ellevan.base.utils.IKSafeDialogUtils
import com.ellevan.base.utils.IKToast
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.sydato.uikit.widget.roundwidget.PUIRoundTextView

/**
 * 排麦列表、麦位管理弹窗
 */
class MicSeatQueueSheet(context: Context, val mType: Int) :
    PPSimpleDialog(context, R.layout.dialog_room_wait_mic_list_layout) {

    /**
     * Only these two values are handled by the when and if branches below; any other mType leaves
     * the submit button without an action.
     */
    companion object {
        // 房主操作
        const val TYPE_ANCHOR = 1

        // 用户操作
        const val TYPE_AUDIENCE = 2
    }

    /**
     * Callbacks fired in anchor mode. Only uids, seat indexes or queue rows chosen in this dialog
     * are passed on; the caller performs the actual seat changes.
     */
    interface OnAnchorListener {
        /**
         * 抱麦
         */
        fun onSelected(micRequestList: ArrayList<MicRequestBean>, isBossType: Boolean)

        /**
         * 下麦
         */
        fun onRemoveSelected(uIdList: ArrayList<String>)

        /**
         * 麦位静麦状态变更
         *
         * @param index 要操作的麦位
         * @param toMuteState 将要设置的麦位状态
         */
        fun onSeatMuteSwitch(index: Int, toMuteState: IKSeatEntity.MuteState)
    }

    /**
     * Callbacks fired from the submit button in audience mode; the dialog dismisses itself right
     * after calling either one.
     */
    interface OnAudienceListener {
        //排麦
        fun onRequestQueue(isBossType: Boolean)

        // 取消排麦
        fun onCancelQueueUp(uId: String)
    }

    /**
     * 普通排麦
     */
    private var mCommList: List<MicRequestBean>? = null

    /**
     * BOSS排麦
     */
    private var mBossList: List<MicRequestBean>? = null


    /**
     * Which tab is on screen. onSwitchType sets it last, and it is passed as isBossType to
     * onSelected and onRequestQueue.
     */
    private var mCurrentTypeIsBoss: Boolean = false

    /**
     * 默认展示的是普通还是boss排麦 true=boss
     */
    private var initShowBoss: Boolean = false

    /**
     * 当前用户排麦信息
     */
    private var mSelfQueueItem: MicRequestBean? = null

    /**
     * 待选中的用户
     */
    private var mSetMicSelectedList = arrayListOf<String>()
    //下麦选中
    private val mKillMicSelectedList = arrayListOf<String>()

    /**
     * 房主类操作监听
     */
    private var mOnAnchorListener: OnAnchorListener? = null

    /**
     * 观众类型操作监听
     */
    private var mOnAudienceListener: OnAudienceListener? = null

    /**
     * All view fields are assigned in init before any listener can run, so they are declared
     * non-null without lateinit.
     */
    private var mEmptyContainer: View
    private var mEmptyMsgTv: TextView
    private var mContentRv: RecyclerView
    private var mSubmitTv: TextView
    private var mTypeStateTv: PUIRoundTextView
    /**
     * Shown only in remove mode (tag 1); in set mode it is INVISIBLE, so it keeps its layout
     * space.
     */
    private var mSeatListContainer: View
    private var mSeatEmptyView: View
    private var mSeatListRv: RecyclerView

    // 普通链接 Boss连接
    private var mCommTypeContainer: View
    private var mBossTypeContainer: View

    private var mCommTitleTv: TextView
    private var mBossTitleTv: TextView
    private var mCommIndicator: View
    private var mBossIndicator: View

    /**
     * Assigned in init; show() and setNewData rely on it being ready.
     */
    private lateinit var mAdapter: MicSortAdapter


    override fun gravity() = DialogGravity.BOTTOM

    /**
     * Clears the set-mic ticks each time the sheet opens, so a reopened sheet starts with no queue
     * row checked; the remove-mode ticks are cleared only by setNewData.
     */
    override fun show() {
        super.show()
        if (mSetMicSelectedList.size > 0) {
            mSetMicSelectedList.clear()
            mAdapter.notifyDataSetChanged()
        }
    }


    private lateinit var mSeatListAdapter: SeatListAdapter

    /**
     * 麦位列表
     */
    private lateinit var mLiveSeatList: List<IKSeatEntity>

    /**
     * 当前用户的ID
     */
    private var mSelfUserId: String? = null

    /**
     * Views are bound first, then listeners and adapters. The current user id is read last and is
     * needed later by setNewData to find the user's own queue entry.
     */
    init {
        mContentRv = findViewById(R.id.rv_content)
        mSubmitTv = findViewById(R.id.tv_submit)
        mTypeStateTv = findViewById(R.id.tv_mic_manage)
        mSeatListContainer = findViewById(R.id.fl_seat_manage_container)
        mSeatEmptyView = findViewById(R.id.ll_seat_manage_empty_container)
        mSeatListRv = findViewById(R.id.rv_seat_manage_content)
        mEmptyContainer = findViewById(R.id.ll_queue_empty_container)
        mEmptyMsgTv = findViewById(R.id.tv_empty_message)

        mCommTypeContainer = findViewById(R.id.ll_type_common)
        mBossTypeContainer = findViewById(R.id.ll_type_boss)
        mCommTitleTv = findViewById(R.id.tv_title_comm)
        mBossTitleTv = findViewById(R.id.tv_title_boss)
        mCommIndicator = findViewById(R.id.v_indicatorr_comm)
        mBossIndicator = findViewById(R.id.v_indicatorr_boss)


        mTypeStateTv.setOnClickListener {
            if (!ClickGestureUtils.isFastDoubleClick(200)) {
                // The tag holds the anchor mode, 0 for set-mic and 1 for remove-mic, and a missing
                // tag counts as 0. (state + 1) % 2 flips it, so 0 becomes 1 and 1 becomes 0.
                val state = (mTypeStateTv.tag as? Int) ?: 0
                mTypeStateTv.tag = ((state + 1) % 2)
                onUpdateMicManagerType()
            }
        }
        // Anchor starts in set-mic wording with the mode toggle visible. The audience gets the
        // request label from updateQueueUpState(false) and no toggle.
        if (mType == TYPE_ANCHOR) {
            mSubmitTv.text = "一键抱麦"
            mTypeStateTv.visibility = View.VISIBLE
        } else {
            updateQueueUpState(false)
            mTypeStateTv.visibility = View.GONE
        }

        mCommTypeContainer.setOnClickListener {
            onSwitchType(false)
        }
        mBossTypeContainer.setOnClickListener {
            onSwitchType(true)
        }

        mContentRv.layoutManager = LinearLayoutManager(context)
        mAdapter = MicSortAdapter()
        mContentRv.adapter = mAdapter
        // A row tap toggles that uid in the set-mic selection, only in anchor mode. The full
        // refresh redraws every checkbox from the list.
        mAdapter.setOnItemClickListener { adapter, _, position ->
            if (mType == TYPE_ANCHOR) {
                val item = adapter.getItem(position) as MicRequestBean
                if (mSetMicSelectedList.contains(item.uid)) {
                    mSetMicSelectedList.remove(item.uid)
                } else {
                    mSetMicSelectedList.add(item.uid)
                }
                mAdapter.notifyDataSetChanged()
            }
        }
        // Fires for tv_set_mic because convert registers it with addOnClickListener. It sends just
        // this row for the current tab, then closes the sheet.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as MicRequestBean
            when (view.id) {
                R.id.tv_set_mic -> {
                    mOnAnchorListener?.onSelected(arrayListOf(item), mCurrentTypeIsBoss)
                    IKSafeDialogUtils.dismissDialogSafely(this)
                }
            }
        }
        mSeatListRv.layoutManager = LinearLayoutManager(context)
        mSeatListAdapter = SeatListAdapter()
        mSeatListRv.adapter = mSeatListAdapter
        // In anchor mode a seat tap toggles that seat's userId in the remove selection and redraws
        // the seat checkboxes.
        mSeatListAdapter.setOnItemClickListener { adapter, _, position ->
            if (mType == TYPE_ANCHOR) {
                val item = adapter.getItem(position) as IKSeatEntity
                if (mKillMicSelectedList.contains(item.userId)) {
                    mKillMicSelectedList.remove(item.userId)
                } else {
                    mKillMicSelectedList.add(item.userId ?: "")
                }
                mSeatListAdapter.notifyDataSetChanged()
            }
        }

        // The same button does set-mic or remove-mic for the anchor, depending on the tag mode.
        // For the audience it joins or leaves the queue.
        mSubmitTv.setOnClickListener {
            when (mType) {
                TYPE_ANCHOR -> {
                    // 一键抱麦
                    onSetAllMicSeat()
                }
                TYPE_AUDIENCE -> {
                    // mSelfQueueItem is non-null only when setNewData found the current user in
                    // either list. In that case the button cancels using that entry's uid;
                    // otherwise it requests a place in the tab now shown.
                    if (mSelfQueueItem != null) {
                        // 取消排麦
                        mOnAudienceListener?.onCancelQueueUp(mSelfQueueItem!!.uid)
                    } else {
                        // 加入排麦队列
                        mOnAudienceListener?.onRequestQueue(mCurrentTypeIsBoss)
                    }
                    IKSafeDialogUtils.dismissDialogSafely(this)
                }
            }
        }

        // User id used by setNewData to match queue entries by uid.
        val user = IKUserManager.getInstant().user
        mSelfUserId = user?.id
    }

    /**
     * Applies the tag mode to the seat panel, the toggle label and colour, and the submit label.
     * It is called after each toggle and from setNewData, which resets the tag to 0.
     */
    private fun onUpdateMicManagerType() {
        val state = (mTypeStateTv.tag as? Int) ?: 0
        if (state == 1) {
            // 下麦管理
            mSeatListContainer.visibility = View.VISIBLE
            mTypeStateTv.text = String.format("下麦管理")
            mTypeStateTv.setPrimaryColor(ContextCompat.getColor(context, R.color.color_2F2946))
            mSubmitTv.text = String.format("一键下麦")
        } else {
            // 抱麦管理
            mSeatListContainer.visibility = View.INVISIBLE
            mTypeStateTv.text = String.format("抱麦管理")
            mTypeStateTv.setPrimaryColor(ContextCompat.getColor(context, R.color.color_BA4AFF))
            mSubmitTv.text = String.format("一键抱麦")
        }
    }

    /**
     * 一键抱麦/下麦 点击事件
     */
    private fun onSetAllMicSeat() {
        // Uses the default debounce interval, unlike the 200 ms used elsewhere in this dialog.
        if (ClickGestureUtils.isFastDoubleClick()) {
            return
        }
        // Expects the tag to be an Int, as set by setNewData or by the toggle.
        val state = mTypeStateTv.tag as Int
        if (state == 1) {
            //下麦
            val userList = ArrayList<String>(8)
            // Walks the seat rows currently shown and keeps the user ids of ticked seats that are
            // occupied and have a non-blank id. The result follows row order, not tap order.
            mSeatListAdapter.data.forEach {
                if (mKillMicSelectedList.contains(it.userId)) {//选中了
                    if (it.isUsed && !it.userId.isNullOrBlank()) {
                        userList.add(it.userId!!)
                    } else {
                        //该麦位没人，相当于取消勾选
                        mSetMicSelectedList.remove(it.userId ?: "")
                    }
                }
            }
            // If nothing valid is selected, a toast is shown and the sheet stays open.
            if (userList.isEmpty()) {
                IKToast.show("请选择下麦观众")
                return
            }
            // The sheet is dismissed before the listener is called, in both branches.
            IKSafeDialogUtils.dismissDialogSafely(this)
            mOnAnchorListener?.onRemoveSelected(userList)

        } else {
            //上麦 or 抱麦
            val userList = ArrayList<MicRequestBean>(8)
            // Builds the list in adapter order. For rows A, B, C with C tapped before A, the list
            // sent is [A, C].
            mAdapter.data.forEach {
                if (mSetMicSelectedList.contains(it.uid)) {
                    userList.add(it)
                }
            }
            if (userList.isEmpty()) {
                IKToast.show("请选择上麦观众")
                return
            }
            IKSafeDialogUtils.dismissDialogSafely(this)
            mOnAnchorListener?.onSelected(userList, mCurrentTypeIsBoss)

        }
    }

    /**
     * 注册房主操作监听
     */
    fun setOnAnchorListener(l: OnAnchorListener?) {
        mOnAnchorListener = l
    }

    /**
     * 注册观众操作监听
     */
    fun setOnAudienceListener(l: OnAudienceListener?) {
        mOnAudienceListener = l
    }

    /**
     * Stores the seats. The seat panel is rebuilt now only while the sheet is showing; otherwise
     * the next onSwitchType filters them.
     */
    fun bindSeatListData(seatList: List<IKSeatEntity>) {
        mLiveSeatList = seatList
        if (isShowing) {
            internalSetSeatList(mCurrentTypeIsBoss)
        }
    }

    /**
     * Replaces both queues and clears both selections and the self entry. The boss list is scanned
     * after the normal one, so a match there wins and also selects the boss tab. A non-null
     * seatType overrides that: 1 means boss and any other value means normal. With no match and a
     * null seatType, the previous initShowBoss is kept. The mode is then reset to set-mic.
     */
    fun setNewData(
        commList: List<MicRequestBean>?,
        bossList: List<MicRequestBean>?, seatType: Int? = null
    ) {

        mSetMicSelectedList.clear()
        mKillMicSelectedList.clear()
        mSelfQueueItem = null
        mCommList = commList
        mBossList = bossList
        commList?.forEach {
            if (it.uid == mSelfUserId) {
                mSelfQueueItem = it
            }
        }
        bossList?.forEach {
            if (it.uid == mSelfUserId) {
                mSelfQueueItem = it
                initShowBoss = true
            }
        }
        if (seatType != null) {
            initShowBoss = (seatType == 1)
        }
        mTypeStateTv.tag = 0

        onUpdateMicManagerType()
        onSwitchType(initShowBoss)
    }

    /**
     * Does nothing for the anchor. For the audience, true shows the cancel label and false shows
     * the request label.
     */
    fun updateQueueUpState(isQueue: Boolean) {
        if (mType != TYPE_AUDIENCE) return
        if (isQueue) {
            mSubmitTv.text = "取消排麦"
        } else {
            mSubmitTv.text = "请求上麦"
        }
    }

    /**
     * Loads the tab's queue first. The seat panel is refreshed only when the mode toggle is
     * visible, which is anchor mode only. The titles are restyled next, and the flag is recorded
     * last.
     */
    private fun onSwitchType(isBoss: Boolean) {
        if (isBoss) {
            internalSetData(mBossList)
        } else {
            internalSetData(mCommList)
        }
        if (mTypeStateTv.visibility == View.VISIBLE) {
            internalSetSeatList(isBoss)
        }
        internalSwitchTitle(isBoss)
        mCurrentTypeIsBoss = isBoss
    }

    /**
     * Keeps only occupied seats whose type matches the tab. For example, with two occupied boss
     * seats among eight, the boss tab lists 2 rows. mLiveSeatList is lateinit, so bindSeatListData
     * must run before this is reached.
     */
    private fun internalSetSeatList(isBoss: Boolean) {
        val seatItems = mutableListOf<IKSeatEntity>()
        val type: IKSeatEntity.SeatType =
            if (isBoss) IKSeatEntity.SeatType.BOSS else IKSeatEntity.SeatType.Normal
        mLiveSeatList.forEach {
            if (it.isUsed && it.seatType == type) {
                seatItems.add(it)
            }
        }
        mSeatListAdapter.setNewData(seatItems)
        mSeatEmptyView.visibility = if (seatItems.isEmpty()) View.VISIBLE else View.GONE
    }

    /**
     * A null or empty list shows the empty view with a message for the mode. The audience button
     * label is refreshed on every load from whether a self entry exists.
     */
    private fun internalSetData(list: List<MicRequestBean>?) {
        if (list.isNullOrEmpty()) {
            mEmptyContainer.visibility = View.VISIBLE
            mContentRv.visibility = View.GONE
            if (mType == TYPE_ANCHOR) {
                mEmptyMsgTv.text = "此类型的麦位上没有人哦~"
            } else if (mType == TYPE_AUDIENCE) {
                mEmptyMsgTv.text = "排麦队列为空~"
            }
        } else {
            mEmptyContainer.visibility = View.GONE
            mContentRv.visibility = View.VISIBLE
        }
        if (mType == TYPE_AUDIENCE) {
            updateQueueUpState(mSelfQueueItem != null)
        }
        mAdapter.setNewData(list)
    }

    /**
     * The active tab gets the highlight colour and a visible indicator. The other tab is greyed,
     * and its indicator is INVISIBLE so the layout does not shift.
     */
    private fun internalSwitchTitle(isBoss: Boolean) {
        if (isBoss) {
            mBossTitleTv.setTextColor(ContextCompat.getColor(context, R.color.color_BA4AFF))
            mCommTitleTv.setTextColor(ContextCompat.getColor(context, R.color.color_A6A6A6))
            mBossIndicator.visibility = View.VISIBLE
            mCommIndicator.visibility = View.INVISIBLE
        } else {
            mBossTitleTv.setTextColor(ContextCompat.getColor(context, R.color.color_A6A6A6))
            mCommTitleTv.setTextColor(ContextCompat.getColor(context, R.color.color_BA4AFF))
            mBossIndicator.visibility = View.INVISIBLE
            mCommIndicator.visibility = View.VISIBLE
        }
    }

    /**
     * Queue row adapter. It reads the dialog's mode, selection list and self entry directly
     * because it is an inner class.
     */
    private inner class MicSortAdapter :
        PPBaseAdapter<MicRequestBean>(R.layout.item_room_wait_mic_seat_layout) {

        override fun convert(helper: PPBaseViewHolder, item: MicRequestBean) {
            val queueUpTv = helper.getView<TextView>(R.id.tv_mic_sort)
            val setAudienceTv = helper.getView<TextView>(R.id.tv_set_mic)
            val selectedBox = helper.getView<IKCheckBox>(R.id.cb_mic_select)
            // Gives a 1-based rank that skips header rows. With no header, the first data row
            // shows 1.
            val sort = helper.layoutPosition - headerLayoutCount + 1
            if (mType == TYPE_ANCHOR) {
                selectedBox.visibility = View.VISIBLE
                selectedBox.setChecked(mSetMicSelectedList.contains(item.uid))

                setAudienceTv.visibility = View.VISIBLE
                queueUpTv.visibility = View.GONE
            } else {
                selectedBox.visibility = View.GONE

                setAudienceTv.visibility = View.GONE
                queueUpTv.visibility = View.VISIBLE
                // Only the current user's own row, matched by id, shows the "you are number N"
                // text; every other row clears it so recycled views do not keep stale text.
                if (mSelfQueueItem != null && mSelfQueueItem!!.id == item.id) {
                    queueUpTv.text = String.format("您排在第" + sort + "位")
                } else {
                    queueUpTv.text = ""
                }

            }
            val indexTextView = helper.getView<TextView>(R.id.tv_sort_number)
            indexTextView.text = "$sort"
            val avatarIv = helper.getView<ImageView>(R.id.iv_avatar)
            Mario.with(mContext).url(item.avatar).into(avatarIv)
            helper.getView<TextView>(R.id.tv_username).text = item.nickname

            val sexAgeView = helper.getView<SexAgeCellView>(R.id.v_sex_age)
            // Gender 1 maps to male and any other value to female. A null age is shown as "0".
            val sexType =
                if (item.gender == 1) SexAgeCellView.SexType.MALE else SexAgeCellView.SexType.FAMALE
            sexAgeView.setData(sexType, "${item.age ?: 0}")
            // Registers the set-mic button so the dialog's item-child listener receives its
            // clicks.
            helper.addOnClickListener(R.id.tv_set_mic)
        }
    }

    /**
     * Seat row adapter. It reuses the queue row layout, hides the sex/age cell and turns the row
     * button into a remove-mic action.
     */
    private inner class SeatListAdapter :
        PPBaseAdapter<IKSeatEntity>(R.layout.item_room_wait_mic_seat_layout) {
        override fun convert(helper: PPBaseViewHolder, item: IKSeatEntity) {
            helper.getView<View>(R.id.v_sex_age).visibility = View.GONE

            val indexTextView = helper.getView<TextView>(R.id.tv_sort_number)
            indexTextView.text = "${helper.layoutPosition - headerLayoutCount + 1}"
            val avatarIv = helper.getView<ImageView>(R.id.iv_avatar)
            Mario.with(mContext).url(item.userAvatar).into(avatarIv)
            helper.getView<TextView>(R.id.tv_username).text = item.userName
            // checkbox
            val selectedBox = helper.getView<IKCheckBox>(R.id.cb_mic_select)
            selectedBox.visibility = View.VISIBLE
            selectedBox.setChecked(
                mKillMicSelectedList.contains(item.userId)
            )

            // 下麦
            val downMicTv = helper.getView<TextView>(R.id.tv_set_mic)
            downMicTv.visibility = View.VISIBLE
            downMicTv.text = "下麦"
            // Sends a single removal at once and leaves the sheet open. A seat with a null userId
            // is sent as an empty string.
            downMicTv.setOnClickListener {
                if (!ClickGestureUtils.isFastDoubleClick(200)) {
                    mOnAnchorListener?.onRemoveSelected(arrayListOf(item.userId ?: ""))
                }
            }

            // 麦位语音状态设置
            val voiceStateView = helper.getView<ImageView>(R.id.iv_voice_state)
            // Icon priority: seat mute wins over user mute, and only when neither applies does it
            // show the enabled icon.
            if (item.isSeatMute) {
                // 座位静麦
                voiceStateView.setImageResource(R.drawable.ic_live_voice_state_seat_mute)
            } else if (item.isUserMute) {
                // 用户静麦
                voiceStateView.setImageResource(R.drawable.ic_live_voice_state_user_mute)
            } else {
                // 开麦
                voiceStateView.setImageResource(R.drawable.ic_live_voice_state_enable)
            }
            voiceStateView.visibility = View.VISIBLE
            voiceStateView.setOnClickListener {
                if (!ClickGestureUtils.isFastDoubleClick(200)) {
                    // Switches only the seat mute. A seat-muted seat is asked to become
                    // MIC_ENABLE; any other seat, including one that is only user-muted, is asked
                    // to become SEAT_MUTE.
                    if (item.isSeatMute) {
                        mOnAnchorListener?.onSeatMuteSwitch(
                            item.index,
                            IKSeatEntity.MuteState.MIC_ENABLE
                        )
                    } else {
                        mOnAnchorListener?.onSeatMuteSwitch(
                            item.index,
                            IKSeatEntity.MuteState.SEAT_MUTE
                        )
                    }
                }
            }
        }
    }
}
