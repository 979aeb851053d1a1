/*
 * Holds the app id in a static field set at bootstrap, and asks the package manager for the
 * installed version name on every call, so only the version lookup needs a Context.
 */
package com.fb.mobile.bootstrap.config;

import android.content.Context;
import android.content.pm.PackageManager;

import com.fb.mobile.bootstrap.util.Logger;

/**
 * The app id given at bootstrap, and the installed version.
 */
public final class AppInfo {

    private final static Logger log = new Logger("AppInfo");
    private static String appId;

    public static void setAppId(String appId) {
        AppInfo.appId = appId;
    }

    public static String getAppId() {
        return appId;
    }

    /**
     * Returns an empty string when the package cannot be found.
     */
    public static String getVersionName(Context context) {
        try {
            // Flag 0 asks for no extra package details; only versionName is read from the result.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            log.error("get app version name error!" + e.getMessage());
            return "";
        }
    }
}
