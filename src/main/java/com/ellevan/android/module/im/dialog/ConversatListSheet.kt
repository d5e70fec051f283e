package com.ellevan.android.module.im.dialog

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.ellevan.android.R
import com.ellevan.android.module.common.adapter.PPSimpleDialog
import com.ellevan.android.module.im.conversation.IKConversationListController

/**
 * 私信列表 (opened in the voice rooms). Once made it keeps reporting the unread total, also while
 * hidden, until its activity is destroyed; a tap opens the chat and closes the sheet.
 */
class ConversatListSheet(context: Context) : PPSimpleDialog(context, R.layout.dialog_conversation_list_sheet_layout) {

    interface OnConversationListener {
        fun updateUnreadTotal(unreadTotal: Long)
    }

    private var mOnConversationListener: OnConversationListener? = null

    private val mListController = IKConversationListController(findViewById(R.id.rv_conversation), findViewById(R.id.tv_empty))

    init {
        mListController.onUnreadTotalChanged = { mOnConversationListener?.updateUnreadTotal(it) }
        mListController.onChatOpened = { dismissDialogSafely(this) }
        mListController.start()
        (context as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) mListController.stop()
        })
    }

    override fun gravity(): DialogGravity = DialogGravity.BOTTOM

    fun setOnConversationListener(listener: OnConversationListener) {
        mOnConversationListener = listener
        mListController.loadUnreadTotal()
    }
}
