// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), not the library: part of a small in-process IM (see IMCloud).
package com.tencent.imsdk.v2;

/** A member of a group, as group listeners and group messages name it. */
public class V2TIMGroupMemberInfo extends V2TIMUserInfo {
}
