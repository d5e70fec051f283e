// Stand-in for the living-body detection SDK (com.valmeza.livingdetection.util.MyLog); not the SDK.
package com.valmeza.livingdetection.util;

import android.util.Log;

public final class MyLog {
    public static void error(String msg) {
        Log.e("EsLivingDetection", msg);
    }
}
