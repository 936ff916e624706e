package com.melrovel.app.lib.rn.module;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.WritableNativeMap;
import com.melrovel.app.lib.rn.lib.bi.RNPageSignPointActivity;
import com.melrovel.base.net.NetInitializer;
import com.melrovel.constants.LoginUser;
import com.melrovel.helper.BYVolleyHelper;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.statistics.ApmInitializer;
import com.melrovel.utils.Utils;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The React Native modules called as JS calls them: by method, with a params map and a Promise. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class)
public class RnModulesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final ReactApplicationContext context = new ReactApplicationContext(app);
    private final List<Object> results = new ArrayList<>();
    private final Promise promise = results::add;

    /** A JS object: key, value, key, value... */
    private static WritableNativeMap js(Object... pairs) {
        WritableNativeMap map = new WritableNativeMap();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v instanceof Integer) {
                map.putInt((String) pairs[i], (Integer) v);
            } else if (v instanceof WritableNativeMap) {
                map.putMap((String) pairs[i], (WritableNativeMap) v);
            } else {
                map.putString((String) pairs[i], (String) v);
            }
        }
        return map;
    }

    private String result(int i) {
        return results.get(i).toString();
    }

    @Test
    public void authGivesTheLoggedInUser() {
        LoginUser user = LoginUser.getInstance(app);
        user.loginFromJson("{\"userInfo\":{\"avaterUrl\":\"a.png\",\"gender\":1,\"memberLevel\":\"1\",\"idcard\":\"\",\"mobile\":\"139\","
                + "\"nickname\":\"n\",\"userID\":\"42\",\"userRole\":0},\"token\":{\"token\":\"t1\"}}", 1);
        try {
            BYAuthModule auth = new BYAuthModule(context);
            auth.isLogin(promise);
            auth.getUserInfo(promise);
        } finally {
            user.clearLogin();
        }
        assertEquals("{data=1, success=1.0}", result(0));
        assertEquals("{data={uid=42, phone=139, sex=1, avatar=a.png, token=t1}, success=1.0}", result(1));
    }

    @Test
    public void editorSelectAddressSettlesWhenTheAddressScreenReturns() {
        Utils.getRouterUtils().initRouter(app, false);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        context.onHostResume(activity);
        new BYEditorModule(context).selectAddress(promise);
        assertTrue(results.isEmpty());
        context.onActivityResult(activity, BYEditorModule.REQUEST_DELIVERY_ADDRESS, Activity.RESULT_CANCELED, null);
        context.onActivityResult(activity, BYEditorModule.REQUEST_DELIVERY_ADDRESS, Activity.RESULT_OK, null);
        assertEquals(1, results.size());
        assertEquals("{success=0.0, error={code=0, message=取消}}", result(0));
    }

    @Test
    public void eventBusEmitReachesJsListeners() {
        BYEventBusModule bus = new BYEventBusModule(context);
        List<BYEventBusModule> modules = new ArrayList<>();
        modules.add(bus);
        context.initializeWithModules(modules);
        try {
            bus.emit(js("event", "event.cart.changed", "params", "{\"n\":2}"), promise);
        } finally {
            context.destroy();
        }
        assertEquals("{data=null, success=1.0}", result(0));
        assertTrue(ShadowLog.getLogsForTag("ReactNativeJS").stream()
                .anyMatch(l -> l.msg.equals("RCTDeviceEventEmitter.emit[event.cart.changed, {\"n\":2}]")));
    }

    @Test
    public void networkPostsTheDataAndResolvesTheAnswer() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        String[] body = new String[1];
        server.createContext("/rn", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            body[0] = new String(out.toByteArray(), StandardCharsets.UTF_8);
            byte[] bytes = "{\"success\":1}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            exchange.getResponseBody().write(bytes);
            exchange.close();
        });
        server.start();
        try {
            ApmInitializer.init(app, false);
            BYVolleyHelper.init(app);
            NetInitializer.init(app);
            new BYNetworkModule(context).request(js("url", "http://127.0.0.1:" + server.getAddress().getPort() + "/rn",
                    "method", "post", "version", 1, "data", js("goodsId", "7")), promise);
            for (int i = 0; i < 100 && results.isEmpty(); i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                Thread.sleep(20);
            }
        } finally {
            server.stop(0);
        }
        assertTrue(body[0], body[0].contains("goodsId=7"));
        assertEquals("{data={\"success\":1}, success=1.0}", result(0));
    }

    @Test
    public void routerNavigateBackFinishesTheCurrentPage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        context.onHostResume(activity);
        new BYRouterModule(context).navigateBack(js(), promise);
        assertTrue(activity.isFinishing());
        assertEquals("{data=null, success=1.0}", result(0));
    }

    @Test
    public void storageKeepsAndRemovesValues() {
        BYStorageModule storage = new BYStorageModule(context);
        storage.setStorage(js("key", "city", "value", "Hangzhou"), promise);
        storage.getStorage(js("key", "city"), promise);
        storage.removeStorage(js("key", "city"), promise);
        storage.getStorage(js("key", "city"), promise);
        assertEquals("{data=Hangzhou, success=1.0}", result(1));
        assertEquals("{data=, success=1.0}", result(3));
    }

    public static class RnPage extends RNPageSignPointActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(androidx.appcompat.R.style.Theme_AppCompat);
            super.onCreate(savedInstanceState);
        }
    }

    @Test
    public void trackPvMsgSwitchesThePageId() {
        ApmInitializer.init(app, false);
        RnPage page = Robolectric.buildActivity(RnPage.class).create().get();
        context.onHostResume(page);
        new BYTrackModule(context).pvMsg(js("pageId", "rn_cart"), promise);
        assertEquals("{data=null, success=1.0}", result(0));
        assertEquals("rn_cart", page.getBiPageId());
    }

    @Test
    public void trackUbMsgWithoutTheSingleFlagResolvesAnError() {
        new BYTrackModule(context).ubMsg(js("pclk", "cart_click", "pclkp", ""), promise);
        assertEquals("{success=0.0, error={code=0, message=single}}", result(0));
    }

    @Test
    public void badCallsResolveErrorsInsteadOfActing() {
        context.onHostResume(Robolectric.buildActivity(Activity.class).setup().get());
        new BYStorageModule(context).getStorage(js(), promise);
        new BYRouterModule(context).switchTab(js("name", "wallet"), promise);
        new BYNetworkModule(context).downloadFile(js("url", "http://127.0.0.1/x.xml", "filePath", "../shared_prefs/appsup.xml"), promise);
        assertEquals("{success=0.0, error={code=0, message=参数集合params中不包含参数名key}}", result(0));
        assertEquals("{success=0.0, error={code=0, message=主页不存在wallet的Tab}}", result(1));
        assertEquals("{success=0.0, error={code=0, message=文件路径错误}}", result(2));
    }
}
