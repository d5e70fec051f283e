/*
 * Shows a paged list of ScoreLogItem records in one of two modes, chosen by an int extra, and each
 * mode has its own request parameters, title and row adapter. initView reads the mode, builds the
 * matching adapter, wires pull-to-refresh and load-more to loadData, and starts the first load
 * behind a loading layout. loadData lets only one request run at a time through mIsLoading. It
 * remembers which page it asked for, and on the response it either replaces the rows (page 1) or
 * appends them. It then moves mPage on, while a refresh resets mPage to 1 before loading.
 */
package com.ellevan.android.module.user.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.ellevan.android.R
import com.ellevan.android.net.api.UserApi
import com.ellevan.android.net.bean.user.ScoreLogItem
import com.ellevan.base.ui.core.IKBaseActivity
import com.ellevan.base.utils.DateTimeUtils
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout
import com.sydato.uikit.widget.topbar.PUITopBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class ScoreLogListActivity : IKBaseActivity() {

    companion object {
        private const val KEY_TYPE = "key_type"
        private const val TYPE_SCORE = 1
        private const val TYPE_COIN = 2

        fun openScoreListActivity(context: Context) = context.startActivity(getIntent(context, TYPE_SCORE))

        fun openCoinListActivity(context: Context) = context.startActivity(getIntent(context, TYPE_COIN))

        private fun getIntent(context: Context, type: Int): Intent {
            val intent = Intent(context, ScoreLogListActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            return intent
        }
    }

    @BindView(R.id.topbar)
    lateinit var mTopBar: PUITopBar

    @BindView(R.id.multistates_layout)
    lateinit var mMultiStateLayout: PUIMultiStatesLayout

    @BindView(R.id.refresh_layout)
    lateinit var mRefreshLayout: SmartRefreshLayout

    @BindView(R.id.rv_content)
    lateinit var mContentRv: RecyclerView

    private lateinit var mAdapter: MyAdapter

    /**
     * True while a request is in flight; loadData returns at once while it is set, so a refresh or
     * load-more during a pending request sends nothing.
     */
    private var mIsLoading = false

    private var mType = TYPE_SCORE

    /**
     * Next page to request; set to one past the answered page after each successful response and
     * reset to 1 by onRefresh.
     */
    private var mPage = 1

    override fun attachLayoutRes(): Int = R.layout.activity_common_multistate_refresh_recycler_layout

    override fun initView() {
        initImmersionBar()

        // A missing extra falls back to TYPE_SCORE, and any value other than TYPE_SCORE takes the
        // coin branch below.
        mType = intent.getIntExtra(KEY_TYPE, TYPE_SCORE)

        if (mType == TYPE_SCORE) {
            mTopBar.setTitle("积分明细")
            mAdapter = ScoreAdapter()
        } else {
            mTopBar.setTitle("消费明细")
            mAdapter = CoinAdapter()
        }
        mContentRv.layoutManager = LinearLayoutManager(this)
        mContentRv.adapter = mAdapter
        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPage = 1
                loadData()
            }

        })

        // The loading layout stays until the first response swaps it for the empty or content
        // layout.
        mMultiStateLayout.showLoadingLayout()
        loadData()

    }

    private fun loadData() {
        if (mIsLoading) return
        mIsLoading = true

        val param = if (mType == TYPE_SCORE) {
            UserApi.createScoreLogListParam(mPage)
        } else {
            UserApi.createCoinLogListParam(mPage)
        }

        // The callback uses this snapshot rather than mPage to choose between replacing and
        // appending, and to compute the next page, since onRefresh can change mPage while the
        // request is out.
        val currentPage = mPage
        mRequest.excute(param) {
            mIsLoading = false
            // Runs for every response, failed or not, so the refresh header is closed whichever
            // gesture started the load.
            mRefreshLayout.finishRefresh()
            if (it.hasException()) {
                showToast(it.headExceptionMsg)
                // A failed first page shows the empty layout, while a failed later page only ends
                // the load-more footer and keeps the rows already shown. mPage is not advanced, so
                // the next load-more asks for the same page again.
                if (currentPage == 1)
                    mMultiStateLayout.showEmptyLayout()
                else
                    mRefreshLayout.finishLoadMore()
                return@excute
            }
            // The result list is looked up by the tag of the same param that was sent.
            val data = it.getData(param.tag) as ArrayList<ScoreLogItem>?

            if (currentPage == 1) {
                if (data == null || data.isEmpty()) {
                    mMultiStateLayout.showEmptyLayout()
                } else {
                    mMultiStateLayout.showContentLayout()
                    mAdapter.setNewData(data)
                }
            } else {
                // An empty later page marks the end of the data, so the footer stops offering
                // load-more.
                if (data == null || data.isEmpty()) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    mRefreshLayout.finishLoadMore()
                    mAdapter.addData(data)
                }
            }

            // For example, once page 1 is answered mPage becomes 2, and the next onLoadMore
            // requests page 2.
            mPage = currentPage + 1
        }

    }

    private class ScoreAdapter : MyAdapter() {
        override fun convert(helper: PPBaseViewHolder, item: ScoreLogItem) {
            val titleView = helper.getView<TextView>(R.id.tv_title)
            val descView = helper.getView<TextView>(R.id.tv_desc)
            val scoreView = helper.getView<TextView>(R.id.tv_recharge_desc)

            titleView.text = item.remark ?: ""
            descView.text = DateTimeUtils.getYearMothDayHourMinSec(item.createAt
                    ?: 0)
            // The raw num is divided by 10 and shown with two decimals: num 125 gives "+12.50"
            // followed by the suffix, and a null num shows "+0.00".
            scoreView.text = String.format("+%.2f积分", (item.num ?: 0).toFloat() / 10)
        }
    }

    private class CoinAdapter : MyAdapter() {
        override fun convert(helper: PPBaseViewHolder, item: ScoreLogItem) {
            val titleView = helper.getView<TextView>(R.id.tv_title)
            val descView = helper.getView<TextView>(R.id.tv_desc)
            val scoreView = helper.getView<TextView>(R.id.tv_recharge_desc)
            // The shared row layout has a coin icon that every row of this adapter makes visible.
            val iconView = helper.getView<View>(R.id.iv_coin_icon)
            iconView.visibility = View.VISIBLE

            titleView.text = item.remark ?: ""
            descView.text = DateTimeUtils.getYearMothDayHourMinSec(item.createAt
                    ?: 0)
            // Elvis binds tighter than ==, so only direction 2 gets "-", and null or any other
            // value gets "+". For example, direction 2 with num 30 shows "-30", and a null num
            // shows "+0".
            scoreView.text = String.format((if (item.direction ?: 0 == 2) "-" else "+") + (item.num ?: 0))
        }
    }

    /**
     * Fixes the shared row layout and item type for both adapters, which only supply convert.
     */
    private abstract class MyAdapter : PPBaseAdapter<ScoreLogItem>(R.layout.item_user_recharge_record_list_layout)


}
