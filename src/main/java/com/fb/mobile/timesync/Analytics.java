/*
 * Holds one volatile clock shared by all threads. now reads it once into a local, so a concurrent
 * setClock cannot swap it between the null check and getTime. currentTime and getCurrentTime are
 * plain aliases of now.
 */
package com.fb.mobile.timesync;

/**
 * The app's clock: the synced server time once NetworkClient has handed over a synced clock, the
 * device time until then.
 */
public final class Analytics {

    private static volatile SyncClock clock;

    /**
     * Starts on an unsynced clock unless a sync has already finished.
     */
    public static void start() {
        if (clock == null) {
            clock = new SyncClock();
        }
    }

    public static void setClock(SyncClock syncClock) {
        clock = syncClock;
    }

    public static long now() {
        SyncClock current = clock;
        return current != null ? current.getTime() : System.currentTimeMillis();
    }

    public static long currentTime() {
        return now();
    }

    public static long getCurrentTime() {
        return now();
    }
}
