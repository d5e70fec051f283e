// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), not the library: part of a small in-process IM (see IMCloud).
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushManager {
    V2TIMOfflinePushManager() {}

    /** Kept for the logged-in client (IMCloud.getOfflinePushConfig); nothing is pushed here. */
    public void setOfflinePushConfig(V2TIMOfflinePushConfig config, V2TIMCallback callback) {
        int code = IMCloud.login();
        if (code == 0) IMCloud.sPushConfig = config;
        IMCloud.answer(callback, code);
    }
}
