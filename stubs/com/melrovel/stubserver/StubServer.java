// Stand-in for the shop server: answers each request path from a JSON file in a data folder and logs each request.
package com.melrovel.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A plain HTTP server on this machine. A request for /a/b.do is answered with the file
 * a/b.do.json (or a/b.do) under the data folder, as application/json; a path with no file gets
 * 404. A request that sends name=value (in its query or form) is answered first from
 * a/b.do.name=value.json when there is one, as the server answers for one goods. In .json
 * files, {{name}} is answered as the request's value of its parameter name, and
 * http://127.0.0.1/ is answered as this server's own address, so data can
 * name files served beside it (pictures, fonts). Every request is written to the log as "METHOD path status" and kept in memory.
 *
 * Settings (system properties): melrovel.stub.data names the data folder, melrovel.stub.port the
 * port (0, the default, picks a free one). Once started, the app is pointed at it with the
 * system property melrovel.api.base = getBaseUrl().
 *
 * Run alone: java com.melrovel.stubserver.StubServer [dataFolder] [port]
 */
public class StubServer {

    public static final String PROP_DATA = "melrovel.stub.data";
    public static final String PROP_PORT = "melrovel.stub.port";

    private final File dataDir;
    private final int port;
    private final PrintStream log;
    /** The request log is kept process-wide, so test sandboxes that each load this class see the one server's log. */
    private static final String PROP_REQUESTS = "melrovel.stub.requests";
    private HttpServer server;
    /** How data files name this server, whatever port it runs on. */
    private static final String SELF = "http://127.0.0.1/";

    public StubServer(File dataDir, int port, PrintStream log) {
        this.dataDir = dataDir;
        this.port = port;
        this.log = log;
    }

    /**
     * A server configured from the system properties, logging to System.out.
     */
    public static StubServer fromSettings() {
        String data = System.getProperty(PROP_DATA, "src/main/stubdata");
        int port = Integer.parseInt(System.getProperty(PROP_PORT, "0"));
        return new StubServer(new File(data), port, System.out);
    }

    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        log.println("[stub-server] serving " + dataDir.getAbsolutePath() + " at " + getBaseUrl());
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /**
     * The requests seen so far, as "METHOD path status", oldest first.
     */
    public List<String> getRequests() {
        String log = System.getProperty(PROP_REQUESTS, "");
        return log.isEmpty() ? new ArrayList<String>() : new ArrayList<>(Arrays.asList(log.split("\n")));
    }

    /**
     * The data file answering a path, or null when there is none.
     */
    File fileFor(String path) {
        String relative = path.startsWith("/") ? path.substring(1) : path;
        if (relative.isEmpty() || relative.contains("..")) {
            return null;
        }
        File json = new File(dataDir, relative + ".json");
        if (json.isFile()) {
            return json;
        }
        File plain = new File(dataDir, relative);
        return plain.isFile() ? plain : null;
    }

    /**
     * The data file answering a path with the parameters sent (name=value pairs joined by &):
     * the one named for a parameter, else the path's own. A body that is no form names none.
     */
    File fileFor(String path, String params) throws IOException {
        for (String decoded : pairs(params)) {
            File named = decoded.contains("=") && !decoded.contains("/") ? fileFor(path + "." + decoded) : null;
            if (named != null) {
                return named;
            }
        }
        return fileFor(path);
    }

    /** The parameters sent (name=value pairs joined by &), decoded; a body that is no form names none. */
    static List<String> pairs(String params) {
        List<String> decoded = new ArrayList<>();
        for (String pair : params.split("&")) {
            try {
                decoded.add(URLDecoder.decode(pair, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException notForm) {
                // not a name=value pair of a form
            }
        }
        return decoded;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getRawQuery();
        String form = new String(drain(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String params = (query == null ? "" : query) + "&" + form;
        File file = fileFor(path, params);
        byte[] body;
        int status;
        if (file != null) {
            body = Files.readAllBytes(file.toPath());
            if (file.getName().endsWith(".json")) {
                // data files name the server's own files (pictures, fonts) as http://127.0.0.1/...
                String text = new String(body, StandardCharsets.UTF_8).replace(SELF, getBaseUrl() + "/");
                for (String pair : pairs(params)) {
                    text = text.replace("{{" + pair.split("=", 2)[0] + "}}", pair.substring(pair.indexOf('=') + 1));
                }
                body = text.getBytes(StandardCharsets.UTF_8);
            }
            status = 200;
        } else {
            body = ("{\"success\":0,\"error\":{\"code\":404,\"message\":\"no data file for " + path + "\"}}")
                    .getBytes(StandardCharsets.UTF_8);
            status = 404;
        }
        String line = exchange.getRequestMethod() + " " + path + " " + status;
        synchronized (System.getProperties()) {
            String log = System.getProperty(PROP_REQUESTS, "");
            System.setProperty(PROP_REQUESTS, log.isEmpty() ? line : log + "\n" + line);
        }
        log.println("[stub-server] " + line);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] drain(InputStream in) throws IOException {
        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            sink.write(buffer, 0, n);
        }
        in.close();
        return sink.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        if (args.length > 0) {
            System.setProperty(PROP_DATA, args[0]);
        }
        if (args.length > 1) {
            System.setProperty(PROP_PORT, args[1]);
        }
        fromSettings().start();
    }
}
