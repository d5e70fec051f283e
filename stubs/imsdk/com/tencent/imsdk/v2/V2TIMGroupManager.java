// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), not the library: part of a small in-process IM (see IMCloud).
package com.tencent.imsdk.v2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The attributes of a group (key -> value), kept with the group for its members. */
public class V2TIMGroupManager {
    V2TIMGroupManager() {}

    /** Replaces all of groupID's attributes. */
    public void initGroupAttributes(String groupID, HashMap<String, String> attributes, V2TIMCallback callback) {
        int code = IMCloud.login();
        IMCloud.answer(callback, code != 0 ? code : IMCloud.setGroupAttributes(IMCloud.sLoginUser, groupID, attributes, true));
    }

    /** Adds or updates the given attributes; the others stay. */
    public void setGroupAttributes(String groupID, HashMap<String, String> attributes, V2TIMCallback callback) {
        int code = IMCloud.login();
        IMCloud.answer(callback, code != 0 ? code : IMCloud.setGroupAttributes(IMCloud.sLoginUser, groupID, attributes, false));
    }

    /** The attributes named in keys, or all of them when keys is null. */
    public void getGroupAttributes(String groupID, List<String> keys, V2TIMValueCallback<Map<String, String>> callback) {
        int code = IMCloud.login();
        Map<String, String> attrs = code == 0 ? IMCloud.getGroupAttributes(groupID) : null;
        if (attrs != null && keys != null) attrs.keySet().retainAll(keys);
        IMCloud.answer(callback, code != 0 ? code : attrs == null ? IMCloud.ERR_GROUP_NOT_FOUND : 0, attrs);
    }
}
