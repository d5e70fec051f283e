/*
 * Tracks vertical movement in onTouchEvent. Once a move passes the threshold,
 * onInterceptTouchEvent claims events from child views until the gesture ends. onTouchEvent still
 * runs RecyclerView's own handling but always returns false to its caller.
 */
package com.ellevan.android.module.common.wiidget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

import kotlin.math.abs

class NoMoveRecyclerView : RecyclerView {

    /**
     * Y of the last ACTION_DOWN; each move is measured against it rather than against the previous
     * move.
     */
    private var lastY = 0f
    private var mIsInterceptTouchEvent = false

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        when (e?.action) {
            MotionEvent.ACTION_DOWN -> {
                lastY = e.y
            }
            MotionEvent.ACTION_MOVE -> {
                // Moving more than 10 px vertically from the down point makes
                // onInterceptTouchEvent return true until ACTION_UP or ACTION_CANCEL.
                if (abs(e.y - lastY) > 10) {
                    mIsInterceptTouchEvent = true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                mIsInterceptTouchEvent = false
            }
        }
        super.onTouchEvent(e)
        return false
    }

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        // super.onInterceptTouchEvent runs in both branches, so RecyclerView still sees every
        // event even when the result is forced to true.
        return if (!mIsInterceptTouchEvent) {
            super.onInterceptTouchEvent(e)
        } else {
            super.onInterceptTouchEvent(e)
            true
        }
    }
}
