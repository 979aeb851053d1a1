/*
 * Keeps one Android Context in a static field for code that has none; setContext or initIfNeeded
 * must run before getContext, which otherwise throws NullPointerException.
 */
package com.fb.mobile.utils;

import android.content.Context;

public final class AppContextHolder {

    private static Context sContext;

    public static Context getContext() {
        if (sContext == null) {
            throw new NullPointerException("Global application uninitialized");
        }
        return sContext;
    }

    /**
     * First context wins: once one is set, later calls here are ignored, unlike setContext, which
     * overwrites.
     */
    public static void initIfNeeded(Context context) {
        if (sContext == null) {
            setContext(context);
        }
    }

    public static void setContext(Context context) {
        if (context == null) {
            throw new NullPointerException("Can not use null initlialized application context");
        }
        sContext = context;
    }
}
