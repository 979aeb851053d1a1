/*
 * Adapter from TaskCallback: onResult forwards code and object unchanged and swaps message and
 * statusCode into onResponse's order.
 */
package com.letv.http.callback;

import com.letv.net.core.TaskCallback;

/**
 * TaskCallback in the onResponse form: the status code comes before the description.
 */
public abstract class ResponseCallback implements TaskCallback {

    public abstract void onResponse(int msgType, String statusCode, String desc, Object object);

    @Override
    public void onResult(int code, String message, String statusCode, Object object) {
        onResponse(code, statusCode, message, object);
    }
}
