/*
 * Divider decoration that draws a solid colour of a chosen thickness. The inner ColorDrawable
 * reports the gap as its size along the list's orientation, and DividerItemDecoration reads that
 * size when it spaces and draws dividers.
 */
package com.ellevan.android.module.common.decoration

import android.content.Context
import android.graphics.drawable.ColorDrawable
import androidx.recyclerview.widget.DividerItemDecoration

class IKDividerItemDecoration(context: Context, private val mColor: Int, private val mGapWidth: Int, private val mOrientation: Int) : DividerItemDecoration(context, mOrientation) {

    private inner class DividerDrawable() : ColorDrawable() {

        /**
         * As an inner class it reads the outer mColor. It is created in the outer init, after the
         * constructor properties are assigned.
         */
        init {
            color = mColor
        }

        override fun getIntrinsicHeight(): Int {
            return if (mOrientation == DividerItemDecoration.VERTICAL) {
                mGapWidth
            } else {
                super.getIntrinsicHeight()
            }
        }

        override fun getIntrinsicWidth(): Int {
            return if (mOrientation == DividerItemDecoration.HORIZONTAL) {
                mGapWidth
            } else {
                super.getIntrinsicHeight()
            }
        }
    }

    init {
        setDrawable(DividerDrawable())
    }
}
