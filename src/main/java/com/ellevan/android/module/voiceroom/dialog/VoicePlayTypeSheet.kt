/*
 * A bottom sheet that offers two play types, red pack and treasure, as two tappable images. Each
 * tap closes the sheet first and then reports the matching PlayType to the listener, if one is
 * set.
 */
package com.ellevan.android.module.voiceroom.dialog

import android.content.Context
import android.view.View
import com.ellevan.android.R
import com.ellevan.android.module.common.adapter.PPSimpleDialog
import com.ellevan.base.utils.ClickGestureUtils

class VoicePlayTypeSheet(context: Context) :
    PPSimpleDialog(context, R.layout.dialog_voice_room_play_type_layout) {

    init {
        findViewById<View>(R.id.iv_play_type_redpack).setOnClickListener {
            // Taps flagged by ClickGestureUtils.isFastDoubleClick return early, which keeps a fast
            // double tap from reporting twice.
            if (ClickGestureUtils.isFastDoubleClick()) return@setOnClickListener
            dismissDialogSafely(this)
            mOnPlayTypeListener?.onSelected(PlayType.RED_PACK)
        }
        findViewById<View>(R.id.iv_play_type_treasure).setOnClickListener {
            if (ClickGestureUtils.isFastDoubleClick()) return@setOnClickListener
            dismissDialogSafely(this)
            mOnPlayTypeListener?.onSelected(PlayType.TREASURE)
        }
    }

    override fun gravity(): DialogGravity {
        return DialogGravity.BOTTOM
    }

    /**
     * Declared below the init block, so it is set to null after the click handlers are attached;
     * the handlers read it only at tap time.
     */
    private var mOnPlayTypeListener: OnPlayTypeListener? = null

    fun setOnPlayTypeListener(l: OnPlayTypeListener?) {
        mOnPlayTypeListener = l
    }

    enum class PlayType {
        RED_PACK,TREASURE
    }

    interface OnPlayTypeListener {
        fun onSelected(type: PlayType)
    }
}
