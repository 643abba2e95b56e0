/*
 * Keeps one server per JVM in a static field and sends the app's HTTP traffic to it by setting the
 * JVM proxy properties. waitFor pumps the main looper, where the server's answers are handled,
 * until a condition holds.
 */
package com.torrato.www;

import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import newsserver.Server;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the server stand-in (stubs/server) on its example data once per test JVM and points the
 * app's hosts at it through the JVM's proxy setting, as README says.
 */
public final class TestServer {
    private static Server server;

    private TestServer() {
    }

    /**
     * synchronized so concurrent callers share one instance. Port 0 lets the server pick a free
     * port, read back through port(). The proxy properties are set again on every call, even when
     * the server already exists.
     */
    public static synchronized Server start() {
        if (server == null) {
            try {
                server = Server.start(new File("stubs/server/example"), 0);
            } catch (Exception e) {
                // The checked failure is wrapped so @Before methods need no throws clause. server
                // stays null, so the next call tries again.
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /**
     * Runs the main looper, where the server's answers come back, until the condition holds or
     * 10 s have passed; then asserts it.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // The condition is checked before each round. The last assert evaluates it once more, so a
        // condition that turns true right at the deadline still passes. Each round advances 100 ms
        // of looper time and sleeps 20 ms of real time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }
}
