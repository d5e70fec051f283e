// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), not the library: part of a small in-process IM (see IMCloud).
package com.tencent.imsdk.v2;

public class V2TIMMessage {
    public static final int V2TIM_ELEM_TYPE_TEXT = 1;
    public static final int V2TIM_ELEM_TYPE_CUSTOM = 2;
    public static final int V2TIM_PRIORITY_DEFAULT = 0;
    public static final int V2TIM_PRIORITY_HIGH = 1;
    public static final int V2TIM_PRIORITY_NORMAL = 2;
    public static final int V2TIM_PRIORITY_LOW = 3;

    String msgID, sender, receiver, groupID;
    long seq, timestamp;
    V2TIMTextElem textElem;
    V2TIMCustomElem customElem;

    V2TIMMessage() {
        sender = IMCloud.sLoginUser;
    }

    public String getMsgID() { return msgID; }

    public String getSender() { return sender; }

    /** The other side of a one-to-one message, seen from the logged-in user; null for a group message. */
    public String getUserID() {
        if (groupID != null) return null;
        return sender != null && sender.equals(IMCloud.sLoginUser) ? receiver : sender;
    }

    public String getGroupID() { return groupID; }

    public boolean isSelf() { return sender != null && sender.equals(IMCloud.sLoginUser); }

    public String getNickName() { return IMCloud.userInfo(sender, new V2TIMUserInfo()).nickName; }

    public String getFaceUrl() { return IMCloud.userInfo(sender, new V2TIMUserInfo()).faceUrl; }

    /** Seconds since the epoch; 0 before it is sent. */
    public long getTimestamp() { return timestamp; }

    public int getElemType() { return customElem != null ? V2TIM_ELEM_TYPE_CUSTOM : V2TIM_ELEM_TYPE_TEXT; }

    public V2TIMTextElem getTextElem() { return textElem; }

    public V2TIMCustomElem getCustomElem() { return customElem; }
}
