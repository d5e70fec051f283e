/*
 * Shows a paged, pull-to-refresh list of dispatch orders, keeps an elapsed-time label on each
 * visible row counting up once per tick, and polls the first page in the background to put orders
 * not yet in the list at the top. initView sets up the adapter and the refresh listener, then
 * starts the first load and the timer. loadDispatchOrder pages with mPositionIndex: the server's
 * nextPositionIndex moves it forward and a refresh resets it to zero. Each timer tick can start a
 * poll (requestLastNewOrder, then onUpdateData) and also updates the labels, reading the
 * OrderDescWrap tag that the adapter stores on each bound text view in mTimeTextViewCache. Tapping
 * a row's button fetches room info and opens the room screen.
 */
package com.ellevan.android.module.accompany.fragment

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.blankj.utilcode.util.SizeUtils
import com.ellevan.android.R
import com.ellevan.android.module.voiceroom.ui.live.OrderLiveRoomActivity
import com.ellevan.android.net.api.AccompanyApi
import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.bean.accompany.DispatchOrderBean
import com.ellevan.android.net.bean.voice.VoiceRoomInfoBean
import com.ellevan.android.utils.StringFormatUtils
import com.ellevan.base.mario.Mario
import com.ellevan.base.ui.core.IKBaseFragment
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.sydato.uikit.utils.PPSafeCountDownTimer
import com.sydato.uikit.widget.span.PUISpanTextView
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class LiveDispatchListFragment : IKBaseFragment() {

    companion object {
        fun newInstance(): LiveDispatchListFragment {
            return LiveDispatchListFragment()
        }
    }

    @BindView(R.id.refresh_layout)
    lateinit var mRefreshLayout: RefreshLayout

    @BindView(R.id.rv_content)
    lateinit var mContentRv: RecyclerView

    private lateinit var mAdapter: DispatchAdapter
    /**
     * Paging cursor; zero marks the first page and decides both replace-versus-append and which
     * refresh indicator gets finished.
     */
    private var mPositionIndex: Int = 0
    /**
     * Counts timer ticks; polling runs only when the count is a multiple of four, so on ticks 0,
     * 4, 8 and so on.
     */
    private var mTickTimeValue: Long = 0

    private var mTimer: PPSafeCountDownTimer? = null
    /**
     * Holds the order-description views of rows that have been bound; view holders are recycled,
     * so it grows with distinct views, not with list items.
     */
    private val mTimeTextViewCache = ArrayList<PUISpanTextView>()

    override fun attachLayoutRes(): Int {
        return R.layout.include_common_refresh_recyclerview_layout
    }

    override fun initView(rootView: View) {
        mAdapter = DispatchAdapter()
        // A 10dp blank header gives spacing above the first row.
        mAdapter.setHeaderView(View(context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(10f))
        })
        mContentRv.layoutManager = LinearLayoutManager(context)
        mContentRv.adapter = mAdapter

        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadDispatchOrder()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Resetting the cursor makes the response replace the list rather than append to
                // it.
                mPositionIndex = 0
                loadDispatchOrder()
            }

        })
        loadDispatchOrder()
        startTimer()
    }


    private fun startTimer() {
        // The timer is built only once, but start is still called.
        if (mTimer == null) {
            mTimer = PPSafeCountDownTimer.Builder(1000).bind(this)
                    .listener(object : PPSafeCountDownTimer.OnSafeTickListener {
                        override fun onTick(millisUntilFinished: Long) {
                            // poll for newly dispatched orders every fourth tick
                            if (!mIsAutoLoading && mTickTimeValue % 4 == 0L) {
                                requestLastNewOrder()
                            }
                            onUpdateTickTextView()
                            // Incremented after the check, so the very first tick (count 0) polls
                            // at once.
                            mTickTimeValue++
                        }

                        override fun onFinish() {
                        }
                    }).build()
        }
        mTimer?.start()
    }

    private fun onUpdateTickTextView() {
        if (mTimeTextViewCache.isNotEmpty()) {
            mTimeTextViewCache.forEach { orderTimeTv ->
                val tag = orderTimeTv.tag as OrderDescWrap
                // Labels advance by one second per tick rather than being recomputed; convert
                // resets them from the wall clock whenever a row is rebound.
                tag.showTimerSec = tag.showTimerSec + 1
                onUpdateOrderDesc(orderTimeTv, tag)
            }
        }
    }

    /**
     * True while a poll is in flight, so ticks don't start another; cleared in the poll's
     * callback.
     */
    private var mIsAutoLoading: Boolean = false
    private fun loadDispatchOrder() {
        val matchParam = AccompanyApi.createMatchReceiveListParam(mPositionIndex, 2)
        mRequest.excute(matchParam) {
            val orderBean = it.getData(matchParam.getTag()) as DispatchOrderBean?
            if (orderBean == null) {
                if (mPositionIndex == 0) {
                    mRefreshLayout.finishRefresh()
                } else {
                    mRefreshLayout.finishLoadMore()
                }
            }
            orderBean?.let {
                val list = orderBean.list
                if (mPositionIndex == 0) {
                    mAdapter.setNewData(list)
                    mRefreshLayout.finishRefresh()
                } else {
                    mAdapter.addData(list ?: emptyList())
                    // An empty page during load-more marks the end of the data; an empty first
                    // page just ends the refresh.
                    if (list.isNullOrEmpty()) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        mRefreshLayout.finishLoadMore()
                    }
                }
                // Moves the cursor to the server-supplied next position for the following
                // load-more.
                mPositionIndex = orderBean.nextPositionIndex
            }
        }
    }

    private fun requestLastNewOrder() {
        // Always asks for the first page and never touches mPositionIndex, so manual paging is not
        // disturbed.
        val lastNewParam = AccompanyApi.createMatchReceiveListParam(0, 2)
        mIsAutoLoading = true
        mRequest.excute(lastNewParam) {
            mIsAutoLoading = false
            val orderBean = it.getData(lastNewParam.getTag()) as DispatchOrderBean?
            orderBean?.let {
                val list = orderBean.list
                list?.let { it1 -> onUpdateData(it1) }
            }
        }
    }

    private fun onUpdateData(newList: List<DispatchOrderBean.OrderItem>) {
        kotlin.synchronized(this) {
            val cacheList = mAdapter.data
            val addList = ArrayList<DispatchOrderBean.OrderItem>()
            for (newItem in newList) {
                // Deduplicates by dispatchOrderId against the loaded list. Example: loaded ids A,
                // B and polled ids C, A give addList = [C].
                val hasItem = cacheList.any { it.dispatchOrderId == newItem.dispatchOrderId }
                if (!hasItem) {
                    addList.add(newItem)
                }
            }
            if (addList.isNotEmpty()) {
                // Index 0 inserts the new orders at the top, in the order the server returned
                // them.
                mAdapter.addData(0,addList)
            }
        }
    }

    private fun onEnterRoomData(rid: String) {
        showLoadingDialog()
        val param = IApi.getVoiceRoomInfoParam(rid)
        mRequest.excute(param) {
            // The dialog is dismissed before the result is checked, so it closes on both success
            // and failure.
            dismissLoadingDialog()
            if (it.hasException()) {
                showToast(it.headExceptionMsg)
                return@excute
            }
            // The room opens only when both the bean and its id are non-null; otherwise nothing
            // happens.
            val voiceLiveBean = it.getData(param.tag) as VoiceRoomInfoBean?
            voiceLiveBean?.let { it1 ->
                it1.id?.let { roomId ->
                    OrderLiveRoomActivity.openLiveRoomActivity(requireContext(), roomId, it1.title, null)
                }
            }
        }
    }

    private fun onUpdateOrderDesc(orderDescTv: PUISpanTextView, tag: OrderDescWrap) {
        val orderTip = "【" + tag.roomName + "】"
        // The text is rebuilt on every call, and the span config is cleared before setSpan, so
        // repeated ticks don't stack spans.
        orderDescTv.setText("待接单  已持续 ${StringFormatUtils.formatSecTime(tag.showTimerSec)}")
        orderDescTv.clearSpanConfig()
        orderDescTv.setSpan(orderTip, ContextCompat.getColor(requireContext(), R.color.color_FF5F75), 4)
    }

    /**
     * State for one row, stored as the view's tag and shared by convert and the tick updater.
     */
    private data class OrderDescWrap(var roomName: String = "", var showTimerSec: Long = 0)

    private inner class DispatchAdapter : PPBaseAdapter<DispatchOrderBean.OrderItem>(R.layout.item_dispatch_center_live_order_cell_layout) {
        override fun convert(helper: PPBaseViewHolder, item: DispatchOrderBean.OrderItem) {
            val gameIconIv = helper.getView<ImageView>(R.id.iv_game_logo)
            val gameNameTv = helper.getView<TextView>(R.id.tv_game_name)
            val gamePriceTv = helper.getView<TextView>(R.id.tv_game_price)
            val orderPersonCountTv = helper.getView<TextView>(R.id.tv_boss_required)
            val orderDescTv = helper.getView<PUISpanTextView>(R.id.tv_order_desc)
            Mario.with(mContext).url(item.gameImg).into(gameIconIv)
            gameNameTv.text = item.gameName ?: ""
            gamePriceTv.text = String.format("${item.requireMinPrice}开黑函-${item.requireMaxPrice}开黑函")
            val desc = item.requireDesc;
            orderPersonCountTv.text = if (desc.isNullOrBlank()) "无" else desc

            // A recycled view keeps its existing tag object; a fresh view gets a new one.
            val tag = orderDescTv.tag as? OrderDescWrap ?: OrderDescWrap()

            tag.roomName = item.roomName ?: ""
            val currentSec = System.currentTimeMillis() / 1000
            // Elapsed seconds are current epoch seconds minus the creation time. Example: now 1000
            // and created 940 give 60.
            tag.showTimerSec = (currentSec - (item.dispatchCreatetime ?: 0))
            orderDescTv.tag = tag

            onUpdateOrderDesc(orderDescTv, tag)
            // A rebound recycled view is already cached and is not added twice.
            if (!mTimeTextViewCache.contains(orderDescTv)) {
                mTimeTextViewCache.add(orderDescTv)
            }
            val orderBtnView = helper.getView<View>(R.id.tv_to_live_room)
            orderBtnView.setOnClickListener {
                // Ignores rapid repeat taps, so one tap starts only one room-info request.
                if (!ClickGestureUtils.isFastDoubleClick()) {
                    // A null rid is passed on as an empty string.
                    onEnterRoomData(item.rid ?: "")
                }
            }
        }
    }
}
