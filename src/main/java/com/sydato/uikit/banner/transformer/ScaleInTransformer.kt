/*
 * Scales ViewPager2 pages by offset: the centered page at full size, neighbours shrinking linearly
 * to mScaleRota, pivot shifted toward the center.
 */
package com.sydato.uikit.banner.transformer

import android.view.View
import androidx.viewpager2.widget.ViewPager2

class ScaleInTransformer(private val mScaleRota: Float): ViewPager2.PageTransformer {
    private val DEFAULT_CENTER = 0.5f

    override fun transformPage(page: View, position: Float) {
        // Default pivot is the page center; every branch below overrides pivotX.
        page.pivotY = page.height.toFloat() /2
        page.pivotX = page.width.toFloat() /2

        // Pages over one slot away stay at minimum scale, pivoted on the edge facing the center.
        if (position < -1) {
            page.scaleX = mScaleRota
            page.scaleY = mScaleRota
            page.pivotX = page.width.toFloat()
        } else if (position > 1) {
            page.pivotX = 0f
            page.scaleX = mScaleRota
            page.scaleY = mScaleRota
        } else if (position < 0) {
            //position -1 --- 0
            val scaleFactor: Float = (1 + position) * (1 - mScaleRota) + mScaleRota
            // With mScaleRota 0.8 at position -0.5: factor 0.9, pivotX 0.75 of width.
            page.scaleX = scaleFactor
            page.scaleY = scaleFactor
            page.pivotX = page.width * (DEFAULT_CENTER + DEFAULT_CENTER * (-position))
        } else {
            //0 --- 1
            val scaleFactor: Float = (1 - position) * (1 - mScaleRota) + mScaleRota
            page.scaleX = scaleFactor
            page.scaleY = scaleFactor
            page.pivotX = page.width * ((1 - position) * DEFAULT_CENTER)
        }
    }
}
