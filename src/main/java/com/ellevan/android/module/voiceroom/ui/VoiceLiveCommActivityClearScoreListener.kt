/*
 * Forwards a dialog button click to the presenter's clearLiveScoreClearParam, whichever dialog or
 * button index fired it.
 */
package com.ellevan.android.module.voiceroom.ui

import com.sydato.uikit.widget.dialog.PUIDialog
import com.sydato.uikit.widget.dialog.PUIDialogAction

internal class VoiceLiveCommActivityClearScoreListener(
    private val activity: VoiceLiveCommActivity
) : PUIDialogAction.ActionListener {
    override fun onClick(dialog: PUIDialog, index: Int) {
        activity.mPresenter.clearLiveScoreClearParam()
    }
}
