/*
 * Defines the view callbacks and the presenter for a paged dynamic list and for liking one
 * dynamic. mPage holds the next page to request. refreshCommiunityList resets it to 1, and
 * loadCommunityList fetches that page. The view is told whether the result is the first page, and
 * mPage moves on only when the request succeeds.
 */
package com.ellevan.android.module.home.contract

import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.bean.community.DynamicBean
import com.ellevan.android.net.bean.community.DynamicListWrapBean
import com.ellevan.base.ui.mvp.IBasePresenter
import com.ellevan.base.ui.mvp.IBaseView

class CommunityListContract {

    interface IView : IBaseView {

        fun onShowCommunityBean(refresh: Boolean, list: List<DynamicBean>?)

        fun onLoadCommunityFailed(refresh: Boolean)

        fun onUpdateCommunityItem(bean: DynamicBean?)

    }

    class Presenter(view: IView) : IBasePresenter<IView>(view) {

        /**
         * The next page to request. It starts at 1.
         */
        private var mPage: Int = 1

        fun refreshCommiunityList(type: String) {
            mPage = 1
            loadCommunityList(type)
        }

        fun loadCommunityList(type: String) {
            val param = IApi.getBzoneDynamicListParam(type, mPage)

            mRequest.excute(param) { response ->
                if (response.hasException()) {
                    mView.showToast(response.headExceptionMsg)
                    // A failure leaves mPage unchanged, so the next load asks for the same page
                    // again.
                    mView.onLoadCommunityFailed(mPage == 1)
                    return@excute
                }
                val responseData: DynamicListWrapBean? = response.getData(param.tag)
                mView.onShowCommunityBean(mPage == 1, responseData?.list)
                // The page advances even when the list is null or empty. For example, a refresh
                // loads page 1 and leaves mPage at 2.
                mPage += 1
            }

        }

        fun requestDoLikeDynamic(zoneId: Int) {
            mView.showLoadingDialog()

            val param = IApi.doLikeDynamicParam(zoneId)

            // The loading dialog is dismissed first on both the success path and the failure path.
            mRequest.excute(param){response ->
                mView.dismissLoadingDialog()

                if (response.hasException()) {
                    mView.showToast(response.headExceptionMsg)
                    return@excute
                }

                val responseData = response.getData<DynamicBean>(param.tag)
                // A null result is dropped and the view is not updated.
                if (responseData != null) {
                  mView.onUpdateCommunityItem(responseData)
                }
            }
        }

    }
}
