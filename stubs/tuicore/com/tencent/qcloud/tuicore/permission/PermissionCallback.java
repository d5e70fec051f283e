// Stand-in for Tencent TUICore (com.tencent.qcloud.tuicore), not the library: it logs in to the in-process IM stand-in.
package com.tencent.qcloud.tuicore.permission;

public abstract class PermissionCallback {
    public abstract void onGranted();

    public void onDenied() {}
}
