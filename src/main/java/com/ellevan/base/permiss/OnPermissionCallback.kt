package com.ellevan.base.permiss

/**
 * Answer of a PPPermission request.
 */
interface OnPermissionCallback {

    /**
     * The granted permissions; all is true when every requested permission was granted.
     */
    fun onGranted(permissions: MutableList<String>, all: Boolean)

    /**
     * The denied permissions; never is true when one of them may no longer be asked for.
     */
    fun onDenied(permissions: MutableList<String>, never: Boolean)
}
