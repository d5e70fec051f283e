/*
 * Intercepts every event so item views never receive touches, and returns false from onTouchEvent
 * so this view does not claim the gesture; super is still called in both methods, so
 * RecyclerView's internal handling runs.
 */
package com.ellevan.android.module.common.wiidget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

class NoTouchRecyclerView : RecyclerView {
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onTouchEvent(e: MotionEvent?): Boolean {
        super.onTouchEvent(e)
        return false
    }

    override fun onInterceptTouchEvent(e: MotionEvent?): Boolean {
        super.onInterceptTouchEvent(e)
        return true
    }
}
