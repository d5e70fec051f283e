/*
 * Presenter for the home screen. refreshData sends one batched request for the recommend, banner
 * and hot-game lists, and then starts the paged companion list as its own request. The companion
 * filters are public fields that loadAccompanyListData reads at request time. The game classify
 * list and each game's feature data are kept in memory after the first successful fetch, so later
 * calls show them without a request.
 */
package com.ellevan.android.module.home.contract

import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.bean.accompany.AccompanyBean
import com.ellevan.android.net.bean.accompany.GameFeatureBean
import com.ellevan.android.net.bean.accompany.GameListBean
import com.ellevan.android.net.bean.accompany.HomeBannerBean
import com.ellevan.android.net.bean.accompany.HomeHotGameBean
import com.ellevan.android.net.bean.accompany.HomeRecommendBean
import com.ellevan.android.net.bean.accompany.MyDispatchOrderBean
import com.ellevan.base.ui.mvp.IBasePresenter
import com.ellevan.base.ui.mvp.IBaseView

class MainHomeContract {

    interface IView : IBaseView {

        fun onShowFindRadarView(order: MyDispatchOrderBean?)

        fun onInitDataComplated()

        fun onShowRecommendData(list: ArrayList<HomeRecommendBean>?)

        fun onShowBannerData(list: ArrayList<HomeBannerBean>?)

        fun onShowHotGameData(list: ArrayList<HomeHotGameBean>?)

        fun onShowAccompanyListData(list: ArrayList<AccompanyBean>?, refresh:Boolean)

        fun onLoadAccompanyListFailed()

        fun onShowGameFiltraSheet(list: List<GameListBean.GameClassifyBean>)

        fun onShowMoreFiltraSheet(data:GameFeatureBean)

    }

    class Presenter(view: IView) : IBasePresenter<IView>(view) {

        /**
         * Set only on a successful, non-null fetch. It is never cleared, so every later call
         * reuses it.
         */
        private var mGameListData: List<GameListBean.GameClassifyBean>? = null

        /**
         * refreshData always resets this to 1, and no other method reads it.
         */
        private var mRecommendPage = 1

        /**
         * Keyed by gameId. The capacity of 4 is only the starting size, and the map grows as more
         * games are cached.
         */
        private val mFeatureDataCache = HashMap<String, GameFeatureBean>(4)

        /* 陪玩列表-请求参数 */
        var mPage: Int = 1
        /**
         * loadAccompanyListData reads these fields each time it runs. A caller sets them and then
         * calls refreshAccompanyListData so the filtered list restarts from page 1.
         */
        var mSex: String = ""
        var gameId: String = ""
        var mCity: String = ""
        var mMinPrice: String = ""
        var mMaxPrice: String = ""
        var mOther: String = ""

        fun refreshData() {  // 刷新请求 推荐好友 Banner 热门 陪玩 等数据
            mRecommendPage = 1

            val recommendParam = IApi.homeRecommendDataParam(mRecommendPage)
            val bannerParam = IApi.homeBannerDataParam()
            val hotGameParam = IApi.homeHotGameDataParam()

            // This callback checks no exception. Each list is read by its own param tag and may
            // reach the view as null. onInitDataComplated runs after all three lists.
            mRequest.excute(arrayOf(recommendParam, bannerParam, hotGameParam)) { response ->
                val responseData: ArrayList<HomeRecommendBean>? = response.getData(recommendParam.tag)
                mView.onShowRecommendData(responseData)

                val bannerList: ArrayList<HomeBannerBean>? = response.getData(bannerParam.tag)
                mView.onShowBannerData(bannerList)

                val hotGameList: ArrayList<HomeHotGameBean>? = response.getData(hotGameParam.tag)
                mView.onShowHotGameData(hotGameList)

                mView.onInitDataComplated()
            }

            // The companion list is reset and loaded as a separate request, not from inside the
            // batch callback.
            mPage = 1

            loadAccompanyListData()
        }

        /* 刷新陪玩列表 */
        fun refreshAccompanyListData() {
            mView.showLoadingDialog()
            // Resetting to page 1 makes the response count as a refresh.
            mPage = 1

            loadAccompanyListData(true)
        }

        /* 加载陪玩列表 */
        fun loadAccompanyListData(needLoading: Boolean = false) {
            // The default is false, so load-more and refreshData show no dialog, but the callback
            // still dismisses one.
            if (needLoading) {
                mView.showLoadingDialog()
            }

            val param = IApi.getAccompanyListData(mPage, mSex, gameId, mCity, mMinPrice, mMaxPrice, mOther, null)

            mRequest.excute(param) { response ->
                mView.dismissLoadingDialog()

                // On failure mPage stays the same, so the next load-more retries that page.
                if (response.hasException()) {
                    mView.showToast(response.headExceptionMsg)
                    mView.onLoadAccompanyListFailed()
                    return@excute
                }

                val responseData = response.getData<ArrayList<AccompanyBean>>(param.tag)
                // The refresh flag is true only when mPage is 1. A loaded page moves mPage on, so
                // the next load-more asks for the next page.
                mView.onShowAccompanyListData(responseData, mPage == 1)
                mPage++
            }
        }

        /* 全部游戏-列表选中 */
        fun requestAndShowGameListData() {
            // A cached list is shown at once, with no request and no loading dialog.
            if (mGameListData != null) {
                mView.onShowGameFiltraSheet(mGameListData!!)
                return
            }

            mView.showLoadingDialog()

            val param = IApi.getGameListParam()

            mRequest.excute(param) { response ->
                mView.dismissLoadingDialog()

                if (response.hasException()) {
                    mView.showToast(response.headExceptionMsg)
                    return@excute
                }

                // If the bean or its list is null, nothing is shown or cached, and the next call
                // requests the list again.
                val responseData = response.getData<GameListBean?>(param.tag)?.list
                if (responseData != null) {
                    mGameListData = responseData

                    mView.onShowGameFiltraSheet(mGameListData!!)
                }
            }

        }

        fun requestAndShowMoreFiltraData(gameId: String, showFiltraDialog: Boolean = true) {

            // On a cache hit with showFiltraDialog false, the call does nothing. On a miss it
            // fetches and caches the data without showing a sheet or a dialog.
            if (mFeatureDataCache.containsKey(gameId))
            {
                val cache = mFeatureDataCache[gameId]

                if (cache != null && showFiltraDialog) {
                    mView.onShowMoreFiltraSheet(cache)
                }
                return
            }

            val param = IApi.getGameFeatureListParam(gameId)
            if (showFiltraDialog) {
                mView.showLoadingDialog()
            }

            // The callback dismisses the loading dialog even when none was shown, that is, when
            // showFiltraDialog is false.
            mRequest.excute(param) { response ->
                mView.dismissLoadingDialog()

                if (response.hasException()) {
                    mView.showToast(response.headExceptionMsg)
                    return@excute
                }

                val bean = response.getData<GameFeatureBean?>(param.tag)
                // Only a non-null bean is cached. A failed or empty response leaves gameId
                // uncached, so a later call requests it again.
                if (bean != null) {
                    if (showFiltraDialog) {
                        mView.onShowMoreFiltraSheet(bean)
                    }

                    // 添加缓存
                    mFeatureDataCache[gameId] = bean
                }

            }

        }


    }
}
