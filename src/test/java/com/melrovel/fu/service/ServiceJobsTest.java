package com.melrovel.fu.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrovel.fu.aidl.BYAppServiceAIDL;
import com.melrovel.fu.database.dao.StatisticDao;
import com.melrovel.fu.domain.BYAppUpdateInfo;
import com.melrovel.fu.domain.statistic.StatisticBean;
import com.melrovel.fu.helper.BYAppUpdateHelper;
import com.melrovel.fu.utils.activityLifecycle.updateOrTipAlert.UpdateOrTipAlertActivityLifecycleCallbackImp;
import com.melrovel.host.StubBackend;
import com.melrovel.stubserver.GatewayStubServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The service and receiver jobs: statistics upload (batch and DNS report, with the
 * local table that keeps what the server did not take), the app-restart service, the asset copy,
 * and the update and DNS broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {

    private Application app;
    /** The statistics endpoint: answers as the log server does, and keeps each posted body. */
    private HttpServer logServer;
    private final List<String> posted = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() throws IOException {
        StubBackend.get();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The app's start touches blankj's Utils first from a worker thread (RN bundle unpack), which
        // fails there; on the main thread first, as on a device's usual start.
        com.blankj.utilcode.util.Utils.init(app);
        // Kept process-wide by the app; each test here is a fresh device.
        com.melrovel.helper.BYNetworkHelper.connectivityManager = null;
        StatisticDao.getInstance(app).getDao().deleteBuilder().delete();
        logServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        logServer.createContext("/", exchange -> {
            byte[] body = readAll(exchange.getRequestBody());
            posted.add(exchange.getRequestURI().getPath() + " " + new String(body, StandardCharsets.UTF_8));
            boolean known = exchange.getRequestURI().getPath().equals("/log/put");
            byte[] answer = (known ? "{\"success\":1}" : "{\"success\":0}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(known ? 200 : 404, answer.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(answer);
            }
        });
        logServer.start();
    }

    @After
    public void tearDown() {
        logServer.stop(0);
    }

    @Test
    public void batchUploadSendsStoredStatisticsAndDropsThem() throws Exception {
        StatisticDao dao = StatisticDao.getInstance(app);
        ArrayList<StatisticBean> batch = saved("lt=click&id=1", "lt=click&id=2");

        StatisticsUploadService.startBatchUpload(app, batch);
        assertEquals("taken out of the table while uploading", 0, dao.getDao().countOf());
        handle(shadowOf(app).getNextStartedService(), "/log/put");

        assertEquals(Arrays.asList("/log/put lt=click&id=1||lt=click&id=2"), posted);
        assertEquals("the server took them: not stored again", 0, dao.getDao().countOf());
    }

    @Test
    public void batchRefusedByServerIsStoredAgain() throws Exception {
        StatisticDao dao = StatisticDao.getInstance(app);
        StatisticsUploadService.startBatchUpload(app, saved("lt=view&id=3", "lt=view&id=4"));

        handle(shadowOf(app).getNextStartedService(), "/log/missing");

        assertEquals(1, posted.size());
        List<StatisticBean> kept = dao.getDao().queryForAll();
        assertEquals(2, kept.size());
        assertEquals("lt=view&id=3", kept.get(0).getInfo());
    }

    @Test
    public void dnsReportSkipsTheApiAddresses() throws Exception {
        StatisticsUploadService.startDnsUpload(app, "u=1", "203.0.113.1");
        handle(shadowOf(app).getNextStartedService(), "/log/put");
        assertTrue("a known API address is not reported", posted.isEmpty());

        StatisticsUploadService.startDnsUpload(app, "u=1", "127.0.0.1");
        handle(shadowOf(app).getNextStartedService(), "/log/put");
        assertEquals(Arrays.asList("/log/put u=1&url=127.0.0.1&dnsip=127.0.0.1"), posted);
    }

    @Test
    public void dnsBroadcastStartsTheLookupService() {
        app.sendBroadcast(new Intent("com.melrovel.fu.ACTION_DNS_UPLOAD")
                .putExtra("url", "http://127.0.0.1:8080/home/index.do"));
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertNotNull(started);
        assertEquals("com.melrovel.statistics.StatisticsUploadService", started.getComponent().getClassName());
        assertEquals("127.0.0.1", started.getStringExtra("service.extra.rob.url"));
    }

    @Test
    public void appServiceRestartsTheAppAfterTheDelay() throws Exception {
        IBinder binder = Robolectric.buildService(BYAppService.class).create().get().onBind(new Intent());
        // A pid of no process here: only the relaunch is seen.
        BYAppServiceAIDL.Stub.asInterface(binder).dispatchEvent(Integer.MAX_VALUE, app.getPackageName(), 100L);

        Intent relaunch = null;
        for (int i = 0; i < 30 && relaunch == null; i++) {
            Thread.sleep(100);
            relaunch = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("the launch screen is started again", relaunch);
        assertEquals(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent(),
                relaunch.getComponent());
        assertTrue((relaunch.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void assetCopyMakesTheAnimationFolder() {
        CopyAssertsToSdService service = Robolectric.buildIntentService(CopyAssertsToSdService.class).create().get();
        invokeHandle(service, new Intent(app, CopyAssertsToSdService.class));
        assertTrue(new File(app.getFilesDir(), "ae").isDirectory());
    }

    @Test
    public void updateBroadcastShowsForcedUpdateDialog() throws Exception {
        Activity current = Robolectric.buildActivity(Activity.class).setup().get();
        UpdateOrTipAlertActivityLifecycleCallbackImp.currentActivity = current;
        JSONObject json = new JSONObject().put("url", "http://127.0.0.1:8080/app/melrovel.apk")
                .put("hasNewVersion", true).put("needForceUpdate", true)
                .put("alertMessage", "修复已知问题").put("alertTitle", "发现新版本");

        app.sendBroadcast(new Intent("com.melrovel.fu.action.update")
                .putExtra(BYAppUpdateHelper.getInstance().getIntentInfoKey(), new BYAppUpdateInfo(json)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        List<String> texts = texts(dialog.getWindow().getDecorView());
        // Title, notes, then its one button, with no unwired 关闭 or 取消 picture.
        assertEquals(Arrays.asList("发现新版本", "修复已知问题", "立即更新"), texts);
        assertTrue(!dialog.findViewById(com.melrovel.fu.R.id.cancelBtn).isShown());
    }

    @Test
    public void gatewaysUpdateShowsTheUpdateDialog() throws Exception {
        File data = java.nio.file.Files.createTempDirectory("gateway").toFile();
        java.nio.file.Files.write(new File(data, "appUpdate.json").toPath(), ("{\"appUpdate\":{\"url\":\"http://127.0.0.1/app.apk\","
                + "\"hasNewVersion\":true,\"needForceUpdate\":false,\"alertMessage\":\"修复已知问题\",\"alertTitle\":\"发现新版本\"}}")
                .getBytes(StandardCharsets.UTF_8));
        GatewayStubServer gateway = new GatewayStubServer(data, 0);
        gateway.start();
        System.setProperty("melrovel.gateway", gateway.getUrl());
        UpdateOrTipAlertActivityLifecycleCallbackImp.currentActivity = Robolectric.buildActivity(Activity.class).setup().get();
        BYAppUpdateHelper.getInstance().setShowingUpdate(false);
        try {
            // The start-up check (BYSplashActivity) opens the socket, whose first frame asks for the update.
            BYAppUpdateHelper.getInstance().checkUpdate((BYAppUpdateHelper.OnManualCheckListener) null);
            for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == null; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(100);
            }
        } finally {
            System.clearProperty("melrovel.gateway");
            gateway.stop();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        List<String> texts = texts(dialog.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("发现新版本") && texts.contains("立即更新"));
        // Its one closing control shows its word; no unwired 关闭 shows beside it.
        assertTrue(texts.toString(), texts.contains("取消") && !texts.contains("关闭"));
        dialog.findViewById(com.melrovel.fu.R.id.navButton).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void updateBroadcastWithNoScreenIsIgnored() throws Exception {
        UpdateOrTipAlertActivityLifecycleCallbackImp.currentActivity = null;
        JSONObject json = new JSONObject().put("url", "u").put("hasNewVersion", true)
                .put("needForceUpdate", true).put("alertMessage", "m").put("alertTitle", "t");
        app.sendBroadcast(new Intent("com.melrovel.fu.action.update")
                .putExtra(BYAppUpdateHelper.getInstance().getIntentInfoKey(), new BYAppUpdateInfo(json)));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    private ArrayList<StatisticBean> saved(String... infos) {
        ArrayList<StatisticBean> list = new ArrayList<>();
        for (String info : infos) {
            StatisticBean b = new StatisticBean();
            b.setInfo(info);
            list.add(b);
        }
        StatisticDao.getInstance(app).saveList(list);
        return list;
    }

    /** Runs a started upload against the recording endpoint's given path. */
    private void handle(Intent intent, String path) {
        assertNotNull("service started", intent);
        assertEquals(StatisticsUploadService.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("service.extra.url").contains("/log/put"));
        intent.putExtra("service.extra.url", "http://127.0.0.1:" + logServer.getAddress().getPort() + path);
        StatisticsUploadService service = Robolectric.buildIntentService(StatisticsUploadService.class, intent)
                .create().get();
        invokeHandle(service, intent);
    }

    /** Runs the intent on the service as its worker thread does. */
    private static void invokeHandle(Object service, Intent intent) {
        try {
            Method m = service.getClass().getDeclaredMethod("onHandleIntent", Intent.class);
            m.setAccessible(true);
            m.invoke(service, intent);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
