/*
 * Adds a headless platform fragment to the activity and makes it request the permissions. On the
 * system's answer it removes itself and passes the permissions and grant results to the stored
 * callback, at most once.
 */
package com.ellevan.base.permiss

import android.app.Activity
import android.app.Fragment
import android.content.Context
import android.content.ContextWrapper

/**
 * Invisible fragment that asks the system for permissions on behalf of an activity and hands back the answer.
 */
@Suppress("DEPRECATION")
class PermissionRequestFragment : Fragment() {

    /**
     * Set by request before the fragment is added, and cleared on the first result so that it runs
     * only once.
     */
    private var mOnResult: ((Array<out String>, IntArray) -> Unit)? = null

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        val onResult = mOnResult
        mOnResult = null
        // The fragment removes itself before the callback runs; allowing state loss lets this
        // commit go through even after the activity has saved its state.
        fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
        onResult?.invoke(permissions, grantResults)
    }

    companion object {
        fun request(activity: Activity, permissions: Array<String>, onResult: (Array<out String>, IntArray) -> Unit) {
            val fragment = PermissionRequestFragment()
            fragment.mOnResult = onResult
            // commitNow attaches the fragment synchronously, which requestPermissions needs before
            // it can be called.
            activity.fragmentManager.beginTransaction().add(fragment, "permission_request").commitNow()
            fragment.requestPermissions(permissions, 1)
        }

        fun findActivity(context: Context?): Activity? {
            var ctx = context
            // Unwraps ContextWrapper layers until an Activity appears; an application context
            // gives null.
            while (ctx is ContextWrapper) {
                if (ctx is Activity) return ctx
                ctx = ctx.baseContext
            }
            return null
        }
    }
}
