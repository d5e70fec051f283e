package com.ellevan.android.module.im.conversation

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ellevan.android.R
import com.ellevan.android.manager.IKIMManager
import com.ellevan.base.mario.Mario
import com.ellevan.base.utils.ClickGestureUtils
import com.sydato.uikit.recyclerView.PPBaseAdapter
import com.sydato.uikit.recyclerView.PPBaseViewHolder
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 会话列表: fills mListRv with the logged-in user's one-to-one conversations, latest first, and
 * follows the IM's changes between start() and stop(). A tap opens the chat.
 */
class IKConversationListController(private val mListRv: RecyclerView, private val mEmptyView: View) {

    private class ConversationAdapter : PPBaseAdapter<V2TIMConversation>(R.layout.item_ik_conversation_cell_layout) {
        private val mTimeFormat = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault())

        override fun convert(helper: PPBaseViewHolder, item: V2TIMConversation) {
            Mario.with(mContext).url(item.faceUrl ?: "").into(helper.getView<ImageView>(R.id.iv_avatar))
            helper.getView<TextView>(R.id.tv_name).text = item.showName
            val lastMsg = item.lastMessage
            // 最后一条消息: custom messages show their bean's text (gift, order)
            helper.getView<TextView>(R.id.tv_msg).text =
                lastMsg?.let { ChatMessageBuilder.parseMessage(it).onGetDisplayString() } ?: ""
            helper.getView<TextView>(R.id.tv_time).text =
                lastMsg?.let { mTimeFormat.format(Date(it.timestamp * 1000)) } ?: ""
            val unreadTv = helper.getView<TextView>(R.id.tv_unread)
            unreadTv.visibility = if (item.unreadCount > 0) View.VISIBLE else View.GONE
            unreadTv.text = if (item.unreadCount > 99) "99+" else item.unreadCount.toString()
        }
    }

    /** Called with the total unread count whenever it changes. */
    var onUnreadTotalChanged: ((Long) -> Unit)? = null

    /** Called after a tap opened a chat. */
    var onChatOpened: (() -> Unit)? = null

    private val mAdapter = ConversationAdapter()

    private val mConversationListener = object : V2TIMConversationListener() {
        override fun onConversationChanged(conversationList: MutableList<V2TIMConversation>?) {
            loadConversations()
        }

        override fun onTotalUnreadMessageCountChanged(totalUnreadCount: Long) {
            onUnreadTotalChanged?.invoke(totalUnreadCount)
        }
    }

    init {
        mListRv.layoutManager = LinearLayoutManager(mListRv.context)
        mListRv.adapter = mAdapter
        mAdapter.setOnItemClickListener { adapter, _, position ->
            if (!ClickGestureUtils.isFastDoubleClick(200)) {
                val item = adapter.getItem(position) as V2TIMConversation
                IKIMManager.getInstance().openImChatActivity(mListRv.context, item.userID)
                onChatOpened?.invoke()
            }
        }
    }

    fun start() {
        V2TIMManager.getConversationManager().addConversationListener(mConversationListener)
        loadConversations()
        loadUnreadTotal()
    }

    fun stop() {
        V2TIMManager.getConversationManager().removeConversationListener(mConversationListener)
    }

    fun loadConversations() {
        V2TIMManager.getConversationManager().getConversationList(0, 100, object : V2TIMValueCallback<V2TIMConversationResult> {
            override fun onSuccess(result: V2TIMConversationResult?) {
                val list = result?.conversationList ?: emptyList()
                mAdapter.setNewData(list.toMutableList())
                mEmptyView.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
            }

            // Not logged in to the IM: the list shows empty.
            override fun onError(code: Int, desc: String?) {
                mAdapter.setNewData(mutableListOf())
                mEmptyView.visibility = View.VISIBLE
            }
        })
    }

    fun loadUnreadTotal() {
        V2TIMManager.getConversationManager().getTotalUnreadMessageCount(object : V2TIMValueCallback<Long> {
            override fun onSuccess(total: Long?) {
                onUnreadTotalChanged?.invoke(total ?: 0L)
            }

            override fun onError(code: Int, desc: String?) {}
        })
    }
}
