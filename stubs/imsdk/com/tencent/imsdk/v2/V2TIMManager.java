// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), not the library: part of a small in-process IM (see IMCloud).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/** Login, simple messages, groups and profiles of the logged-in user. */
public class V2TIMManager {
    public static final String GROUP_TYPE_AVCHATROOM = "AVChatRoom";
    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final V2TIMMessageManager MESSAGE = new V2TIMMessageManager();
    private static final V2TIMFriendshipManager FRIENDSHIP = new V2TIMFriendshipManager();
    private static final V2TIMConversationManager CONVERSATION = new V2TIMConversationManager();
    private static final V2TIMOfflinePushManager PUSH = new V2TIMOfflinePushManager();
    private static final V2TIMGroupManager GROUP = new V2TIMGroupManager();

    private V2TIMManager() {}

    public static V2TIMManager getInstance() { return INSTANCE; }

    public static V2TIMMessageManager getMessageManager() { return MESSAGE; }

    public static V2TIMFriendshipManager getFriendshipManager() { return FRIENDSHIP; }

    public static V2TIMConversationManager getConversationManager() { return CONVERSATION; }

    public static V2TIMOfflinePushManager getOfflinePushManager() { return PUSH; }

    public static V2TIMGroupManager getGroupManager() { return GROUP; }

    /** Any non-empty signature is accepted; a new login replaces the current user. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        // Unlike the Tencent IM SDK, which fails a login made before initSDK has run, this stub
        // has no init step and so checks for none.
        boolean ok = userID != null && !userID.isEmpty() && userSig != null && !userSig.isEmpty();
        if (ok) IMCloud.sLoginUser = userID;
        IMCloud.answer(callback, ok ? 0 : IMCloud.ERR_INVALID_PARAMS);
    }

    public void logout(V2TIMCallback callback) {
        IMCloud.sLoginUser = null;
        IMCloud.answer(callback, 0);
    }

    /** The logged-in user, or null. */
    public String getLoginUser() { return IMCloud.sLoginUser; }

    public void addSimpleMsgListener(V2TIMSimpleMsgListener listener) {
        if (!IMCloud.SIMPLE.contains(listener)) IMCloud.SIMPLE.add(listener);
    }

    public void removeSimpleMsgListener(V2TIMSimpleMsgListener listener) { IMCloud.SIMPLE.remove(listener); }

    public void addGroupListener(V2TIMGroupListener listener) {
        if (!IMCloud.GROUP.contains(listener)) IMCloud.GROUP.add(listener);
    }

    public void removeGroupListener(V2TIMGroupListener listener) { IMCloud.GROUP.remove(listener); }

    public void setSelfInfo(V2TIMUserFullInfo info, V2TIMCallback callback) {
        int code = IMCloud.login();
        // Only the nickname and face URL are kept here, while the SDK's full profile has more
        // fields, such as gender and signature, that setSelfInfo can change.
        if (code == 0) IMCloud.putUser(IMCloud.sLoginUser, info.nickName, info.faceUrl);
        IMCloud.answer(callback, code);
    }

    /** One entry per id; users nobody described carry only their id. */
    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMUserFullInfo>> callback) {
        List<V2TIMUserFullInfo> out = new ArrayList<>();
        for (String id : userIDList) out.add(IMCloud.userInfo(id, new V2TIMUserFullInfo()));
        IMCloud.answer(callback, IMCloud.login(), out);
    }

    public void sendC2CTextMessage(String text, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        MESSAGE.sendMessage(MESSAGE.createTextMessage(text), userID, null, callback);
    }

    public void sendC2CCustomMessage(byte[] customData, String userID, V2TIMValueCallback<V2TIMMessage> callback) {
        MESSAGE.sendMessage(MESSAGE.createCustomMessage(customData), userID, null, callback);
    }

    /** The priority is not used here. */
    public void sendGroupTextMessage(String text, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        MESSAGE.sendMessage(MESSAGE.createTextMessage(text), null, groupID, callback);
    }

    public void sendGroupCustomMessage(byte[] customData, String groupID, int priority, V2TIMValueCallback<V2TIMMessage> callback) {
        MESSAGE.sendMessage(MESSAGE.createCustomMessage(customData), null, groupID, callback);
    }

    /** The creator owns the group and is its first member; type and name are not kept. Answers the group id. */
    public void createGroup(String groupType, String groupID, String groupName, V2TIMValueCallback<String> callback) {
        int code = IMCloud.login();
        String id = code == 0 ? IMCloud.createGroup(IMCloud.sLoginUser, groupID) : null;
        IMCloud.answer(callback, code != 0 ? code : id == null ? IMCloud.ERR_GROUP_ID_USED : 0, id);
    }

    /** A group nobody created answers 10010. */
    public void joinGroup(String groupID, String message, V2TIMCallback callback) {
        int code = IMCloud.login();
        IMCloud.answer(callback, code != 0 ? code : IMCloud.joinGroup(IMCloud.sLoginUser, groupID));
    }

    public void quitGroup(String groupID, V2TIMCallback callback) {
        int code = IMCloud.login();
        IMCloud.answer(callback, code != 0 ? code : IMCloud.quitGroup(IMCloud.sLoginUser, groupID));
    }

    public void dismissGroup(String groupID, V2TIMCallback callback) {
        int code = IMCloud.login();
        IMCloud.answer(callback, code != 0 ? code : IMCloud.dismissGroup(IMCloud.sLoginUser, groupID));
    }
}
