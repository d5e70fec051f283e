/*
 * Collects permission names, then on request splits them into granted and missing with
 * checkSelfPermission, asks the system only for the missing ones through PermissionRequestFragment
 * on the activity behind the context, and hands both lists to report. report calls onGranted and
 * then onDenied, each only when its list is not empty.
 */
package com.ellevan.base.permiss

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * Runtime permission request: PPPermission.with(context).permission(p).request(callback).
 */
class PPPermission private constructor(private val mContext: Context?) {

    /**
     * Keeps request order without duplicates, because permission() skips a name already added.
     */
    private val mPermissions = ArrayList<String>()

    fun permission(permission: String): PPPermission {
        if (permission !in mPermissions) mPermissions.add(permission)
        return this
    }

    /**
     * Asks only for the missing permissions; onGranted hears the granted ones, onDenied the denied ones.
     */
    fun request(callback: OnPermissionCallback) {
        // With a null context nothing is checked and the callback never hears back.
        val context = mContext ?: return
        val missing = mPermissions.filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }
        val activity = PermissionRequestFragment.findActivity(context)
        // When nothing is missing, or there is no activity to ask from, the answer comes at once
        // and the missing permissions are reported as denied.
        if (missing.isEmpty() || activity == null) {
            report(activity, mPermissions.filter { it !in missing }, missing, callback)
            return
        }
        // Results are read by index, and a permission without a result counts as denied.
        PermissionRequestFragment.request(activity, missing.toTypedArray()) { permissions, results ->
            val denied = permissions.filterIndexed { i, _ -> results.getOrNull(i) != PackageManager.PERMISSION_GRANTED }
            report(activity, mPermissions.filter { it !in denied }, denied, callback)
        }
    }

    private fun report(activity: Activity?, granted: List<String>, denied: List<String>, callback: OnPermissionCallback) {
        // all is true only when nothing was denied; e.g. with two asked and one denied,
        // onGranted(one, false) runs and then onDenied(one, ...).
        if (granted.isNotEmpty()) callback.onGranted(granted.toMutableList(), denied.isEmpty())
        if (denied.isNotEmpty()) {
            // never is true if any denied permission has a rationale check of false; with no
            // activity that check is null, so never stays false.
            callback.onDenied(denied.toMutableList(), denied.any { activity?.shouldShowRequestPermissionRationale(it) == false })
        }
    }

    companion object {
        fun with(context: Context?) = PPPermission(context)
    }
}
