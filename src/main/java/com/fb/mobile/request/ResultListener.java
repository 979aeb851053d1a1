/*
 * Receives the final outcome of an AsyncHttpRequest, with status 0 to 4 as mapped in
 * dispatchResult.
 */
package com.fb.mobile.request;

public interface ResultListener {
    void onResult(int status, String message, String statusCode, Object dataEntity);
}
