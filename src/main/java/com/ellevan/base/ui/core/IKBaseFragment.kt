/*
 * Base fragment that inflates a layout supplied by the subclass, binds it with ButterKnife and
 * hands the root view to initView. initData runs from onCreate, before any view exists.
 * Hidden-state changes are forwarded to direct child fragments of this type, and isVisibleToUser
 * walks up the parent chain. A lazily created request object and an optional EventBus registration
 * are released in onDestroy, and one loading dialog is reused per fragment.
 */
package com.ellevan.base.ui.core

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import butterknife.ButterKnife

import com.ellevan.base.dialog.PPProgressDialog
import com.ellevan.base.utils.IKLog
import com.ellevan.base.utils.IKSafeDialogUtils
import com.ellevan.base.utils.IKToast
import com.ellevan.libnet.core.IKRequest

import org.greenrobot.eventbus.EventBus

abstract class IKBaseFragment : Fragment(), IBaseBehave {

    @get:JvmName("tagName") protected val TAG: String = javaClass.simpleName
    protected fun getTAG() = TAG
    protected lateinit var mRootView: View
    /**
     * Created on first access and kept in requestLoc, so onDestroy cancels it only when it exists.
     */
    @get:JvmName("requestLazy") protected val mRequest by lazy {
        requestLoc = requestLoc ?: IKRequest()
        requestLoc!!
    }
    protected fun getMRequest() = mRequest
    private var mIsEventBind = false
    private var requestLoc: IKRequest? = null
    private var mProgressDialog: PPProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        IKLog.d(TAG, " >>>>>> onCreate ")
        initData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A zero layout id leaves mRootView unset, which the check below turns into an
        // IllegalArgumentException on first creation.
        if (attachLayoutRes() != 0) mRootView = inflater.inflate(attachLayoutRes(), container, false)
        if (!this::mRootView.isInitialized) {
            throw IllegalArgumentException("mRootView is not be initialized")
        }
        ButterKnife.bind(this, mRootView)
        initView(mRootView)
        return mRootView
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        val childFragmentManager = getChildFragmentManager()
        val childFragmentList: List<Fragment> = childFragmentManager.fragments
        // Each direct child that extends this class gets the new visibility, so hiding this
        // fragment calls onParentHiddenChanged(false) on it; other child types are skipped, and
        // deeper levels are reached only if a child's override passes the call on.
        if (childFragmentList.isNotEmpty()) {
            for (cf in childFragmentList) {
                if (cf is IKBaseFragment) cf.onParentHiddenChanged(!hidden)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only when registerEventBus did register this fragment.
        if (mIsEventBind) EventBus.getDefault().unregister(this)
        requestLoc?.cancel()
    }

    // 初始化应该就在 onCreate() 中的；获取传递进来的数据等
    protected open fun initData() {}

    abstract fun attachLayoutRes(): Int

    abstract fun initView(rootView: View)

    protected fun registerEventBus() {
        if (!mIsEventBind) {
            EventBus.getDefault().register(this)
            mIsEventBind = true
        }
    }

    /**
     * Null events are dropped instead of posted.
     */
    protected fun poastEventBus(event: Any?) {
        if (event != null) EventBus.getDefault().post(event)
    }

    /* ++++++++++ fragment 的可见性 +++++++++ */
    protected open fun onParentHiddenChanged(pVisible: Boolean) {}

    protected fun isVisibleToUser(): Boolean {
        // The result is true only if this fragment and every ancestor report isVisible; for
        // example, a shown child inside a hidden parent returns false.
        if (!isVisible) return false
        var invisibleFragmentFindUp = parentFragment
        while (invisibleFragmentFindUp != null) { //逐级向上找可能导致不可见的因素
            if (!invisibleFragmentFindUp.isVisible) return false
            invisibleFragmentFindUp = invisibleFragmentFindUp.parentFragment
        }
        return true
    }

    override fun showLoadingDialog() {
        showLoadingDialog("加载中，请稍后…")
    }

    override fun showLoadingDialog(content: String?) {
        showLoadingDialog(content, true, true)
    }

    override fun showLoadingDialog(content: String?, cancelable: Boolean, touchOutside: Boolean) {
        // Returns silently when detached; the dialog is built with the first available context and
        // reused afterwards.
        context ?: return
        if (mProgressDialog == null) {
            mProgressDialog = PPProgressDialog(context!!)
        }
        mProgressDialog?.setCancelable(cancelable)
        mProgressDialog?.setCanceledOnTouchOutside(touchOutside)
        mProgressDialog?.setMessage(content)
        showDialogSafely(mProgressDialog)
    }

    override fun dismissLoadingDialog() {
        mProgressDialog?.let { dismissDialogSafely(it) }
    }

    override fun showDialogSafely(dialog: Dialog?) {
        dialog?.let { IKSafeDialogUtils.showDialogSafely(it) }
    }

    override fun dismissDialogSafely(dialog: Dialog?) {
        dialog?.let { IKSafeDialogUtils.dismissDialogSafely(it) }
    }

    override fun showToast(content: String?) {
        // Null or empty text shows nothing.
        if (!content.isNullOrEmpty()) IKToast.show(content)
    }
}
