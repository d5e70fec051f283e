/*
 * Provides a base for popups that inflate a subclass layout into a full-width frame hosted by a
 * PopupWindow, optionally beneath a translucent dim view. The constructor builds the window, dim
 * view and content in one pass and then calls initView, so subclass overrides run before the
 * subclass's own fields are initialized. Showing registers an attach-state listener on the anchor,
 * held by weak reference, so a detached anchor dismisses the popup. Every dismissal passes through
 * an inner PopupWindow subclass that hides the dim view first, then the dismiss listener
 * unregisters the anchor and notifies the status listener.
 */
package com.sydato.uikit.widget.popup

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AlphaAnimation
import android.widget.FrameLayout
import android.widget.PopupWindow
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import com.sydato.uikit.R
import com.sydato.uikit.utils.DeviceUtil
import java.lang.ref.WeakReference

/**
 * T is the concrete subclass; each setter casts this to T so calls chain on that type, hence the
 * suppressed warning.
 */
@Suppress("UNCHECKED_CAST")
abstract class PPPopup<T : PPPopup<T>> constructor(context: Context) {

    protected val mContext: Context

    protected val mWindowManager: WindowManager

    protected lateinit var mPopupWindow: PopupWindow

    /**
     * Weak so the popup does not keep the anchor alive; cleared on every dismiss.
     */
    private var mAttachedViewRf: WeakReference<View>? = null

    private val mRootView: FrameLayout

    private var mOnDismissListener: PopupWindow.OnDismissListener? = null

    private var mOnBasePopupStatusListener: OnBasePopupStatusListener? = null

    /**
     * Stays null when isNeedDimAmountBackground returned false during construction, so every use
     * must null-check it.
     */
    private var mDimAmountBackgroundView: View? = null

    @LayoutRes
    abstract fun attachLayoutRes(): Int

    abstract fun initView(rootView: View)

    /**
     * Called from the constructor, so an override must not read subclass state that is set up
     * later.
     */
    protected open fun isNeedDimAmountBackground(): Boolean {
        return true
    }

    protected open fun isDismissOutsideTouch(): Boolean {
        return true
    }

    private val mOnAttachStateChangeListener = object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {

        }

        // Closes the popup when its anchor leaves the window, so it never outlives the view it was
        // shown against.
        override fun onViewDetachedFromWindow(v: View) {
            dismiss()
        }
    }

    /**
     * 拦截弹窗外点击事件
     */
    private val mOutsideTouchDismissListener = object : View.OnTouchListener {
        override fun onTouch(
            v: View?,
            event: MotionEvent?
        ): Boolean {
            // ACTION_OUTSIDE arrives only while the window is outside-touchable; returning true
            // consumes it after dismissing.
            if (event?.action == MotionEvent.ACTION_OUTSIDE) {
                mPopupWindow.dismiss()
                return true
            }
            return false
        }
    }

    /**
     * 点击背景遮罩时关闭弹窗
     */
    private val mBackgroundViewClickListener = View.OnClickListener {
        // With outside dismissal off, taps on the dim layer are swallowed and the popup stays
        // open.
        if (mPopupWindow.isOutsideTouchable) {
            mDimAmountBackgroundView?.visibility = View.GONE
            mPopupWindow.dismiss()
        }
    }

    init {
        mContext = context
        mWindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        mRootView = FrameLayout(context)

        // The pre-dismiss hook makes each path, including the outside-touch interceptor and the
        // public dismiss, hide the dim view before the window closes.
        mPopupWindow = InternalPopupWindow(context)
            .apply {
                setOnInternalPopupListener(object : OnInternalPopupListener {
                    override fun onPreDissmiss() {
                        executeBackgroundViewAnim(false)
                    }
                })
            }

        mPopupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        mPopupWindow.isFocusable = true

        mPopupWindow.isTouchable = true

        // Runs whichever path closed the window, dropping the anchor listener and reference before
        // notifying, so a later show starts clean.
        mPopupWindow.setOnDismissListener {
            removeOldAttachStateChangeListener()
            mAttachedViewRf = null
            mOnBasePopupStatusListener?.onDismiss()
        }

        // Applies the subclass default; callers can change it afterwards through
        // dismissIfOutsideTouch.
        dismissIfOutsideTouch(isDismissOutsideTouch())

        mRootView.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
        )

        mPopupWindow.width = ViewGroup.LayoutParams.MATCH_PARENT

        mPopupWindow.height = ViewGroup.LayoutParams.WRAP_CONTENT

        mPopupWindow.contentView = mRootView

        if (isNeedDimAmountBackground()) {
            View(context).apply {
                mDimAmountBackgroundView = this
                // Fixed to the display height because the root only wraps content; on a 2400 px
                // tall display the dim layer is 2400 px tall.
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    DeviceUtil.getDisplaySize(context).y,
                )
                setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        R.color.lib_uikit_color_p50_000000
                    )
                )
                visibility = View.VISIBLE
                setOnClickListener(mBackgroundViewClickListener)
                // Added before inflation so it is the first child and draws beneath the content.
                mRootView.addView(this)
            }
        }

        // With attachToRoot true the call returns mRootView itself, so initView receives the frame
        // holding both the dim view and the content.
        val parent = LayoutInflater.from(context).inflate(attachLayoutRes(), mRootView, true)

        initView(parent)
    }

    open fun showAtLocation(toView: View, x: Int, y: Int) {
        // A detached anchor is skipped silently: no listener, no show and no onShow.
        if (!ViewCompat.isAttachedToWindow(toView)) {
            return
        }
        // Unregisters from any previous anchor so re-showing elsewhere leaves no stale listener
        // that could dismiss this popup.
        removeOldAttachStateChangeListener()
        toView.addOnAttachStateChangeListener(mOnAttachStateChangeListener)
        mAttachedViewRf = WeakReference(toView)
        mPopupWindow.showAsDropDown(toView, x, y)
        executeBackgroundViewAnim(true)
        mOnBasePopupStatusListener?.onShow()
    }

    fun showAtLocation(toView: View) {
        showAtLocation(toView, 0, 0)
    }

    /**
     * 修改显示位置
     * @param toView
     */
    fun showLocation(toView: View) {
        // The last child is the inflated content, since the dim view, if present, was added first.
        val pos = calculatePopWindowPos(toView, mRootView.getChildAt(mRootView.childCount - 1))
        mPopupWindow?.showAtLocation(toView, Gravity.TOP, pos[0], pos[1])
        showAsDropDown(toView)
    }

    /**
     * 计算弹窗显示在锚点上方的位置
     * @param anchorView
     * @param contentView
     */
    fun calculatePopWindowPos(
        anchorView: View,
        contentView: View
    ): IntArray {
        // Returns x 0 and y equal to the anchor's screen top minus the content's measured height;
        // an anchor top of 800 with content 300 tall gives (0, 500). measure(0, 0) is unspecified
        // in both axes, so this is the content's wrap size.
        val windowPos = IntArray(2)
        val anchorLoc = IntArray(2)
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc)
        val anchorHeight = anchorLoc[1]
        val anchorWidth = anchorLoc[0]
        // 计算contentView的高宽
        contentView.measure(0, 0)
        val windowHeight = contentView.measuredHeight
        val windowWidth = contentView.measuredWidth
        windowPos[0] = 0
        windowPos[1] = anchorHeight - windowHeight
        return windowPos
    }

    /**
     * API 24 及以上将弹窗高度限制为锚点下方的剩余高度
     *
     * @param anchor
     */
    fun showAsDropDown(anchor: View?) {
        if (Build.VERSION.SDK_INT >= 24) {
            val rect = Rect()
            anchor?.getGlobalVisibleRect(rect)
            // Height becomes screen height minus the anchor's visible bottom, e.g. 2000 - 600 =
            // 1400, so the window reaches the screen bottom; a null anchor makes checkNotNull
            // throw IllegalStateException.
            val h = checkNotNull(anchor?.resources).displayMetrics.heightPixels - rect.bottom
            mPopupWindow?.height = h
        }
        mPopupWindow?.showAsDropDown(anchor)
    }

    fun dismissIfOutsideTouch(dismissIfOutsideTouch: Boolean): T {
        mPopupWindow.isOutsideTouchable = dismissIfOutsideTouch
        // The interceptor is installed only while enabled, so ACTION_OUTSIDE handling follows this
        // flag.
        if (dismissIfOutsideTouch) {
            mPopupWindow.setTouchInterceptor(mOutsideTouchDismissListener)
        } else {
            mPopupWindow.setTouchInterceptor(null)
        }
        return this as T
    }

    fun setOnPopupStatusListener(l: OnBasePopupStatusListener?): T {
        mOnBasePopupStatusListener = l
        return this as T
    }

    fun setTouchable(touchable: Boolean): T {
        mPopupWindow.isTouchable = touchable
        return this as T
    }

    fun setFocusable(focusable: Boolean): T {
        mPopupWindow.isFocusable = focusable
        return this as T
    }

    /**
     * Goes through InternalPopupWindow.dismiss, so the dim view is hidden and the dismiss listener
     * fires.
     */
    fun dismiss() {
        mPopupWindow.dismiss()
    }

    /**
     * 移除旧的view层级变化监听
     */
    private fun removeOldAttachStateChangeListener() {
        mAttachedViewRf?.get()?.removeOnAttachStateChangeListener(mOnAttachStateChangeListener)
    }

    /**
     * 显示或隐藏背景遮罩
     */
    private fun executeBackgroundViewAnim(show: Boolean) {
        val backgroundView = mDimAmountBackgroundView ?: return
        // Showing fades the dim view in over 500 ms; hiding is immediate with no animation.
        if (show) {
            val alphaAnimation = AlphaAnimation(0f, 1f)
            alphaAnimation.duration = 500
            backgroundView.visibility = View.VISIBLE
            backgroundView.startAnimation(alphaAnimation)
        } else {
            backgroundView.visibility = View.GONE
        }
    }

    private interface OnInternalPopupListener {
        fun onPreDissmiss()
    }

    private class InternalPopupWindow(context: Context) : PopupWindow(context) {

        private var mOnInternalPopupListener: OnInternalPopupListener? = null

        override fun dismiss() {
            // Notifies before super.dismiss so the dim view is hidden while the window is still on
            // screen.
            mOnInternalPopupListener?.onPreDissmiss()
            super.dismiss()
        }

        fun setOnInternalPopupListener(l: OnInternalPopupListener) {
            mOnInternalPopupListener = l
        }

    }

    /**
     * onShow fires only from showAtLocation(View, Int, Int), while onDismiss fires from the
     * window's dismiss listener on every close.
     */
    interface OnBasePopupStatusListener {
        fun onShow()
        fun onDismiss()
    }

}
