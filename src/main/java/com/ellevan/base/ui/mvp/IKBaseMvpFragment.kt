/*
 * Ties a presenter to the fragment lifecycle: attachPresenter creates it in onCreate, init runs
 * after the base view is built, and destroy runs in onDestroy.
 */
package com.ellevan.base.ui.mvp

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ellevan.base.ui.core.IKBaseFragment

/**
 * MVPベースクラス
 */
abstract class IKBaseMvpFragment<T: IBasePresenter<*>>: IKBaseFragment() {

    /**
     * 対応のプレゼンター
     */
    protected lateinit var mPresenter: T

    /**
     * プレゼンターの紐づけ
     */
    abstract fun attachPresenter(): T

    override fun onCreate(savedInstanceState: Bundle?) {
        // The presenter is assigned before super.onCreate, so it is already set while the base
        // class's onCreate runs.
        mPresenter = attachPresenter()
        if (mPresenter == null) {
            throw RuntimeException("Presenter is not initialized")
        }
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Runs on every onCreateView call, so a fragment whose view is recreated calls init again
        // on the same presenter.
        mPresenter?.init()
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter?.destroy()
    }
}
