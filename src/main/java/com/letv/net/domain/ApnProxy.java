package com.letv.net.domain;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import java.net.Proxy;

@SuppressLint("DefaultLocale")
public class ApnProxy {

    private static final String TAG = "a";

    /**
     * The content:// style URL for the preferred APN to use
     */
    private static final Uri PREFERRED_APN_URI = Uri
            .parse("content://telephony/carriers/preferapn");

    /**
     * Retrieves a net proxy for the mobile network.
     *
     * @return Always null.
     */
    public static Proxy getProxy(Context context) {
        // The context is ignored, so callers always receive null and must accept a missing proxy.
        return null;
    }
}
