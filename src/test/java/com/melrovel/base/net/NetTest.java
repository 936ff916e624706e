package com.melrovel.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.melrovel.helper.BYVolleyHelper;
import com.melrovel.statistics.ApmInitializer;
import com.melrovel.share.model.LongImgMiniCodeBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Requests through base.net against a local server: the form sent, and the "success"/"data"/"error" envelope parsed. */
@RunWith(RobolectricTestRunner.class)
public class NetTest {

    private HttpServer server;
    private volatile String body;
    private final List<Object> results = new ArrayList<>();

    private void answer(String path, int status, String json) {
        server.createContext(path, exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            body = new String(out.toByteArray(), StandardCharsets.UTF_8);
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
    }

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        answer("/ok", 200, "{\"success\":1,\"data\":{\"weChatMiniImgUrl\":\"http://127.0.0.1/m.png\"}}");
        answer("/refused", 200, "{\"success\":0,\"error\":{\"code\":1002,\"message\":\"Please sign in\"}}");
        answer("/garbled", 200, "<html>busy</html>");
        answer("/broken", 500, "{}");
        server.start();
        Application app = RuntimeEnvironment.getApplication();
        ApmInitializer.init(app, false);
        BYVolleyHelper.init(app);
        NetInitializer.init(app);
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void post(String path) throws InterruptedException {
        TextSignParams params = new TextSignParams();
        params.addParam("weChatMiniCode", "pages/p?id=1");
        int before = results.size();
        Net.post("http://127.0.0.1:" + server.getAddress().getPort() + path, params,
                new GsonCallback<LongImgMiniCodeBean>(LongImgMiniCodeBean.class) {
                    @Override
                    public void onSuccess(LongImgMiniCodeBean response) {
                        results.add(response.weChatMiniImgUrl);
                    }

                    @Override
                    public void onFail(BYError error) {
                        results.add(error.getCode() + (error.getCode() == 1002 ? " " + error.getMessage() : ""));
                    }
                });
        for (int i = 0; i < 100 && results.size() == before; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    @Test
    public void postSendsTheFormAndParsesTheData() throws Exception {
        post("/ok");
        assertTrue(body, body.startsWith("weChatMiniCode=pages%2Fp%3Fid%3D1"));
        assertEquals("[http://127.0.0.1/m.png]", results.toString());
    }

    @Test
    public void refusalsUnreadableAnswersAndServerErrorsReachOnFail() throws Exception {
        post("/refused");
        post("/garbled");
        post("/broken");
        assertEquals("[1002 Please sign in, 5, 4]", results.toString());
    }
}
