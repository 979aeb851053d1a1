/*
 * Runs a clock sync against the API base URL through one shared instance. Each sync builds a new
 * HttpTimeSource, and its listener first installs the resulting clock in Analytics and then wraps
 * the error and clock in a Response for the caller's callback. Because Analytics is updated before
 * the callback runs, code inside the callback already reads the new time.
 */
package com.fb.mobile.bootstrap.network;

import android.content.Context;

import com.fb.mobile.http.HttpConfig;
import com.fb.mobile.timesync.Analytics;
import com.fb.mobile.timesync.HttpTimeSource;
import com.fb.mobile.timesync.ResultListener;
import com.fb.mobile.timesync.SyncClock;
import com.fb.mobile.timesync.TimeError;
import com.fb.mobile.timesync.callback.TimeSyncCallback;
import com.fb.mobile.timesync.response.Response;

/**
 * Syncs the app's clock with the Date of the API server.
 */
public final class NetworkClient {

    private static final NetworkClient instance = new NetworkClient();

    private NetworkClient() {
    }

    public static NetworkClient getInstance() {
        return instance;
    }

    /**
     * Asks the API base URL for its time off the main thread; the clock goes to Analytics and the
     * callback runs on the main thread.
     */
    public void sync(Context context, final TimeSyncCallback callback) {
        new HttpTimeSource(HttpConfig.getBaseUrl()).requestTime(new ResultListener() {
            @Override
            public void onResult(TimeError err, SyncClock clock) {
                Analytics.setClock(clock);
                callback.onSynced(new Response(err, clock));
            }
        });
    }
}
