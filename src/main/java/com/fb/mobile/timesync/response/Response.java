/*
 * Immutable pair built by NetworkClient in its sync listener and handed to TimeSyncCallback, so
 * callers see the error and the clock together.
 */
package com.fb.mobile.timesync.response;

import com.fb.mobile.timesync.SyncClock;
import com.fb.mobile.timesync.TimeError;

/**
 * The result of one time sync and the clock it set.
 */
public class Response {

    public final TimeError error;
    public final SyncClock clock;

    public Response(TimeError error, SyncClock clock) {
        this.error = error;
        this.clock = clock;
    }
}
