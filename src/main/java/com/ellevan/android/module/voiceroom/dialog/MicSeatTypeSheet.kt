/*
 * Shows a bottom sheet with two choices and reports them through `OnSeatTypeSelectedListener`: 0
 * for the common view and 1 for the boss view. The sheet does not dismiss itself after a choice.
 * The click lambdas read the listener at tap time, so a listener set after construction is used.
 */
package com.ellevan.android.module.voiceroom.dialog

import android.content.Context
import android.view.View

import com.ellevan.android.R
import com.ellevan.android.module.common.adapter.PPSimpleDialog

class MicSeatTypeSheet(context: Context) : PPSimpleDialog(context, R.layout.dialog_room_wait_mic_type_layout) {

    init {
        findViewById<View>(R.id.v_selected_common).setOnClickListener {
            mOnSeatTypeSelectedListener?.onSelected(0)
        }
        findViewById<View>(R.id.v_selected_boss).setOnClickListener {
            mOnSeatTypeSelectedListener?.onSelected(1)
        }
    }

    private var mOnSeatTypeSelectedListener: OnSeatTypeSelectedListener? = null

    fun setOnSeatTypeSelectedListener(l: OnSeatTypeSelectedListener?) {
        mOnSeatTypeSelectedListener = l
    }

    override fun gravity(): DialogGravity {
        return DialogGravity.BOTTOM
    }

    interface OnSeatTypeSelectedListener {
        fun onSelected(type: Int)
    }
}
