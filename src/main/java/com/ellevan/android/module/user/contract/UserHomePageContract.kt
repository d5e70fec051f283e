/*
 * Loads another user's home-page profile for a view. The presenter builds request parameters from
 * a user id and runs them through the inherited request helper. It always answers through
 * onShowUserPageData, passing null on failure.
 */
package com.ellevan.android.module.user.contract

import com.ellevan.android.net.api.IApi
import com.ellevan.android.net.bean.user.UserPageInfoBean
import com.ellevan.base.ui.mvp.IBasePresenter
import com.ellevan.base.ui.mvp.IBaseView

class UserHomePageContract {
    interface IView : IBaseView {
        fun onShowUserPageData(item: UserPageInfoBean?)
    }


    class Presenter(view: IView) : IBasePresenter<IView>(view) {
        fun loadInitData(toUid: Int) {
            val params = IApi.getOtherUserInfoParam(toUid)
            mRequest.excute(params) { resp ->
                if (resp.hasException()) {
                    mView.showToast(resp.headExceptionMsg)
                    // Null is delivered after the toast, so the view gets exactly one callback
                    // whether or not the request failed.
                    mView.onShowUserPageData(null)
                } else {
                    val item = resp.getData(params.tag) as UserPageInfoBean?
                    mView.onShowUserPageData(item)
                }
            }
        }
    }
}
