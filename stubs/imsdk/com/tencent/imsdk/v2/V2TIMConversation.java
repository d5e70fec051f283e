// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), not the library: part of a small in-process IM (see IMCloud).
package com.tencent.imsdk.v2;

public class V2TIMConversation {
    public static final int V2TIM_C2C = 1;
    public static final int V2TIM_GROUP = 2;

    final String userID;
    final int unreadCount;
    final V2TIMMessage lastMessage;
    private final V2TIMUserInfo mInfo;

    V2TIMConversation(String userID, int unreadCount, V2TIMMessage lastMessage) {
        this.userID = userID;
        this.unreadCount = unreadCount;
        this.lastMessage = lastMessage;
        mInfo = IMCloud.userInfo(userID, new V2TIMUserInfo());
    }

    public String getConversationID() { return "c2c_" + userID; }

    public int getType() { return V2TIM_C2C; }

    public String getUserID() { return userID; }

    /** The peer's nickname, or its id when it has none. */
    public String getShowName() { return mInfo.nickName == null || mInfo.nickName.isEmpty() ? userID : mInfo.nickName; }

    public String getFaceUrl() { return mInfo.faceUrl; }

    public int getUnreadCount() { return unreadCount; }

    /** Null when the history was cleared. */
    public V2TIMMessage getLastMessage() { return lastMessage; }
}
