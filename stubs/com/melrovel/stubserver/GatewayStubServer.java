// Stand-in for the socket gateway: speaks the app's binary WebSocket frames on this machine, answers the update command and the heartbeat, pushes earthquake events, logs each frame.
package com.melrovel.stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

/**
 * A WebSocket server on 127.0.0.1 (OkHttp's MockWebServer). A frame from the app is its head
 * (businessId, protocol, platform, version code and channel as ints, the uid as a long) and four
 * strings, each an int length and its bytes: the command, client parameters, client id and token.
 * A frame to the app is a 12-byte head (businessId, response status 1, request id) and the business
 * JSON. Command 1 is answered with appUpdate.json of the data folder, the heartbeat (3) with an empty
 * object; the logged-in heartbeat (2) gets no answer (a reply 2 is an earthquake event to the app).
 * pushQuake() sends earthquake.json (businessId 2) with its start time set to now. Each frame is
 * logged as "[gateway-stub] got 1 cmd uid=10001" or "[gateway-stub] sent 1 {...}".
 *
 * The data folder is gateway/ under melrovel.stub.data. Point the app at it with the system
 * property melrovel.gateway = getUrl().
 * Run alone: java com.melrovel.stubserver.GatewayStubServer [dataFolder] [port]
 */
public class GatewayStubServer {

    private final File dataDir;
    private final int port;
    private final MockWebServer server = new MockWebServer();
    private final List<WebSocket> apps = new CopyOnWriteArrayList<>();
    private final AtomicInteger requestId = new AtomicInteger();

    public GatewayStubServer(File dataDir, int port) {
        this.dataDir = dataDir;
        this.port = port;
    }

    public static GatewayStubServer fromSettings() {
        return new GatewayStubServer(new File(System.getProperty(StubServer.PROP_DATA, "src/main/stubdata"), "gateway"), 0);
    }

    public void start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().withWebSocketUpgrade(new App());
            }
        });
        server.start(InetAddress.getByName("127.0.0.1"), port);
        System.out.println("[gateway-stub] serving " + dataDir.getAbsolutePath() + " at " + getUrl());
    }

    public void stop() throws IOException {
        server.shutdown();
    }

    public String getUrl() {
        return "ws://127.0.0.1:" + server.getPort() + "/";
    }

    /** Sends the data folder's earthquake event, starting now, to every connected app; false when none is connected. */
    public boolean pushQuake() throws IOException {
        JsonObject event = JsonParser.parseString(read("earthquake.json")).getAsJsonObject();
        event.getAsJsonObject("data").addProperty("startAt", String.valueOf(System.currentTimeMillis()));
        for (WebSocket app : apps) {
            send(app, 2, event.toString());
        }
        return !apps.isEmpty();
    }

    private String read(String name) throws IOException {
        return new String(Files.readAllBytes(new File(dataDir, name).toPath()), StandardCharsets.UTF_8);
    }

    private void send(WebSocket app, int businessId, String json) {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        ByteBuffer frame = ByteBuffer.allocate(12 + body.length);
        frame.putInt(businessId).putInt(1).putInt(requestId.incrementAndGet()).put(body);
        app.send(ByteString.of(frame.array()));
        System.out.println("[gateway-stub] sent " + businessId + " " + json);
    }

    private static String string(ByteBuffer in) {
        byte[] bytes = new byte[in.getInt()];
        in.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** One connected app. */
    private class App extends WebSocketListener {

        @Override
        public void onOpen(WebSocket app, Response response) {
            apps.add(app);
        }

        @Override
        public void onMessage(WebSocket app, ByteString bytes) {
            ByteBuffer in = ByteBuffer.wrap(bytes.toByteArray());
            int businessId = in.getInt();
            in.position(20); // protocol, platform, version code, channel
            long uid = in.getLong();
            String command = string(in);
            string(in); // client parameters
            string(in); // client id
            System.out.println("[gateway-stub] got " + businessId + " " + command + " uid=" + uid + " token=" + string(in));
            try {
                if (businessId == 1) {
                    send(app, 1, read("appUpdate.json"));
                } else if (businessId == 3) {
                    send(app, 3, "{}");
                }
            } catch (IOException e) {
                System.out.println("[gateway-stub] " + e);
            }
        }

        @Override
        public void onClosing(WebSocket app, int code, String reason) {
            apps.remove(app);
            app.close(1000, null);
        }

        @Override
        public void onFailure(WebSocket app, Throwable t, Response response) {
            apps.remove(app);
        }
    }

    public static void main(String[] args) throws Exception {
        GatewayStubServer gateway = new GatewayStubServer(new File(args.length > 0 ? args[0] : "src/main/stubdata/gateway"),
                args.length > 1 ? Integer.parseInt(args[1]) : 0);
        gateway.start();
        Thread.currentThread().join();
    }
}
