// Stand-in for Tencent TUIKit tuichat, not the library: part of the chat page over the in-process IM stand-in.
package com.tencent.qcloud.tuikit.tuichat.presenter;

import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuichat.bean.ChatInfo;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder;

import java.util.ArrayList;
import java.util.List;

/** The messages of one chat: its history, what arrives (after initListener) and what is sent through it. */
public abstract class ChatPresenter {
    public interface TypingListener {
        void onTyping(boolean typing);
    }

    protected ChatInfo mChatInfo;
    protected TypingListener mTypingListener;
    private final List<TUIMessageBean> mMessages = new ArrayList<>();
    private Runnable mOnMessagesChanged;
    private V2TIMAdvancedMsgListener mMsgListener;

    public ChatInfo getChatInfo() { return mChatInfo; }

    public void setChatInfo(ChatInfo chatInfo) { mChatInfo = chatInfo; }

    public void setTypingListener(TypingListener typingListener) { mTypingListener = typingListener; }

    public List<TUIMessageBean> getMessages() { return mMessages; }

    /** Run after every change of getMessages() (the list view). */
    public void setOnMessagesChanged(Runnable onMessagesChanged) { mOnMessagesChanged = onMessagesChanged; }

    /** Receiver for a one-to-one chat, else null. */
    protected abstract String receiver();

    /** Group id for a group chat, else null. */
    protected abstract String groupID();

    /** True when msg belongs to this chat. */
    protected abstract boolean isChatMessage(V2TIMMessage msg);

    /** Marks this chat read. */
    protected abstract void markRead();

    /** Replaces the list with the chat's latest history. */
    public abstract void loadMessages();

    public void initListener() {
        if (mMsgListener != null) return;
        mMsgListener = new V2TIMAdvancedMsgListener() {
            @Override
            public void onRecvNewMessage(V2TIMMessage msg) {
                if (mChatInfo == null || !isChatMessage(msg)) return;
                mMessages.add(ChatMessageBuilder.parseMessage(msg));
                markRead();
                changed();
            }
        };
        V2TIMManager.getMessageManager().addAdvancedMsgListener(mMsgListener);
    }

    public void destroyPresenter() {
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(mMsgListener);
        mMsgListener = null;
    }

    protected void setMessages(List<TUIMessageBean> messages) {
        mMessages.clear();
        mMessages.addAll(messages);
        changed();
    }

    private void changed() {
        if (mOnMessagesChanged != null) mOnMessagesChanged.run();
    }

    /** Sends message to this chat; once sent it joins the list. onlineUserOnly is not used here. */
    public void sendMessage(TUIMessageBean message, boolean onlineUserOnly, IUIKitCallback<TUIMessageBean> callback) {
        V2TIMManager.getMessageManager().sendMessage(message.getV2TIMMessage(), receiver(), groupID(),
                new V2TIMValueCallback<V2TIMMessage>() {
                    @Override
                    public void onSuccess(V2TIMMessage v2TIMMessage) {
                        mMessages.add(message);
                        changed();
                        if (callback != null) callback.onSuccess(message);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        if (callback != null) callback.onError("TUIChat", code, desc);
                    }
                });
    }

    public void sendMessages(List<TUIMessageBean> messages) {
        for (TUIMessageBean message : messages) sendMessage(message, false, null);
    }

    /** The user's nickname, or the id when it has none. */
    public void getChatName(String id, IUIKitCallback<String> callback) {
        V2TIMManager.getInstance().getUsersInfo(List.of(id), new V2TIMValueCallback<List<V2TIMUserFullInfo>>() {
            @Override
            public void onSuccess(List<V2TIMUserFullInfo> infos) {
                String name = infos.isEmpty() ? null : infos.get(0).getNickName();
                callback.onSuccess(name == null || name.isEmpty() ? id : name);
            }

            @Override
            public void onError(int code, String desc) {
                callback.onError("TUIChat", code, desc);
            }
        });
    }

    /** Empties the shown list (the history itself is cleared through the IM). */
    public void clearMessage() {
        setMessages(new ArrayList<>());
    }
}
