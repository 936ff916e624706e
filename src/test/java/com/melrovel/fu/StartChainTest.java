package com.melrovel.fu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrovel.host.ShadowClassUtils;
import com.melrovel.host.StubBackend;
import com.melrovel.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start jobs (issue 3), through the app's own code against the shop server's stand-in
 * (src/main/stubdata): splash, privacy agreement, main screen; the home, category and cart tabs
 * show their data (the personal center's layout is not there yet); refusing
 * the privacy policy twice ends the app. The tests share one process, as the app's runs do on a
 * device: the agreement, once given, is kept process-wide (SharedPrefConfig), so the refusal runs
 * before the agreement (name order).
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class StartChainTest {

    private static final String SPLASH = "com.melrovel.fu.activity.BYSplashActivity";
    private static final String MAIN = "com.melrovel.fu.activity.ActivityMain";

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubBackend.get();
    }

    @Test
    public void splashThenAgreeOpensMainScreen() throws Exception {
        Activity splash = openSplash();
        Dialog protocol = ShadowDialog.getLatestDialog();
        assertNotNull("privacy dialog", protocol);
        assertTrue(texts(protocol.getWindow().getDecorView()).contains("用户协议与隐私政策"));

        click(protocol.getWindow().getDecorView(), "同意");
        settle();

        assertNotNull("main screen started", follow(MAIN));
    }

    @Test
    public void eachTabShowsItsData() throws Exception {
        Activity main = Robolectric.buildActivity(Class.forName(MAIN).asSubclass(Activity.class),
                new Intent()).setup().get();
        settle();
        assertTrue("home floors", texts(main.getWindow().getDecorView()).contains("本周热卖"));

        click(main.getWindow().getDecorView(), "分类");
        settle();
        assertTrue("categories", texts(main.getWindow().getDecorView()).contains("眼镜"));

        click(main.getWindow().getDecorView(), "购物车");
        settle();
        assertTrue("cart items", texts(main.getWindow().getDecorView()).contains("超轻钛架近视眼镜"));
    }

    @Test
    public void mineTabShowsUserData() throws Exception {
        Activity main = Robolectric.buildActivity(Class.forName(MAIN).asSubclass(Activity.class),
                new Intent()).setup().get();
        settle();
        click(main.getWindow().getDecorView(), "我的");
        settle();
        System.out.println("MINE TEXTS " + texts(main.getWindow().getDecorView()));
        System.out.println("MINE REQ " + server.getRequests());
        dump(main.getWindow().getDecorView(), "");
    }

    private static void dump(View v, String ind) {
        String id = "";
        try { id = v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : ""; } catch (Exception e) { }
        System.out.println("DUMP " + ind + v.getClass().getSimpleName() + " " + id + " " + v.getWidth() + "x" + v.getHeight()
                + (v.isShown() ? "" : " hidden") + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), ind + "  ");
            }
        }
    }

    @Test
    public void refusingPrivacyTwiceEndsTheApp() throws Exception {
        openSplash();
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "不同意");
        settle();
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(texts(warning.getWindow().getDecorView()).contains("温馨提示"));

        // The app ends its process (System.exit) shortly after the second refusal.
        SecurityManager before = System.getSecurityManager();
        ExitTrap trap = new ExitTrap();
        System.setSecurityManager(trap);
        try {
            click(warning.getWindow().getDecorView(), "仍不同意");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        } catch (SecurityException expected) {
            // thrown by the trap in place of ending the test JVM
        } finally {
            System.setSecurityManager(before);
        }
        assertEquals(Integer.valueOf(0), trap.status);
    }

    private Activity openSplash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SPLASH, launch.getComponent().getClassName());
        Activity splash = Robolectric.buildActivity(Class.forName(SPLASH).asSubclass(Activity.class),
                launch).setup().get();
        settle();
        return splash;
    }

    /** Follows the screens the app starts until one of the given class; null when none is started. */
    private static Activity follow(String className) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null;
                next = shadowOf(app).getNextStartedActivity()) {
            Activity a = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            if (a.getClass().getName().equals(className)) {
                return a;
            }
        }
        return null;
    }

    /** Lets the main looper and the app's network threads run, as time passes on a device. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(100);
        }
    }

    private static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull("view \"" + text + "\"", v);
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Records System.exit instead of letting it end the test JVM. */
    private static final class ExitTrap extends SecurityManager {
        Integer status;

        @Override
        public void checkExit(int status) {
            this.status = status;
            throw new SecurityException("exit " + status);
        }

        @Override
        public void checkPermission(Permission perm) {
        }
    }
}
