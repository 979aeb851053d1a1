/*
 * Base for the Robolectric tests that talk to the stub server. The server starts once per class,
 * and the JVM's HTTP proxy properties then send plain HTTP requests to its port whatever host they
 * name. Tests wait for background work only through waitUntil.
 */
package com.obvovan.newershopping;

import android.os.Looper;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Starts the stand-in server before Robolectric creates the Application, and points the proxy at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = StubServer.start();
        // Proxy properties are JVM-wide, so every client that honours them in any test of the
        // class is routed to the server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Idles the main looper until the condition holds, while the app's threads work; fails after 30 s. */
    protected static void waitUntil(BooleanSupplier condition) {
        // Each round runs the queued main-looper tasks, so callbacks posted from worker threads
        // get delivered. It then tests the condition and sleeps 20 ms before the next round, up to
        // the 30 s deadline.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }
}
