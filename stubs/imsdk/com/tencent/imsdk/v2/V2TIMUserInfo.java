// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), not the library: part of a small in-process IM (see IMCloud).
package com.tencent.imsdk.v2;

public class V2TIMUserInfo {
    String userID, nickName, faceUrl;

    public String getUserID() { return userID; }

    public String getNickName() { return nickName; }

    public String getFaceUrl() { return faceUrl; }
}
