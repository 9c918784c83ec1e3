/*
 * At process start, builds the app folder path on external storage into appDir and creates it;
 * remainingCodeTime is public static state read across screens.
 */
package com.fendevio.ehuonline;

import android.app.Application;
import android.os.Environment;

import java.io.File;

/**
 * 应用入口：应用目录和验证码倒计时的剩余时间
 */
public class EhuOnlineApp extends Application {

    /** 应用在SD卡上的目录，以分隔符结尾 */
    public static String appDir;

    /** 验证码倒计时剩余毫秒数，0表示没有倒计时 */
    public static long remainingCodeTime = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        appDir = Environment.getExternalStorageDirectory().getPath() + File.separator + "ehuonline" + File.separator;
        new File(appDir).mkdirs();
    }
}
