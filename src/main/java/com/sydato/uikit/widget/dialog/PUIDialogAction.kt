package com.sydato.uikit.widget.dialog

/**
 * One button of a PUIDialog; a click closes the dialog and then reaches the listener with the button's index.
 */
class PUIDialogAction(val text: String?, val isPositive: Boolean, val listener: ActionListener?) {

    fun interface ActionListener {
        fun onClick(dialog: PUIDialog, index: Int)
    }
}
