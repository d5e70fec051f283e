// Stand-in for the living-body detection SDK (com.valmeza.livingdetection.util.HTTPClient); not the SDK.
// The vendor's verify server can't be reached: postVerifyMsg answers null (no response), which the
// caller treats as an upload failure.
package com.valmeza.livingdetection.util;

public class HTTPClient {
    public static String postVerifyMsg(String token, String data) {
        MyLog.error("verify server not available to the stand-in; token " + token);
        return null;
    }
}
