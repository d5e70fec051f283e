// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), not the library: part of a small in-process IM (see IMCloud).
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.List;

/** The logged-in user's blacklist: a listed user's one-to-one messages to it answer 20007. */
public class V2TIMFriendshipManager {
    V2TIMFriendshipManager() {}

    public void addToBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        change(userIDList, true, callback);
    }

    public void deleteFromBlackList(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        change(userIDList, false, callback);
    }

    private void change(List<String> userIDList, boolean add, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        int code = IMCloud.login();
        List<V2TIMFriendOperationResult> out = new ArrayList<>();
        if (code == 0) {
            for (String id : userIDList) {
                if (add) IMCloud.blackList(IMCloud.sLoginUser).add(id);
                else IMCloud.blackList(IMCloud.sLoginUser).remove(id);
                out.add(new V2TIMFriendOperationResult(id));
            }
        }
        IMCloud.answer(callback, code, out);
    }

    public void getBlackList(V2TIMValueCallback<List<V2TIMFriendInfo>> callback) {
        int code = IMCloud.login();
        List<V2TIMFriendInfo> out = new ArrayList<>();
        if (code == 0) for (String id : IMCloud.blackList(IMCloud.sLoginUser)) out.add(new V2TIMFriendInfo(id));
        IMCloud.answer(callback, code, out);
    }
}
