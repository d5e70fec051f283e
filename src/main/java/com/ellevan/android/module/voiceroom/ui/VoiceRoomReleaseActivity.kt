/*
 * Shows a paged list of users who are muted in, or removed from, a room, and lets each one be
 * released. The screen type and room id come from the intent that the companion builds. initView
 * reads them, sets the titles, wires the adapter and the refresh listeners, and then loads the
 * first page. loadData and refreshData share mPage: page one replaces the list, later pages are
 * appended. requestReleasePunish calls the release API, removes the matching row, and reloads from
 * page one when the list becomes empty.
 */
package com.ellevan.android.module.voiceroom.ui

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.ellevan.android.R
import com.ellevan.android.module.common.wiidget.SexAgeCellView
import com.ellevan.android.net.api.LiveApi
import com.ellevan.android.net.bean.voice.LivePunishItem
import com.ellevan.base.mario.Mario
import com.ellevan.base.ui.core.IKBaseActivity
import com.ellevan.base.utils.ClickGestureUtils
import com.ellevan.libnet.bean.IKNetResponse
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout
import com.sydato.uikit.widget.roundwidget.PUIRoundTextView
import com.sydato.uikit.widget.topbar.PUITopBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 解除禁言、踢出直播间限制页面
 */
class VoiceRoomReleaseActivity : IKBaseActivity() {

    @BindView(R.id.multistates_layout)
    lateinit var mMulitiStateLayout: PUIMultiStatesLayout

    @BindView(R.id.topbar)
    lateinit var mTopBar: PUITopBar

    @BindView(R.id.refresh_layout)
    lateinit var mRefreshLayout: SmartRefreshLayout

    @BindView(R.id.rv_content)
    lateinit var mContentRv: RecyclerView

    private lateinit var mAdapter: ReleaseAdapter

    /**
     * The next page to request. It starts at 1, refreshData resets it, and it only advances after
     * a successful response, so a failed request retries the same page.
     */
    private var mPage = 1

    /**
     * Either TYPE_IM_MUTE or TYPE_REMOVE. Any value other than TYPE_IM_MUTE gets the removal
     * titles, and a missing extra falls back to mute.
     */
    private var mType = TYPE_IM_MUTE

    /**
     * Stays 0 when the intent carries no room id, and 0 is then sent in every request.
     */
    private var mRoomId = 0

    override fun attachLayoutRes() = R.layout.activity_common_multistate_refresh_recycler_layout

    override fun initView() {
        initImmersionBar()

        // These are read before the views are set up because the top bar and header titles depend
        // on mType.
        mType = this.intent.getIntExtra(KEY_TYPE, TYPE_IM_MUTE)
        mRoomId = this.intent.getIntExtra(KEY_ROOM_ID, 0)

        mContentRv.layoutManager = LinearLayoutManager(this)
        mAdapter = ReleaseAdapter()
        mContentRv.adapter = mAdapter

        mTopBar.setTitle(if (mType == TYPE_IM_MUTE) "禁言设置" else "踢出设置")

        val headerView = LayoutInflater.from(this).inflate(R.layout.header_live_room_release_layout, null, false)
        mAdapter.setHeaderView(headerView)
        headerView.findViewById<TextView>(R.id.tv_title).text = if (mType == TYPE_IM_MUTE) "已禁言" else "已踢出"

        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if(ClickGestureUtils.isFastDoubleClick()) return@setOnItemChildClickListener
            val item = adapter.getItem(position) as LivePunishItem
            // A null uid is sent as 0.
            requestReleasePunish(item.uid ?: 0)
        }

        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                refreshData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData()
            }
        })

        // The full loading layout is shown only for the first load. Later loads rely on the
        // refresh layout's own indicators.
        mMulitiStateLayout.showLoadingLayout()
        loadData()
    }

    private fun refreshData() {
        mPage = 1
        loadData()
    }

    private fun loadData() {
        val param = LiveApi.createLivePunishListParam(mRoomId, mType, mPage)
        mRequest.excute(param) { response: IKNetResponse ->
            mRefreshLayout.finishRefresh()
            mRefreshLayout.finishLoadMore()

            if (response.hasException()) {
                showToast(response.headExceptionMsg)
                // The empty layout appears only when the first page fails with nothing on screen.
                // Otherwise the rows already loaded stay visible.
                if (mPage == 1 && mAdapter.data.isEmpty()) {
                    mMulitiStateLayout.showEmptyLayout()
                }
                return@excute
            }

            // The data may be null, and the checks below treat null the same as an empty list.
            val data =  response.getData(param.tag) as List<LivePunishItem>?
            if (mPage == 1) {
                mAdapter.setNewData(data)
                mRefreshLayout.finishRefresh()

                if (data.isNullOrEmpty()) {
                    mMulitiStateLayout.showEmptyLayout()
                } else {
                    mMulitiStateLayout.showContentLayout()
                }
            } else {
                // An empty or null later page marks the end with finishLoadMoreWithNoMoreData. The
                // counter still advances, so after page 3 comes back empty mPage becomes 4.
                mAdapter.addData(data?: listOf())
                if (data.isNullOrEmpty()) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData()
                }
            }
            // For example, the initial load requests page 1 and leaves mPage at 2, so the first
            // load-more asks for page 2.
            mPage++
        }
    }

    private fun requestReleasePunish(destUid: Int) {
        val param = LiveApi.createPunishReleaseParam(mRoomId, mType, destUid)
        showLoadingDialog()
        mRequest.excute(param) { response: IKNetResponse ->
            dismissLoadingDialog()

            if (response.hasException()) {
                showToast(response.headExceptionMsg)
                return@excute
            }

            // The first row with the released uid is removed. The loop breaks right after, because
            // removal shifts the indices of later rows.
            val list = mAdapter.data
            for (index: Int in 0 until list.size) {
                val element = list[index]
                if (element.uid == destUid) {
                    mAdapter.remove(index)
                    if (mAdapter.data.isEmpty()) {
                        // Removing the last row triggers a reload from page 1, which either fills
                        // the list from the server or shows the empty layout.
                        refreshData()
                    }

                    break
                }
            }
        }
    }

    private inner class ReleaseAdapter: PPBaseAdapter<LivePunishItem>(R.layout.item_identity_setting_cell_layout) {
        override fun convert(helper: PPBaseViewHolder, item: LivePunishItem) {
            // Registering the button routes its taps to the child-click listener set in initView.
            helper.addOnClickListener(R.id.tv_operate)
            helper.getView<PUIRoundTextView>(R.id.tv_operate).text = "撤销"
            Mario.with(mContext).url(item.avatar ?: "").into(helper.getView<ImageView>(R.id.iv_avatar) as View)

            val tvName = helper.getView<TextView>(R.id.tv_name)
            tvName.text = item.nickname ?: ""

            val tvDesc = helper.getView<TextView>(R.id.tv_desc)
            tvDesc.text = item.signature ?: ""

            // A gender of 1 is shown as male, and any other value, including null, as female. A
            // null age is shown as "0".
            helper.getView<SexAgeCellView>(R.id.v_sex_age).setData(
                if ((item.gender ?: 0) == 1) SexAgeCellView.SexType.MALE else SexAgeCellView.SexType.FAMALE,
                (item.age ?: 0).toString()
            )
        }
    }

    companion object {

        private const val KEY_TYPE = "key_type"

        private const val KEY_ROOM_ID = "key_room_id"

        private const val TYPE_IM_MUTE = 1

        private const val TYPE_REMOVE = 2

        fun openImMuteActivity(context: Context, roomId: Int) {
            val intent = getIntent(context, roomId, TYPE_IM_MUTE)
            context.startActivity(intent)
        }

        fun openLiveRemoveActivity(context: Context, roomId: Int) {
            val intent = getIntent(context, roomId, TYPE_REMOVE)
            context.startActivity(intent)
        }

        /**
         * Packs the type and room id under the same keys that initView reads back.
         */
        private fun getIntent(context: Context, roomId: Int, type: Int): Intent {
            val intent = Intent(context, VoiceRoomReleaseActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            intent.putExtra(KEY_ROOM_ID, roomId)
            return intent
        }
    }
}
