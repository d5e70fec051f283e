/*
 * Shows the user's recharge history as a paged list with pull-to-refresh and load-more. initView
 * sets up the list and the refresh listeners, shows the loading state and requests page 1.
 * loadData lets only one request run at a time. Its callback switches the multi-state layout
 * between empty and content, and either replaces the adapter rows (page 1) or appends them (later
 * pages). MyAdapter labels each record as succeeded or failed.
 */
package com.ellevan.android.module.user.activity

import android.content.Context
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.ellevan.android.R
import com.ellevan.android.net.api.UserApi
import com.ellevan.android.net.bean.user.RechargeRecordBean
import com.ellevan.base.ui.core.IKBaseActivity
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout
import com.sydato.uikit.widget.topbar.PUITopBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 充值记录
 *
 */

class RechargeRecordActivity :IKBaseActivity() {
    /**
     * Set just before a request and cleared in its callback, so a refresh or load-more fired while
     * a request is pending is dropped.
     */
    private var mIsLoading = false
    /**
     * Next page to request. Refresh sets it back to 1, and it only moves forward after a response
     * without an exception, so a failed page is requested again on the next load-more.
     */
    private var mPage = 1

    @BindView(R.id.refresh_layout)
    lateinit var mRefreshLayout: SmartRefreshLayout

    @BindView(R.id.multistates_layout)
    lateinit var mMultiStateLayout: PUIMultiStatesLayout

    @BindView(R.id.topbar)
    lateinit var mTopBar: PUITopBar

    @BindView(R.id.rv_content)
    lateinit var mContentRv: RecyclerView


    private lateinit var mAdapter: MyAdapter

    override fun attachLayoutRes(): Int {
        return R.layout.activity_common_multistate_refresh_recycler_layout
    }

    override fun initView() {
        initImmersionBar()

        mTopBar.setTitle("充值记录")

        mContentRv.layoutManager = LinearLayoutManager(this)
        mAdapter = MyAdapter()
        mContentRv.adapter = mAdapter



        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Starting from page 1 makes the response replace the list instead of appending to
                // it.
                mPage = 1
                loadData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData()
            }
        })


        mMultiStateLayout.showLoadingLayout()
        loadData()
    }

    private fun loadData() {
        if (mIsLoading) {
            return
        }

        mIsLoading = true

        // The page is captured so the callback works with the page this request was made for, even
        // if mPage changes before the response arrives.
        val page = mPage
        val param = UserApi.createRechargeRecordListParam(page)
        mRequest.excute(param) { response ->
            mIsLoading = false
            // The refresh indicator is stopped on every response, and the load-more indicator is
            // finished in the branches below.
            mRefreshLayout.finishRefresh()

            if (response.hasException()) {
                showToast(response.headExceptionMsg)
                // On error an empty first page shows the empty layout, while a later page only
                // ends load-more and keeps the rows already loaded.
                if (page == 1) {
                    mMultiStateLayout.showEmptyLayout()
                } else {
                    mRefreshLayout.finishLoadMore()
                }
                return@excute
            }

            val list: ArrayList<RechargeRecordBean>? =
                response.getData(param.getTag()) as ArrayList<RechargeRecordBean>?
            if (page == 1) {
                if (list.isNullOrEmpty()) {
                    mMultiStateLayout.showEmptyLayout()
                } else {
                    mMultiStateLayout.showContentLayout()
                    mAdapter.setNewData(list)
                }
            } else {
                // An empty later page marks the end of the data, so no further load-more is
                // triggered.
                if (list.isNullOrEmpty()) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    mRefreshLayout.finishLoadMore()
                    mAdapter.addData(list)
                }
            }

            // For example, a successful page 1 sets mPage to 2.
            mPage = page + 1
        }
    }

    private class MyAdapter: PPBaseAdapter<RechargeRecordBean>(R.layout.item_user_recharge_record_list_layout) {

        override fun convert(holder: PPBaseViewHolder, item: RechargeRecordBean) {
            val titleTv = holder.getView<TextView>(R.id.tv_title)
            val descTv = holder.getView<TextView>(R.id.tv_desc)
            val countTv = holder.getView<TextView>(R.id.tv_recharge_desc)

            val status: Int? = item.status
            // Only status 1 counts as a success. Any other value, including null, shows the
            // failure suffix and "+0"; for example, status 1 with coin 50 shows "+50".
            if (status != null && status == 1) {
                titleTv.text = item.payName ?: ""
                countTv.text = String.format("+${item.coin ?: 0}")
            } else {
                titleTv.text = "${item.payName ?: ""}（充值失败）"
                countTv.text = String.format("+0")
            }

            descTv.text = item.addtime ?: ""
        }
    }

    companion object {
        fun getIntent(context: Context): Intent {
            return Intent(context, RechargeRecordActivity::class.java)
        }
    }

}
