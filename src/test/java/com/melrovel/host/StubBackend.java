package com.melrovel.host;

import com.melrovel.stubserver.StubServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * The shop server's stand-in for tests and the start command, started on first use and left running: the app's API
 * classes read melrovel.api.base once when they load. The build sets that property and the port for every test
 * (surefire), so the classes loaded by any test sandbox point at this one server; a sandbox that finds the port
 * already served by another sandbox's server uses that one.
 */
public final class StubBackend {

    private static StubServer server;

    private StubBackend() {
    }

    public static synchronized StubServer get() throws IOException {
        if (server == null) {
            server = StubServer.fromSettings();
            try {
                server.start();
            } catch (BindException servedAlready) {
                return server;
            }
            if (System.getProperty("melrovel.api.base") == null) {
                System.setProperty("melrovel.api.base", server.getBaseUrl());
            }
        }
        return server;
    }

    /** The page the stand-in serves at an address the app was given (a web page beside the data), or null when none. */
    public static String page(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != 200) {
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
