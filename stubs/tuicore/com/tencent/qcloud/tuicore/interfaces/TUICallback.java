// Stand-in for Tencent TUICore (com.tencent.qcloud.tuicore), not the library: it logs in to the in-process IM stand-in.
package com.tencent.qcloud.tuicore.interfaces;

public abstract class TUICallback {
    public abstract void onSuccess();

    public abstract void onError(int errorCode, String errorMessage);
}
