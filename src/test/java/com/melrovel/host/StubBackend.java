package com.melrovel.host;

import com.melrovel.stubserver.StubServer;

import java.io.IOException;

/**
 * The shop server's stand-in for tests and the start command: one server for the test JVM's sandbox, started on first
 * use and left running, since the app's API classes read melrovel.api.base once when they load.
 */
public final class StubBackend {

    private static StubServer server;

    private StubBackend() {
    }

    public static synchronized StubServer get() throws IOException {
        if (server == null) {
            server = StubServer.fromSettings();
            server.start();
            System.setProperty("melrovel.api.base", server.getBaseUrl());
        }
        return server;
    }
}
