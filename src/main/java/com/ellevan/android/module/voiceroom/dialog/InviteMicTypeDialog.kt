/*
 * Shows a two-choice picker in which one boolean decides which of two bordered cards is
 * highlighted, and reports that choice when the user confirms. Tapping a card changes the flag
 * through setIsFreedomType, which repaints both cards through updateSelectedUI. The submit button
 * closes the dialog and then passes the flag to the registered listener, while cancel closes it
 * without any callback.
 */
package com.ellevan.android.module.voiceroom.dialog

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.ellevan.android.R
import com.ellevan.android.module.common.adapter.PPSimpleDialog
import com.ellevan.base.utils.IKSafeDialogUtils
import com.sydato.uikit.layout.PUIFrameLayout

class InviteMicTypeDialog(context: Context) : PPSimpleDialog(context, R.layout.dialog_live_room_invite_seat_type_layout) {


    private var mOnMicTypeListener: OnMicTypeListener? = null
    /**
     * True means the first card (fl_mic_type_comm) is chosen and false the second. It starts true,
     * so the dialog opens with the first card highlighted, and a submit with no tap reports true.
     */
    private var mIsCoomMic = true


    /**
     * Kotlin assigns these view properties in declaration order before the init block below runs,
     * which is what lets init call updateSelectedUI; moving init above them would make it reach
     * unassigned views.
     */
    private val mFreedomContainer: PUIFrameLayout = findViewById(R.id.fl_mic_type_comm)
    private val mFreedomTv: TextView = findViewById(R.id.tv_mic_type_comm)
    private val mFreedomSelectedView: View = findViewById(R.id.iv_mic_type_comm_selected)

    private val mApplyContainer: PUIFrameLayout = findViewById(R.id.fl_mic_type_boss)
    private val mApplyTv: TextView = findViewById(R.id.tv_mic_type_boss)
    private val mApplySelectedView: View = findViewById(R.id.iv_mic_type_boss_selected)


    init {
        updateSelectedUI()
        findViewById<View>(R.id.tv_submit).setOnClickListener {
            // The dialog is dismissed before the callback, so the listener runs with it already
            // closed; with no listener set, the choice is simply dropped.
            IKSafeDialogUtils.dismissDialogSafely(this)
            mOnMicTypeListener?.onSelected(mIsCoomMic)
        }
        // Cancel never notifies the listener, so callers only hear about confirmed choices.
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
     * A tap on the card that is already selected returns early and skips a needless repaint; any
     * other tap stores the choice and restyles both cards.
     */
    private fun setIsFreedomType(isFreedomType: Boolean) {
        if (mIsCoomMic == isFreedomType) return

        mIsCoomMic = isFreedomType
        updateSelectedUI()
    }

    /**
     * Each branch styles both cards, so no stale highlight is left behind: the chosen card gets
     * the BA4AFF border, a white background and a visible check view, and the other gets a white
     * border, an EDF0F2 background and a hidden check view.
     */
    private fun updateSelectedUI() {
        if (mIsCoomMic) {
            mFreedomContainer.setBorderColor(ContextCompat.getColor(context, R.color.color_BA4AFF))
            mFreedomContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.color_FFFFFF))
            mFreedomTv.setTextColor(ContextCompat.getColor(context, R.color.color_161616))
            mFreedomSelectedView.isVisible = true

            mApplyContainer.setBorderColor(ContextCompat.getColor(context, R.color.color_FFFFFF))
            mApplyContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.color_EDF0F2))
            mApplySelectedView.isVisible = false
        } else {
            mApplyContainer.setBorderColor(ContextCompat.getColor(context, R.color.color_BA4AFF))
            mApplyContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.color_FFFFFF))
            mApplyTv.setTextColor(ContextCompat.getColor(context, R.color.color_161616))
            mApplySelectedView.isVisible = true

            mFreedomContainer.setBorderColor(ContextCompat.getColor(context, R.color.color_FFFFFF))
            mFreedomContainer.setBackgroundColor(ContextCompat.getColor(context, R.color.color_EDF0F2))
            mFreedomSelectedView.isVisible = false
        }
    }


    interface OnMicTypeListener {
        /**
         * isCommType is true when the first card was confirmed and false for the second.
         */
        fun onSelected(isCommType: Boolean)
    }
}
