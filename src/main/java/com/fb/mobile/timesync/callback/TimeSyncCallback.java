/*
 * Callback interface that delivers a time sync Response through onSynced.
 */
package com.fb.mobile.timesync.callback;

import com.fb.mobile.timesync.response.Response;

/**
 * A callback specifies time sync response.
 */
public interface TimeSyncCallback {
    void onSynced(final Response response);
}
