/*
 * Two small helpers: reading the app's version code from the package manager, and testing whether
 * a string has any non-whitespace text.
 */
package com.fb.mobile.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.fb.mobile.bootstrap.util.Logger;

public final class CommonUtils {

    private final static Logger log = new Logger("Utils");

    /**
     * Returns 0 when the app's own package cannot be found, after logging and printing the error.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            log.error("get app version code error!" + e.getMessage());
            e.printStackTrace();
        }
        return versionCode;
    }
    /**
     * True for null, empty or whitespace-only input; for example two spaces give true and " a "
     * gives false.
     */
    public static boolean isBlank(String str) {
        return str == null || str.length() == 0 || str.trim().length() == 0;
    }
}
