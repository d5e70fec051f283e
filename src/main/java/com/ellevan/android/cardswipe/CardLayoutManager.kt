package com.ellevan.android.cardswipe

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ellevan.android.cardswipe.utils.ReItemTouchHelper
import kotlin.math.min

/**
 * Lays the first CardSetting.showCount items out as a centred stack, adapter position 0 on top,
 * and attaches the swipe helper to the RecyclerView it serves.
 */
class CardLayoutManager(
    private val mItemTouchHelper: ReItemTouchHelper,
    private val mSetting: CardSetting
) : RecyclerView.LayoutManager() {

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
        return RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        mItemTouchHelper.attachToRecyclerView(view)
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        detachAndScrapAttachedViews(recycler)
        val visibleCount = min(itemCount, mSetting.showCount)
        // Added from the bottom card up, so the top card (position 0) is drawn last.
        for (position in visibleCount - 1 downTo 0) {
            val view = recycler.getViewForPosition(position)
            addView(view)
            measureChildWithMargins(view, 0, 0)
            val w = getDecoratedMeasuredWidth(view)
            val h = getDecoratedMeasuredHeight(view)
            val left = (width - w) / 2
            val top = (height - h) / 2
            layoutDecoratedWithMargins(view, left, top, left + w, top + h)
            applyLevel(view, position.toFloat(), mSetting)
            view.translationX = 0f
            view.rotation = 0f
        }
    }

    companion object {
        /** Scale and shift of a card level levels below the top; fractions are used while swiping. */
        internal fun applyLevel(view: android.view.View, level: Float, setting: CardSetting) {
            val scale = 1 - level * setting.scaleGap
            view.scaleX = scale
            view.scaleY = scale
            view.translationY = level * setting.translateGapDp * view.resources.displayMetrics.density
        }
    }
}
