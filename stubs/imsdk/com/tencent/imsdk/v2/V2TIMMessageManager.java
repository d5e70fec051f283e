// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), not the library: part of a small in-process IM (see IMCloud).
package com.tencent.imsdk.v2;

import java.nio.charset.StandardCharsets;
import java.util.List;

public class V2TIMMessageManager {
    V2TIMMessageManager() {}

    public V2TIMMessage createTextMessage(String text) {
        V2TIMMessage msg = new V2TIMMessage();
        msg.textElem = new V2TIMTextElem(text);
        return msg;
    }

    public V2TIMMessage createCustomMessage(byte[] data) { return createCustomMessage(data, null, null); }

    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        V2TIMMessage msg = new V2TIMMessage();
        msg.customElem = new V2TIMCustomElem(data == null ? "".getBytes(StandardCharsets.UTF_8) : data, description, extension);
        return msg;
    }

    /** Sends msg as the logged-in user to receiver (one-to-one) or to groupID. */
    public void sendMessage(V2TIMMessage msg, String receiver, String groupID, V2TIMValueCallback<V2TIMMessage> callback) {
        int code = IMCloud.login();
        IMCloud.answer(callback, code != 0 ? code : IMCloud.sendAs(IMCloud.sLoginUser, receiver, groupID, msg), msg);
    }

    /** Up to count messages with userID sent before lastMsg (null: the latest), newest first. */
    public void getC2CHistoryMessageList(String userID, int count, V2TIMMessage lastMsg, V2TIMValueCallback<List<V2TIMMessage>> callback) {
        int code = IMCloud.login();
        IMCloud.answer(callback, code, code == 0 ? IMCloud.history(userID, count, lastMsg) : null);
    }

    /** Clears the history with userID for the logged-in user only; the conversation stays. */
    public void clearC2CHistoryMessage(String userID, V2TIMCallback callback) {
        int code = IMCloud.login();
        if (code == 0) {
            long[] conv = IMCloud.conv(IMCloud.sLoginUser, userID);
            conv[0] = 0;
            conv[1] = IMCloud.sSeq;
            IMCloud.conversationChanged(userID);
        }
        IMCloud.answer(callback, code);
    }

    public void markC2CMessageAsRead(String userID, V2TIMCallback callback) {
        int code = IMCloud.login();
        if (code == 0 && IMCloud.conv(IMCloud.sLoginUser, userID)[0] != 0) {
            IMCloud.conv(IMCloud.sLoginUser, userID)[0] = 0;
            IMCloud.conversationChanged(userID);
        }
        IMCloud.answer(callback, code);
    }

    public void addAdvancedMsgListener(V2TIMAdvancedMsgListener listener) {
        if (!IMCloud.ADVANCED.contains(listener)) IMCloud.ADVANCED.add(listener);
    }

    public void removeAdvancedMsgListener(V2TIMAdvancedMsgListener listener) { IMCloud.ADVANCED.remove(listener); }
}
