/*
 * Fixes both the connect and read timeouts at 10000 for every TeleRequest built on it, leaving all
 * other request behavior to subclasses.
 */
package com.fb.mobile.http.loader;

import android.content.Context;

import com.fb.mobile.request.ResultListener;
import com.fb.mobile.request.TeleRequest;

public abstract class BaseLoader extends TeleRequest {

    public BaseLoader(Context context, ResultListener resultListener) {
        super(context, resultListener);
    }

    @Override
    protected int getConnectTimeout() {
        return 10000;
    }

    @Override
    protected int getReadTimeout() {
        return 10000;
    }
}
