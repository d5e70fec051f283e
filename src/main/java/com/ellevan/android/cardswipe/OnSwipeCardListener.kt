package com.ellevan.android.cardswipe

import androidx.recyclerview.widget.RecyclerView

/**
 * Swipe events of the top card. direction is an ItemTouchHelper direction (LEFT, RIGHT ...).
 */
interface OnSwipeCardListener<T> {
    /** The top card is being dragged; dX and dY are its offsets from the resting place. */
    fun onSwiping(viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float, direction: Int)

    /** The card holding t has left the stack; it is put back at the bottom. */
    fun onSwipedOut(viewHolder: RecyclerView.ViewHolder, t: T, direction: Int)

    /** The last card was swiped while no other card was left to show. */
    fun onSwipedClear()
}
