/*
 * Holds one server time sample paired with the elapsedRealtime reading taken when it arrived, with
 * -1 in either field marking the clock as unsynced, and extrapolates the current server time from
 * them. getTime falls back to the device wall clock until the clock is synced.
 */
package com.fb.mobile.timesync;

import android.os.SystemClock;

/**
 * Synced clock. Provides a way to get more accurate time
 */
public class SyncClock {

    /**
     * Time got from the server.
     */
    private long serverTime = -1;

    /**
     * The value of {@link SystemClock#elapsedRealtime()} while sync server time.
     */
    private long localBase = -1;

    public static long elapsedRealtime() {
        return SystemClock.elapsedRealtime();
    }

    public synchronized long getServerTime() {
        return serverTime;
    }

    public synchronized void setServerTime(final long serverTime) {
        this.serverTime = serverTime;
    }

    public synchronized long getLocalBase() {
        return localBase;
    }

    public synchronized void setLocalBase(final long localBase) {
        this.localBase = localBase;
    }

    protected synchronized boolean isSynced() {
        return serverTime != -1 && localBase != -1;
    }

    /**
     * @return the estimated current server time, or 0 if not synced yet
     */
    public  long estimateServerTime() {
        if (isSynced()) {
            // Adds the time elapsed since the sample: serverTime 1,000,200, localBase 50,000 and
            // an elapsed reading of 53,000 give 1,003,200.
            return getServerTime() + elapsedRealtime() - getLocalBase();
        }
        return 0;
    }

    public long getTime() {
        if (isSynced()) {
            return estimateServerTime();
        }
        return System.currentTimeMillis();
    }
}
