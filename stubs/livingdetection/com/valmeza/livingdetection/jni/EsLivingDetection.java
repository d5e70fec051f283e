// Stand-in for the living-body detection SDK (com.valmeza.livingdetection.jni.EsLivingDetection, native in the SDK); not the SDK.
// There is no native engine or model here: once init() has run, verifyInit answers with the
// device's init data (living type, key type, package and a fresh nonce) for the app's server.
package com.valmeza.livingdetection.jni;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

public final class EsLivingDetection {
    private static volatile boolean sInited;

    public static void init() {
        sInited = true;
    }

    public static boolean initBlinkModel() {
        return true;
    }

    public static LDTResult verifyInit(Context context, int livingType, int keyType) {
        if (!sInited) return new LDTResult(0, "SDK未初始化", "");
        try {
            JSONObject data = new JSONObject()
                    .put("livingType", livingType)
                    .put("keyType", keyType)
                    .put("package", context.getPackageName())
                    .put("nonce", UUID.randomUUID().toString());
            return new LDTResult(100, "", data.toString());
        } catch (JSONException e) {
            return new LDTResult(0, e.getMessage(), "");
        }
    }
}
