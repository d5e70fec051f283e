/*
 * Bottom sheet that lets the user pick one of three filter values (null, 1 or 2) and reports the
 * choice through a listener. Clicking a row first repaints the three rows so that only the chosen
 * one is highlighted, then dismisses the sheet, then calls the listener. setInitSex repaints the
 * rows the same way but does not notify, so callers use it to show the current filter before the
 * sheet opens. The row views are looked up lazily from the dialog's layout, the same ids the click
 * handlers in init already resolve.
 */
package com.ellevan.android.module.home.dialog

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.ellevan.android.R
import com.ellevan.android.module.common.adapter.PPSimpleDialog
import com.sydato.uikit.widget.roundwidget.PUIRoundTextView

class HomeSexFiltraSheet(context: Context) : PPSimpleDialog(context, R.layout.dialog_home_sex_filtra_layout) {
    /**
     * Receives null for the all row, 1 for the male row and 2 for the female row.
     */
    interface OnSexFileListener {
        fun onSelected(sex: Int?)
    }

    private var mInitSex: Int? = null
    /**
     * When null, a click still repaints the rows and dismisses the sheet but reports nothing.
     */
    private var mOnSexFileListener: OnSexFileListener? = null

    /**
     * Resolved on first use, so onUpdateSexUi can run any time after construction.
     */
    private val mSexAllTv: PUIRoundTextView by lazy { findViewById(R.id.tv_sex_all) }
    private val mSexMaleTv: PUIRoundTextView by lazy { findViewById(R.id.tv_sex_male) }
    private val mSexFemaleTv: PUIRoundTextView by lazy { findViewById(R.id.tv_sex_female) }

    /**
     * Each row handles a click in the same order: repaint, dismiss, then notify, so the listener
     * runs after the sheet has closed.
     */
    init {
        findViewById<View>(R.id.tv_sex_all).setOnClickListener {
            onUpdateSexUi(null)
            dismiss()
            mOnSexFileListener?.onSelected(null)
        }

        findViewById<View>(R.id.tv_sex_male).setOnClickListener {
            onUpdateSexUi(1)
            dismiss()
            mOnSexFileListener?.onSelected(1)
        }

        findViewById<View>(R.id.tv_sex_female).setOnClickListener {
            onUpdateSexUi(2)
            dismiss()
            mOnSexFileListener?.onSelected(2)
        }
    }

    /**
     * Anchors the sheet to the bottom edge of the screen.
     */
    override fun gravity(): DialogGravity {
        return DialogGravity.BOTTOM
    }

    fun setOnSexFileListener(l: OnSexFileListener?) {
        mOnSexFileListener = l
    }

    /**
     * Highlights the given value without calling the listener; for example, setInitSex(2) marks
     * the female row.
     */
    fun setInitSex(sex: Int?) {
        mInitSex = sex
        onUpdateSexUi(sex)
    }

    /**
     * Exactly one row ends up highlighted, with the accent text color on a tinted background,
     * while the other rows get gray text on a light background. The value 1 picks the male row and
     * 2 the female row; null or any other number falls back to the all row, so 3 highlights all.
     */
    private fun onUpdateSexUi(toSex: Int?) {
        val selectedTextColor = ContextCompat.getColor(context, R.color.color_BA4AFF)
        val unSelectTextColor = ContextCompat.getColor(context, R.color.color_666666)
        val selectedColor = ContextCompat.getColor(context, R.color.color_p10_BA4AFF)
        val normalColor = ContextCompat.getColor(context, R.color.color_F7F7F7)
        if (toSex == 1) {
            mSexMaleTv.setTextColor(selectedTextColor)
            mSexMaleTv.setPrimaryColor(selectedColor)

            mSexFemaleTv.setTextColor(unSelectTextColor)
            mSexFemaleTv.setPrimaryColor(normalColor)

            mSexAllTv.setTextColor(unSelectTextColor)
            mSexAllTv.setPrimaryColor(normalColor)
        } else if (toSex == 2) {
            mSexMaleTv.setTextColor(unSelectTextColor)
            mSexMaleTv.setPrimaryColor(normalColor)

            mSexFemaleTv.setTextColor(selectedTextColor)
            mSexFemaleTv.setPrimaryColor(selectedColor)

            mSexAllTv.setTextColor(unSelectTextColor)
            mSexAllTv.setPrimaryColor(normalColor)
        } else {
            mSexMaleTv.setTextColor(unSelectTextColor)
            mSexMaleTv.setPrimaryColor(normalColor)

            mSexFemaleTv.setTextColor(unSelectTextColor)
            mSexFemaleTv.setPrimaryColor(normalColor)

            mSexAllTv.setTextColor(selectedTextColor)
            mSexAllTv.setPrimaryColor(selectedColor)
        }
    }
}
