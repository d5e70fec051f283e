/*
 * A RecyclerView that, on down, move and up events, asks its parent to stop intercepting touches
 * before dispatching, so an enclosing scrolling container cannot take the gesture away from the
 * list.
 */
package com.sydato.uikit.recyclerView

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.recyclerview.widget.RecyclerView

// RecyclerView自己处理触摸事件，禁止父控件拦截事件
class PPSelfTouchRecyclerView : RecyclerView {
    
    constructor(context: Context) : super(context)
    
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr)

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // A null event or any other action, such as cancel, skips the request and goes straight to
        // normal dispatch.
        when (ev?.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Disallow the parent to intercept touch events
                parent.requestDisallowInterceptTouchEvent(true)
            }
            MotionEvent.ACTION_UP -> {
                // Still disallow the parent to intercept touch events
                parent.requestDisallowInterceptTouchEvent(true)
            }
        }
        // The request only sets the parent's interception flag; the list itself still handles the
        // event as usual.
        return super.dispatchTouchEvent(ev)
    }

}
