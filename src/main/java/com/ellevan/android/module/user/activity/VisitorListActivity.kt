/*
 * Shows a paged list of visitors with pull-to-refresh and load-more. initView wires the adapter
 * and refresh listeners, shows the loading state, and fetches page 1. loadData sends one request
 * at a time for the page held in mPage; page 1 replaces the list or shows the empty layout, and
 * later pages are appended or end paging. Tapping a row opens that user's home page. The
 * tv_operate button opens a chat with the user.
 */
package com.ellevan.android.module.user.activity

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import butterknife.BindView
import com.ellevan.android.R
import com.ellevan.android.module.im.chat.ElleVanChatActivity
import com.ellevan.android.module.user.UserHomePageActivity
import com.ellevan.android.net.api.UserApi
import com.ellevan.android.net.bean.user.VisitorItemBean
import com.ellevan.base.mario.Mario
import com.ellevan.base.ui.core.IKBaseActivity
import com.ellevan.base.utils.ClickGestureUtils
import com.ellevan.base.utils.DateTimeUtils
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout
import com.sydato.uikit.widget.topbar.PUITopBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class VisitorListActivity : IKBaseActivity() {

    /**
     * Next page to request; starts at 1, is reset to 1 by a pull-down refresh, and only rises
     * after a response with no exception.
     */
    private var mPage = 1

    companion object {
        fun getIntent(context: Context): Intent {
            val intent = Intent(context, VisitorListActivity::class.java)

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

    override fun attachLayoutRes(): Int {
        return R.layout.activity_common_multistate_refresh_recycler_layout
    }

    private lateinit var mAdapter: MyAdapter

    override fun initView() {
        initImmersionBar()

        mTopBar.setTitle("访客")

        mContentRv.layoutManager = LinearLayoutManager(this)
        mAdapter = MyAdapter()
        mContentRv.adapter = mAdapter

        // A visitor with a null id still opens a home page, using 0 as the id.
        mAdapter.setOnItemClickListener { adapter, view, i ->
            val visitorItemBean = adapter.getItem(i) as VisitorItemBean
            startActivity(UserHomePageActivity.getIntent(this, visitorItemBean.id ?: 0))
        }

        // Fires only for tv_operate, the child registered in convert; rows whose id is null do
        // nothing.
        mAdapter.setOnItemChildClickListener { adapter, view, i ->
            if (!ClickGestureUtils.isFastDoubleClick()) {
                val item = adapter.getItem(i) as VisitorItemBean
                item.id?.let {
                    startActivity(ElleVanChatActivity.getIntent(this, it.toString()))
                }
            }
        }

        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) { //上拉加载更多
                loadData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) { //下拉刷新
                mPage = 1
                loadData()
            }
        })

        mMultiStateLayout.showLoadingLayout()
        loadData()
    }


    /**
     * Set for the whole time a request is in flight, so a refresh or load-more that arrives
     * meanwhile is dropped rather than queued.
     */
    private var mIsLoading = false

    private fun loadData() {
        if (mIsLoading) {
            return
        }
        mIsLoading = true

        // The page is captured before the request, so the callback decides between replace and
        // append using the page that was actually requested.
        val page = mPage
        val param = UserApi.createVistorListParam(page)
        mRequest.excute(param) {
            mIsLoading = false
            mRefreshLayout.finishRefresh()
            // mPage is not incremented on failure, so the next load-more asks for the same page
            // again; a failed first page shows the empty layout even if old items were loaded.
            if (it.hasException()) {
                showToast(it.headExceptionMsg)
                if (page == 1) {
                    mMultiStateLayout.showEmptyLayout()
                } else {
                    mRefreshLayout.finishLoadMore()
                }
            } else {
                val data = it.getData<ArrayList<VisitorItemBean>>(param.tag)
                if (page == 1) {
                    if (data == null || data.isEmpty()) {
                        mMultiStateLayout.showEmptyLayout()
                    } else {
                        mMultiStateLayout.showContentLayout()
                        mAdapter.setNewData(data)
                    }
                } else {
                    if (data == null || data.isEmpty()) {
                        mRefreshLayout.finishLoadMoreWithNoMoreData()
                    } else {
                        mRefreshLayout.finishLoadMore()
                        mAdapter.addData(data)
                    }
                }
                // Runs for empty responses too: an empty page 1 shows the empty layout and still
                // moves mPage to 2.
                mPage++
            }
        }
    }


    private class MyAdapter :
        PPBaseAdapter<VisitorItemBean>(R.layout.item_user_center_visitor_list_layout) {

        override fun convert(helper: PPBaseViewHolder, item: VisitorItemBean) {
            Mario.with(mContext)
                .url(item.avatar ?: "")
                .into(helper.getView<ImageView>(R.id.iv_avatar))

            helper.getView<TextView>(R.id.tv_nickname).text = item.userNickname ?: ""

            // addtime is treated as seconds and scaled to milliseconds, e.g. 60 becomes 60000; a
            // null or zero time leaves the description blank.
            val timestamp = (item.addtime ?: 0L) * 1000
            if(timestamp > 0) {
                helper.getView<TextView>(R.id.tv_desc).text = DateTimeUtils.getYearMothDayHourMinSec(timestamp)
            } else {
                helper.getView<TextView>(R.id.tv_desc).text = ""
            }
            // Registers tv_operate so taps on it reach the child click listener set up in
            // initView.
            helper.addOnClickListener(R.id.tv_operate)
        }
    }
}
