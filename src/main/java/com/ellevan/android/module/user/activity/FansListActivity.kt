/*
 * Shows a paged list of users from the fans list request, with pull-to-refresh, load-more and a
 * follow toggle in each row. initView wires up the list, the click listeners and the refresh
 * callbacks, then shows the loading state and fetches the first page. loadData is the single fetch
 * path for both refresh and load-more, and it shares the mPage and mIsLoading state with them.
 * Tapping a row opens that user's home page, while the button in each row calls onClickAttention,
 * which flips the row's isAttention only after the request succeeds and then redraws just that
 * row.
 */
package com.ellevan.android.module.user.activity

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.ellevan.android.R
import com.ellevan.android.module.user.UserHomePageActivity
import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.api.UserApi
import com.ellevan.android.net.bean.user.VisitorItemBean
import com.ellevan.base.mario.Mario
import com.ellevan.base.ui.core.IKBaseActivity
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout
import com.sydato.uikit.widget.roundwidget.PUIRoundTextView
import com.sydato.uikit.widget.topbar.PUITopBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class FansListActivity : IKBaseActivity() {
    @BindView(R.id.refresh_layout)
    lateinit var mRefreshLayout: SmartRefreshLayout

    @BindView(R.id.multistates_layout)
    lateinit var mMultiStateLayout: PUIMultiStatesLayout

    @BindView(R.id.topbar)
    lateinit var mTopBar: PUITopBar

    @BindView(R.id.rv_content)
    lateinit var mContentRv: RecyclerView
    private lateinit var mAdapter: FansListActivity.MyAdapter

    /**
     * Next page to request. It starts at 1, is reset to 1 by refresh, and is advanced only by a
     * response that returns without an exception.
     */
    private var mPage = 1
    /**
     * Guards loadData against overlapping requests. It is set before sending and cleared first in
     * the callback, so a refresh triggered while a load-more is in flight is dropped.
     */
    private var mIsLoading = false

    override fun attachLayoutRes(): Int {
        return R.layout.activity_common_multistate_refresh_recycler_layout
    }

    override fun initView() {
        initImmersionBar()
        mTopBar.setTitle("粉丝")

        mContentRv.layoutManager = LinearLayoutManager(this)
        mAdapter = MyAdapter()
        mContentRv.adapter = mAdapter

        mAdapter.onItemClickListener =
            BaseQuickAdapter.OnItemClickListener { adapter1, view1, i ->
                val visitorItemBean = adapter1.getItem(i) as VisitorItemBean
                // A null id falls back to 0 when opening the home page.
                startActivity(UserHomePageActivity.getIntent(this, visitorItemBean.id ?: 0))
            }

        mAdapter.onItemChildClickListener =
            BaseQuickAdapter.OnItemChildClickListener { adapter1, view1, i ->
                if (ClickGestureUtils.isFastDoubleClick()) return@OnItemChildClickListener
                val visitorItemBean = adapter1.getItem(i) as VisitorItemBean
                onClickAttention(visitorItemBean.id ?: 0, i)
            }

        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Refresh restarts from page 1; a page 1 response replaces the adapter data
                // instead of appending to it.
                mPage = 1
                loadData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData()
            }
        })

        // The loading layout stays until the first response switches to the content or empty
        // layout.
        mMultiStateLayout.showLoadingLayout()
        loadData()
    }

    private fun loadData() {
        if (mIsLoading) return
        mIsLoading = true

        // Page number of this request, kept for the callback
        val page = mPage
        val param = UserApi.createFansListParam(page)

        // The callback decides between replace and append with the local page copy, not mPage.
        mRequest.excute(param) { response ->
            mIsLoading = false
            // finishRefresh runs on every response, load-more ones included.
            mRefreshLayout.finishRefresh()

            if (response.hasException()) {
                showToast(response.headExceptionMsg)
                // A failed first page shows the empty layout. A failed later page only stops the
                // load-more spinner and leaves mPage unchanged, so the next load-more asks for the
                // same page again.
                if (page == 1) {
                    mMultiStateLayout.showEmptyLayout()
                } else {
                    mRefreshLayout.finishLoadMore()
                }
                return@excute
            }

            val data = response.getData(param.tag) as ArrayList<VisitorItemBean>?
            if (page == 1) {
                if (data == null || data.isEmpty()) {
                    mMultiStateLayout.showEmptyLayout()
                } else {
                    mMultiStateLayout.showContentLayout()
                    mAdapter.setNewData(data)
                }
            } else {
                if (data == null || data.isEmpty()) {
                    // An empty later page switches the footer to its no-more-data state.
                    mRefreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    mRefreshLayout.finishLoadMore()
                    mAdapter.addData(data)
                }
            }

            // Runs for empty pages too. For example, a successful page 2 response sets mPage to 3.
            mPage = page + 1
        }
    }

    private fun onClickAttention(uid: Int?, position: Int) {
        val param = IApi.userFollowOperateParam(uid ?: 0)
        showLoadingDialog()
        mRequest.excute(param) { response ->
            dismissLoadingDialog()
            if (response.hasException()) {
                showToast(response.headExceptionMsg)
                return@excute
            }

            // The position captured at tap time indexes the adapter's current data.
            val visitorItemBean = mAdapter.data[position]
            val attention = visitorItemBean.isAttention ?: 0
            // Toggles the value: null or 0 becomes 1 and 1 becomes 0.
            visitorItemBean.isAttention = (attention + 1) % 2
            // Passing a payload asks for a partial update of this one row, which rebinds its
            // button through convert.
            mAdapter.notifyItemChanged(position, 1)
        }
    }

    companion object {
        fun getIntent(context: Context): Intent {
            val intent = Intent(context, FansListActivity::class.java)
            return intent
        }
    }

    private class MyAdapter : PPBaseAdapter<VisitorItemBean>(R.layout.item_user_center_visitor_list_layout) {

        override fun convert(helper: PPBaseViewHolder, item: VisitorItemBean) {
            Mario.with(mContext)
                    .url(item.avatar ?: "")
                    .into(helper.getView<ImageView>(R.id.iv_avatar))

            helper.getView<TextView>(R.id.tv_nickname).text = item.userNickname ?: ""

            // A null id shows the ID prefix followed by a dash.
            helper.getView<TextView>(R.id.tv_desc).text = String.format(item.id?.let { "ID:" + it } ?: "ID:-")

            val attentionTv = helper.getView<PUIRoundTextView>(R.id.tv_operate)
            // Only the value 1 counts as followed; null or any other value gets the second label
            // and color.
            if (item.isAttention == 1) {
                val color = ContextCompat.getColor(mContext, R.color.color_A2A2A2)
                attentionTv.setBorderColor(color)
                attentionTv.setTextColor(color)
                attentionTv.text = String.format("取消关注")
            } else {
                val color = ContextCompat.getColor(mContext, R.color.color_3FA9F4)
                attentionTv.setBorderColor(color)
                attentionTv.setTextColor(color)
                attentionTv.text = String.format("关注")
            }

            // Registers the button so that taps reach the onItemChildClickListener set in
            // initView.
            helper.addOnClickListener(R.id.tv_operate)
        }
    }
}
