/*
 * Caps the height RecyclerView measures with by rewriting the height spec in onMeasure.
 */
package com.sydato.uikit.recyclerView

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView that grows with its content up to a maximum height (0 means no limit).
 */
class PPMaxHeightRecyclerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    RecyclerView(context, attrs, defStyleAttr) {

    private var mMaxHeight = 0

    fun setMaxHeight(maxHeight: Int) {
        mMaxHeight = maxHeight
        requestLayout()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        val size = MeasureSpec.getSize(heightSpec)
        // With no parent bound the cap alone applies; otherwise the smaller value wins, e.g. a
        // parent of 800 and a cap of 500 gives at most 500.
        val limit = if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED) mMaxHeight else minOf(size, mMaxHeight)
        // A cap of 0 or below passes the parent's spec through unchanged.
        val spec = if (mMaxHeight > 0) MeasureSpec.makeMeasureSpec(limit, MeasureSpec.AT_MOST) else heightSpec
        super.onMeasure(widthSpec, spec)
    }
}
