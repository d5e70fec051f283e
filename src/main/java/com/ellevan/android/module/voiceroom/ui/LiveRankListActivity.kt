/*
 * Shows a leaderboard with a time tab and a za/ml type toggle, and switches between a global list
 * and a room list depending on whether a room id was passed in. Each toggle restyles its views,
 * stores the chosen value and calls loadData. loadData cancels the previous request, builds the
 * request parameter for the current mode and passes the rows to onHandleData. onHandleData puts
 * the first three entries into a fixed three-slot header and the rest into the adapter. Follow
 * taps in the header and in the rows go to requetFollow, which updates the cached item's attention
 * flag on success and redraws it.
 */
package com.ellevan.android.module.voiceroom.ui

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.blankj.utilcode.util.SizeUtils
import com.ellevan.android.R
import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.api.LiveApi
import com.ellevan.android.net.bean.voice.LiveRankInfoBean
import com.ellevan.android.net.bean.voice.LiveRankInfoWrap
import com.ellevan.base.mario.Mario
import com.ellevan.base.ui.core.IKBaseActivity
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.sydato.uikit.widget.loading.PUILoadingView
import com.sydato.uikit.widget.roundwidget.PUIRoundTextView

/**
 * Views are bound by ButterKnife from attachLayoutRes, and initView runs once those bindings
 * exist.
 */
class LiveRankListActivity : IKBaseActivity() {

    companion object {
        /**
         * Presence of this extra switches the screen into room mode.
         */
        private const val KEY_ROOM_ID = "key_room_id"

        /**
         * Sent as the time value to createLiveRankListParam; in room mode it only selects the
         * session or total request.
         */
        private const val TYPE_TIME_WEEK = "week"
        private const val TYPE_TIME_MONTH = "month"

        /**
         * Sent as the rank type in global mode; in room mode it is mapped to "love" or "charm".
         */
        private const val TYPE_RANK_ZA = "za"
        private const val TYPE_RANK_ML = "ml"

        /**
         * A null or empty roomId leaves the extra unset, so the activity opens the global ranking.
         */
        fun openActivity(context: Context, roomId: String? = null) {
            val intent = Intent(context, LiveRankListActivity::class.java)
            if (!roomId.isNullOrEmpty()) {
                intent.putExtra(KEY_ROOM_ID, roomId)
            }
            context.startActivity(intent)
        }
    }

    @BindView(R.id.v_status_bar)
    lateinit var mStateBarView: View

    @BindView(R.id.tv_switch_week)
    lateinit var mSwitchWeekTv: TextView

    @BindView(R.id.v_divider_switch_week)
    lateinit var mDividerWeekView: View

    @BindView(R.id.tv_switch_month)
    lateinit var mSwitchMonthTv: TextView

    @BindView(R.id.v_divider_switch_month)
    lateinit var mDividerMonthView: View

    @BindView(R.id.tv_switch_za)
    lateinit var mSwitchZaTv: PUIRoundTextView

    @BindView(R.id.tv_switch_ml)
    lateinit var mSwitchMlTv: PUIRoundTextView

    @BindView(R.id.v_loading)
    lateinit var mLoadingView: PUILoadingView

    @BindView(R.id.rv_content)
    lateinit var mContentRv: RecyclerView

    private var mRoomId: String? = null

    /**
     * Parallel lists where index 0..2 is rank 1..3; initHeaderView fills each with exactly three
     * views, and onShowTopRankData reads indices 0 to 2 without checking size.
     */
    private val mTopRankAvatarIvList: MutableList<ImageView> = mutableListOf()
    private val mTopRankNameTvList: MutableList<TextView> = mutableListOf()
    private val mTopRankScoreTvList: MutableList<TextView> = mutableListOf()
    private val mTopRankFollowTvList: MutableList<TextView> = mutableListOf()

    private lateinit var mAdapter: RankListAdapter

    /**
     * Both lists are cleared and refilled on every response, including failed ones.
     */
    private var mTopRankList: MutableList<LiveRankInfoBean> = mutableListOf()
    private var mOtherRankList: MutableList<LiveRankInfoBean> = mutableListOf()

    /**
     * In room mode, week selects the current-session list and month selects the total list.
     */
    private var mTimeValue = TYPE_TIME_WEEK  // [week, month]
    private var mRankTypeValue = TYPE_RANK_ZA  // [za, ml]

    /**
     * Set once in initView from whether mRoomId is empty; it decides both the request and how the
     * response is unpacked.
     */
    private var mIsLiveRoomRank: Boolean = false

    override fun initView() {
        if (intent.hasExtra(KEY_ROOM_ID)) {
            mRoomId = intent.getStringExtra(KEY_ROOM_ID)
        }

        transparentStatusBar(mStateBarView)

        // The adapter must exist before initHeaderView, which attaches the header and footer to
        // it.
        mAdapter = RankListAdapter()
        mContentRv.layoutManager = LinearLayoutManager(this)
        mContentRv.adapter = mAdapter
        this.initHeaderView()

        // The same two tabs are relabelled: week/month for the global list, this session/overall
        // for a room.
        if (mRoomId.isNullOrEmpty()) {
            mSwitchWeekTv.text = String.format("周榜")
            mSwitchMonthTv.text = String.format("月榜")
            mIsLiveRoomRank = false
        } else {
            mSwitchWeekTv.text = String.format("本场榜")
            mSwitchMonthTv.text = String.format("总榜")
            mIsLiveRoomRank = true
        }
        // refreshData defaults to true, so this call, the next one and the explicit loadData each
        // start a load, three in all, and each begins with mRequest.cancel().
        this.onSwitchTime(isWeek = true)
        this.onSwitchRankType(isZa = true)
        this.loadData()
    }

    private fun initHeaderView() {
        val inflater = LayoutInflater.from(this)
        // Inflated with no parent, so layout params are set by hand to match the width of the
        // list.
        val headerView = inflater.inflate(R.layout.include_live_rank_top_header_layout, null, false)
        headerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        mTopRankAvatarIvList.clear()
        mTopRankAvatarIvList.add(headerView.findViewById(R.id.iv_avatar_rank01))
        mTopRankAvatarIvList.add(headerView.findViewById(R.id.iv_avatar_rank02))
        mTopRankAvatarIvList.add(headerView.findViewById(R.id.iv_avatar_rank03))
        mTopRankNameTvList.clear()
        mTopRankNameTvList.add(headerView.findViewById(R.id.tv_name_rank01))
        mTopRankNameTvList.add(headerView.findViewById(R.id.tv_name_rank02))
        mTopRankNameTvList.add(headerView.findViewById(R.id.tv_name_rank03))
        mTopRankScoreTvList.clear()
        mTopRankScoreTvList.add(headerView.findViewById(R.id.tv_score_rank01))
        mTopRankScoreTvList.add(headerView.findViewById(R.id.tv_score_rank02))
        mTopRankScoreTvList.add(headerView.findViewById(R.id.tv_score_rank03))
        mTopRankFollowTvList.clear()
        mTopRankFollowTvList.add(headerView.findViewById(R.id.tv_follow_rank01))
        mTopRankFollowTvList.add(headerView.findViewById(R.id.tv_follow_rank02))
        mTopRankFollowTvList.add(headerView.findViewById(R.id.tv_follow_rank03))
        // Header follow buttons are not in @OnClick, so they are routed to onViewClick by hand,
        // and it reads the bound item from the view's tag.
        mTopRankFollowTvList.forEach { tv -> tv.setOnClickListener { onViewClick(it) } }
        mAdapter.setHeaderView(headerView)

        // A blank 36dp footer adds space below the last row.
        val footerView = View(this)
        footerView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(36f))
        mAdapter.setFooterView(footerView)
    }

    private fun loadData() {
        mRequest.cancel()

        // A missing or non-numeric room id becomes 0; it is only read in room mode.
        val roomId = mRoomId?.toIntOrNull() ?: 0

        // The global parameter is built first and replaced below when in room mode.
        var param = LiveApi.createLiveRankListParam(mRankTypeValue, mTimeValue)
        if (mIsLiveRoomRank) {
            // za maps to "love" and ml to "charm" for the room requests.
            val rankType = if (mRankTypeValue == TYPE_RANK_ZA) {
                "love"
            } else {
                "charm"
            }

            param = if (mTimeValue == TYPE_TIME_WEEK) {
                LiveApi.createLiveRoomCellRankParam(roomId, rankType)
            } else {
                LiveApi.createLiveRoomTotalRankParam(roomId, rankType)
            }
        }

        mLoadingView.start()
        mLoadingView.visibility = View.VISIBLE
        mRequest.excute(param) { response ->
            mLoadingView.stop()
            mLoadingView.visibility = View.GONE
            // On error, onHandleData(null) empties both lists, so the header slots hide and the
            // list clears instead of showing stale rows.
            if (response.hasException()) {
                showToast(response.headExceptionMsg)
                onHandleData(null)
            } else {
                // Room responses wrap the rows in LiveRankInfoWrap, while global responses are the
                // list itself; both are read under param.tag.
                val rankList = if (mIsLiveRoomRank) {
                    val wrap: LiveRankInfoWrap? = response.getData(param.tag)
                    wrap?.rows
                } else {
                    response.getData<List<LiveRankInfoBean>?>(param.tag)
                }
                onHandleData(rankList)
            }
        }
    }

    private fun requetFollow(item: LiveRankInfoBean) {
        // A null flag or uid counts as 0.
        val isAttention = item.isAttention ?: 0
        val uId = item.uid ?: 0
        // The target state after the request: 1 becomes (1+1)%2 = 0 (unfollow), and 0 or null
        // becomes 1 (follow).
        val operate = (isAttention + 1) % 2

        // Only the uid goes into the request; operate is used only for the local update on
        // success.
        val param = IApi.userFollowOperateParam(uId)
        showLoadingDialog()
        mRequest.excute(param) { response ->
            dismissLoadingDialog()
            if (response.hasException()) {
                showToast(response.headExceptionMsg)
            } else {
                onUpdateAttentionState(item.uid ?: 0, operate)
            }
        }
    }

    //region UI 展示

    private fun onUpdateAttentionState(uId: Int, nIsAttention: Int) {
        // The header list is searched first and the search stops at the first match, so only one
        // entry is updated.
        mTopRankList.forEach {
            if (it.uid != null && it.uid == uId) {
                it.isAttention = nIsAttention
                this.onShowTopRankData(mTopRankList)
                return
            }
        }

        // notifyDataSetChanged redraws every row, not only the one that changed.
        mAdapter.data.forEach {
            if (it.uid != null && it.uid == uId) {
                it.isAttention = nIsAttention
                mAdapter.notifyDataSetChanged()
                return
            }
        }
    }

    /**
     * Example: five rows give indices 0–2 to the header and 3–4 to the adapter, shown as ranks 4
     * and 5; a null or empty list leaves both empty.
     */
    private fun onHandleData(rankList: List<LiveRankInfoBean>?) {
        mTopRankList.clear()
        mOtherRankList.clear()
        rankList?.run {
            for (index in indices) {
                if (index < 3) {
                    mTopRankList.add(this[index])
                } else {
                    mOtherRankList.add(this[index])
                }
            }
        }
        this.onShowTopRankData(mTopRankList)
        mAdapter.setNewData(mOtherRankList)
    }

    private fun onShowTopRankData(topList: List<LiveRankInfoBean>) {
        // Always walks all three slots, so slots with no entry are hidden. Example: a list of two
        // hides slot 3.
        for (index in 0 until 3) {
            val avatarIv = mTopRankAvatarIvList[index]
            val nameTv = mTopRankNameTvList[index]
            val scoreTv = mTopRankScoreTvList[index]
            val followTv = mTopRankFollowTvList[index]

            if (index < topList.size) {
                val item = topList[index]
                Mario.with(this)
                    .url(item.avatar)
                    .into(avatarIv)

                nameTv.text = item.userNickname ?: ""
                // A null coin count shows as "0".
                val coinsText = String.format((item.coins ?: 0).toString())
                scoreTv.text = coinsText
                // Only a flag equal to 1 counts as followed; null or any other value shows the
                // follow prompt.
                followTv.text = if (item.isAttention != null && item.isAttention == 1) {
                    "已关注"
                } else {
                    "+关注"
                }

                avatarIv.visibility = View.VISIBLE
                nameTv.visibility = View.VISIBLE
                scoreTv.visibility = View.VISIBLE
                followTv.visibility = View.VISIBLE
                // The tag carries the item to onViewClick; it is cleared below so a tap on an
                // empty slot does nothing.
                followTv.tag = item
            } else {
                // INVISIBLE keeps each slot's space, so the other header positions do not shift.
                avatarIv.visibility = View.INVISIBLE
                nameTv.visibility = View.INVISIBLE
                scoreTv.visibility = View.INVISIBLE
                followTv.visibility = View.INVISIBLE
                followTv.tag = null
            }
        }
    }

    //切换时间状态
    //@param isWeek  true-周榜 false-月榜
    private fun onSwitchTime(isWeek: Boolean, refreshData: Boolean = true) {
        if (isWeek) {
            // The selected tab gets 15sp white text and a visible divider; the other gets 14sp
            // dimmed text and a hidden divider.
            mSwitchWeekTv.textSize = 15f
            mSwitchWeekTv.setTextColor(ContextCompat.getColor(this, R.color.color_FFFFFF))
            mDividerWeekView.visibility = View.VISIBLE

            mSwitchMonthTv.textSize = 14f
            mSwitchMonthTv.setTextColor(ContextCompat.getColor(this, R.color.color_p60_FFFFFF))
            mDividerMonthView.visibility = View.INVISIBLE
        } else {
            mSwitchMonthTv.textSize = 15f
            mSwitchMonthTv.setTextColor(ContextCompat.getColor(this, R.color.color_FFFFFF))
            mDividerMonthView.visibility = View.VISIBLE

            mSwitchWeekTv.textSize = 14f
            mSwitchWeekTv.setTextColor(ContextCompat.getColor(this, R.color.color_p60_FFFFFF))
            mDividerWeekView.visibility = View.INVISIBLE
        }
        // Stored after the restyle, and read by loadData.
        mTimeValue = if (isWeek) TYPE_TIME_WEEK else TYPE_TIME_MONTH
        if (refreshData) this.loadData()

    }

    //切换榜单类型
    //@param isZa  true-za 榜 false-ml 榜
    private fun onSwitchRankType(isZa: Boolean, refreshData: Boolean = true) {
        // The selected type uses color_0099FE and the other uses color_012C65.
        if (isZa) {
            mSwitchZaTv.setPrimaryColor(ContextCompat.getColor(this, R.color.color_0099FE))
            mSwitchMlTv.setPrimaryColor(ContextCompat.getColor(this, R.color.color_012C65))
        } else {
            mSwitchZaTv.setPrimaryColor(ContextCompat.getColor(this, R.color.color_012C65))
            mSwitchMlTv.setPrimaryColor(ContextCompat.getColor(this, R.color.color_0099FE))
        }
        mRankTypeValue = if (isZa) TYPE_RANK_ZA else TYPE_RANK_ML
        if (refreshData) this.loadData()
    }
    //endregion

    //region Click Event
    @OnClick(
            R.id.ll_switch_week, R.id.ll_switch_month,
            R.id.tv_switch_za, R.id.tv_switch_ml
    )
    /**
     * One debounce of 300ms guards the tab switches and the header follow buttons alike.
     */
    fun onViewClick(v: View?) {
        if (ClickGestureUtils.isFastDoubleClick(300L)) return
        when (v?.id) {
            R.id.ll_switch_week, R.id.ll_switch_month -> {
                // isWeek is true only for ll_switch_week, and month is chosen otherwise.
                this.onSwitchTime(v?.id == R.id.ll_switch_week)
            }
            R.id.tv_switch_za, R.id.tv_switch_ml -> {
                this.onSwitchRankType(v?.id == R.id.tv_switch_za)
            }
            // These ids arrive only through the listeners set in initHeaderView.
            R.id.tv_follow_rank01, R.id.tv_follow_rank02, R.id.tv_follow_rank03 -> {
                val item = v?.tag as? LiveRankInfoBean
                if (item != null) {
                    requetFollow(item)
                }
            }

        }
    }
    //endregion

    override fun attachLayoutRes(): Int {
        return R.layout.activity_live_rank_list_layout
    }

    private inner class RankListAdapter : PPBaseAdapter<LiveRankInfoBean>(R.layout.item_live_room_rank_list_cell_layout) {
        /**
         * Binds one rank of 4 and above; the follow styling matches the header's rule but uses
         * border and text colors.
         */
        override fun convert(helper: PPBaseViewHolder, item: LiveRankInfoBean) {
            val rankTv = helper.getView<TextView>(R.id.tv_rank_number)
            // The top three are shown in the header, so list ranks start at 4
            val rankIndex = helper.layoutPosition - headerLayoutCount + 4
            // Example: with one header, the first row has layoutPosition 1, giving 1 - 1 + 4 = 4.
            rankTv.text = String.format(rankIndex.toString())
            val avatarImg = helper.getView<ImageView>(R.id.iv_avatar)
            // A null avatar is passed as an empty string.
            Mario.with(mContext)
                    .url(item.avatar ?: "")
                    .into(avatarImg)
            val nameTv = helper.getView<TextView>(R.id.tv_name)
            nameTv.text = item.userNickname ?: ""
            val scoreTv = helper.getView<TextView>(R.id.tv_score)
            val coins = item.coins ?: 0
            scoreTv.text = String.format(coins.toString())

            val followTv = helper.getView<PUIRoundTextView>(R.id.tv_follow)
            if (item.isAttention != null && item.isAttention == 1) {
                followTv.setBorderColor(ContextCompat.getColor(mContext, R.color.color_999999))
                followTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_999999))
                followTv.text = String.format("已关注")
            } else {
                followTv.setBorderColor(ContextCompat.getColor(mContext, R.color.color_5B95F5))
                followTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_5B95F5))
                followTv.text = String.format("+关注")
            }
            // The listener is set again on every bind so it holds this row's item; it has its own
            // debounce because it does not go through onViewClick.
            followTv.setOnClickListener {
                if (!ClickGestureUtils.isFastDoubleClick(300L)) {
                    requetFollow(item)
                }
            }
        }
    }
}
