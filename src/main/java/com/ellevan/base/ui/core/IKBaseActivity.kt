/*
 * Base activity that fixes the setup order in onCreate and gives subclasses shared helpers.
 * prepareData, the layout, ButterKnife binding, initView and onReady run in that order. A lazily
 * created request object and an optional EventBus registration are both released in onDestroy. One
 * loading dialog and one cached ImmersionBar configuration are kept per activity and reused across
 * calls.
 */
package com.ellevan.base.ui.core

import android.app.Dialog
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import butterknife.ButterKnife

import com.gyf.immersionbar.ImmersionBar
import com.ellevan.base.dialog.PPProgressDialog
import com.ellevan.base.utils.IKSafeDialogUtils
import com.ellevan.base.utils.IKToast
import com.ellevan.libnet.core.IKRequest

import org.greenrobot.eventbus.EventBus

abstract class IKBaseActivity : AppCompatActivity(), IBaseBehave {

    /**
     * The getter is renamed to tagName so it does not clash on the JVM with the explicit getTAG
     * function below.
     */
    @get:JvmName("tagName") protected val TAG: String = javaClass.simpleName
    protected fun getTAG() = TAG
    protected var mImmersionBar: ImmersionBar? = null
    /**
     * The request is built on first access and stored in requestLoc, so onDestroy cancels it only
     * if it was ever created.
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
        prepareData()
        // A zero layout id skips setContentView; ButterKnife binds after it so the bound views
        // already exist.
        if (attachLayoutRes() != 0) setContentView(attachLayoutRes())
        ButterKnife.bind(this)
        initView()
        onReady()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters only when registerEventBus actually registered this activity.
        if (mIsEventBind) EventBus.getDefault().unregister(this)
        requestLoc?.cancel()
    }

    // 在 setContentView() 之前执行的初始化操作；如获取传递进来的数据等
    protected open fun prepareData() {}

    abstract fun attachLayoutRes(): Int

    abstract fun initView()

    protected open fun onReady() {}

    protected fun registerEventBus() {
        // The flag keeps repeated calls from registering the same subscriber twice.
        if (!mIsEventBind) {
            EventBus.getDefault().register(this)
            mIsEventBind = true
        }
    }

    protected fun postEventBus(event: Any?) {
        if (event != null) EventBus.getDefault().post(event)
    }

    protected open fun initImmersionBar() : ImmersionBar {
        return initImmersionBar(com.ellevan.base.R.color.color_FFFFFF)
    }

    protected fun initImmersionBar(statusBarColor: Int): ImmersionBar {
        // The builder is cached, so only the first configuring call's color applies; later calls,
        // including transparentStatusBar, just re-init the tagged setup.
        if (mImmersionBar == null) {
            mImmersionBar = ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(statusBarColor)
                .statusBarDarkFont(true, 0.2f)
                .addTag(TAG)
        }
        mImmersionBar!!.getTag(TAG).init()
        return mImmersionBar!!
    }

    /**
     * 透明状态栏沉浸
     */
    protected fun transparentStatusBar(statusBarV: View) : ImmersionBar {
        if (mImmersionBar == null) {
            mImmersionBar = ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarView(statusBarV)
                .statusBarColor(android.R.color.transparent)
                .statusBarDarkFont(true, 0.2f)
                .addTag(TAG)
        }
        mImmersionBar!!.getTag(TAG)?.init()
        return mImmersionBar!!
    }

    override fun showLoadingDialog() {
        showLoadingDialog("加载中，请稍后…")
    }

    override fun showLoadingDialog(content: String?) {
        showLoadingDialog(content, true, true)
    }

    override fun showLoadingDialog(content: String?, cancelable: Boolean, touchOutside: Boolean) {
        // One dialog per activity is reused, and its cancel behavior and message are reapplied on
        // every call; the shorter overloads default to a fixed message and fully cancelable.
        if (mProgressDialog == null) {
            mProgressDialog = PPProgressDialog(this)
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
