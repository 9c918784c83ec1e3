package com.meldetor.permission.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.meldetor.permission.base.callback.PermissionActionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks an activity's runtime permissions and reports the outcome to it through
 * PermissionActionCallback, which the activity implements.
 */
public class PermissionHelper {

    private static final int REQUEST_PERMISSIONS = 1;

    private final Activity activity;
    private final PermissionActionCallback callback;
    /** true: a declined permission is explained and asked again until it is granted */
    private boolean forceAccepting;

    private PermissionHelper(Activity activity) {
        this.activity = activity;
        this.callback = (PermissionActionCallback) activity;
    }

    /** the helper for an activity that implements PermissionActionCallback */
    public static PermissionHelper getInstance(Activity activity) {
        return new PermissionHelper(activity);
    }

    /** sets forceAccepting */
    public PermissionHelper setForceAccepting(boolean forceAccepting) {
        this.forceAccepting = forceAccepting;
        return this;
    }

    /** requests one permission (String) or several (String[]) */
    public void request(Object permissions) {
        if (permissions instanceof String) {
            String permission = (String) permissions;
            if (declinedPermissions(activity, new String[]{permission}).length == 0) {
                callback.onPermissionGranted(permission);
            } else {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, REQUEST_PERMISSIONS);
            }
            return;
        }
        String[] declined = declinedPermissions(activity, (String[]) permissions);
        if (declined.length == 0) {
            callback.onAllPermissionsGranted();
        } else {
            ActivityCompat.requestPermissions(activity, declined, REQUEST_PERMISSIONS);
        }
    }

    /** the activity's result: the activity asks again in onStart once back from the settings screen */
    public void onActivityForResult(int requestCode) {
    }

    /** the permission request's result */
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSIONS) return;
        List<String> declined = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) declined.add(permissions[i]);
        }
        if (declined.isEmpty()) {
            callback.onPermissionsGranted(permissions);
        } else if (!forceAccepting) {
            callback.onPermissionsDenied(declined.toArray(new String[declined.size()]));
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(activity, declined.get(0))) {
            callback.onShowRationale(declined.get(0));
        } else {
            // declined for good: only the settings screen can grant it now
            callback.onPermissionDenied(declined.get(0));
        }
    }

    /** the permissions of the list that are not granted */
    public static String[] declinedPermissions(Context context, String[] permissions) {
        List<String> declined = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                declined.add(permission);
            }
        }
        return declined.toArray(new String[declined.size()]);
    }

    /** asks again after the explanation */
    public void requestAfterExplanation(String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_PERMISSIONS);
    }

    /** opens the app's settings screen */
    public static void openSettingsScreen(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }
}
