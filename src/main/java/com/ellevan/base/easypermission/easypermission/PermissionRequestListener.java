package com.ellevan.base.easypermission.easypermission;

import java.util.Map;

/**
 * Answer of an EasyPermission request.
 */
public interface PermissionRequestListener {

    /** Each requested permission with its result, once the system has answered. */
    void onGrant(Map<String, GrantResult> result);

    /** The request stopped at this permission because its rationale handler chose STOP. */
    void onCancel(String stopPermission);
}
