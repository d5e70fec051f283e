/*
 * Shows a paged, pull-to-refresh list of DynamicBean posts for the one feed type passed in the
 * arguments. initView checks the type, builds the list and its click handling, links
 * pull-to-refresh and load-more to the presenter, and then calls autoRefresh to start the first
 * load. The presenter answers through onShowCommunityBean or onLoadCommunityFailed, and each of
 * these ends the refresh or load-more state it belongs to. CommunityEventMsg events from EventBus
 * either reload the list or swap one row in place. The inner adapter binds each post, including a
 * nested image grid whose taps open a full-screen image browser.
 */
package com.ellevan.android.module.home.fragment

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView

import com.blankj.utilcode.util.SizeUtils
import com.ellevan.android.R
import com.ellevan.android.event.CommunityEventMsg
import com.ellevan.android.module.common.adapter.SimpleSquareImgAdapter
import com.ellevan.android.module.common.decoration.IKDividerItemDecoration
import com.ellevan.android.module.community.CommunityDetailActivity
import com.ellevan.android.module.home.contract.CommunityListContract
import com.ellevan.android.module.user.UserHomePageActivity
import com.ellevan.android.net.bean.community.DynamicBean
import com.ellevan.base.mario.Mario
import com.ellevan.base.ui.mvp.IKBaseMvpFragment
import com.ellevan.base.utils.ClickGestureUtils
import com.maning.imagebrowserlibrary.MNImageBrowser
import com.maning.imagebrowserlibrary.model.ImageBrowserConfig
import com.sydato.uikit.layout.PUILinearLayout
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CommunityListFragment : IKBaseMvpFragment<CommunityListContract.Presenter>(), CommunityListContract.IView {

    /**
     * newInstance takes one of these type values, and the presenter receives it unchanged on every
     * refresh and load-more.
     */
    companion object {
        const val TYPE_FOLLOW = "att"
        const val TYPE_ALL = "all"

        private const val KEY_TYPE = "key_type"

        /**
         * The type goes into the arguments bundle so it comes back when the fragment is recreated;
         * initView rejects a null or blank type.
         */
        fun newInstance(type: String): Fragment {
            val fragment = CommunityListFragment()
            val bundle = Bundle()
            bundle.putString(KEY_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }
    }

    @BindView(R.id.rv_content)
    lateinit var mContentRv: RecyclerView
    @BindView(R.id.refresh_layout)
    lateinit var mRefreshLayout: SmartRefreshLayout
    /**
     * Set in initView before any listener that reads it can run.
     */
    private lateinit var mType: String
    /**
     * Created in initView; the later non-null assertions assume initView has already run.
     */
    private var mAdapter: DynamicAdapter? = null

    override fun attachPresenter(): CommunityListContract.Presenter {
        return CommunityListContract.Presenter(this)
    }

    override fun attachLayoutRes(): Int {
        return R.layout.include_common_refresh_recyclerview_layout
    }

    override fun initView(rootView: View) {
        // Subscribes onEventMsg, so list events can arrive from this point on.
        registerEventBus()
        val type = arguments?.getString(KEY_TYPE, null)
        // A fragment created without newInstance, or with a blank type, fails here during view
        // setup instead of loading an unknown feed.
        if (type.isNullOrBlank()) {
            throw IllegalArgumentException("数据类型异常")
        }
        mType = type

        mContentRv.layoutManager = LinearLayoutManager(context)
        mAdapter = DynamicAdapter()
        mAdapter?.closeLoadAnimation()
        mContentRv.adapter = mAdapter
        mContentRv.addItemDecoration(
                IKDividerItemDecoration(
                        requireContext(),
                        ContextCompat.getColor(requireContext(), R.color.color_F9F9F9),
                        SizeUtils.dp2px(6f),
                        1
                )
        )

        // Refresh and load-more both pass the same type; which page is fetched is left to the
        // presenter, which reports it back through isFirstPage.
        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                mPresenter.refreshCommiunityList(mType)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                mPresenter.loadCommunityList(mType)
            }
        })

        // A row whose id is null ignores the tap, so the detail screen only opens for posts that
        // have an id.
        mAdapter!!.setOnItemClickListener { adapter, _, position ->
            val item = adapter.data[position] as DynamicBean
            item.id?.let {
                startActivity(
                        CommunityDetailActivity.getIntent(requireContext(), item)
                )
            }
        }

        // Taps on the child views registered in convert arrive here, and quick repeated taps are
        // dropped before any screen opens or any request is sent.
        mAdapter!!.setOnItemChildClickListener { adapter, view, position ->

            if (ClickGestureUtils.isFastDoubleClick()) {
                return@setOnItemChildClickListener
            }

            val item = adapter.data[position] as DynamicBean
            when (view.id) {

                R.id.iv_avatar, R.id.fl_avatar_container -> {
                    // 用户头像
                    startActivity(
                            UserHomePageActivity.getIntent(
                                    requireContext(),
                                    item.uid ?: 0
                            )
                    )
                }

                // The list is not changed here; a row changes only when onUpdateCommunityItem
                // receives a new bean.
                R.id.ll_like_label -> {
                    // 点赞操作
                    mPresenter.requestDoLikeDynamic(item.id ?: 0)
                }

                // The comment label passes 2 and the gift label passes 1 as the extra getIntent
                // argument, while a plain row click passes none.
                R.id.ll_comment_label -> {
                    startActivity(
                            CommunityDetailActivity.getIntent(
                                    requireContext(), item, 2
                            )
                    )
                }

                R.id.ll_gift_label -> {
                    startActivity(
                            CommunityDetailActivity.getIntent(
                                    requireContext(), item, 1
                            )
                    )
                }
            }
        }

        // autoRefresh fires the onRefresh listener above, so the first page loads the same way a
        // manual pull does.
        mRefreshLayout.autoRefresh()
    }

    /**
     * The first page replaces all data and ends the refresh. Later pages are appended, and a null
     * or empty page marks the end of the list, so for example an empty third page calls
     * finishLoadMoreWithNoMoreData and load-more stops.
     */
    override fun onShowCommunityBean(isFirstPage: Boolean, list: List<DynamicBean>?) {
        if (isFirstPage) {
            mAdapter?.setNewData(list)
            mRefreshLayout.finishRefresh()
        } else {
            mAdapter?.addData(list ?: mutableListOf())
            list?.let {
                if (it.isEmpty()) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    mRefreshLayout.finishLoadMore()
                }
            } ?: kotlin.run {
                mRefreshLayout.finishLoadMoreWithNoMoreData()
            }
        }
    }

    /**
     * Only the matching animation is stopped and the data is left as it was, so the user can pull
     * or scroll again to retry.
     */
    override fun onLoadCommunityFailed(refresh: Boolean) {
        if (refresh) mRefreshLayout.finishRefresh() else mRefreshLayout.finishLoadMore()
    }

    /**
     * The URLs are copied into a MutableList<Any>, which is what setImageList receives. Each image
     * loads through Mario, and the browser opens full screen in portrait with its indicator shown,
     * starting at the tapped position.
     */
    private fun onShowImageBrowser(imagList: List<String>, position: Int) {

        val list = mutableListOf<Any>()
        imagList.forEach {
            list.add(it)
        }

        MNImageBrowser.with(activity)
                .setImageEngine { context, url, imageView, _, _ ->
                    Mario.with(context!!)
                            .url(url)
                            .into(imageView)
                }
                .setIndicatorHide(false)
                .setCurrentPosition(position)
                .setImageList(list)
                .setScreenOrientationType(ImageBrowserConfig.ScreenOrientationType.ScreenOrientation_Portrait)
                .setFullScreenMode(true)
                .show()
    }

    /**
     * A null item is ignored. The first entry with the same id is replaced in place and only that
     * row is redrawn, shifted by the header count: with one header, a match at index 3 updates
     * adapter position 4. If nothing matches, nothing changes.
     */
    override fun onUpdateCommunityItem(item: DynamicBean?) {

        item ?: return

        val dataList = mAdapter!!.data
        for (i in dataList.indices) {
            if (item.id == dataList[i].id) {
                dataList.removeAt(i)
                dataList.add(i, item)
                mAdapter!!.notifyItemRangeChanged(
                        i + mAdapter!!.headerLayoutCount,
                        1
                )
                break
            }
        }
    }

    /**
     * Delivered on the main thread because both branches touch views. Type 1 reloads from the
     * first page, type 2 replaces one row, and any other type is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMsg(eventMsg: CommunityEventMsg) {

        when (eventMsg.type) {

            1 -> {
                mRefreshLayout.autoRefresh()
            }

            2 -> {
                onUpdateCommunityItem(eventMsg.data)
            }
        }
    }

    /**
     * Declared as an inner class so convert can call the fragment's onShowImageBrowser.
     */
    private inner class DynamicAdapter : PPBaseAdapter<DynamicBean>(R.layout.item_home_community_list_layout) {
        override fun convert(helper: PPBaseViewHolder, item: DynamicBean) {

            // 头像
            val avatarIv = helper.getView<ImageView>(R.id.iv_avatar)
            Mario.with(mContext).url(item.avatar ?: "").into(avatarIv)

            // 昵称
            val nicknameTv = helper.getView<TextView>(R.id.tv_nickname)
            nicknameTv.text = item.userNickname ?: ""

            // 性别容器
            val sexContainerLL = helper.getView<PUILinearLayout>(R.id.ll_sex_container)
            val sexIcon = helper.getView<ImageView>(R.id.iv_sex_icon)
            // 年龄
            val ageTv = helper.getView<TextView>(R.id.tv_age)
            // Only sex 1 gets the blue male style; any other value, null included, gets the pink
            // style.
            when {
                (item.sex == 1) -> {
                    sexContainerLL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_p30_3FA9F4))
                    sexIcon.setImageResource(R.drawable.ic_sex_male)
                    ageTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_3FA9F4))
                }
                else -> {
                    sexContainerLL.setBackgroundColor(ContextCompat.getColor(mContext, R.color.color_p30_FE73AC))
                    sexIcon.setImageResource(R.drawable.ic_sex_famale)
                    ageTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_FE73AC))
                }
            }

            // A null age is shown as 0.
            ageTv.text = String.format("%s", (item.age ?: 0))

            // 发表时间
            val atTimeTv = helper.getView<TextView>(R.id.tv_at_time)
            atTimeTv.text = item.publishTime ?: ""

            // 消息文案
            val msgContent = helper.getView<TextView>(R.id.tv_msg_content)
            msgContent.text = item.msgContent ?: ""

            // 消息图片
            val msgImgRV = helper.getView<RecyclerView>(R.id.rv_image)
            val gridAdapter: SimpleSquareImgAdapter
            // Row holders are recycled, so the grid's layout manager and adapter are created only
            // on a holder's first bind and reused after that.
            if (msgImgRV.adapter == null) {
                msgImgRV.layoutManager = GridLayoutManager(mContext, 3)
                gridAdapter = SimpleSquareImgAdapter()
                msgImgRV.adapter = gridAdapter
            } else {
                gridAdapter = msgImgRV.adapter as SimpleSquareImgAdapter
            }

            // The listener is set again on every bind so that it captures this item and not the
            // post the recycled holder showed before.
            gridAdapter.setOnItemClickListener { _, _, position ->
                val imgList = item.imgList!!.map {
                    it.img ?: ""
                }
                onShowImageBrowser(imgList, position)
            }

            val dataList = mutableListOf<String>()
            item.imgList?.forEach {
                dataList.add(it.img ?: "")
            }
            // The grid is hidden when a post has no images. An image entry whose img is null still
            // takes up a cell, as an empty string.
            if (dataList.isNotEmpty()) {
                gridAdapter.setNewData(dataList)
                msgImgRV.visibility = View.VISIBLE
            } else {
                msgImgRV.visibility = View.GONE
            }

            val isLike = helper.getView<ImageView>(R.id.iv_is_like)
            // Only isLike 1 shows the selected icon; every other value shows the normal one.
            if (item.isLike == 1) {
                isLike.setImageResource(R.drawable.ic_community_like_selected)
            } else {
                isLike.setImageResource(R.drawable.ic_community_like_normal)
            }

            // 点赞数量
            val likeCountTv = helper.getView<TextView>(R.id.tv_like_count)
            likeCountTv.text = item.likeCount.toString()

            // 评论数量
            val commentCountTv = helper.getView<TextView>(R.id.tv_comment_count)
            commentCountTv.text = String.format((item.comments ?: 0).toString())

            // 礼物数量
            val giftCountTv = helper.getView<TextView>(R.id.tv_gife_count)
            giftCountTv.text = item.giftTotal.toString()

            // 添加点击事件
            helper.addOnClickListener(
                    R.id.ll_gift_label,
                    R.id.ll_comment_label,
                    R.id.ll_like_label,
                    R.id.iv_avatar,
                    R.id.fl_avatar_container
            )
        }
    }
}
