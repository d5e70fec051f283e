/*
 * Declares an MVP contract for the chat screen: a view interface with no methods of its own and a
 * presenter built on it.
 */
package com.ellevan.android.module.im.contract

import com.ellevan.base.ui.mvp.IBasePresenter
import com.ellevan.base.ui.mvp.IBaseView

class ElleVanChatContract {

    interface IView : IBaseView

    class Presenter(view: IView) : IBasePresenter<IView>(view)

}
