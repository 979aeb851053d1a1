/*
 * Static logging under one fixed tag at debug, info and error levels, used by the request and
 * client classes for their retry and traffic messages.
 */
package com.letv.net.http;

import android.util.Log;

public final class HttpLogger {

    private static final String TAG = "LetvHttp";

    /**
     * A null message becomes the text "null".
     */
    public static void debug(String message) {
        Log.d(TAG, message == null ? "null" : message);
    }

    public static void info(String message) {
        Log.i(TAG, message == null ? "null" : message);
    }

    public static void error(String message) {
        Log.e(TAG, message == null ? "null" : message);
    }
}
