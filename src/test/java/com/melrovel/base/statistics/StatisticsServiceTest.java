package com.melrovel.base.statistics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class StatisticsServiceTest {

    private HttpServer server;
    private volatile String received;

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/stat", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            received = new String(out.toByteArray(), StandardCharsets.UTF_8);
            byte[] body = "OK".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private Intent intent(String action) {
        return new Intent(action)
                .putExtra(StatisticsService.EXTRA_URL, "http://127.0.0.1:" + server.getAddress().getPort() + "/stat")
                .putExtra(StatisticsService.EXTRA_PARAM, "{\"event\":\"page\"}");
    }

    @Test
    public void uploadPostsTheJsonToTheGivenUrl() {
        Robolectric.buildIntentService(StatisticsService.class, intent(StatisticsService.ACTION_UPLOAD))
                .create().handleIntent();
        assertEquals("{\"event\":\"page\"}", received);
    }

    @Test
    public void otherActionsSendNothing() {
        Robolectric.buildIntentService(StatisticsService.class, intent("other"))
                .create().handleIntent();
        assertNull(received);
    }
}
