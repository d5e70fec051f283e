/*
 * Builds a loading dialog in code: a rounded, translucent dark box with a spinner above a white
 * text line, styled by the UI kit's dialog theme. setMessage fills or hides the text line; until
 * it is first called, the line is visible but empty.
 */
package com.ellevan.base.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.sydato.uikit.R

/**
 * Loading dialog: a spinner over an optional message.
 */
class PPProgressDialog(context: Context) : Dialog(context, R.style.Lib_UIkit_base_dialog_theme) {

    private val mMessageTv: TextView

    init {
        // Sizes are written in dp and scaled by density, e.g. at density 3 the 20 dp padding
        // becomes 60 px and the minimum width 360 px.
        val density = context.resources.displayMetrics.density
        val pad = (20 * density).toInt()
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER
            minimumWidth = (120 * density).toInt()
            setPadding(pad, pad, pad, pad)
            background = GradientDrawable().apply {
                // Alpha 0xCC lets some of the screen show through the black box.
                setColor(0xCC000000.toInt())
                cornerRadius = 8 * density
            }
            addView(ProgressBar(context))
        }
        mMessageTv = TextView(context).apply {
            setTextColor(0xFFFFFFFF.toInt())
            textSize = 14f
            setPadding(0, pad / 2, 0, 0)
        }
        root.addView(mMessageTv)
        setContentView(root)
    }

    /**
     * Empty or null hides the message line.
     */
    fun setMessage(message: String?) {
        mMessageTv.text = message
        mMessageTv.visibility = if (message.isNullOrEmpty()) android.view.View.GONE else android.view.View.VISIBLE
    }
}
