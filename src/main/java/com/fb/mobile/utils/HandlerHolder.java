/*
 * Keeps two lazily created handlers behind synchronized getters, so concurrent first calls create
 * each one only once; getHandler is an alias for the main one.
 */
package com.fb.mobile.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * One handler on the main looper and one on a background thread, both made on first use.
 */
public final class HandlerHolder {

    private static Handler mainHandler;
    private static Handler backgroundHandler;

    public static synchronized Handler getMainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static Handler getHandler() {
        return getMainHandler();
    }

    public static synchronized Handler getBackgroundHandler() {
        if (backgroundHandler == null) {
            // The thread is started before getLooper, which waits until its looper exists; nothing
            // here quits it, so it stays available for later posts.
            HandlerThread thread = new HandlerThread("HandlerHolder");
            thread.start();
            backgroundHandler = new Handler(thread.getLooper());
        }
        return backgroundHandler;
    }
}
