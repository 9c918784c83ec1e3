package com.meldetor.permission.base.callback;

/**
 * Single-permission callbacks are paired with array versions; onAllPermissionsGranted carries no
 * names.
 */
public interface PermissionActionCallback {

    /**
     * @param permission - name of the permission
     */
    void onPermissionDenied(String permission);

    void onPermissionsDenied(final String[] permissions);

    /**
     * @param permission - granted permission
     */
    void onPermissionGranted(String permission);

    void onPermissionsGranted(final String[] permissions);

    /**
     * @param permission - name of the permission
     */
    void onShowRationale(String permission);

    void onAllPermissionsGranted();
}
