package com.fendevio.ehuonline.util.permissions.callback;

/**
 * Callbacks from {@link com.fendevio.ehuonline.util.permissions.PermissionManager}
 */

public interface PermissionActionListener {

    /**
     * @param permissions granted permissions
     */
    void onRequestPermissions(String... permissions);

    /**
     * Callback to show rationale for permissions
     *
     * @param permissions permissions that the app should explain to the user why they are needed
     */
    void onShowRationale(String... permissions);

    /**
     * Callback for when permission was denied and the 'Never Ask Again' check box option was selected.
     *
     * @param permissions denied permissions
     */
    void onNeverAskAgain(String... permissions);

    /**
     * all permissions were granted
     */
    void onAllGranted();

}
