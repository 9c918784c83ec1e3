package com.fendevio.ehuonline.util.permissions.callback;

import com.fendevio.ehuonline.util.permissions.PermissionItem;

import java.util.List;

/**
 * Gets the granted, rationale and never-ask lists built from one permission result, each item
 * holding the full permission name.
 */
public interface PermissionResultListener {

    /**
     * Notify of result of requesting permissions
     *
     * @param grantedPermissions   permissions that were granted
     * @param rationalePermissions permissions that require rationale to be shown
     * @param neverAskPermissions  permissions that should never be requested again
     */
    void onPermissionsResult(List<PermissionItem> grantedPermissions, List<PermissionItem> rationalePermissions,
                             List<PermissionItem> neverAskPermissions);

}
