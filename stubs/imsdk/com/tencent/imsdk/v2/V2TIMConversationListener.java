// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), not the library: part of a small in-process IM (see IMCloud).
package com.tencent.imsdk.v2;

public abstract class V2TIMConversationListener {
    public void onConversationChanged(java.util.List<V2TIMConversation> conversationList) {}

    public void onTotalUnreadMessageCountChanged(long totalUnreadCount) {}
}
