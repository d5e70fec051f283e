/*
 * Declares the main screen's view callbacks and a presenter that adds nothing beyond
 * IBasePresenter.
 */
package com.ellevan.android.module.home.contract

import com.ellevan.base.ui.mvp.IBasePresenter
import com.ellevan.base.ui.mvp.IBaseView

class MainContract {
    interface IView : IBaseView {
        fun onCheckVersionUpdate()
        fun onSwitchFragment(fTag: String)
        fun onMainPageStart()
    }

    class Presenter(view: IView) : IBasePresenter<IView>(view)

}
