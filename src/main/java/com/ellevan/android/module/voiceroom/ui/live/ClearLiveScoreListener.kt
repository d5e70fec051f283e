/*
 * Dialog action that asks the presenter to clear the live score; the dialog and the clicked index
 * are not used.
 */
package com.ellevan.android.module.voiceroom.ui.live

import com.sydato.uikit.widget.dialog.PUIDialog
import com.sydato.uikit.widget.dialog.PUIDialogAction

internal class ClearLiveScoreListener(
    private val activity: ILiveRoomActivity<*>
) : PUIDialogAction.ActionListener {
    override fun onClick(dialog: PUIDialog, index: Int) {
        activity.mPresenter.clearLiveScoreClearParam()
    }
}
