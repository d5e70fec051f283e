// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), not the library: part of a small in-process IM (see IMCloud).
package com.tencent.imsdk.v2;

import java.util.List;

/** The logged-in user's one-to-one conversations. */
public class V2TIMConversationManager {
    V2TIMConversationManager() {}

    /** count conversations from position nextSeq (0 first), the latest message first. */
    public void getConversationList(long nextSeq, int count, V2TIMValueCallback<V2TIMConversationResult> callback) {
        int code = IMCloud.login();
        V2TIMConversationResult result = null;
        if (code == 0) {
            List<V2TIMConversation> all = IMCloud.conversations();
            int from = (int) Math.min(nextSeq, all.size()), to = Math.min(all.size(), from + count);
            result = new V2TIMConversationResult(all.subList(from, to), to < all.size() ? to : 0);
        }
        IMCloud.answer(callback, code, result);
    }

    public void getTotalUnreadMessageCount(V2TIMValueCallback<Long> callback) {
        int code = IMCloud.login();
        IMCloud.answer(callback, code, code == 0 ? IMCloud.totalUnread() : 0L);
    }

    public void addConversationListener(V2TIMConversationListener listener) {
        if (!IMCloud.CONVERSATION.contains(listener)) IMCloud.CONVERSATION.add(listener);
    }

    public void removeConversationListener(V2TIMConversationListener listener) { IMCloud.CONVERSATION.remove(listener); }
}
