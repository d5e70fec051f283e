/*
 * Shows a three-choice popup (all, male, female) whose options report an integer code to a
 * listener and then close the popup. initView binds the three round text views, wires their clicks
 * and paints "all" as selected. updateSexUI repaints the highlight from a code and can be called
 * again after initView, since the view fields are lateinit and are only assigned there. The
 * listener is optional and is stored separately through setOnPopupListener.
 */
package com.ellevan.android.module.accompany.popup

import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import com.ellevan.android.R
import com.ellevan.android.module.common.popup.IBasePopup
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.uikit.widget.roundwidget.PUIRoundTextView

/**
 * The popup's layout resource and its view setup come from the IBasePopup subclass hooks
 * attachLayoutRes and initView.
 */
class GameClassifySexPopup(context: Context): IBasePopup<GameClassifySexPopup>(context) {

    private lateinit var mAllTv: PUIRoundTextView
    private lateinit var mMaleTv: PUIRoundTextView
    private lateinit var mFemaleTv: PUIRoundTextView
    /**
     * When this is null, a click still dismisses the popup but reports nothing.
     */
    private var mOnPopupListener: OnPopupListener? = null

    override fun attachLayoutRes(): Int = R.layout.popup_game_classify_sex_layout

    override fun initView(rootView: View) {
        mAllTv = rootView.findViewById(R.id.tv_all)
        mMaleTv = rootView.findViewById(R.id.tv_male)
        mFemaleTv = rootView.findViewById(R.id.tv_female)

        mAllTv.setOnClickListener {
            // The codes 0, 1 and 2 match the values updateSexUI understands, so a caller can pass
            // the selected code back to restore the highlight; the listener is called before
            // dismiss, and clicks that ClickGestureUtils flags as a fast double click are ignored.
            if (!ClickGestureUtils.isFastDoubleClick()) { mOnPopupListener?.onSelected(0); dismiss() }
        }
        mMaleTv.setOnClickListener {
            if (!ClickGestureUtils.isFastDoubleClick()) { mOnPopupListener?.onSelected(1); dismiss() }
        }
        mFemaleTv.setOnClickListener {
            if (!ClickGestureUtils.isFastDoubleClick()) { mOnPopupListener?.onSelected(2); dismiss() }
        }

        // Starts with "all" highlighted; this repaints only, and the listener is not notified.
        updateSexUI(0)
    }


    // 1 = male, 2 = female, any other value highlights "all"
    fun updateSexUI(sex: Int) {
        // Exactly one of the three flags is true for any input, so one branch always runs and
        // repaints all three views; for example, sex = 7 makes if_0 true, which highlights "all"
        // and resets male and female to the plain colours.
        val if_0 = sex != 1 && sex != 2
        val if_1 = sex == 1
        val if_2 = sex == 2
        when {
            if_0 -> {
                mAllTv.setPrimaryColor(ContextCompat.getColor(mContext, R.color.color_p10_BA4AFF))
                mAllTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_BA4AFF))
                mFemaleTv.setPrimaryColor(ContextCompat.getColor(mContext, R.color.color_F1F1F1))
                mFemaleTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333))
                mMaleTv.setPrimaryColor(ContextCompat.getColor(mContext, R.color.color_F1F1F1))
                mMaleTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333))
            }
            if_1 -> {
                mMaleTv.setPrimaryColor(ContextCompat.getColor(mContext, R.color.color_p10_BA4AFF))
                mMaleTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_BA4AFF))
                mFemaleTv.setPrimaryColor(ContextCompat.getColor(mContext, R.color.color_F1F1F1))
                mFemaleTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333))
                mAllTv.setPrimaryColor(ContextCompat.getColor(mContext, R.color.color_F1F1F1))
                mAllTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333))
            }
            if_2 -> {
                mFemaleTv.setPrimaryColor(ContextCompat.getColor(mContext, R.color.color_p10_BA4AFF))
                mFemaleTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_BA4AFF))
                mMaleTv.setPrimaryColor(ContextCompat.getColor(mContext, R.color.color_F1F1F1))
                mMaleTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333))
                mAllTv.setPrimaryColor(ContextCompat.getColor(mContext, R.color.color_F1F1F1))
                mAllTv.setTextColor(ContextCompat.getColor(mContext, R.color.color_333333))
            }
        }
    }

    /**
     * Passing null detaches the current listener.
     */
    fun setOnPopupListener(listener: OnPopupListener?) {
        mOnPopupListener = listener
    }

    interface OnPopupListener {
        fun onSelected(sex: Int)
    }

}
