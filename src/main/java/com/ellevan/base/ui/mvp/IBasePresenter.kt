/*
 * Base presenter that holds its view and a lazily created IKRequest; the owning fragment calls
 * init once its view exists and destroy on teardown, which runs the onDestroy hook before
 * cancelling the request.
 */
package com.ellevan.base.ui.mvp

import com.ellevan.libnet.core.IKRequest

/**
 * MVPアーキ：プレゼンター
 */
open class IBasePresenter<T: IBaseView>(view: T) {

    protected val TAG = javaClass.simpleName

    /**
     * 担当のIView
     */
    protected var mView: T = view

    /**
     * データのリクエスト
     */
    protected val mRequest by lazy {
        IKRequest()
    }

    /**
     * 初期化
     */
    open fun init() {

    }

    /**
     * 解放
     */
    internal fun destroy() {
        onDestroy()
        mRequest.cancel()
    }

    /**
     * 解放時コールバック
     */
    protected open fun onDestroy() {

    }
}
