/*
 * Keeps the parent from taking over the gesture that follows a long press. performLongClick sets a
 * flag, and while the flag is set every ACTION_MOVE dispatched here asks the parent not to
 * intercept, so a drag after the long press stays with this view. ACTION_UP or ACTION_CANCEL
 * clears both the flag and the request. Each constructor installs a long-click listener that
 * returns true to mark the long click as handled. onTouchEvent forwards each event it receives to
 * an optional listener before running the default handling.
 */
package com.ellevan.android.module.common.wiidget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import com.sydato.uikit.layout.PUIFrameLayout

class LongClickInterceptLabel : PUIFrameLayout {

    private var mTouchEventListener: OnTouchEventListener? = null
    private var mIsLongClick = false

    constructor(context: Context) : super(context) {
        setOnLongClickListener {
            return@setOnLongClickListener true
        }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setOnLongClickListener {
            return@setOnLongClickListener true
        }
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setOnLongClickListener {
            return@setOnLongClickListener true
        }
    }

    fun setOnTouchEventListener(l: OnTouchEventListener?) {
        mTouchEventListener = l
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        when (ev?.action) {
            MotionEvent.ACTION_MOVE -> {
                if (mIsLongClick) {
                    parent.requestDisallowInterceptTouchEvent(true)
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // The flag and the parent's intercept block are cleared when the gesture ends.
                mIsLongClick = false
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        mTouchEventListener?.onTouchEvent(event)
        return super.onTouchEvent(event)
    }

    override fun performLongClick(): Boolean {
        mIsLongClick = true
        return super.performLongClick()
    }

    public interface OnTouchEventListener {
        fun onTouchEvent(event: MotionEvent)
    }
}
