/*
 * Forwards a permission grant or denial to the matching optional Runnable and runs it with
 * runOnUiThread, so it executes on the UI thread; a null Runnable does nothing.
 */
package com.ellevan.android.module.voiceroom.ui.live

import com.tencent.qcloud.tuicore.permission.PermissionCallback

internal class RequestPermissionCallback(
    private val onGrantedCallback: Runnable?,
    private val activity: ILiveRoomActivity<*>,
    private val onRejectCallback: Runnable?
) : PermissionCallback() {

    override fun onGranted() {
        onGrantedCallback?.let { activity.runOnUiThread(it) }
    }

    override fun onDenied() {
        onRejectCallback?.let { activity.runOnUiThread(it) }
    }
}
