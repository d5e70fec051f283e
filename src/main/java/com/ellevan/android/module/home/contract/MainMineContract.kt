/*
 * Defines the contract for the personal page: the presenter fetches profile and wallet data in one
 * combined request and passes both results to the view.
 */
package com.ellevan.android.module.home.contract

import com.ellevan.android.net.api.UserApi
import com.ellevan.android.net.bean.personal.PersonalCenterBean
import com.ellevan.android.net.bean.user.UserWealthBean
import com.ellevan.base.ui.mvp.IBasePresenter
import com.ellevan.base.ui.mvp.IBaseView

class MainMineContract {
    interface IView: IBaseView {
        fun onShowPersonalInfo(userInfo: PersonalCenterBean?, walletInfo: UserWealthBean?)
    }

    class Presenter(view: IView): IBasePresenter<IView>(view) {

        fun loadPersonalInfo() {
            val param = UserApi.createPersonalCenterParam()
            val param1 = UserApi.createUserWalletParam()
            // Both params go out in one request; on any exception only a toast is shown, otherwise
            // each result is read by its param's tag and may be null.
            mRequest.excute(param, param1) { response ->
                if (response.hasException()) {
                    mView.showToast(response.headExceptionMsg)
                    return@excute
                }

                val userInfo = response.getData(param.tag) as PersonalCenterBean?
                val walletInfo = response.getData(param1.tag) as UserWealthBean?

                mView.onShowPersonalInfo(userInfo, walletInfo)
            }
        }
    }
}
