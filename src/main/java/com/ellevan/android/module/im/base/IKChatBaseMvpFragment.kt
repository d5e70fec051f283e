/*
 * A chat fragment base that layers the IBaseBehave helpers on top of TUIBaseChatFragment: a
 * request object created on first use, opt-in EventBus registration, one reused progress dialog,
 * and toasts. onCreateView keeps the parent's view as mRootView. onDestroy undoes only what was
 * set up: it unregisters from EventBus only if registerEventBus ran, and cancels a request only if
 * mRequest was ever read. All dialog showing and dismissing is routed through IKSafeDialogUtils.
 */
package com.ellevan.android.module.im.base

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ellevan.base.dialog.PPProgressDialog
import com.ellevan.base.ui.core.IBaseBehave
import com.ellevan.base.utils.IKSafeDialogUtils
import com.ellevan.base.utils.IKToast
import com.ellevan.libnet.core.IKRequest
import com.tencent.qcloud.tuikit.tuichat.classicui.page.TUIBaseChatFragment

import org.greenrobot.eventbus.EventBus

open class IKChatBaseMvpFragment :
    TUIBaseChatFragment(),
    IBaseBehave {
    protected val TAG: String = javaClass.simpleName
    protected lateinit var mRootView: View
    /**
     * Set by registerEventBus so that repeated calls register only once, and so that onDestroy
     * unregisters only when registration actually happened.
     */
    private var mIsEventBind: Boolean = false
    private var mProgressDialog: PPProgressDialog? = null

    /**
     * Backing field for mRequest; it stays null until the getter first runs, so the safe call in
     * onDestroy cancels nothing for a fragment that never issued a request.
     */
    private var localRequest: IKRequest? = null
    protected val mRequest: IKRequest
        get() {
            if (localRequest == null) {
                localRequest = IKRequest()
            }
            return localRequest!!
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // If the parent returns no view, null is returned and mRootView stays uninitialized, so
        // any later read of mRootView throws UninitializedPropertyAccessException.
        super.onCreateView(inflater, container, savedInstanceState)?.let {
            mRootView = it
        } ?: return null

        return mRootView
    }

    override fun onDestroy() {
        super.onDestroy()
        if (mIsEventBind) {
            EventBus.getDefault().unregister(this)
        }
        localRequest?.cancel()
    }

    protected fun registerEventBus() {
        if (!mIsEventBind) {
            EventBus.getDefault().register(this)
            mIsEventBind = true
        }
    }

    /**
     * A null event is dropped without posting anything.
     */
    protected fun poastEventBus(event: Any?) {
        if (event != null) {
            EventBus.getDefault().post(event)
        }
    }

    override fun showLoadingDialog() {
        showLoadingDialog("加载中，请稍后…")
    }

    override fun showLoadingDialog(content: String?) {
        showLoadingDialog(content, true, true)
    }

    /**
     * Does nothing while the fragment has no context. The dialog is created once and reused, and
     * each call overwrites cancelable, touch-outside and message before it is shown.
     */
    override fun showLoadingDialog(content: String?, cancelable: Boolean, touchOutside: Boolean) {
        val ctx = context ?: return

        if (mProgressDialog == null) {
            mProgressDialog = PPProgressDialog(ctx)
        }

        mProgressDialog?.setCancelable(cancelable)
        mProgressDialog?.setCanceledOnTouchOutside(touchOutside)
        mProgressDialog?.setMessage(content)
        showDialogSafely(mProgressDialog)
    }

    override fun dismissLoadingDialog() {
       mProgressDialog?.let {
           dismissDialogSafely(it)
       }
    }

    override fun showDialogSafely(dialog: Dialog?) {
        dialog?.let {
            IKSafeDialogUtils.showDialogSafely(it)
        }
    }

    override fun dismissDialogSafely(dialog: Dialog?) {
        dialog?.let {
            IKSafeDialogUtils.dismissDialogSafely(it)
        }
    }

    /**
     * Null or empty text shows no toast.
     */
    override fun showToast(content: String?) {
        if (!content.isNullOrEmpty()) {
            IKToast.show(content)
        }
    }
}
