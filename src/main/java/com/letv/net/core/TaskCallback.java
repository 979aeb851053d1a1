/*
 * Single-method result listener that BaseRequest calls from onDataResponse; ResponseCallback
 * adapts it to another argument order.
 */
package com.letv.net.core;

public interface TaskCallback {
    /**
     * Called on the main thread. code is 1000 with the parsed reply as object when the request
     * succeeded, otherwise the HttpResponse result code and a null object.
     */
    void onResult(int code, String message, String statusCode, Object object);
}
