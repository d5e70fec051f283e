/*
 * An empty bottom sheet that shows its layout anchored to the bottom, with no click handling or
 * listener.
 */
package com.ellevan.android.module.voiceroom.dialog

import android.content.Context
import com.ellevan.android.R
import com.ellevan.android.module.common.adapter.PPSimpleDialog

class VoicePlaySettinggSheet(context: Context) :
    PPSimpleDialog(context, R.layout.dialog_voice_room_play_setting_layout) {

    override fun gravity(): DialogGravity {
        return DialogGravity.BOTTOM
    }
}
