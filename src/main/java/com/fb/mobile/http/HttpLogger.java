/*
 * Writes debug and error messages to the Android log under one tag, only while HttpConfig reports
 * logging enabled; a null message is logged as the text null.
 */
package com.fb.mobile.http;

import android.util.Log;

public final class HttpLogger {

    public static void debug(String message) {
        if (HttpConfig.isLoggingEnabled()) {
            Log.d("SampleHttp", message == null ? "null" : message);
        }
    }

    public static void error(String message) {
        if (HttpConfig.isLoggingEnabled()) {
            Log.e("SampleHttp", message == null ? "null" : message);
        }
    }
}
