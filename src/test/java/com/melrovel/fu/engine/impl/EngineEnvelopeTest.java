package com.melrovel.fu.engine.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.melrovel.fu.domain.BYError;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * How the engines of the try-on list and the F-code checks talk to the server: what they send, and
 * how they read the answer (the envelope's data on success, the server's own error otherwise, the
 * app's codes for unreadable or failed answers).
 */
@RunWith(RobolectricTestRunner.class)
public class EngineEnvelopeTest {

    private HttpServer server;
    private final List<String> seen = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws IOException {
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answer("/ok.do", 200, "{\"success\":1,\"data\":{\"count\":3}}");
        answer("/refused.do", 200, "{\"success\":0,\"error\":{\"code\":208101,\"message\":\"用户已经注册\"}}");
        answer("/garbled.do", 200, "<html>busy</html>");
        answer("/gone.do", 404, "{}");
        server.createContext("/echo.do", exchange -> {
            byte[] body = readAll(exchange.getRequestBody());
            seen.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getRawQuery() + " "
                    + new String(body, StandardCharsets.UTF_8));
            byte[] bytes = "{\"success\":1,\"data\":{}}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void successGivesTheDataObject() throws Exception {
        Answer a = call("/ok.do");
        assertTrue(a.success);
        assertEquals(3, a.data.getInt("count"));
        assertNull(a.error);
    }

    @Test
    public void refusalCarriesTheServerError() throws Exception {
        Answer a = call("/refused.do");
        assertFalse(a.success);
        assertEquals(208101, a.error.getErrCode());
        assertEquals("用户已经注册", a.error.getErrMsg());
    }

    @Test
    public void unreadableAndFailedAnswersGetTheAppCodes() throws Exception {
        assertEquals(5, call("/garbled.do").error.getByErrCode());
        assertEquals(4, call("/gone.do").error.getByErrCode());
    }

    @Test
    public void xutilsStyleRequestSendsQueryAndForm() throws Exception {
        RequestParams get = new RequestParams();
        get.addQueryStringParameter("f_code", "F 01");
        get.addQueryStringParameter("model_id", "12");
        assertTrue(send(HttpRequest.HttpMethod.GET, get).success);

        RequestParams post = new RequestParams();
        post.addQueryStringParameter("v", "2");
        post.addBodyParameter("shopcarIds", "5,6");
        assertTrue(send(HttpRequest.HttpMethod.POST, post).success);

        assertEquals("GET f_code=F+01&model_id=12 ", seen.get(0));
        // Volley's form ends each pair with '&'.
        assertTrue(seen.get(1), seen.get(1).startsWith("POST v=2 shopcarIds=5%2C6"));
    }

    private Answer send(HttpRequest.HttpMethod method, RequestParams params) throws InterruptedException {
        final Answer a = new Answer();
        new BYBaseEngine2().sendRequest(method, "http://127.0.0.1:" + server.getAddress().getPort() + "/echo.do",
                params, (success, data, error) -> {
                    a.success = success;
                    a.error = error;
                    a.done = true;
                });
        await(a);
        return a;
    }

    private static void await(Answer a) throws InterruptedException {
        for (int i = 0; i < 40 && !a.done; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        assertTrue("answered", a.done);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private void answer(String path, int status, String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    private Answer call(String path) throws InterruptedException {
        final Answer a = new Answer();
        new BYBaseEngine2().sendPostRequest("http://127.0.0.1:" + server.getAddress().getPort() + path,
                new HashMap<String, String>(), (success, data, error) -> {
                    a.success = success;
                    a.data = data;
                    a.error = error;
                    a.done = true;
                });
        await(a);
        return a;
    }

    private static final class Answer {
        boolean done;
        boolean success;
        JSONObject data;
        BYError error;
    }
}
