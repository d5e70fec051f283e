// Stand-in for the living-body detection SDK (com.valmeza.livingdetection.util.SdkSettings); not the SDK.
package com.valmeza.livingdetection.util;

import android.content.Context;

public final class SdkSettings {
    private static volatile boolean sUploadLog;
    private static volatile String sToken;

    public static void setUploadLogFlag(Context context, boolean uploadLog) {
        sUploadLog = uploadLog;
    }

    public static void setToken(String token) {
        sToken = token;
    }

    public static String getToken() {
        return sToken;
    }
}
