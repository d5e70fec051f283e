package com.ellevan.android.cardswipe

import android.graphics.Canvas
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * Lets only the top card be swiped. A swiped card moves from the head of mDataList (the list the
 * adapter shows) to its end, so the stack goes round and every item stays in the list.
 */
class CardTouchHelperCallback<T : Any>(
    private val mRecyclerView: RecyclerView,
    private val mDataList: MutableList<T>,
    private val mSetting: CardSetting
) : ItemTouchHelper.Callback() {

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        val swipeFlags = if (viewHolder.layoutPosition == 0) mSetting.swipeDirection else 0
        return makeMovementFlags(0, swipeFlags)
    }

    override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.layoutPosition
        if (position < 0 || position >= mDataList.size) return
        // The swiped view is rebound to another item, so it must come back to rest first.
        clearView(mRecyclerView, viewHolder)
        val item = mDataList.removeAt(position)
        val othersLeft = mDataList.isNotEmpty()
        mDataList.add(item)
        mRecyclerView.adapter?.notifyDataSetChanged()
        val listener = mSetting.getSwipeListener()
        listener?.onSwipedOut(viewHolder, item, direction)
        if (!othersLeft) listener?.onSwipedClear()
    }

    override fun onChildDraw(
        c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder,
        dX: Float, dY: Float, actionState: Int, isCurrentlyActive: Boolean
    ) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)
        if (actionState != ItemTouchHelper.ACTION_STATE_SWIPE) return
        val threshold = recyclerView.width * getSwipeThreshold(viewHolder)
        val ratio = if (threshold > 0) (dX / threshold).coerceIn(-1f, 1f) else 0f
        viewHolder.itemView.rotation = ratio * mSetting.rotateDegree
        // The cards below move up one level as the top card leaves.
        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            val level = recyclerView.getChildLayoutPosition(child)
            if (level > 0) CardLayoutManager.applyLevel(child, level - abs(ratio), mSetting)
        }
        val direction = when {
            dX > 0 -> ItemTouchHelper.RIGHT
            dX < 0 -> ItemTouchHelper.LEFT
            else -> 0
        }
        mSetting.getSwipeListener()?.onSwiping(viewHolder, dX, dY, direction)
    }

    override fun clearView(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder) {
        super.clearView(recyclerView, viewHolder)
        viewHolder.itemView.rotation = 0f
    }
}
