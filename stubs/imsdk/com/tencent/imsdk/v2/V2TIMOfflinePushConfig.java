// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2), not the library: part of a small in-process IM (see IMCloud).
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushConfig {
    private final long businessID;
    private final String token;

    public V2TIMOfflinePushConfig(long businessID, String token) {
        this.businessID = businessID;
        this.token = token;
    }

    public long getBusinessID() { return businessID; }

    public String getToken() { return token; }
}
