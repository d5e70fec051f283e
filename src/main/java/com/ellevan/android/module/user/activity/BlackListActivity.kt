/*
 * Shows a paged list of blocked users, lets the user open a user's home page, and lets them
 * unblock a user. initView sets up the adapter, the click handlers and the refresh/load-more
 * listener, then starts the first load. loadData and onClickCancel both send requests through
 * mRequest.excute and update the list inside its callback. They share two pieces of paging state:
 * mPage is the next page to request, and mIsLoading stops a second load from starting while one is
 * still running.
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
import com.ellevan.android.module.user.UserHomePageActivity
import com.ellevan.android.net.api.UserApi
import com.ellevan.android.net.bean.user.BlackListBean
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

class BlackListActivity : IKBaseActivity(){

    // views
    @BindView(R.id.topbar)
    lateinit var mTopBar:PUITopBar
    @BindView(R.id.multistates_layout)
    lateinit var mMultiStateLayout:PUIMultiStatesLayout
    @BindView(R.id.refresh_layout)
    lateinit var mRefreshLayout:SmartRefreshLayout
    @BindView(R.id.rv_content)
    lateinit var mContentRv:RecyclerView

    // adapter
    private lateinit var mAdapter:MyAdapter

    // paging state
    private var mPage = 1
    /**
     * Set before each request and cleared at the start of its callback. Any loadData call made
     * meanwhile returns without sending a request.
     */
    private var mIsLoading = false

    override fun attachLayoutRes(): Int = R.layout.activity_common_multistate_refresh_recycler_layout

    override fun initView() {

        initImmersionBar()
        mTopBar.setTitle("黑名单")

        // content
        mContentRv.layoutManager = LinearLayoutManager(this)
        mAdapter = MyAdapter()
        mContentRv.adapter = mAdapter

        // adapter
        mAdapter.setOnItemClickListener { adapter, view, position ->
            val bean = adapter.getItem(position) as VisitorItemBean
            // A null id is passed on as 0.
            startActivity(UserHomePageActivity.getIntent(this@BlackListActivity,bean.id?:0))
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            if(!ClickGestureUtils.isFastDoubleClick()){
                val bean = adapter.getItem(position) as VisitorItemBean
                onClickCancel(bean.id?:0,position)
            }
        }

        // refresh
        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Restarts paging. When page 1 comes back, its data replaces the adapter's rows
                // instead of being appended.
                mPage = 1
                loadData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadData()
            }
        })

        // load
        mMultiStateLayout.showLoadingLayout()
        loadData()
    }

    private fun loadData(){
        if(mIsLoading){
            return
        }
        mIsLoading = true

        // Captured so the callback acts on the page it actually requested, even if onRefresh
        // resets mPage while the request is running.
        val page = mPage
        val param = UserApi.createBlackListParam(page)
        mRequest.excute(param) {
            mIsLoading = false
            // Runs for every response, including load-more responses.
            mRefreshLayout.finishRefresh()
            if(it.hasException()){
                showToast(it.headExceptionMsg)
                // A failed first page shows the empty layout. A failed later page only closes the
                // load-more footer, and mPage stays the same, so the next load-more asks for that
                // page again.
                if(page == 1){
                    mMultiStateLayout.showEmptyLayout()
                }else{
                    mRefreshLayout.finishLoadMore()
                }
                return@excute
            }

            val bean = it.getData<BlackListBean>(param.tag)
            val list = bean?.list
            // An empty first page shows the empty layout and leaves the old adapter rows
            // unchanged. An empty later page marks the list as having no more data.
            if(page == 1) {
                if (list == null || list.isEmpty()) {
                    mMultiStateLayout.showEmptyLayout()
                } else {
                    mMultiStateLayout.showContentLayout()
                    mAdapter.setNewData(list)
                }
            }else{
                if(list == null || list.isEmpty()){
                    mRefreshLayout.finishLoadMoreWithNoMoreData()
                }else {
                    mRefreshLayout.finishLoadMore()
                    mAdapter.addData(list)
                }
            }
            // Moves forward only after a response without an error. For example, a successful page
            // 2 sets mPage to 3, even if that page had no items.
            mPage = page + 1
        }
    }

    private fun onClickCancel(uid:Int,position:Int){
        val param = UserApi.createCancelBlackParam(uid)
        showLoadingDialog()
        mRequest.excute(param) {
            dismissLoadingDialog()
            if(it.hasException()){
                showToast(it.headExceptionMsg)
                return@excute
            }

            // remove the un-blocked user; reload when the list becomes empty
            val list = mAdapter.data
            // Removes only the first row whose id matches uid. Stopping right after the remove
            // means the loop never continues over the shortened list.
            for(i in list.indices){
                if(list[i].id != uid){
                    continue
                }
                mAdapter.remove(i)
                // When the last row is removed, the list reloads from page 1, which shows either
                // the remaining entries or the empty layout.
                if(mAdapter.data.isEmpty()) {
                    mPage = 1
                    loadData()
                }
                break
            }
        }
    }

    companion object{
        fun getIntent(context: Context):Intent{
            val intent = Intent(context,BlackListActivity::class.java)
            return intent
        }
    }

    /**
     * Each row shows the avatar, the nickname, and an ID line that uses a dash when id is null.
     */
    private class MyAdapter:PPBaseAdapter<VisitorItemBean>(R.layout.item_user_center_visitor_list_layout){
        override fun convert(helper: PPBaseViewHolder, item: VisitorItemBean) {
            Mario.with(mContext)
                .url(item.avatar?:"")
                .into(helper.getView(R.id.iv_avatar) as ImageView)

            (helper.getView(R.id.tv_nickname) as TextView).text = item.userNickname?:""

            (helper.getView(R.id.tv_desc) as TextView).text = String.format("ID:"+(item.id?:"-"))

            (helper.getView(R.id.tv_operate) as PUIRoundTextView).text = "取消拉黑"
            // Registers tv_operate as a child click target. Without this, the item-child click
            // listener set in initView never receives taps.
            helper.addOnClickListener(R.id.tv_operate)
        }
    }
}
