/*
 * Builds a full-width popup whose content is a FrameLayout holding an optional dim overlay and a
 * subclass-supplied layout, all set up in the constructor. Subclasses give the layout through
 * attachLayoutRes and wire its views in initView. On show, the popup is placed as a drop-down
 * under an anchor view and listens for that anchor's detach, so it dismisses itself if the anchor
 * leaves its window. On every dismiss, the inner window subclass first hides the dim overlay, and
 * then the dismiss listener drops the anchor listener and notifies the status listener. Setters
 * return the self type T so calls can be chained.
 */
package com.ellevan.android.module.common.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.PopupWindow

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat

import com.blankj.utilcode.util.ScreenUtils
import com.ellevan.android.R

import java.lang.ref.WeakReference

/**
 * 功能：基础popup
 */
abstract class IBasePopup<T : IBasePopup<T>> constructor(context: Context) {
    protected val mContext: Context
    protected val mWindowManager: WindowManager
    protected lateinit var mPopupWindow: PopupWindow;
    /**
     * Held weakly so the popup does not keep the anchor alive; it is set in showAtLocation and
     * cleared in the dismiss listener.
     */
    private var mAttachedViewRf: WeakReference<View>? = null
    private val mRootView: FrameLayout

    /**
     * Stays null when isNeedDimAmountBackground returns false, and every use of it is null-safe.
     */
    private var mDimAmountBackgroundView: View? = null
    private var mOnBasePopupStatusListener: OnBasePopupStatusListener? = null

    private val mOnAttachStateChangeListener: View.OnAttachStateChangeListener =
        object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                //do nothing
            }

            // Dismisses the popup when the anchor is detached from its window.
            override fun onViewDetachedFromWindow(v: View) {
                dismiss()
            }
        }

    /**
     * Consumes only ACTION_OUTSIDE, which dismisses the popup; every other event returns false so
     * normal handling goes on.
     */
    private val mOutsideTouchDismissListener = View.OnTouchListener { v, event ->
        event?.let {
            if (it.action == MotionEvent.ACTION_OUTSIDE) {
                mPopupWindow.dismiss()
                true
            } else {
                false
            }
        } ?: false
    }
    /**
     * Tapping the dim area dismisses only while outside touches are enabled through
     * dismissIfOutsideTouch.
     */
    private val mBackgroundViewClickListener = View.OnClickListener {
        if (mPopupWindow.isOutsideTouchable) {
            mDimAmountBackgroundView?.visibility = View.GONE
            mPopupWindow.dismiss()
        }
    }

    init {
        mContext = context
        mWindowManager = mContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        // Overriding dismiss lets the dim overlay be hidden before the window starts closing,
        // whichever path called dismiss.
        mPopupWindow = InternalPopupWindow(mContext).apply {
            mOnInternalPopupListener = object : OnInternalPopupListener {
                override fun onPreDissmiss() {
                    executeBackgroundViewAnim(false)
                }
            }
        }
        mPopupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        mPopupWindow.isFocusable = true
        mPopupWindow.isTouchable = true
        // Runs after each dismiss: it unhooks the anchor, forgets it, and then tells the status
        // listener.
        mPopupWindow.setOnDismissListener {
            removeOldAttachStateChangeListener()
            mAttachedViewRf = null
            mOnBasePopupStatusListener?.onDismiss()
        }

        // Outside-touch dismissal is on by default.
        dismissIfOutsideTouch(true)

        mRootView = FrameLayout(mContext).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
        mPopupWindow.width = WindowManager.LayoutParams.MATCH_PARENT
        mPopupWindow.height = WindowManager.LayoutParams.WRAP_CONTENT
        mPopupWindow.contentView = mRootView

        // With no exit transition the window closes at once, matching the dim view, which is
        // hidden without animation.
        mPopupWindow.exitTransition = null

        if (isNeedDimAmountBackground()) {
            mDimAmountBackgroundView = View(context).apply {
                // Uses the screen height rather than MATCH_PARENT, because the root wraps its
                // content and would otherwise give the overlay no height.
                this.layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    ScreenUtils.getScreenHeight()
                )
                this.setBackgroundColor(ContextCompat.getColor(context, R.color.color_p50_000000))
                this.visibility = View.VISIBLE
                this.setOnClickListener(mBackgroundViewClickListener)
            }
            // Added before the layout is inflated, so the subclass content is drawn above the
            // overlay.
            mRootView.addView(mDimAmountBackgroundView)
        }

        // With attachToRoot set to true, inflate returns mRootView, so initView gets the
        // FrameLayout that also holds the dim view.
        LayoutInflater.from(context).inflate(attachLayoutRes(), mRootView, true).let { rootView ->
            initView(rootView)
        }
    }

    /**
     * Called from the base constructor, so subclass properties set in their declarations are not
     * yet initialized here.
     */
    abstract fun attachLayoutRes(): Int

    abstract fun initView(rootView: View)

    /**
     * Does nothing when the anchor is not attached. Otherwise it moves the detach listener to the
     * new anchor and shows the popup below it, offset by x and y.
     */
    open fun showAtLocation(toView: View, x: Int, y: Int) {
        if (ViewCompat.isAttachedToWindow(toView)) {
            removeOldAttachStateChangeListener()
            toView.addOnAttachStateChangeListener(mOnAttachStateChangeListener)
            mAttachedViewRf = WeakReference(toView)

            mPopupWindow.showAsDropDown(toView, x, y)
            executeBackgroundViewAnim(true)
            mOnBasePopupStatusListener?.onShow()
        }
    }

    /**
     * 展示popup
     */
    fun showAtLocation(toView: View) {
        showAtLocation(toView, 0, 0)
    }

    /**
     * 如果是外部点击，是否dismiss掉popup
     */
    @Suppress("UNCHECKED_CAST")
    fun dismissIfOutsideTouch(dismissIfOutsideTouch: Boolean): T = apply {
        mPopupWindow.isOutsideTouchable = dismissIfOutsideTouch
        if (dismissIfOutsideTouch) {
            mPopupWindow.setTouchInterceptor(mOutsideTouchDismissListener)
        } else {
            mPopupWindow.setTouchInterceptor(null)
        }
    } as T

    /**
     * 设置状态监听器
     */
    @Suppress("UNCHECKED_CAST")
    fun setOnPopupStatusListener(l: OnBasePopupStatusListener?): T = apply {
        mOnBasePopupStatusListener = l
    } as T

    /**
     * popup是否可以交互
     */
    @Suppress("UNCHECKED_CAST")
    fun setTouchable(touchable: Boolean): T = apply {
        mPopupWindow.isTouchable = touchable
    } as T

    @Suppress("UNCHECKED_CAST")
    fun setFocusable(focusable: Boolean): T = apply {
        mPopupWindow.isFocusable = focusable
    } as T

    /**
     * 取消展示
     */
    fun dismiss() {
        mPopupWindow.dismiss()
    }

    /**
     * Removes the listener only if the old anchor has not been garbage-collected yet.
     */
    private fun removeOldAttachStateChangeListener() {
        mAttachedViewRf?.apply {
            get()?.removeOnAttachStateChangeListener(mOnAttachStateChangeListener)
        }
    }

    protected open fun isNeedDimAmountBackground(): Boolean {
        return true
    }

    /**
     * Showing fades the overlay in over 500 ms. Hiding sets it to GONE at once, with no animation.
     */
    private fun executeBackgroundViewAnim(isShow: Boolean) {
        mDimAmountBackgroundView?.apply dimView@{
            if (isShow) {
                AlphaAnimation(0f, 1f).apply {
                    duration = 500
                    this@dimView.visibility = View.VISIBLE
                    this@dimView.startAnimation(this)
                }
            } else {
                visibility = View.GONE
            }
        }
    }

    interface OnBasePopupStatusListener {

        fun onDismiss()

        fun onShow()

    }

    /**
     * Calls the pre-dismiss hook before the platform dismiss.
     */
    private class InternalPopupWindow(context: Context) : PopupWindow(context) {
        var mOnInternalPopupListener: OnInternalPopupListener? = null
        override fun dismiss() {
            mOnInternalPopupListener?.onPreDissmiss()
            super.dismiss()
        }
    }

    private interface OnInternalPopupListener {
        fun onPreDissmiss()
    }
}
