/*
 * Maps the active network to a small int. Every getter calls refresh first, so the static
 * networkType only holds the latest reading, and results reflect the ConnectivityManager at call
 * time. isAvailable, isConnected and isNetworkAvailable all make the same test.
 */
package com.fb.mobile.utils;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * Network type from the ConnectivityManager: 0 none, 1 wifi, 2 mobile, 3 any other.
 */
public final class NetworkInfo {

    private static int networkType = 0;

    public static void refresh() {
        ConnectivityManager manager = (ConnectivityManager) AppContextHolder.getContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        // A missing manager, no active network, or a network that is not yet connected all give 0,
        // so a network that is still connecting counts as none.
        if (info == null || !info.isConnected()) {
            networkType = 0;
        } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            networkType = 1;
        } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            networkType = 2;
        } else {
            networkType = 3;
        }
    }

    /**
     * Reads the current state on every call.
     */
    public static int getNetworkType() {
        refresh();
        return networkType;
    }

    public static boolean isAvailable() {
        return getNetworkType() != 0;
    }

    public static boolean isConnected() {
        return getNetworkType() != 0;
    }

    public static boolean isNetworkAvailable() {
        return getNetworkType() != 0;
    }
}
