// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), not the library: part of a small in-process IM (see IMCloud).
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo extends V2TIMUserInfo {
    public void setNickname(String nickName) { this.nickName = nickName; }

    public void setFaceUrl(String faceUrl) { this.faceUrl = faceUrl; }
}
