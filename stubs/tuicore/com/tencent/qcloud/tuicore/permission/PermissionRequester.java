// Stand-in for Tencent TUICore (com.tencent.qcloud.tuicore), not the library: it logs in to the in-process IM stand-in.
package com.tencent.qcloud.tuicore.permission;

import android.content.pm.PackageManager;

import com.tencent.qcloud.tuicore.TUILogin;

/**
 * Asks nobody: it answers granted when the app already holds every permission, else denied. The
 * texts of the ask that the library would show are not used.
 */
public class PermissionRequester {
    private final String[] mPermissions;
    private PermissionCallback mCallback;

    private PermissionRequester(String... permissions) {
        mPermissions = permissions;
    }

    public static PermissionRequester newInstance(String... permissions) {
        return new PermissionRequester(permissions);
    }

    public PermissionRequester title(String title) {
        return this;
    }

    public PermissionRequester description(String description) {
        return this;
    }

    public PermissionRequester settingsTip(String settingsTip) {
        return this;
    }

    public PermissionRequester callback(PermissionCallback callback) {
        mCallback = callback;
        return this;
    }

    public void request() {
        boolean granted = true;
        for (String permission : mPermissions) {
            granted &= TUILogin.getAppContext().checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (mCallback == null) return;
        if (granted) mCallback.onGranted();
        else mCallback.onDenied();
    }
}
