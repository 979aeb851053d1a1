package com.fb.mobile.timesync;

/**
 * Time sync result listener
 */
public interface ResultListener {
    /**
     * Invoked once {@link  TimeSource#requestTime(ResultListener)} returned
     *
     * @param err result
     * @param clock the clock holding the synced time
     */
    void onResult(final TimeError err, final SyncClock clock);
}
