// Stand-in for Tencent TUIKit tuichat, not the library: part of the chat page over the in-process IM stand-in.
package com.tencent.qcloud.tuikit.tuichat.presenter;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageBuilder;

import java.util.ArrayList;
import java.util.List;

/** A one-to-one chat with the user getChatInfo().getId(). */
public class C2CChatPresenter extends ChatPresenter {
    private static final int PAGE = 50;

    @Override
    protected String receiver() { return mChatInfo.getId(); }

    @Override
    protected String groupID() { return null; }

    @Override
    protected boolean isChatMessage(V2TIMMessage msg) {
        return msg.getGroupID() == null && mChatInfo.getId().equals(msg.getUserID());
    }

    @Override
    protected void markRead() {
        V2TIMManager.getMessageManager().markC2CMessageAsRead(mChatInfo.getId(), null);
    }

    @Override
    public void loadMessages() {
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(mChatInfo.getId(), PAGE, null,
                new V2TIMValueCallback<List<V2TIMMessage>>() {
                    @Override
                    public void onSuccess(List<V2TIMMessage> messages) {
                        List<TUIMessageBean> beans = new ArrayList<>();
                        for (int i = messages.size() - 1; i >= 0; i--) beans.add(ChatMessageBuilder.parseMessage(messages.get(i)));
                        setMessages(beans);
                        markRead();
                    }

                    @Override
                    public void onError(int code, String desc) {}
                });
    }
}
