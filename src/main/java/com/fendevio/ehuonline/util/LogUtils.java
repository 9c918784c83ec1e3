/*
 * Logging helper: error passes the tag and message straight to Log.e and returns its result.
 */
package com.fendevio.ehuonline.util;

import android.util.Log;

import java.util.Calendar;

public final class LogUtils {
    private static final Calendar calendar = Calendar.getInstance();

    static {
        calendar.set(2014, 0, 0, 0, 0, 0);
    }


    public static int error(String tag, String message) {
        return Log.e(tag, message);
    }


}
