// Stand-in for Tencent TUICore (com.tencent.qcloud.tuicore), not the library: it logs in to the in-process IM stand-in.
package com.tencent.qcloud.tuicore;

import android.app.ActivityThread;
import android.content.Context;

import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.qcloud.tuicore.interfaces.TUICallback;

public final class TUILogin {
    private static Context sAppContext;

    private TUILogin() {}

    /** Logs userId in to the IM (the app id is not checked here). */
    public static void login(Context context, int sdkAppId, String userId, String userSig, TUICallback callback) {
        sAppContext = context.getApplicationContext();
        V2TIMManager.getInstance().login(userId, userSig, wrap(callback));
    }

    public static void logout(TUICallback callback) {
        V2TIMManager.getInstance().logout(wrap(callback));
    }

    /** The logged-in user, or null. */
    public static String getLoginUser() {
        return V2TIMManager.getInstance().getLoginUser();
    }

    /** The context given at login, else the running application's. */
    public static Context getAppContext() {
        return sAppContext != null ? sAppContext : ActivityThread.currentApplication();
    }

    private static V2TIMCallback wrap(TUICallback callback) {
        return new V2TIMCallback() {
            @Override
            public void onSuccess() {
                if (callback != null) callback.onSuccess();
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) callback.onError(code, desc);
            }
        };
    }
}
