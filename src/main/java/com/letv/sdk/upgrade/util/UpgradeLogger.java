/*
 * Wraps android.util.Log so every message goes out under the single tag UpgradeSDK, with the
 * caller's tag moved into the text as "[tag]---> message". Static methods take the tag on each
 * call and filter only by the shared minLevel. Instance methods use the logger's own tag and also
 * check its enabled flag.
 */
package com.letv.sdk.upgrade.util;

import android.util.Log;

public class UpgradeLogger {

    private static final String LOG_TAG = "UpgradeSDK";
    /**
     * Shared by all loggers, static and instance alike; levels below it are dropped, so VERBOSE
     * never prints.
     */
    private static int minLevel = Log.DEBUG;
    private String tag = "LETV";
    private boolean enabled = true;

    @Deprecated
    public UpgradeLogger() {
    }

    public UpgradeLogger(String tag) {
        this.tag = tag;
    }

    private String getTag() {
        // Only a null tag passed to the tag constructor reaches this fallback; the no-argument
        // constructor keeps LETV.
        return tag == null ? "LETV_SUPER_TV" : tag;
    }

    private void log(int level, String message) {
        printLog(level, getTag(), message);

    }

    private static void printLog(int level, String tag, String message) {
        // A null tag or message prints as empty. For example, debug("X", "hi") logs "[X]---> hi"
        // at debug level under UpgradeSDK.
        String msg = "[" + (tag == null ? "" : tag) + "]" + "---> " + (message == null ? "" : message);
        switch (level) {
            case Log.VERBOSE:
                Log.v(LOG_TAG, msg);
                break;

            case Log.DEBUG:
                Log.d(LOG_TAG, msg);
                break;

            case Log.INFO:
                Log.i(LOG_TAG, msg);
                break;

            case Log.WARN:
                Log.w(LOG_TAG, msg);
                break;
            case Log.ERROR:
                Log.e(LOG_TAG, msg);
                break;
            // Levels outside VERBOSE to ERROR, such as ASSERT, are dropped without output.
            default:
                break;
        }
    }

    public static void debug(String tag, String message) {
        logIfEnabled(Log.DEBUG, tag, message);
    }

    private static void logIfEnabled(int level, String tag, String message) {
        if (level < minLevel) {
            return;
        }
        printLog(level, tag, message);
    }

    public static void info(String tag, String message) {
        logIfEnabled(Log.INFO, tag, message);
    }

    public void warn(String message) {
        if (enabled && minLevel <= Log.WARN) {
            log(Log.WARN, message);
        }
    }

    public void info(String message) {
        if (enabled && minLevel <= Log.INFO) {
            log(Log.INFO, message);
        }
    }

    public void debug(String message) {
        if (enabled && minLevel <= Log.DEBUG) {
            log(Log.DEBUG, message);
        }
    }

    public void error(String message) {
        if (enabled && minLevel <= Log.ERROR) {
            log(Log.ERROR, message);
        }
    }

}
