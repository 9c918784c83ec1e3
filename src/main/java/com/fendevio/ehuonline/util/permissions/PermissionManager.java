/*
 * Lazily created singleton that takes the permission outcome delivered by HelpActivity and sorts
 * each permission into a granted, rationale or never-ask group. handleResult first forwards the
 * raw outcome to the registered activity and fragment. It then reports all three groups to the
 * result listener and finally calls the matching action-listener callbacks. Listeners, the pending
 * list and the activity are shared by every request through this one instance, and the activity is
 * held in a static field.
 */
package com.fendevio.ehuonline.util.permissions;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;

import com.fendevio.ehuonline.util.permissions.callback.PermissionActionListener;
import com.fendevio.ehuonline.util.permissions.callback.PermissionResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages runtime permissions
 */
public class PermissionManager {

    // using volatile is a recommended approach to double check in a singleton class
    private volatile static PermissionManager instance;

    /**
     * HelpActivity's default request code; handleResult ignores results carrying any other code.
     */
    private int requestCode = HelpActivity.DEFAULT_REQUEST_CODE;
    /**
     * Granted permissions build up here across results; nothing in this class removes them, so
     * earlier grants are reported again.
     */
    private List<PermissionItem> pendingPermissions = new ArrayList<>();
    private PermissionActionListener callback;
    private PermissionResultListener rationaleCallback;
    private static Activity activity;
    private Fragment fragment;

    private PermissionManager() {

    }

    public static PermissionManager getInstance() {

        // This avoids synchronizing on each call to getInstance(), the
        // synchronization is only used the first time through.
        if (instance == null) {
            synchronized (PermissionManager.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new PermissionManager();
                }
            }
        }
        return instance;
    }

    @TargetApi(Build.VERSION_CODES.M)
    protected void handleResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != this.requestCode)
            return;
        // The activity and the fragment can both be set; each receives the raw result, activity
        // first.
        if (activity != null)
            activity.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (fragment != null)
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean allGranted = true;
        List<PermissionItem> rationale = new ArrayList<>();
        List<PermissionItem> neverAsk = new ArrayList<>();
        // A denied permission goes to rationale if the registered activity may still show the
        // dialog and to never-ask otherwise; granted ones are appended to pendingPermissions.
        for (int i = 0; i < permissions.length; i++) {
            PermissionItem model = new PermissionItem(permissions[i]);
            // grantResults is read by the same index as permissions, so it must be at least as
            // long.
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                if (activity != null && activity.shouldShowRequestPermissionRationale(permissions[i])) {
                    rationale.add(model);
                } else {
                    neverAsk.add(model);
                }
                allGranted = false;
            } else {
                pendingPermissions.add(model); // 仅仅添加成功
            }
        }
        // The result listener gets all three groups before any action callback runs.
        dispatchRationale(pendingPermissions, rationale, neverAsk);
        if (neverAsk.size() != 0) {
            notifyNeverAskAgain(neverAsk);
            allGranted = false;
        }
        if (rationale.size() != 0) {
            notifyRationale(rationale);
            allGranted = false;
        }
        // Passes the accumulated granted names to onRequestPermissions; no new system request is
        // made here. For example, if CAMERA is granted and a location permission is denied with
        // rationale, onShowRationale receives the location permission, then onRequestPermissions
        // receives CAMERA, and onAllGranted is not called.
        if (pendingPermissions.size() != 0 && this.callback != null) {
            requestPermissions(pendingPermissions);
        }
        // Fires only when nothing in this result was denied; an empty permissions array counts as
        // all granted.
        if (allGranted)
            notifyAllGranted();
    }

    private void dispatchRationale(List<PermissionItem> pendingPermissions,
                                   List<PermissionItem> rationale,
                                   List<PermissionItem> neverAsk) {
        if (this.rationaleCallback != null) {
            this.rationaleCallback.onPermissionsResult(pendingPermissions, rationale, neverAsk);
        }
    }

    private void notifyAllGranted() {
        // 成功就进行的回调
        if (this.callback != null) {
            this.callback.onAllGranted();
        }
    }

    /**
     * This helper and the two notify helpers each copy the item names into an array for the
     * varargs callback, and do nothing when there is no callback or the list is empty.
     */
    private void requestPermissions(List<PermissionItem> permissions) {
        // 申请 回调
        if (this.callback != null && permissions != null && permissions.size() != 0) {
            String[] strings = new String[permissions.size()];
            for (int i = 0; i < permissions.size(); i++) {
                strings[i] = permissions.get(i).getName();
            }
            this.callback.onRequestPermissions(strings);
        }
    }

    private void notifyNeverAskAgain(List<PermissionItem> permissions) {
        // 拒绝且下次不询问
        if (this.callback != null && permissions != null && permissions.size() != 0) {
            String[] strings = new String[permissions.size()];
            for (int i = 0; i < permissions.size(); i++) {
                strings[i] = permissions.get(i).getName();
            }
            // Names here were denied while the activity reported no rationale to show, or while no
            // activity was registered.
            this.callback.onNeverAskAgain(strings);
        }
    }

    private void notifyRationale(List<PermissionItem> permissions) {
        // 拒绝
        if (this.callback != null && permissions != null && permissions.size() != 0) {
            String[] strings = new String[permissions.size()];
            for (int i = 0; i < permissions.size(); i++) {
                strings[i] = permissions.get(i).getName();
            }
            this.callback.onShowRationale(strings);
        }
    }

}
