/*
 * Shows a room notice in a dialog that either only displays it or lets the user edit and submit
 * it, chosen once by the Type given at construction. The caller builds the dialog, calls
 * setNoticContent to fill the field and remember the starting text, and registers an
 * OnRoomNoticListener. In EDIT mode, submit passes the new text to that listener only when it
 * differs from the remembered text, then closes the dialog.
 */
package com.ellevan.android.module.voiceroom.dialog

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.ellevan.android.R
import com.ellevan.android.module.common.adapter.PPSimpleDialog
import com.ellevan.base.utils.IKSafeDialogUtils
import com.ellevan.base.utils.IKToast

class VoiceRoomNoticDialog(context: Context, val type: Type) : PPSimpleDialog(context, R.layout.dialog_voice_room_notice_layout) {

    enum class Type {
        EDIT, CHECK
    }
    val titleTv = findViewById<TextView>(R.id.tv_title)
    val mContentEt = findViewById<EditText>(R.id.et_content)
    val cancelTv = findViewById<TextView>(R.id.tv_cancel)
    val submitTv = findViewById<TextView>(R.id.tv_submit)

    private var mOnRoomNoticListener: OnRoomNoticListener? = null
    fun setOnRoomNoticListener(onRoomNoticListener: OnRoomNoticListener?) {
        mOnRoomNoticListener = onRoomNoticListener
    }

    /**
     * Wiring depends only on type at construction, so the mode cannot change later; in CHECK mode
     * the submit button just dismisses.
     */
    init {
        if (type == Type.CHECK) {
            mContentEt.isEnabled = false
            cancelTv.visibility = View.GONE
            submitTv.setOnClickListener { IKSafeDialogUtils.dismissDialogSafely(this) }
            titleTv.text = String.format("房间公告")
        } else {
            titleTv.text = String.format("编辑公告")
            mContentEt.isEnabled = true
            cancelTv.visibility = View.VISIBLE
            cancelTv.setOnClickListener { IKSafeDialogUtils.dismissDialogSafely(this) }
            submitTv.setOnClickListener(View.OnClickListener {
                val s = mContentEt.text.toString()
                // If setNoticContent was never called, noticeContent is null, so any text, even
                // empty, counts as changed and is passed on. Unchanged text shows a toast and
                // keeps the dialog open.
                if (noticeContent.equals(s)) {
                    IKToast.show("公告内容未发生改变")
                    return@OnClickListener
                }
                mOnRoomNoticListener?.onUpdateNotice(s)
                IKSafeDialogUtils.dismissDialogSafely(this)
            })
            submitTv.text = "修改"
        }
    }

    fun setNoticContent(content: String) {
        this.noticeContent = content
        mContentEt.setText(content)
    }
    private var noticeContent: String? = null


    interface OnRoomNoticListener {
        fun onUpdateNotice(content: String)
    }
}
