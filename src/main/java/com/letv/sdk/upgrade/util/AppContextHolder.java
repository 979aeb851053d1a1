/*
 * Holds one static Context for later use by the upgrade code. setContext must run first, and both
 * methods throw NullPointerException rather than store or return null. The context is kept exactly
 * as given.
 */
package com.letv.sdk.upgrade.util;

import android.content.Context;

public final class AppContextHolder {
    private static Context context;

    public static Context getContext() {
        if (context == null) {
            throw new NullPointerException("Global application uninitialized");
        } else {
            return context;
        }
    }

    public static void setContext(Context context) {
        if (context == null) {
            throw new NullPointerException("Can not use null initlialized application context");
        } else {
            AppContextHolder.context = context;
        }
    }
}
