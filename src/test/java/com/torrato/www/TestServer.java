package com.torrato.www;

import java.io.File;

import newsserver.Server;

/**
 * Starts the server stand-in (stubs/server) on its example data once per test JVM and points the
 * app's hosts at it through the JVM's proxy setting, as README says.
 */
public final class TestServer {
    private static Server server;

    private TestServer() {
    }

    public static synchronized Server start() {
        if (server == null) {
            try {
                server = Server.start(new File("stubs/server/example"), 0);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }
}
