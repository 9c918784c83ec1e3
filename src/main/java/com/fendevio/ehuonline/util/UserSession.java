/*
 * Holds the signed-in user in a static field for the whole process. Logout clears that user and
 * turns auto-login off in the private "EHonline" preferences file.
 */
package com.fendevio.ehuonline.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.fendevio.ehuonline.data.retrofit.result_model.User;

public class UserSession {
    public static User currentUser = null;

    /**
     * Creates an empty User when none is set, so callers never get null, even right after logout.
     */
    public static User getCurrentUser() {
        if (UserSession.currentUser == null) {
            UserSession.currentUser = new User();

        }
        return UserSession.currentUser;
    }

    static SharedPreferences preferences = null;
    public static void logout(Context context) {
        currentUser = null;
        preferences =context.getSharedPreferences("EHonline", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.remove("AutoLogin");
        editor.putBoolean("AutoLogin", false);// 清空自动登录状态
        // commit writes to storage on the calling thread before returning.
        editor.commit();
    }
}
