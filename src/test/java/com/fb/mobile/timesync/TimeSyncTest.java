/*
 * Checks that app start syncs the Analytics clock from the API host's reply time and that the
 * clock then runs on that time. It also checks that an HTTPS time fetch leaves the process-wide
 * SSL defaults unchanged. onSyncedClock tells the synced clock from the device's by reading it
 * twice around a real 5 ms sleep.
 */
package com.fb.mobile.timesync;

import com.obvovan.newershopping.ServerTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowSystemClock;

import java.net.ServerSocket;
import java.time.Duration;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

public class TimeSyncTest extends ServerTestBase {

    /** The synced clock moves only with the (paused) SystemClock, and starts on the Date's whole seconds. */
    private static boolean onSyncedClock() {
        long time = Analytics.now();
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        // A synced clock moves only with SystemClock, which Robolectric keeps paused, so both
        // reads match; the device's wall clock would move on during the sleep.
        return time % 1000 == 0 && Analytics.now() == time;
    }

    @Test
    public void startSyncsTheAppClockFromTheServersDate() {
        // the Application's start asked the API host for its time and handed the clock to Analytics
        waitUntil(TimeSyncTest::onSyncedClock);
        long serverTime = Analytics.now();
        // The server is local, so its time lies within 2 s of the device's.
        assertEquals(System.currentTimeMillis(), serverTime, 2000);

        // from then on Analytics runs on the server's time plus the time elapsed since, not on the
        // device's wall clock
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        // Advancing SystemClock by one hour moves the synced time by exactly 3600000 ms.
        assertEquals(serverTime + 3600000L, Analytics.now());

        // unsynced, it is the device's time
        Analytics.setClock(null);
        Analytics.start();
        assertEquals(System.currentTimeMillis(), Analytics.now(), 1000);
    }

    @Test
    public void anHttpsTimeFetchLeavesTheProcessWideSslDefaultsAlone() throws Exception {
        SSLSocketFactory factory = HttpsURLConnection.getDefaultSSLSocketFactory();
        HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
        int port;
        // The port is closed again before use, so nothing listens on it and the fetch must fail.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        // A one-slot array so the callback lambda can store its error for the waiting test.
        TimeError[] result = new TimeError[1];
        new HttpTimeSource("https://localhost:" + port + "/").requestTime((err, clock) -> result[0] = err);
        waitUntil(() -> result[0] != null);

        assertEquals(TimeError.TIME_ERROR_FETCH_ERROR, result[0]);
        // assertSame checks that the very same default factory and verifier objects are still
        // installed after the fetch.
        assertSame(factory, HttpsURLConnection.getDefaultSSLSocketFactory());
        assertSame(verifier, HttpsURLConnection.getDefaultHostnameVerifier());
    }
}
