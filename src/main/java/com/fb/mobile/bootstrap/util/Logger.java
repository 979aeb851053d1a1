/*
 * Wraps android.util.Log: an instance keeps one tag and forwards debug and error to the static
 * calls, which also serve callers without an instance and write a null message as the text "null".
 */
package com.fb.mobile.bootstrap.util;

import android.util.Log;

/**
 * Writes to the Android log, under the tag given to the instance or to the static calls.
 */
public class Logger {

    private final String tag;

    public Logger(String tag) {
        this.tag = tag;
    }

    public void debug(String message) {
        log(tag, message);
    }

    public void error(String message) {
        error(tag, message);
    }

    public static void log(String tag, String message) {
        Log.d(tag, message == null ? "null" : message);
    }

    public static void error(String tag, String message) {
        Log.e(tag, message == null ? "null" : message);
    }
}
