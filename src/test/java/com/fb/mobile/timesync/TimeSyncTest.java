package com.fb.mobile.timesync;

import android.app.Application;

import com.fb.mobile.bootstrap.network.NetworkClient;
import com.fb.mobile.timesync.response.Response;
import com.obvovan.newershopping.ServerTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class TimeSyncTest extends ServerTestBase {

    @Test
    public void startSyncsTheAppClockFromTheServersDate() {
        // the Application's start asked the API host for its time
        waitUntil(() -> server.requestCount("api.newershopping.example/") > 0);

        Analytics.setClock(null); // as in a process that has not synced yet: the device's time
        Analytics.start();
        long device = System.currentTimeMillis();
        assertEquals(device, Analytics.now(), 1000);

        Application app = RuntimeEnvironment.getApplication();
        Response[] synced = new Response[1];
        NetworkClient.getInstance().sync(app, response -> synced[0] = response);
        waitUntil(() -> synced[0] != null);
        assertEquals(TimeError.TIME_ERROR_OK, synced[0].error);
        long serverTime = synced[0].clock.getServerTime();
        assertEquals(0, serverTime % 1000); // the Date header's whole seconds
        assertTrue(serverTime > device - 1000 && serverTime <= System.currentTimeMillis());

        // from then on Analytics runs on the synced clock: the server's time plus the time elapsed
        // since, not the device's wall clock
        ShadowSystemClock.advanceBy(Duration.ofHours(1));
        assertEquals(serverTime + 3600000L, Analytics.now());
    }
}
