package com.fendevio.ehuonline;

import android.os.Build;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * rx reads Build.VERSION through the JVM's own class loader, where it can't load under Robolectric;
 * this answers as a phone would. Set for all tests in robolectric.properties, so they share one
 * sandbox and one stand-in.
 */
@Implements(className = "rx.internal.util.PlatformDependent", isInAndroidSdk = false)
public class ShadowRxPlatform {
    @Implementation
    protected static int resolveAndroidApiVersion() {
        return Build.VERSION.SDK_INT;
    }
}
