/*
 * Shows a paged, filterable list of accompany entries for the one game named in the launch intent.
 * Filter state lives in the mSort, mSex, mCity, price and mOther fields. Each popup listener
 * writes its choice into those fields, resets mPage to 1 and calls loadAccompanyListData, which
 * builds the request from all the fields at once. The response callback either replaces or appends
 * adapter data depending on mPage, then advances mPage so the next load-more asks for the
 * following page. Feature data for the other-filter popup is fetched once and cached in
 * mGameFeatureData before that popup is shown.
 */
package com.ellevan.android.module.accompany

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import butterknife.BindView
import butterknife.OnClick

import com.ellevan.android.R
import com.ellevan.android.module.accompany.popup.GameClassifyOtherPopup
import com.ellevan.android.module.accompany.popup.GameClassifySexPopup
import com.ellevan.android.module.accompany.popup.GameClassifySortPopup
import com.ellevan.android.module.home.adapter.AccompanyAdapter
import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.bean.accompany.AccompanyBean
import com.ellevan.android.net.bean.accompany.GameFeatureBean
import com.ellevan.base.ui.core.IKBaseActivity
import com.ellevan.base.utils.ClickGestureUtils
import com.ellevan.libnet.bean.IKNetResponse
import com.sydato.uikit.widget.multilayout.PUIMultiStatesLayout
import com.sydato.uikit.widget.topbar.PUITopBar
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener

class GamePlayClassifyActivity : IKBaseActivity() {
    private lateinit var mGameId: String
    private lateinit var mGameName: String
    /**
     * Next page to request; while it is 1, the next successful response replaces the list instead
     * of appending to it.
     */
    private var mPage: Int = 1
    /**
     * Sort key sent with every list request; the sort popup overwrites it with the value the user
     * selects.
     */
    private var mSort: String = "recommend"
    /**
     * Sex filter code; 1 and 2 get their own highlighted tab labels in onShowSexLabel, and any
     * other value is shown as the unrestricted label.
     */
    private var mSex: Int = 0
    private var mCity: String? = null
    private var mMinPrice: String? = null
    private var mMaxPrice: String? = null
    private var mOther: String? = null
    /**
     * Cached result of the game feature request, so opening the filter popup again skips the
     * network call.
     */
    private var mGameFeatureData: GameFeatureBean? = null

    private var mAdapter: AccompanyAdapter? = null
    private var mSortSelectPopup: GameClassifySortPopup? = null
    private lateinit var mEmptyView: View

    @BindView(R.id.topbar)
    lateinit var mTopBar: PUITopBar

    @BindView(R.id.rv_content)
    lateinit var mContentRv: RecyclerView

    @BindView(R.id.refresh_layout)
    lateinit var mRefreshLayout: RefreshLayout

    @BindView(R.id.multistates_layout)
    lateinit var mMultiStateLayout: PUIMultiStatesLayout

    @BindView(R.id.tv_tab_recommend)
    lateinit var mTabRecommendTv: TextView

    @BindView(R.id.iv_tab_recommend)
    lateinit var mTabRecommendIv: ImageView

    @BindView(R.id.iv_tab_sex)
    lateinit var mTabSexIv: ImageView

    @BindView(R.id.tv_tab_sex)
    lateinit var mTabSexTv: TextView

    @BindView(R.id.iv_tab_other)
    lateinit var mTabOtherIv: ImageView

    @BindView(R.id.tv_tab_other)
    lateinit var mTabOtherTv: TextView

    @BindView(R.id.ll_top_container)
    lateinit var mTopContainer: View

    private var mSexSelectPopup: GameClassifySexPopup? = null
    private var mOtherSelectPopup: GameClassifyOtherPopup? = null

    override fun initView() {
        initImmersionBar()
        // Missing extras fall back to an empty string, so both lateinit fields are set before the
        // first load reads them.
        mGameId = intent.getStringExtra(KEY_GAME_ID) ?: ""
        mGameName = intent.getStringExtra(KEY_GAME_NAME) ?: ""
        mTopBar.setTitle(mGameName)

        mAdapter = AccompanyAdapter()
        mContentRv.layoutManager = LinearLayoutManager(this)
        mContentRv.adapter = mAdapter
        mAdapter?.setOnItemClickListener { adapter, _, position ->
            val bean = adapter.getItem(position) as AccompanyBean
            // A null item id is passed on as an empty string.
            startActivity(GameSkillDetailActivity.getIntent(this, bean.id?.toString() ?: ""))
        }
        // The empty-state view is installed as a header, with setHeaderAndEmpty(true), so it stays
        // visible while the list has no rows; checkIsDataEmpty then toggles only its inner content
        // view.
        val emptyView = LayoutInflater.from(this).inflate(R.layout.include_empty_state_layout, null, false)
        mEmptyView = emptyView.findViewById(R.id.v_empty_content)
        mAdapter?.setHeaderView(emptyView)
        mAdapter?.setHeaderAndEmpty(true)
        mRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-to-refresh restarts from page 1, while load-more keeps mPage as the last
                // successful callback advanced it.
                mPage = 1
                loadAccompanyListData()
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                loadAccompanyListData()
            }
        })
        // The full-screen loading state is used only for the first load; the callback switches to
        // content whatever the result.
        mMultiStateLayout.showLoadingLayout()
        loadAccompanyListData()
    }

    override fun attachLayoutRes(): Int {
        return R.layout.activity_game_play_classify_layout
    }

    @OnClick(R.id.ll_recommend_label, R.id.ll_sex_label, R.id.ll_other_label)
    fun onClick(view: View?) {
        // Taps that ClickGestureUtils reports as fast double clicks are dropped before any popup
        // is built.
        if (ClickGestureUtils.isFastDoubleClick()) {
            return
        }
        when (view?.id) {
            R.id.ll_recommend_label -> {
                // Each popup is created lazily on the first tap and then reused, so its listener
                // is attached only once.
                if (mSortSelectPopup == null) {
                    mSortSelectPopup = GameClassifySortPopup(this)
                    mSortSelectPopup?.setOnPopupListener(object : GameClassifySortPopup.OnPopupListener {
                        override fun onSelected(showName: String, selectSort: String) {
                            mSort = selectSort
                            mPage = 1
                            // Passing true shows the blocking dialog, because a filter change
                            // replaces the whole list.
                            loadAccompanyListData(true)
                            // The tab is highlighted only when the chosen label differs from the
                            // fixed default label compared here.
                            onSetLabelState(mTabRecommendTv, mTabRecommendIv, showName, showName != "推荐优先")
                        }
                    })
                }
                // Syncs the popup's selection with the current state before showing, since the
                // reused popup may still hold an older choice.
                mSortSelectPopup?.updateSelectedUI(mSort)
                mSortSelectPopup?.showAtLocation(mTopContainer)
            }
            R.id.ll_sex_label -> {
                if (mSexSelectPopup == null) {
                    mSexSelectPopup = GameClassifySexPopup(this)
                    mSexSelectPopup?.setOnPopupListener(object : GameClassifySexPopup.OnPopupListener {
                        override fun onSelected(selectSex: Int) {
                            mSex = selectSex
                            mPage = 1
                            loadAccompanyListData(true)
                            onShowSexLabel(mSex)
                        }
                    })
                }
                mSexSelectPopup?.updateSexUI(mSex)
                mSexSelectPopup?.showAtLocation(mTopContainer)
            }
            R.id.ll_other_label -> {
                requestAndShowMoreFiltraData()
            }
        }
    }

    /**
     * Called only after a page-1 load, because appending later pages cannot make a non-empty list
     * empty.
     */
    private fun checkIsDataEmpty() {
        if (mAdapter?.data.isNullOrEmpty()) {
            mEmptyView.visibility = View.VISIBLE
        } else {
            mEmptyView.visibility = View.GONE
        }
    }

    /**
     * 加载陪玩列表数据
     */
    private fun loadAccompanyListData(showDialog: Boolean = false) {
        if (showDialog) {
            showLoadingDialog()
        }
        // Every active filter goes into each request, so changing one filter keeps the others.
        val param = IApi.getAccompanyListData(mPage, mSex.toString(), mGameId, mCity, mMinPrice, mMaxPrice, mOther, mSort)
        mRequest.excute(param) { response: IKNetResponse ->
            mMultiStateLayout.showContentLayout()
            // The refresh indicator and the dialog are closed on success and on failure alike.
            mRefreshLayout.finishRefresh()
            dismissLoadingDialog()
            if (response.hasException()) {
                // On error mPage is not advanced, so the next load-more asks for the same page
                // again.
                mRefreshLayout.finishLoadMore()
                showToast(response.headExceptionMsg)
            } else {
                val newDataList = response.getData(param.tag) as ArrayList<AccompanyBean>?
                if (mPage == 1) {
                    mAdapter?.setNewData(newDataList)
                    checkIsDataEmpty()
                } else {
                    mAdapter?.addData(newDataList ?: arrayListOf())
                }
                // A null or empty page tells the refresh layout there is no more data until the
                // next refresh.
                if (newDataList.isNullOrEmpty()) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData()
                } else {
                    mRefreshLayout.finishLoadMore()
                }
                mPage++
            }
        }
    }

    private fun requestAndShowMoreFiltraData() {
        // Uses the cached features when present; otherwise it requests them behind a dialog and
        // caches any non-null result.
        if (mGameFeatureData != null) {
            onShowOtherSelectPupup(mGameFeatureData!!)
            return
        }
        val param = IApi.getGameFeatureListParam(mGameId)
        showLoadingDialog()
        mRequest.excute(param) { response ->
            dismissLoadingDialog()
            if (response.hasException()) {
                showToast(response.headExceptionMsg)
            } else {
                (response.getData(param.tag) as GameFeatureBean?)?.let {
                    mGameFeatureData = it
                    onShowOtherSelectPupup(it)
                }
            }
        }
    }

    private fun onShowOtherSelectPupup(featureBean: GameFeatureBean) {
        if (mOtherSelectPopup == null) {
            mOtherSelectPopup = GameClassifyOtherPopup(this)
            mOtherSelectPopup?.setOnMoreFiltraListener(object : GameClassifyOtherPopup.OnMoreFiltraListener {
                override fun onSelected(featurs: String, minPrice: String, maxPrice: String, city: String) {
                    mOther = featurs
                    mMinPrice = minPrice
                    mMaxPrice = maxPrice
                    mCity = city
                    mPage = 1
                    loadAccompanyListData(true)
                    // The tab text stays the same in both branches; only its color and arrow show
                    // whether any of the four filters is set, so choosing just a city still
                    // highlights it.
                    if (mOther.isNullOrEmpty() && mMinPrice.isNullOrEmpty() && mMaxPrice.isNullOrEmpty() && mCity.isNullOrEmpty()) {
                        onSetLabelState(mTabOtherTv, mTabOtherIv, "条件筛选", false)
                    } else {
                        onSetLabelState(mTabOtherTv, mTabOtherIv, "条件筛选", true)
                    }
                }
            })
        }
        // Feature data is passed in on every show, so the reused popup always gets the cached
        // bean.
        mOtherSelectPopup?.setFeatureData(featureBean.list, featureBean.price)
        mOtherSelectPopup?.showAtLocation(mTopContainer)
    }

    private fun onShowSexLabel(sex: Int) {
        when (sex) {
            1 -> {
                onSetLabelState(mTabSexTv, mTabSexIv, "男", true)
            }
            2 -> {
                onSetLabelState(mTabSexTv, mTabSexIv, "女", true)
            }
            else -> {
                onSetLabelState(mTabSexTv, mTabSexIv, "不限性别", false)
            }
        }
    }

    /**
     * Two visual states: purple text with a purple arrow for an active filter, or dark text with a
     * black arrow for the default.
     */
    private fun onSetLabelState(tv: TextView, iv: ImageView, name: String, changeToPurple: Boolean) {
        tv.text = name
        if (changeToPurple) {
            tv.setTextColor(ContextCompat.getColor(this, R.color.color_BA4AFF))
            iv.setImageResource(R.drawable.ic_arrow_down_purple)
        } else {
            tv.setTextColor(ContextCompat.getColor(this, R.color.color_333333))
            iv.setImageResource(R.drawable.ic_arrow_down_black)
        }
    }

    companion object {
        private const val KEY_GAME_ID = "key_game_id"
        private const val KEY_GAME_NAME = "key_game_name"

        /**
         * Builds the launch intent; initView reads both extras back under the same keys.
         */
        fun getIntent(context: Context, gameId: String, gameName: String): Intent {
            val intent = Intent(context, GamePlayClassifyActivity::class.java)
            intent.putExtra(KEY_GAME_ID, gameId)
            intent.putExtra(KEY_GAME_NAME, gameName)
            return intent
        }
    }
}
