// Stand-in for Tencent TUIKit timcommon, not the library: part of the chat page over the in-process IM stand-in.
package com.tencent.qcloud.tuikit.timcommon.component.interfaces;

public abstract class IUIKitCallback<T> {
    public void onSuccess(T data) {}

    public void onError(String module, int errCode, String errMsg) {}
}
