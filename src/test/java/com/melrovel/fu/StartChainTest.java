package com.melrovel.fu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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

import androidx.viewpager.widget.ViewPager;

import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.host.StubBackend;
import com.melrovel.stubserver.StubServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start jobs, through the app's own code against the shop server's stand-in
 * (src/main/stubdata): splash, privacy agreement, main screen; the home, category and cart tabs
 * and personal center tabs show their data; refusing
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

    /**
     * The tab shown last and the signed-in user are kept process-wide (ActivityMain.currentTab, LoginUser); each test
     * starts as a fresh, signed-out process would.
     */
    @Before
    public void freshProcessTab() throws Exception {
        Class.forName(MAIN).getField("currentTab").setInt(null, 0);
        com.melrovel.constants.LoginUser.getInstance(RuntimeEnvironment.getApplication()).clearLogin();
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
    public void introduceGoesToMainOnlyOnASwipeLeftFromTheLastPage() throws Exception {
        Activity intro = Robolectric.buildActivity(
                Class.forName("com.melrovel.fu.activity.BYSplashIntroduceActivity").asSubclass(Activity.class),
                new Intent()).setup().get();
        ViewPager pager = (ViewPager) intro.findViewById(R.id.vp);
        assertEquals(4, ((ViewGroup) intro.findViewById(R.id.ll_dots_container)).getChildCount());

        swipe(pager, 300f, 100f);
        assertNull("first page: no jump", shadowOf(intro).getNextStartedActivity());

        pager.setCurrentItem(3);
        swipe(pager, 100f, 300f);
        assertNull("swipe right: no jump", shadowOf(intro).getNextStartedActivity());
        pager.setCurrentItem(3);
        swipe(pager, 300f, 100f);
        Intent next = shadowOf(intro).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MAIN, next.getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    /** The tab comes from the "tab" extra, else from a route's numeric "value", else the tab shown last. */
    @Test
    public void mainScreenOpensTheTabItsLinkNames() throws Exception {
        Class<? extends Activity> main = Class.forName(MAIN).asSubclass(Activity.class);
        Activity byRoute = Robolectric.buildActivity(main, new Intent().putExtra("value", "2")).setup().get();
        assertEquals(2, main.getMethod("getCurrentTab").invoke(byRoute));
        Activity notANumber = Robolectric.buildActivity(main, new Intent().putExtra("value", "cart")).setup().get();
        assertEquals(2, main.getMethod("getCurrentTab").invoke(notANumber));
        Activity byExtra = Robolectric.buildActivity(main,
                new Intent().putExtra("tab", 1).putExtra("value", "2")).setup().get();
        assertEquals(1, main.getMethod("getCurrentTab").invoke(byExtra));
        settle();
    }

    @Test
    public void mineTabShowsUserData() throws Exception {
        Activity main = Robolectric.buildActivity(Class.forName(MAIN).asSubclass(Activity.class),
                new Intent()).setup().get();
        settle();
        click(main.getWindow().getDecorView(), "我的");
        settle();
        List<String> shown = texts(main.getWindow().getDecorView());
        assertTrue("logged out: login entry", shown.contains("登录/注册"));
        assertTrue("order counts", shown.contains("1"));
        assertTrue("operation entries", shown.contains("我的收藏") && shown.contains("客服中心"));
        assertTrue("welfare card " + shown, shown.contains("折扣券可用") && shown.contains("访问详情"));
    }

    /** A logged-in user sees the nickname the server's user center answers, not the one stored at login. */
    @Test
    public void mineTabTakesTheServersUserInfo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginUser user = LoginUser.getInstance(app);
        assertTrue(user.loginFromJson("{\"userInfo\":{\"avaterUrl\":\"\",\"gender\":1,\"memberLevel\":\"1\",\"idcard\":\"\","
                + "\"mobile\":\"13800138000\",\"nickname\":\"小明\",\"userID\":\"10001\",\"userRole\":0},"
                + "\"token\":{\"token\":\"token-10001\"}}", 0));
        try {
            Activity main = Robolectric.buildActivity(Class.forName(MAIN).asSubclass(Activity.class),
                    new Intent().putExtra("tab", 3)).setup().get();
            settle();
            List<String> shown = texts(main.getWindow().getDecorView());
            assertTrue("nickname from user/center.do", shown.contains("体验用户"));
            assertFalse(shown.contains("登录/注册"));
            assertEquals("体验用户", user.getUserInfo().nickname);
        } finally {
            user.clearLogin();
        }
    }

    /** A signed-in user's home header shows the unread count of /message/number.do on its message button. */
    @Test
    public void homeShowsTheSignedInUsersMessageCount() throws Exception {
        // The host's media player knows the app's push sound, which a new message count plays.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://"
                + RuntimeEnvironment.getApplication().getPackageName() + "/" + R.raw.push_sound),
                new ShadowMediaPlayer.MediaInfo(500, 0));
        LoginUser user = LoginUser.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(user.loginFromJson("{\"userInfo\":{\"avaterUrl\":\"\",\"gender\":1,\"memberLevel\":\"1\",\"idcard\":\"\","
                + "\"mobile\":\"13800138000\",\"nickname\":\"小明\",\"userID\":\"10001\",\"userRole\":0},"
                + "\"token\":{\"token\":\"token-10001\"}}", 0));
        try {
            Activity main = Robolectric.buildActivity(Class.forName(MAIN).asSubclass(Activity.class),
                    new Intent()).setup().get();
            settle();
            View badge = main.findViewById(R.id.messageLayout).findViewById(R.id.redDotView);
            assertTrue(badge.isShown());
            assertTrue(texts(badge).toString(), texts(badge).contains("3"));
            // a one-digit count sits 9dp left over the button's corner
            assertEquals(com.melrovel.helper.BYSystemHelper.dp2px(main, -9.0F),
                    ((ViewGroup.MarginLayoutParams) badge.getLayoutParams()).leftMargin);
        } finally {
            user.clearLogin();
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

    private static void swipe(View v, float fromX, float toX) {
        long t = android.os.SystemClock.uptimeMillis();
        android.view.MotionEvent down = android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, fromX, 200f, 0);
        android.view.MotionEvent up = android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, toX, 200f, 0);
        v.dispatchTouchEvent(down);
        v.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idle();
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

    /** The texts shown on screen under v (the start tests share it). */
    public static List<String> texts(View v) {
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
