/*
 * Declares an empty view and presenter pair for profile editing, adding nothing to the base MVP
 * types.
 */
package com.ellevan.android.module.user.contract

import com.ellevan.base.ui.mvp.IBasePresenter
import com.ellevan.base.ui.mvp.IBaseView

/**
 * <pre>
 *     desc    :个人信息编辑契约类
 * </pre>
 */
class UserInfoEditContract {
    interface IView : IBaseView

    class Presenter(view: IView) : IBasePresenter<IView>(view)

}
