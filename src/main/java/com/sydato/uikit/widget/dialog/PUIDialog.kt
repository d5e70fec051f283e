/*
 * Builds the dialog's whole view tree in code. MessageDialogBuilder collects an optional title,
 * message and actions in call order, and create lays them out in a white rounded column with a
 * divider and a row of equal-width buttons. Each button dismisses the dialog before calling its
 * listener with the button's index. show is create followed by showing the dialog.
 */
package com.sydato.uikit.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.sydato.uikit.R

/**
 * Centred message dialog: optional title, message and a row of action buttons.
 */
class PUIDialog(context: Context) : Dialog(context, R.style.Lib_UIkit_base_dialog_theme) {

    class MessageDialogBuilder(private val mContext: Context) {

        private var mTitle: String? = null
        private var mMessage: String? = null
        /**
         * Buttons appear left to right in the order the add methods were called, with negative and
         * positive mixed.
         */
        private val mActions = ArrayList<PUIDialogAction>()

        fun setTitle(title: String?) = apply { mTitle = title }

        fun setMessage(message: String?) = apply { mMessage = message }

        fun addNegativeAction(text: String?, listener: PUIDialogAction.ActionListener? = null) =
            apply { mActions.add(PUIDialogAction(text, false, listener)) }

        fun addPositionAction(text: String?, listener: PUIDialogAction.ActionListener? = null) =
            apply { mActions.add(PUIDialogAction(text, true, listener)) }

        fun create(): PUIDialog {
            val dialog = PUIDialog(mContext)
            val density = mContext.resources.displayMetrics.density
            // Truncates rather than rounds, e.g. 20 dp at density 2.625 gives 52.
            val dp = { v: Int -> (v * density).toInt() }
            val root = LinearLayout(mContext).apply {
                orientation = LinearLayout.VERTICAL
                background = GradientDrawable().apply {
                    setColor(0xFFFFFFFF.toInt())
                    cornerRadius = dp(12).toFloat()
                }
            }
            // Each text view adds itself to root as it is made, so the title lands above the
            // message because it is made first.
            fun text(value: String?, size: Float, color: Int) = TextView(mContext).apply {
                text = value
                textSize = size
                setTextColor(color)
                gravity = Gravity.CENTER
                setPadding(dp(20), dp(20), dp(20), 0)
                root.addView(this)
            }
            // A null or empty title or message is left out entirely, padding included.
            if (!mTitle.isNullOrEmpty()) text(mTitle, 17f, 0xFF333333.toInt()).typeface = Typeface.DEFAULT_BOLD
            if (!mMessage.isNullOrEmpty()) text(mMessage, 15f, 0xFF666666.toInt())
            // The divider is always added, even with no title, message or actions.
            root.addView(View(mContext).apply { setBackgroundColor(0xFFEEEEEE.toInt()) },
                LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1).apply { topMargin = dp(20) })
            val actionRow = LinearLayout(mContext)
            root.addView(actionRow, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)))
            // A 1-pixel divider goes before every button except the first.
            mActions.forEachIndexed { index, action ->
                if (index > 0) actionRow.addView(View(mContext).apply { setBackgroundColor(0xFFEEEEEE.toInt()) },
                    LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT))
                actionRow.addView(TextView(mContext).apply {
                    text = action.text
                    textSize = 16f
                    gravity = Gravity.CENTER
                    setTextColor(if (action.isPositive) 0xFFBA4AFF.toInt() else 0xFF999999.toInt())
                    setOnClickListener {
                        // Dismiss runs first, so the listener gets an already dismissed dialog;
                        // the index counts buttons only, not dividers.
                        dialog.dismiss()
                        action.listener?.onClick(dialog, index)
                    }
                }, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
            }
            // The width is 80% of the screen, e.g. 1080 px gives 864.
            val width = (mContext.resources.displayMetrics.widthPixels * 0.8f).toInt()
            dialog.setContentView(root, ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT))
            return dialog
        }

        fun show(): PUIDialog = create().also { it.show() }
    }
}
