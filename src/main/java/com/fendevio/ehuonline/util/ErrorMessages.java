/*
 * Resolves a string resource from its name at run time; getMessage and getString both delegate to
 * getStringByName.
 */
package com.fendevio.ehuonline.util;

import android.content.Context;

/**
 * 按资源名取提示文字，如 "getLoginUser_2"
 */
public class ErrorMessages {

    /**
     * getIdentifier returns 0 for an unknown name, and getString(0) then throws
     * Resources.NotFoundException.
     */
    public static String getStringByName(Context context, String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }

    public static String getMessage(Context context, String name) {
        return getStringByName(context, name);
    }

    public static String getString(Context context, String name) {
        return getStringByName(context, name);
    }
}
