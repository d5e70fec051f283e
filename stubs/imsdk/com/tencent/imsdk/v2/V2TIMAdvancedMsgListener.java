// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), not the library: part of a small in-process IM (see IMCloud).
package com.tencent.imsdk.v2;

public abstract class V2TIMAdvancedMsgListener {
    public void onRecvNewMessage(V2TIMMessage msg) {}
}
