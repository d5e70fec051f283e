/*
 * Lets the user choose between the freedom and apply ways of taking a mic seat and reports the
 * choice on confirm. mIsFreedomType holds the pending choice. Tapping either container changes it
 * through setIsFreedomType, which redraws both containers via updateSelectedUI. The submit button
 * dismisses the dialog and then passes the current choice to OnMicTypeListener, while cancel only
 * dismisses.
 */
package com.ellevan.android.module.voiceroom.dialog

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.ellevan.android.R
import com.ellevan.android.module.common.adapter.PPSimpleDialog
import com.ellevan.base.utils.IKSafeDialogUtils
import com.sydato.uikit.layout.PUIFrameLayout

/**
 * 设置上麦方式
 */

class SwitchMicTypeDialog(context: Context) : PPSimpleDialog(context, R.layout.dialog_voice_switch_mic_type_layout) {

    /**
     * Starts false, so the apply option is drawn as selected when the dialog is created.
     * setIsFreedomType can switch to the other mode before showing.
     */
    private var mIsFreedomType = false
    private var mOnMicTypeListener: OnMicTypeListener? = null

    private val mFreedomContainer: PUIFrameLayout = findViewById(R.id.fl_mic_type_freedom)
    private val mFreedomTv: TextView = findViewById(R.id.tv_mic_type_freedom)
    private val mFreedomSelectedView: View = findViewById(R.id.iv_mic_type_freedom_selected)
    private val mApplyContainer: PUIFrameLayout = findViewById(R.id.fl_mic_type_apply)
    private val mApplyTv: TextView = findViewById(R.id.tv_mic_type_freedom)
    private val mApplySelectedView: View = findViewById(R.id.iv_mic_type_apply_selected)

    /**
     * Runs after the view fields above are assigned, so updateSelectedUI can use them. The call
     * draws the initial apply selection, because setIsFreedomType(false) would not redraw when the
     * value is unchanged.
     */
    init {
        updateSelectedUI()
        findViewById<View>(R.id.tv_submit).setOnClickListener {
            // Dismisses first, then reports the value held at tap time. That value equals the
            // starting mode if the user changed nothing.
            IKSafeDialogUtils.dismissDialogSafely(this)
            mOnMicTypeListener?.onSelected(mIsFreedomType)
        }
        findViewById<View>(R.id.tv_cancel).setOnClickListener {
            IKSafeDialogUtils.dismissDialogSafely(this)
        }

        mFreedomContainer.setOnClickListener {
            setIsFreedomType(true)
        }
        mApplyContainer.setOnClickListener {
            setIsFreedomType(false)
        }
    }

    fun setOnMicTypeListener(l: OnMicTypeListener?) {
        mOnMicTypeListener = l
    }

    /**
     * Redraws only when the value actually changes, so repeated taps on the already selected
     * option do nothing.
     */
    fun setIsFreedomType(isFreedomType: Boolean) {
        if (mIsFreedomType != isFreedomType) {
            mIsFreedomType = isFreedomType
            updateSelectedUI()
        }
    }

    /**
     * The selected container gets the accent border, a white background, dark text and a visible
     * check view. The other gets a white border, a grey background and a GONE check view.
     */
    private fun updateSelectedUI() {
        if (mIsFreedomType) {
            mFreedomContainer.setBorderColor(ContextCompat.getColor(context, R.color.color_BA4AFF))
            mFreedomContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.color_FFFFFF))
            mFreedomTv.setTextColor(ContextCompat.getColor(context, R.color.color_161616))
            mFreedomSelectedView.visibility = View.VISIBLE

            mApplyContainer.setBorderColor(ContextCompat.getColor(context, R.color.color_FFFFFF))
            mApplyContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.color_EDF0F2))
            mApplySelectedView.visibility = View.GONE
        } else {
            mApplyContainer.setBorderColor(ContextCompat.getColor(context, R.color.color_BA4AFF))
            mApplyContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.color_FFFFFF))
            mApplyTv.setTextColor(ContextCompat.getColor(context, R.color.color_161616))
            mApplySelectedView.visibility = View.VISIBLE

            mFreedomContainer.setBorderColor(ContextCompat.getColor(context, R.color.color_FFFFFF))
            mFreedomContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.color_EDF0F2))
            mFreedomSelectedView.visibility = View.GONE
        }
    }

    interface OnMicTypeListener {
        fun onSelected(isFreedom: Boolean)
    }
}
