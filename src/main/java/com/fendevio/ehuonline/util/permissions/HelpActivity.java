/*
 * Short-lived activity that asks the system for the permissions named in its launching intent and
 * passes the outcome to the PermissionManager singleton before finishing. The intent carries a
 * string array under "permissions" and, optionally, an int under "requestCode". A new intent
 * delivered to a running instance starts another request.
 */
package com.fendevio.ehuonline.util.permissions;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

/**
 * Launch Permissions...
 */

public class HelpActivity extends Activity {

    /** the request code when the intent carries none; PermissionManager expects it */
    static final int DEFAULT_REQUEST_CODE = 42;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skipped when the activity is recreated from saved state, so recreation does not send a
        // request that is already pending a second time.
        if (savedInstanceState == null) {
            requestPermissions(getIntent());
        }
    }

    @Override protected void onNewIntent(final Intent intent) {
        requestPermissions(intent);
    }

    @TargetApi(Build.VERSION_CODES.M) private void requestPermissions(Intent intent) {
        ActivityCompat.requestPermissions(HelpActivity.this, intent.getStringArrayExtra("permissions"),
                intent.getIntExtra("requestCode", DEFAULT_REQUEST_CODE));
    }

    @Override protected void onDestroy() {
        super.onDestroy();
    }

    @Override public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionManager.getInstance().handleResult(requestCode, permissions, grantResults);
        // The activity finishes after every result, so each launch covers only one request.
        finish();
    }
}
