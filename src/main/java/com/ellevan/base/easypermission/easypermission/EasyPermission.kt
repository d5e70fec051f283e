/*
 * Builds a runtime permission request: addPermissions and optional rationale handlers are
 * collected, then request drops the permissions already held, walks the missing ones through their
 * handlers in order, and asks the system for all still missing in one PermissionRequestFragment
 * call. The listener gets onCancel with the permission whose handler said STOP, or onGrant with a
 * map of every requested permission in request order.
 */
package com.ellevan.base.easypermission.easypermission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.core.content.ContextCompat
import com.ellevan.base.permiss.PermissionRequestFragment

/**
 * Result of one permission: GRANT is 1, DENIED is PackageManager.PERMISSION_DENIED.
 */
enum class GrantResult(val value: Int) {
    /**
     * Compare results with these constants, not PackageManager codes: GRANT's value 1 is not
     * PERMISSION_GRANTED, which is 0.
     */
    GRANT(1),
    DENIED(PackageManager.PERMISSION_DENIED)
}

/**
 * What a rationale handler decides: go on asking, or stop the request.
 */
enum class NextActionType { NEXT, STOP }

fun interface NextAction {
    fun next(type: NextActionType)
}

/**
 * Consulted before asking again for a permission the user has denied before.
 */
fun interface RequestPermissionRationalListener {
    fun onRequestPermissionRational(permission: String, activity: Activity, nextAction: NextAction)
}

/**
 * Runtime permission request: EasyPermission.with(activity).addPermissions(...).request(listener).
 */
class EasyPermission private constructor(private val mActivity: Activity?) {

    private val mPermissions = ArrayList<String>()
    private val mRationales = HashMap<String, RequestPermissionRationalListener>()

    fun addPermissions(vararg permissions: String) = apply { mPermissions.addAll(permissions) }

    fun addRequestPermissionRationaleHandler(permission: String, handler: RequestPermissionRationalListener) =
        apply { mRationales[permission] = handler }

    /**
     * Granted permissions are not asked for again; the others are asked in one system request once every
     * rationale handler has said NEXT.
     */
    fun request(listener: PermissionRequestListener) {
        // With a null activity the request ends here and the listener is never called.
        val activity = mActivity ?: return
        val result = LinkedHashMap<String, GrantResult>()
        // E.g. asking for CAMERA and RECORD_AUDIO while only CAMERA is held gives missing =
        // [RECORD_AUDIO] and result = {CAMERA: GRANT} before any prompt.
        val missing = mPermissions.filter { !isPermissionGrant(activity, it) }
        mPermissions.filter { it !in missing }.forEach { result[it] = GrantResult.GRANT }
        askNext(activity, missing, 0, result, listener)
    }

    /**
     * Each step handles missing[index]; once index reaches the size, the system request follows. A
     * handler that answers NEXT resumes the chain from inside its own callback, so it can go on
     * later, whenever the handler calls next.
     */
    private fun askNext(activity: Activity, missing: List<String>, index: Int, result: MutableMap<String, GrantResult>,
                        listener: PermissionRequestListener) {
        if (index < missing.size) {
            val permission = missing[index]
            val handler = mRationales[permission]
            // A handler is consulted only when the system says a rationale should be shown;
            // otherwise the permission passes straight on.
            if (handler != null && activity.shouldShowRequestPermissionRationale(permission)) {
                handler.onRequestPermissionRational(permission, activity) { type ->
                    if (type == NextActionType.NEXT) askNext(activity, missing, index + 1, result, listener)
                    else listener.onCancel(permission)
                }
            } else {
                askNext(activity, missing, index + 1, result, listener)
            }
            return
        }
        // Nothing missing: answer at once, all GRANT, with no system dialog.
        if (missing.isEmpty()) {
            listener.onGrant(result)
            return
        }
        // An index absent from results counts as DENIED through getOrNull.
        PermissionRequestFragment.request(activity, missing.toTypedArray()) { permissions, results ->
            permissions.forEachIndexed { i, p ->
                result[p] = if (results.getOrNull(i) == PackageManager.PERMISSION_GRANTED) GrantResult.GRANT else GrantResult.DENIED
            }
            listener.onGrant(result)
        }
    }

    companion object {
        @JvmStatic
        fun with(activity: Activity?) = EasyPermission(activity)

        @JvmStatic
        fun isPermissionGrant(context: Context?, vararg permissions: String): Boolean = context != null &&
            permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

        /**
         * Opens the app's page in the system settings.
         */
        @JvmStatic
        fun openSettingPage(context: Context) {
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName))
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
