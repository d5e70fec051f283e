package com.ellevan.android.cardswipe

import androidx.recyclerview.widget.ItemTouchHelper

/**
 * Look of the card stack and its swipe listener, shared by CardLayoutManager and
 * CardTouchHelperCallback.
 */
open class CardSetting {
    /** Cards laid out at once; the ones below the top card are smaller and lower. */
    open val showCount = 3
    /** Scale lost per level below the top card. */
    open val scaleGap = 0.08f
    /** Downward shift per level below the top card, in dp. */
    open val translateGapDp = 12f
    /** Rotation of the top card at the swipe threshold, in degrees. */
    open val rotateDegree = 15f
    open val swipeDirection = ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT

    private var mSwipeListener: OnSwipeCardListener<Any>? = null

    fun setSwipeListener(listener: OnSwipeCardListener<Any>?) {
        mSwipeListener = listener
    }

    fun getSwipeListener(): OnSwipeCardListener<Any>? = mSwipeListener
}
