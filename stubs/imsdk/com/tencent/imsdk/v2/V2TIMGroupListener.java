// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), not the library: part of a small in-process IM (see IMCloud).
package com.tencent.imsdk.v2;

/** Other users entering or leaving a group the logged-in user is in, its dismissal and its attributes set by another user. */
public abstract class V2TIMGroupListener {
    public void onMemberEnter(String groupID, java.util.List<V2TIMGroupMemberInfo> memberList) {}

    public void onMemberLeave(String groupID, V2TIMGroupMemberInfo member) {}

    public void onGroupDismissed(String groupID, V2TIMGroupMemberInfo opUser) {}

    /** groupAttributeMap: all the group's attributes. */
    public void onGroupAttributeChanged(String groupID, java.util.Map<String, String> groupAttributeMap) {}
}
