package com.meldetor.permission.base.callback;

/**
 * Reports on one permission name at a time: granted or not, rationale needed, or never ask.
 */
public interface PermissionResultCallback {
    /**
     * @param permissionName - name of the permission
     * @param isGranted      - the status of the permission, whether its granted or not.
     */
    void onPermissionResult(String permissionName, boolean isGranted);

    /**
     * @param permissionName - name of the permission
     */
    void onRationaleNeeded(String permissionName);

    /**
     * @param permissionName - name of the permission
     */
    void onPermissionNeverAsk(String permissionName);
}
