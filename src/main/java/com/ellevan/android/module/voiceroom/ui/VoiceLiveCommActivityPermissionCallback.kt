/*
 * Turns a permission result into one of two optional Runnables and posts it to the activity's UI
 * thread; a null Runnable makes that outcome do nothing.
 */
package com.ellevan.android.module.voiceroom.ui

import com.tencent.qcloud.tuicore.permission.PermissionCallback

internal class VoiceLiveCommActivityPermissionCallback(
    private val onGrantedCallback: Runnable?,
    private val activity: VoiceLiveCommActivity,
    private val onRejectCallback: Runnable?
) : PermissionCallback() {
    override fun onGranted() {
        onGrantedCallback?.let {
            activity.runOnUiThread(it)
        }
    }

    override fun onDenied() {
        onRejectCallback?.let {
            activity.runOnUiThread(it)
        }
    }
}
