/*
 * Two indicator kinds share one contract: setUpIndicatorView builds the view for a page count and
 * returns it, then updateIndicators marks the selected page. DefaultIndicator reuses one row of
 * image dots and draws each dot from the given drawables or from a fallback circle.
 * NumberIndicator reuses one text view that shows the page number out of the count.
 */
package com.sydato.uikit.banner.indicator

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.sydato.uikit.utils.PUIDisplayHelper

/**
 * Page indicator of PUIBanner: built for a page count, then told the selected page.
 */
abstract class PUIBannerIndicator(protected val mContext: Context) {

    /**
     * Stored by setUpIndicatorView; NumberIndicator reads it as the total.
     */
    protected var mCount = 0

    abstract fun setUpIndicatorView(count: Int): View

    abstract fun updateIndicators(position: Int)

    /**
     * One dot per page; the selected page's dot uses the selected drawable.
     */
    class DefaultIndicator(
        context: Context,
        private val mNormal: Drawable?,
        private val mSelected: Drawable?,
        private val mBackground: Drawable?,
        private val mCellSpace: Int
    ) : PUIBannerIndicator(context) {

        private val mDotsLl = LinearLayout(context)

        // Old dots are cleared first, so calling this again with a new count rebuilds the row
        // instead of adding to it.
        override fun setUpIndicatorView(count: Int): View {
            mCount = count
            mDotsLl.removeAllViews()
            mDotsLl.gravity = Gravity.CENTER
            mDotsLl.background = mBackground
            for (i in 0 until count) {
                val lp = LinearLayout.LayoutParams(-2, -2)
                // Spacing goes only between dots, never before the first one.
                if (i > 0) lp.leftMargin = mCellSpace
                mDotsLl.addView(ImageView(mContext), lp)
            }
            return mDotsLl
        }

        // Dots stay empty until this is called; a position outside 0 until count leaves every dot
        // normal.
        override fun updateIndicators(position: Int) {
            for (i in 0 until mDotsLl.childCount) {
                val selected = i == position
                // newDrawable gives each dot its own drawable instead of one shared by several
                // views; a missing drawable falls back to a generated circle.
                val drawable = (if (selected) mSelected else mNormal)?.constantState?.newDrawable() ?: dot(selected)
                (mDotsLl.getChildAt(i) as ImageView).setImageDrawable(drawable)
            }
        }

        private fun dot(selected: Boolean) = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            // Opaque white when selected, half-transparent white otherwise.
            setColor(if (selected) 0xFFFFFFFF.toInt() else 0x80FFFFFF.toInt())
            val size = PUIDisplayHelper.dp2px(mContext, 6)
            setSize(size, size)
        }
    }

    /**
     * "position/count" text on a round background.
     */
    class NumberIndicator(context: Context, textSize: Int, textColor: Int, backgroundColor: Int) : PUIBannerIndicator(context) {

        private val mNumberTv = TextView(context).apply {
            setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, textSize.toFloat())
            setTextColor(textColor)
            val padH = PUIDisplayHelper.dp2px(context, 8)
            setPadding(padH, padH / 4, padH, padH / 4)
            background = GradientDrawable().apply {
                setColor(backgroundColor)
                cornerRadius = textSize.toFloat()
            }
        }

        override fun setUpIndicatorView(count: Int): View {
            mCount = count
            return mNumberTv
        }

        override fun updateIndicators(position: Int) {
            // Position is zero-based, so position 0 with 5 pages shows 1/5.
            mNumberTv.text = String.format("%d/%d", position + 1, mCount)
        }
    }
}
