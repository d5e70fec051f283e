/*
 * Base activity for MVP screens that ties a subclass-supplied presenter to the activity lifecycle:
 * it is stored before base setup, initialized after it, and destroyed after base teardown.
 */
package com.sydato.app.bundle.base.ui.mvp

import android.os.Bundle
import com.ellevan.base.ui.core.IKBaseActivity
import com.ellevan.base.ui.mvp.IBasePresenter
import com.ellevan.base.ui.mvp.IBaseView

abstract class IKBaseMvpActivity<T : IBasePresenter<*>> : IKBaseActivity(), IBaseView {

    lateinit var mPresenter: T
        protected set

    override fun onCreate(savedInstanceState: Bundle?) {
        // Assigned before super.onCreate so that mPresenter is already set if the base setup reads
        // it.
        mPresenter = this.attachPresenter()
        if (mPresenter == null)
            throw RuntimeException(
                "Presenter is not initialized"
            )
        super.onCreate(savedInstanceState)
        mPresenter.init()
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.destroy()
    }

    // Supplies the presenter for this screen; called before super.onCreate
    abstract fun attachPresenter(): T
}
