/*
 * Drives the home accompany screen, which shows a banner, a recommendation strip, a hot-game
 * strip, a paged player list, three filter sheets and a dispatch radar. initView wires every
 * listener and then asks the presenter for a full refresh; the presenter's results come back
 * through the overridden view methods, which fill or hide each section. The filter sheets write
 * their choices into the presenter's filter fields and then call refreshAccompanyListData, so the
 * presenter holds the filter state and the fragment holds only labels. The radar state comes from
 * onShowFindRadarView, which runs both from the view callback and from DispatchOrderMsg events on
 * EventBus.
 */
package com.ellevan.android.module.home.fragment

import android.app.Dialog
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.gyf.immersionbar.ImmersionBar
import com.ellevan.android.R
import com.ellevan.android.event.DispatchOrderMsg
import com.ellevan.android.event.HomeSwitchMsg
import com.ellevan.android.manager.DispatchOrderManager
import com.ellevan.android.module.accompany.CreateDispatchActivity
import com.ellevan.android.module.accompany.GameDispatchActivity
import com.ellevan.android.module.accompany.GamePlayClassifyActivity
import com.ellevan.android.module.accompany.GameSkillDetailActivity
import com.ellevan.android.module.accompany.SearchPlayerActivity
import com.ellevan.android.module.accompany.SelectDispatchPlayerActivity
import com.ellevan.android.module.accompany.widget.FindingRadarView
import com.ellevan.android.module.home.adapter.AccompanyAdapter
import com.ellevan.android.module.home.contract.MainHomeContract
import com.ellevan.android.module.home.dialog.HomeGameFiltraSheet
import com.ellevan.android.module.home.dialog.HomeMoreFiltraSheet
import com.ellevan.android.module.home.dialog.HomeSexFiltraSheet
import com.ellevan.android.module.home.widget.HomeHotGameView
import com.ellevan.android.module.home.widget.HomeRecommendView
import com.ellevan.android.module.webview.WebActivity
import com.ellevan.android.net.bean.accompany.AccompanyBean
import com.ellevan.android.net.bean.accompany.GameFeatureBean
import com.ellevan.android.net.bean.accompany.GameListBean
import com.ellevan.android.net.bean.accompany.HomeBannerBean
import com.ellevan.android.net.bean.accompany.HomeHotGameBean
import com.ellevan.android.net.bean.accompany.HomeRecommendBean
import com.ellevan.android.net.bean.accompany.MyDispatchOrderBean
import com.ellevan.base.ui.mvp.IKBaseMvpFragment
import com.ellevan.base.utils.ClickGestureUtils
import com.ellevan.base.mario.Mario
import com.sydato.uikit.banner.PUIBanner
import com.sydato.uikit.banner.holder.BaseViewHolder
import com.scwang.smartrefresh.layout.SmartRefreshLayout

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Acts as both the MVP fragment and the MainHomeContract view, so the presenter built in
 * attachPresenter holds this instance as its view.
 */
class MainAccompanyFragment : IKBaseMvpFragment<MainHomeContract.Presenter>(), MainHomeContract.IView {

    private var mAdapter: AccompanyAdapter? = null
    private var mImmersionBar: ImmersionBar? = null

    /**
     * Each filter sheet is created on first use and then reused, so its listener is attached once
     * and it keeps its own selection state between openings.
     */
    private var mGameFiltraSheet: HomeGameFiltraSheet? = null
    private var mSexFiltraSheet: HomeSexFiltraSheet? = null
    private var mMoreFiltraSheet: HomeMoreFiltraSheet? = null

    @BindView(R.id.multistates_layout) lateinit var mMultiStateLayout: com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout
    @BindView(R.id.refresh_layout) lateinit var mRefreshLayout: SmartRefreshLayout
    @BindView(R.id.v_status_bar) lateinit var mStatusBarV: View
    @BindView(R.id.v_home_banner) lateinit var mHomeBanner: PUIBanner<HomeBannerBean>
    @BindView(R.id.v_recommend_view) lateinit var mRecommendView: HomeRecommendView
    @BindView(R.id.v_hot_game) lateinit var mHotGameView: HomeHotGameView
    @BindView(R.id.rv_content) lateinit var mContentRv: androidx.recyclerview.widget.RecyclerView
    @BindView(R.id.v_dispatch_radar) lateinit var mDispatchRadarView: FindingRadarView
    @BindView(R.id.tv_filtra_game) lateinit var mFiltraGameTv: TextView
    @BindView(R.id.tv_filtra_sex) lateinit var mFiltraSexTv: TextView
    @BindView(R.id.tv_filtra_more) lateinit var mFiltraMoreTv: TextView

    override fun attachLayoutRes(): Int {
        return R.layout.fragment_main_home_layout
    }

    /**
     * The order matters: EventBus is registered before checkMyDispatchOrder so a DispatchOrderMsg
     * sent in reply is not missed, and the loading layout is shown before refreshData so
     * onInitDataComplated has a state to switch away from.
     */
    override fun initView(rootView: View) {
        registerEventBus()
        onInitImmersionBar()

        mAdapter = AccompanyAdapter()
        mContentRv.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(context)
        mContentRv.adapter = mAdapter


        mRecommendView.setRecommendListener(object : HomeRecommendView.OnRecommendListener {
            override fun onItemClick(item: HomeRecommendBean) {
                // A recommendation with a null id still opens the detail screen, with an empty id
                // string.
                startActivity(GameSkillDetailActivity.getIntent(requireContext(), item.id ?: ""))
            }
        })

        mHotGameView.setOnHotGameListener(object : HomeHotGameView.OnHotGameListener {
            override fun onClickItem(item: HomeHotGameBean) {
                startActivity(GamePlayClassifyActivity.getIntent(requireContext(), item.id ?: "", item.name
                        ?: ""))
            }
        })


        // Each banner cell loads its image through Mario, and a null image URL is passed as an
        // empty string.
        mHomeBanner.setUpAdapter(object : PUIBanner.Adapter<HomeBannerBean>(R.layout.item_home_banner_cell_layout) {
            override fun convert(holder: BaseViewHolder, item: HomeBannerBean) {
                Mario.with(context).url(item.image ?: "").into(holder.getView(R.id.iv_content) as ImageView as View)
            }
        })


        mHomeBanner.setOnItemClickListener(object : PUIBanner.OnItemClickListener {
            override fun onItemClick(adapter: PUIBanner.Adapter<*>, view: View, position: Int) {
                // Repeated taps within the double-click window are dropped, so only one web page
                // opens.
                if (ClickGestureUtils.isFastDoubleClick()) return
                // The adapter is typed with a wildcard, so the item is cast back to
                // HomeBannerBean; the banner only ever holds HomeBannerBean data set in
                // onShowBannerData.
                val itemBean = adapter.data.get(position) as HomeBannerBean
                itemBean.url?.apply {
                    // Banners with a null or empty url are not clickable targets; nothing opens
                    // for them.
                    if (isNotEmpty()) WebActivity.openWebActivity(requireContext(), this, itemBean.title)
                }
            }
        })


        // Paging is driven by the adapter's own load-more footer rather than by the refresh
        // layout, and each request goes to loadAccompanyListData.
        mAdapter?.setOnLoadMoreListener({
            mPresenter.loadAccompanyListData()
        }, mContentRv)


        mAdapter?.setOnItemClickListener { adapter, view, pos ->
            val item = adapter.getItem(pos) as AccompanyBean
            // The list item id is not a string, so it is converted first; a null id becomes an
            // empty string.
            startActivity(GameSkillDetailActivity.getIntent(requireActivity(), item.id?.toString()
                    ?: ""))
        }

        // Load-more is turned off on SmartRefreshLayout so that only the adapter pages the list;
        // pull-down still calls refreshData.
        mRefreshLayout.setEnableLoadMore(false)
        mRefreshLayout.setOnRefreshListener {
            mPresenter.refreshData()
        }

        mDispatchRadarView.setOnRadarClickListener(object : FindingRadarView.OnRadarClickListener {
            override fun onClick(state: FindingRadarView.RadarState) {
                // The radar click can arrive after the fragment is detached, and then getContext
                // is null and the click is ignored.
                val safeContext: Context = getContext() ?: return
                when (state) {
                    FindingRadarView.RadarState.Finding -> startActivity(CreateDispatchActivity.getIntent(safeContext))
                    FindingRadarView.RadarState.DISPATCH -> {
                        // In the DISPATCH state, an empty list of receiving players opens the
                        // dispatch screen, and a non-empty one opens player selection.
                        if (DispatchOrderManager.getInstance().mReceivePlayerList.isEmpty()) {
                            startActivity(GameDispatchActivity.getIntent(safeContext))
                        } else {
                            startActivity(SelectDispatchPlayerActivity.getIntent(safeContext))
                        }
                    }
                    else -> {}
                }
            }
        })


        //检测是否有派单
        DispatchOrderManager.getInstance().checkMyDispatchOrder()

        mMultiStateLayout.showLoadingLayout()
        mPresenter.refreshData()
    }

    override fun attachPresenter(): MainHomeContract.Presenter {
        return MainHomeContract.Presenter(this)
    }

    /**
     * When the fragment is shown again after being hidden, the status bar styling is applied
     * again, because another page may have changed it.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) onInitImmersionBar()
    }

    /**
     * Ends both the first-load state and any pull-to-refresh spinner.
     */
    override fun onInitDataComplated() {
        mMultiStateLayout.showContentLayout()
        mRefreshLayout.finishRefresh()
    }

    /**
     * A null or empty list hides the section entirely instead of showing an empty strip.
     */
    override fun onShowRecommendData(list: ArrayList<HomeRecommendBean>?) {
        if (!list.isNullOrEmpty()) {
            mRecommendView.setData(list)
            mRecommendView.visibility = View.VISIBLE
        } else {
            mRecommendView.visibility = View.GONE
        }
    }

    override fun onShowBannerData(list: ArrayList<HomeBannerBean>?) {
        if (!list.isNullOrEmpty()) {
            mHomeBanner.setNewData(list)
            mHomeBanner.visibility = View.VISIBLE
        } else {
            mHomeBanner.visibility = View.GONE
        }
    }

    override fun onShowHotGameData(list: ArrayList<HomeHotGameBean>?) {
        if (!list.isNullOrEmpty()) {
            mHotGameView.setData(list)
            mHotGameView.visibility = View.VISIBLE
        } else {
            mHotGameView.visibility = View.GONE
        }
    }

    /**
     * With replace the list is swapped, otherwise the page is appended, and a null page appends
     * nothing.
     */
    override fun onShowAccompanyListData(list: ArrayList<AccompanyBean>?, replace: Boolean) {
        if (replace) {
            mAdapter?.setNewData(list)
        } else {
            mAdapter?.addData(list ?: emptyList())
        }
        // A non-empty page tells the adapter more may follow; an empty or null page ends paging.
        // For example, a 10-item page keeps the footer active, while a 0-item page shows the end
        // state.
        if (!list.isNullOrEmpty()) {
            mAdapter!!.loadMoreComplete()
        } else {
            mAdapter!!.loadMoreEnd()
        }
    }

    /**
     * A failed page only resets the footer state and leaves the items already loaded in place.
     */
    override fun onLoadAccompanyListFailed() {
        mAdapter?.loadMoreComplete()
    }

    override fun onShowGameFiltraSheet(list: List<GameListBean.GameClassifyBean>) {
        val safeContext: Context = getContext() ?: return
        if (mGameFiltraSheet == null) {
            mGameFiltraSheet = HomeGameFiltraSheet(safeContext)
            mGameFiltraSheet?.setOnGameFileListener(object : HomeGameFiltraSheet.OnGameFileListener {
                override fun onSelected(item: GameListBean.GameItem) {
                    // Choosing the game already selected does nothing, so its filters are kept.
                    if (mPresenter.gameId != item?.id) {

                        //重置其他筛选条件
                        mPresenter.mOther = ""
                        // Price, city and other filters belong to one game, so they are cleared
                        // before the game id changes and the list is refreshed.
                        mPresenter.mMinPrice = ""
                        mPresenter.mMaxPrice = ""
                        mPresenter.mCity = ""

                        //切换游戏并刷新列表
                        mPresenter.gameId = item?.id ?: ""
                        mPresenter.refreshAccompanyListData()
                        // A null game name falls back to the placeholder label.
                        mFiltraGameTv.text = item?.name ?: "游戏分类"

                        //加载该游戏的更多筛选数据
                        if (!mPresenter.gameId.isBlank()) {
                            mPresenter.requestAndShowMoreFiltraData(mPresenter.gameId, false)
                        }
                    }
                }
            })
        }
        // The game list is pushed into the sheet on every opening, so it shows the latest data
        // from the presenter.
        mGameFiltraSheet?.setGameData(list)
        showDialogSafely(mGameFiltraSheet as Dialog)
    }

    override fun onShowMoreFiltraSheet(data: GameFeatureBean) {
        val safeContext: Context = getContext() ?: return
        if (mMoreFiltraSheet == null) {
            mMoreFiltraSheet = HomeMoreFiltraSheet(safeContext)
            mMoreFiltraSheet?.setOnMoreFiltraListener(object : HomeMoreFiltraSheet.OnMoreFiltraListener {
                // All four values replace the presenter's fields together, including empty ones,
                // and then a single refresh runs.
                override fun onSelected(filtraContent: String, minPrice: String, maxPrice: String, city: String) {
                    mPresenter.mOther = filtraContent
                    mPresenter.mMinPrice = minPrice
                    mPresenter.mMaxPrice = maxPrice
                    mPresenter.mCity = city
                    mPresenter.refreshAccompanyListData()
                }
            })
        }
        mMoreFiltraSheet?.setFeatureData(data.list, data.price)
        showDialogSafely(mMoreFiltraSheet as Dialog)
    }

    override fun onShowFindRadarView(order: MyDispatchOrderBean?) {
        // Only hasDispatchOrder equal to 1 shows the count; missing order info shows "0". For
        // example, receiveOrderCount 3 shows "3", while a null order shows the finding view.
        if (order != null && order.hasDispatchOrder == 1) {
            mDispatchRadarView.showDispatchInfo((order.dispatchOrderInfo?.receiveOrderCount
                    ?: 0L).toString())
        } else {
            mDispatchRadarView.showFindingView()
        }
    }

    private fun onShowSexFiltraSheet() {
        val safeContext: Context = getContext() ?: return
        if (mSexFiltraSheet == null) {
            mSexFiltraSheet = HomeSexFiltraSheet(safeContext).apply {
                setOnSexFileListener(object : HomeSexFiltraSheet.OnSexFileListener {
                    // A null sex is stored as an empty string, which the label maps to the
                    // unrestricted text; 1 and 2 get their own labels.
                    override fun onSelected(sex: Int?) {
                        mPresenter.mSex = sex?.toString() ?: ""
                        mFiltraSexTv.text = when (sex) {
                            1 -> "男"
                            2 -> "女"
                            else -> "不限"
                        }
                        mPresenter.refreshAccompanyListData()
                    }
                })
            }
        }
        // The current filter is preselected; an empty mSex parses to null.
        mSexFiltraSheet?.setInitSex(mPresenter.mSex.toIntOrNull())
        showDialogSafely(mSexFiltraSheet as Dialog)
    }


    /**
     * One handler for all bound clicks, dispatched by view id.
     */
    @OnClick(R.id.v_search, R.id.ll_filtra_game, R.id.ll_filtra_sex, R.id.ll_filtra_more, R.id.tv_to_voice_list, R.id.v_dispatch_radar)
    fun onViewClick(view: View?) {
        when (view?.id) {
            R.id.v_search -> {
                context?.apply { startActivity(SearchPlayerActivity.getIntent(this)) }
            }


            R.id.ll_filtra_game -> {
                if (ClickGestureUtils.isFastDoubleClick()) return
                mPresenter.requestAndShowGameListData()
            }


            R.id.ll_filtra_sex -> {
                onShowSexFiltraSheet()
            }


            R.id.ll_filtra_more -> {
                // The more-filter sheet depends on the selected game, so it refuses to open until
                // a game is chosen.
                if (mPresenter.gameId.isBlank()) {
                    showToast("筛选功能需要先选择游戏分类")
                } else {
                    mPresenter.requestAndShowMoreFiltraData(mPresenter.gameId)
                }
            }

            //切换到语音房页面
            R.id.tv_to_voice_list -> {
                EventBus.getDefault().post(HomeSwitchMsg(2))
            }


        }
    }

    /**
     * The ImmersionBar is built once and tagged with TAG; each call after that re-applies the
     * saved configuration through getTag(TAG).init().
     */
    private fun onInitImmersionBar() {
        if (mImmersionBar == null) {
            mImmersionBar = ImmersionBar.with(this)
                    .transparentStatusBar()
                    .statusBarView(mStatusBarV)
                    .statusBarColor(android.R.color.transparent)
                    .statusBarDarkFont(true, 0.2f)
                    .addTag(TAG)
        }
        mImmersionBar?.getTag(TAG)?.init()
    }



    /**
     * Only events with type 1 update the radar; other types are ignored here.
     */
    @Subscribe
    fun onDispatchEvent(msg: DispatchOrderMsg) {
        if (msg.type == 1) {
            onShowFindRadarView(msg.data)
        }
    }
}
