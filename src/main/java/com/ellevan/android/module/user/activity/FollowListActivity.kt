/*
 * Shows a paged list of followed users with pull-to-refresh and load-more, and lets the user
 * unfollow from a row after confirming in a dialog. initView wires the adapter, the click
 * listeners and the refresh listener, then shows the loading state and fetches the first page.
 * loadData uses mPage and mIsLoading so only one page request runs at a time. Unfollowing sends
 * the follow-operate request, removes the row, and reloads from page 1 once the list is empty.
 */
package com.ellevan.android.module.user.activity

import android.content.Context
import android.content.Intent
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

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
import com.sydato.uikit.widget.dialog.PUIDialog
import com.sydato.uikit.widget.dialog.PUIDialogAction
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout
import com.sydato.uikit.widget.roundwidget.PUIRoundTextView
import com.sydato.uikit.widget.topbar.PUITopBar
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class FollowListActivity : IKBaseActivity() {

    companion object {
        fun getIntent(context: Context): Intent = Intent(context, FollowListActivity::class.java)
    }

    @BindView(R.id.topbar)
    lateinit var mTopBar: PUITopBar

    @BindView(R.id.refresh_layout)
    lateinit var mRefreshLayout: SmartRefreshLayout

    @BindView(R.id.rv_content)
    lateinit var mContentRv: RecyclerView

    @BindView(R.id.multistates_layout)
    lateinit var mMultiStateLayout: PUIMultiStatesLayout

    private lateinit var mAdapter: MyAdapter

    /**
     * Next page to request. It starts at 1 and is reset to 1 by refresh or by removing the last
     * row. After each response without an exception it becomes the requested page plus one: after
     * page 2 returns, it is 3.
     */
    private var mPage = 1
    /**
     * Set while a page request is in flight so that refresh and load-more cannot start a second
     * one. It is cleared first thing in the response callback.
     */
    private var mIsLoading = false

    override fun attachLayoutRes(): Int =
        R.layout.activity_common_multistate_refresh_recycler_layout

    override fun initView() {
        initImmersionBar()

        mTopBar.setTitle("关注")
        mContentRv.layoutManager = LinearLayoutManager(this)
        mAdapter = MyAdapter()
        mContentRv.adapter = mAdapter
        // A row tap opens that user's home page, with a null id sent as 0.
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as VisitorItemBean
            startActivity(UserHomePageActivity.getIntent(this, bean.id ?: 0))
        }
        // The only child view registered for clicks is tv_operate, in convert. The
        // fast-double-click check drops rapid repeat taps, so repeated taps don't stack several
        // dialogs.
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if (!ClickGestureUtils.isFastDoubleClick()) {
                val bean = adapter.getItem(position) as VisitorItemBean
                PUIDialog.MessageDialogBuilder(this)
                    .setMessage("是否取消关注\"${bean.userNickname ?: ""}\"")
                    .addNegativeAction("再想想")
                    .addPositionAction("确定", object : PUIDialogAction.ActionListener {
                        override fun onClick(dialog: PUIDialog, index: Int) {
                            // The position is captured when the dialog is built and is removed
                            // only after the unfollow request succeeds.
                            onClickAttention(bean.id ?: 0, position)
                        }
                    })
                    .show()
            }
        }

        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-to-refresh restarts at page 1. Load-more reuses mPage, which already points
                // at the next page.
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

        // The callback branches on the page this request asked for, not on whatever mPage holds
        // when the response arrives.
        val page = mPage
        val param = UserApi.createFollowListParam(page)
        mRequest.excute(param) { response ->
            mIsLoading = false
            // Called on every response, including load-more ones, so any refresh spinner stops.
            mRefreshLayout.finishRefresh()

            if (response.hasException()) {
                showToast(response.headExceptionMsg)
                // A failed first page shows the empty layout. A failed later page only stops the
                // load-more spinner, and because this returns before mPage advances, the same page
                // is requested again next time.
                if (page == 1) {
                    mMultiStateLayout.showEmptyLayout()
                } else {
                    mRefreshLayout.finishLoadMore()
                }
                return@excute
            }

            val data = response.getData<ArrayList<VisitorItemBean>>(param.tag)
            // Page 1 replaces the adapter's rows and later pages append. An empty later page marks
            // that there is no more data.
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
            // Advances even when a later page comes back empty. For example, when page 3 is empty,
            // mPage becomes 4.
            mPage = page + 1
        }
    }

    fun onClickAttention(uid: Int?, position: Int) {
        val param = IApi.userFollowOperateParam(uid ?: 0)
        showLoadingDialog()
        mRequest.excute(param) {response ->
            dismissLoadingDialog()
            if (response.hasException()) {
                showToast(response.headExceptionMsg)
                return@excute
            }

            // The row is removed locally instead of refetching the current page.
            mAdapter.remove(position)
            // Reload from the first page once the last followed user is removed
            val data = mAdapter.data
            if (data == null || data.isEmpty()) {
                mPage = 1
                loadData()
            }
        }
    }

    /**
     * Binds each VisitorItemBean to a row: the avatar (an empty URL when null), the nickname, a
     * fixed description and a fixed "followed" label.
     */
    private class MyAdapter : PPBaseAdapter<VisitorItemBean>(R.layout.item_user_center_visitor_list_layout) {

        override fun convert(helper: PPBaseViewHolder, item: VisitorItemBean) {
            Mario.with(mContext)
                .url(item.avatar ?: "")
                .into(helper.getView(R.id.iv_avatar))

            helper.getView<TextView>(R.id.tv_nickname).text = item.userNickname ?: ""
            helper.getView<TextView>(R.id.tv_desc).text = "该用户暂时没有介绍"
            helper.getView<PUIRoundTextView>(R.id.tv_operate).text = "已关注"

            // Registers tv_operate so that taps on it reach the child-click listener set in
            // initView, which opens the unfollow dialog.
            helper.addOnClickListener(R.id.tv_operate)
        }

    }
}
