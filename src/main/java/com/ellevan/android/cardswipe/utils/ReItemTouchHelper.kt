/*
 * Keeps the RecyclerView it was attached to, so that swipeManually can animate the view holder at
 * layout position 0 off screen and then pass it to the callback's onSwiped, as a finished user
 * swipe would. swipeManually does nothing before attachment, while a throw is still running, or
 * when no view holder is at layout position 0.
 */
package com.ellevan.android.cardswipe.utils

import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * ItemTouchHelper that can also throw the top card (layout position 0) out by code, as if it had
 * been swiped in the given direction.
 */
class ReItemTouchHelper(private val mCallback: ItemTouchHelper.Callback) : ItemTouchHelper(mCallback) {

    private var mRecyclerView: RecyclerView? = null
    private var mIsSwipingManually = false

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        super.attachToRecyclerView(recyclerView)
        mRecyclerView = recyclerView
    }

    fun swipeManually(direction: Int) {
        val recyclerView = mRecyclerView ?: return
        // A second call during the 300 ms animation is dropped, so the same card is not thrown
        // twice.
        if (mIsSwipingManually) return
        val viewHolder = recyclerView.findViewHolderForLayoutPosition(0) ?: return
        // RIGHT gives x = 1, so the card moves 1.2 widths right and turns 15 degrees. UP gives x =
        // 0 and y = -1, so it moves 1.2 heights up with no rotation.
        val x = when (direction) {
            LEFT, START -> -1
            RIGHT, END -> 1
            else -> 0
        }
        val y = when (direction) {
            UP -> -1
            DOWN -> 1
            else -> 0
        }
        mIsSwipingManually = true
        viewHolder.itemView.animate()
            .translationX(x * recyclerView.width * 1.2f)
            .translationY(y * recyclerView.height * 1.2f)
            .rotation(x * 15f)
            .setDuration(300)
            .withEndAction {
                mIsSwipingManually = false
                mCallback.onSwiped(viewHolder, direction)
            }
            .start()
    }
}
