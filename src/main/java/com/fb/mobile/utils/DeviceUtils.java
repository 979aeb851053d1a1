/*
 * Static accessors for device identity: brand and model from Build, and the Android id read
 * through the context held in AppContextHolder.
 */
package com.fb.mobile.utils;

import android.os.Build;
import android.provider.Settings;

import com.fb.mobile.bootstrap.util.Logger;

public class DeviceUtils {
    private static Logger log = new Logger("DeviceUtils");

    /**
     * Returns null on every call.
     */
    public static String getDeviceId(){
        return  null;
    }

    public static String getTerminalBrand() {
        return Build.BRAND;
    }

    public static String getTerminalSeries() {
        return Build.MODEL;
    }

    /**
     * The Android id of this device; needs the context in AppContextHolder.
     */
    public static String getDevId() {
        // Throws NullPointerException from AppContextHolder if no context was set yet.
        return Settings.Secure.getString(AppContextHolder.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
