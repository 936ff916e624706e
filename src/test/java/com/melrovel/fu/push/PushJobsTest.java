package com.melrovel.fu.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.constants.BYAppCenter;
import com.melrovel.fu.helper.BYJPushHelper;
import com.melrovel.fu.push.huawei.HuaWeiPushReceiverActivity;
import com.melrovel.fu.push.jpush.JPushTagAliasMessageReceiver;
import com.melrovel.fu.push.jpush.PushReceiver;
import com.melrovel.fu.push.oppo.OppoPushReceiverActivity;
import com.melrovel.fu.push.xiaomi.XiaoMiPushReceiver;
import com.melrovel.fu.receiver.BYPushReceiver;
import com.melrovel.host.StubBackend;
import com.melrovel.utils.SharedPrefInfo;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import cn.jpush.android.api.JPushInterface;

/**
 * The push jobs: the JPush and Xiaomi receivers, the vendor click-through screens, and
 * the rules they share (push switch, daily token report, payload parsing).
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    private static final String MESSAGE = "{\"pushID\":\"p7\",\"pushTitle\":\"新品到货\","
            + "\"pushContent\":\"超轻钛架今日上新\",\"portal\":{\"type\":\"product\",\"id\":\"1001\"}}";

    private Application app;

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
        SharedPrefInfo.getInstance(app).setUpdateTokenDate("");
        setPushEnable(true);
        // The host's media player knows the app's sounds (res/raw), as the start command gives them.
        com.melrovel.host.StartApp.sounds(app);
        // One sound per 3 s: each test is a fresh device.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.melrovel.fu.utils.PushUtils.class, "lastSoundTime", 0L);
    }

    @Test
    public void jpushNotificationOpenedOpensMainScreenWithPortal() throws Exception {
        Intent opened = new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, MESSAGE)
                .putExtra(JPushInterface.EXTRA_MSG_ID, "m1");
        app.sendBroadcast(opened);
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(app).getNextStartedActivity();
        assertMainFromPush(next, "JPush", "m1");

        // The main screen keeps the push's id for the requests that follow and reports the open.
        int before = StubBackend.get().getRequests().size();
        Robolectric.buildActivity(ActivityMain.class, next).setup();
        assertEquals("p7", BYAppCenter.getInstance().getPushId());
        assertTrue(StubBackend.get().getRequests().toString(), sent("POST /push/messageDelete.do", before));
    }

    @Test
    public void jpushMessagePostsNotificationThatOpensMainScreen() {
        List<org.robolectric.shadows.ShadowMediaPlayer> players = new java.util.ArrayList<>();
        org.robolectric.shadows.ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        Intent received = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, MESSAGE)
                .putExtra(JPushInterface.EXTRA_MSG_ID, "m2");
        app.sendBroadcast(received);
        shadowOf(Looper.getMainLooper()).idle();

        // The push sound plays (normal ringer mode).
        assertEquals(1, players.size());
        assertEquals(org.robolectric.shadows.ShadowMediaPlayer.State.STARTED, players.get(0).getState());

        List<Notification> shown = shadowOf(notifications()).getAllNotifications();
        assertEquals(1, shown.size());
        Notification n = shown.get(0);
        assertEquals("新品到货", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("超轻钛架今日上新", n.extras.getString(Notification.EXTRA_TEXT));
        assertMainFromPush(shadowOf(n.contentIntent).getSavedIntent(), "JPush", "m2");
    }

    @Test
    public void pushesWithDifferentIdsShareOneChannel() {
        for (String id : new String[]{"p7", "p9"}) {
            new BYPushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                    .putExtra(JPushInterface.EXTRA_MESSAGE, MESSAGE.replace("p7", id)));
        }
        assertEquals(2, shadowOf(notifications()).getAllNotifications().size());
        assertEquals(1, notifications().getNotificationChannels().size());
    }

    @Test
    public void switchedOffPushShowsNoNotification() throws InterruptedException {
        setPushEnable(false);
        new BYPushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, MESSAGE));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());

        // Turned off in the push helper, the receiver ignores every broadcast.
        setPushEnable(true);
        BYJPushHelper.storeJpushEnableStatus(app, false);
        new BYPushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, MESSAGE));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void messageWithoutPortalOrNotJsonIsDropped() {
        new BYPushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED)
                .putExtra(JPushInterface.EXTRA_MESSAGE, "{\"pushID\":\"p8\",\"pushTitle\":\"t\"}"));
        new PushReceiver().onReceive(app, new Intent(JPushInterface.ACTION_NOTIFICATION_OPENED)
                .putExtra(JPushInterface.EXTRA_EXTRA, "not json"));

        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void xiaomiClickOpensMainScreen() {
        new XiaoMiPushReceiver().onNotificationMessageClicked(app, new MiPushMessage("x1", MESSAGE));
        assertMainFromPush(shadowOf(app).getNextStartedActivity(), "MIPush", "x1");
    }

    @Test
    public void xiaomiRegistrationReportsPushStateOncePerDay() throws InterruptedException {
        MiPushCommandMessage registered = new MiPushCommandMessage("register",
                Collections.singletonList("reg-1"), 0L);

        new XiaoMiPushReceiver().onReceiveRegisterResult(app, registered);
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        for (int i = 0; i < 50 && !today.equals(SharedPrefInfo.getInstance(app).getUpdateTokenDate()); i++) {
            Thread.sleep(20);
        }
        assertEquals(today, SharedPrefInfo.getInstance(app).getUpdateTokenDate());
        assertTrue("push state reported", reportedPushBaseInfo());

        // The same day, a second registration reports nothing.
        new XiaoMiPushReceiver().onReceiveRegisterResult(app, registered);
        assertFalse(reportedPushBaseInfo());
    }

    @Test
    public void huaweiScreenOpensPageAndFinishes() {
        String payload = "{\"msg_id\":\"h1\",\"rom_type\":2,\"n_extras\":" + MESSAGE + "}";
        Activity a = Robolectric.buildActivity(HuaWeiPushReceiverActivity.class,
                new Intent().setData(Uri.parse(payload))).setup().get();

        assertMainFromPush(shadowOf(a).getNextStartedActivity(), "Other", "h1");
        assertTrue(a.isFinishing());
    }

    @Test
    public void oppoScreenWithBadPayloadOnlyFinishes() {
        Activity a = Robolectric.buildActivity(OppoPushReceiverActivity.class,
                new Intent().putExtra("JMessageExtra", "{broken")).setup().get();

        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(a.isFinishing());
    }

    @Test
    public void oppoScreenOpensPage() {
        String payload = "{\"msg_id\":\"o1\",\"n_extras\":" + MESSAGE + "}";
        Activity a = Robolectric.buildActivity(OppoPushReceiverActivity.class,
                new Intent().putExtra("JMessageExtra", payload)).setup().get();

        assertMainFromPush(shadowOf(a).getNextStartedActivity(), "Other", "o1");
    }

    @Test
    public void pushReceiversAreDeclared() throws Exception {
        for (Class<?> c : new Class<?>[]{JPushTagAliasMessageReceiver.class, PushReceiver.class,
                BYPushReceiver.class, XiaoMiPushReceiver.class}) {
            assertNotNull(c.getName(), app.getPackageManager().getReceiverInfo(
                    new android.content.ComponentName(app, c), 0));
        }
    }

    private static void assertMainFromPush(Intent next, String pushType, String msgId) {
        assertNotNull("a screen is opened", next);
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("fromPush", false));
        assertEquals(pushType, next.getStringExtra("pushType"));
        assertEquals(msgId, next.getStringExtra("msgID"));
        assertEquals("p7", next.getStringExtra("pushId"));
        assertTrue(next.getStringExtra("msg_data").contains("\"id\":\"1001\""));
    }

    /** Waits up to 5 s for the server to see a request that starts with the given text. */
    private static boolean sent(String request, int before) throws Exception {
        for (int i = 0; i < 50; i++) {
            List<String> requests = StubBackend.get().getRequests();
            for (String r : requests.subList(before, requests.size())) {
                if (r.startsWith(request)) {
                    return true;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
        return false;
    }

    /** The app's push switch; the app writes it in the background, as the settings screen does. */
    private void setPushEnable(boolean on) throws InterruptedException {
        SharedPrefInfo.getInstance(app).setPushEnable(on);
        for (int i = 0; i < 50 && SharedPrefInfo.getInstance(app).getPushEnable() != on; i++) {
            Thread.sleep(20);
        }
    }

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Whether a push-state statistic was handed to the upload service since the last look. */
    private boolean reportedPushBaseInfo() {
        boolean found = false;
        for (Intent i = shadowOf(app).getNextStartedService(); i != null; i = shadowOf(app).getNextStartedService()) {
            String param = i.getStringExtra("service.extra.param");
            found |= param != null && param.contains("lt=push_base_info");
        }
        return found;
    }
}
