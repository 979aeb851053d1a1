/*
 * Supplies the proxy for outgoing connections; getProxy returns null for every context.
 */
package com.fb.mobile.http.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import java.net.Proxy;

@SuppressLint("DefaultLocale")
public class ProxyHelper {

    private static final String tag = "a";

    private static final Uri preferApnUri = Uri
            .parse("content://telephony/carriers/preferapn");

    public static Proxy getProxy(Context context) {
        return null;
    }
}
