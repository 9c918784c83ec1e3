/*
 * Starts the launcher activity under Robolectric and waits for the screen it opens next.
 */
package com.fendevio.ehuonline;

import android.Manifest;
import android.app.Application;

import com.fendevio.ehuonline.ui.activity.Activity_Guide;
import com.fendevio.ehuonline.ui.activity.Activity_Logo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: the launcher, granted its permissions, goes on to the guide on a first run. */
public class AppStartTest extends AppTestBase {

    @Test
    public void firstRunReachesTheGuide() {
        // The three permissions are granted up front, so the launcher is not held at a permission
        // request.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
        Activity_Logo logo = Robolectric.setupActivity(Activity_Logo.class);
        // waitForStarted polls for up to 10 s until the launcher starts something; it must be the
        // guide.
        assertEquals(Activity_Guide.class.getName(), waitForStarted(logo).getComponent().getClassName());
    }
}
