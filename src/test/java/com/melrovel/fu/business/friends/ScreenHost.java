package com.melrovel.fu.business.friends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.sdks.init.ship.ImageLoaderShip;
import com.melrovel.fu.sdks.init.ship.NetShip;
import com.melrovel.fu.sdks.init.ship.SyncUtilsShip;
import com.melrovel.fu.sdks.init.ship.VolleyShip;
import com.melrovel.host.StubBackend;
import com.melrovel.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The host's part for the friends and rn tests: starts the app's libraries as the start chain's SyncChannel
 * does, opens screens by their ARouter paths as the app's links do, lets time pass and reads what a screen shows.
 */
public final class ScreenHost {

    private ScreenHost() {
    }

    /** The stand-in server, with the app's libraries started: routes, requests, the net library, images. */
    public static StubServer start() throws Exception {
        StubServer server = StubBackend.get();
        new SyncUtilsShip().sink();
        new VolleyShip().sink();
        new NetShip().sink();
        new ImageLoaderShip().sink();
        return server;
    }

    /** Signs a user in: the login-channel interceptor holds the routes of RouterUtils.routePaths for a signed-out user. */
    public static LoginUser signIn() {
        LoginUser user = LoginUser.getInstance(RuntimeEnvironment.getApplication());
        user.loginFromJson("{\"userInfo\":{\"avaterUrl\":\"\",\"gender\":1,\"memberLevel\":\"1\",\"idcard\":\"\",\"mobile\":\"139\","
                + "\"nickname\":\"n\",\"userID\":\"42\",\"userRole\":0},\"token\":{\"token\":\"t1\"}}", 1);
        return user;
    }

    /** Opens a route the way the app's links do, then runs the screen it starts. */
    public static <T extends Activity> T route(Postcard postcard, Class<T> expected) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        postcard.navigation(app);
        settle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("started by " + postcard.getPath(), started);
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return open(started, expected);
    }

    public static <T extends Activity> T route(String path, Class<T> expected) throws Exception {
        return route(ARouter.getInstance().build(path), expected);
    }

    /** Runs the screen an intent names, as the system does when it is started. */
    public static <T extends Activity> T open(Intent intent, Class<T> cls) throws Exception {
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** The next screen the app has asked to start, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void settle() throws InterruptedException {
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(80);
        }
    }

    /** Lets time pass, up to 15 s, until the screen shows the text; returns what it shows. */
    public static List<String> settleUntil(View root, String text) throws InterruptedException {
        List<String> texts = texts(root);
        for (int i = 0; i < 60 && !texts.contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(250);
            texts = texts(root);
        }
        return texts;
    }

    public static List<String> settleUntil(Activity screen, String text) throws InterruptedException {
        List<String> texts = settleUntil(screen.getWindow().getDecorView(), text);
        if (screen.isFinishing()) {
            texts.add("(finishing)");
        }
        return texts;
    }

    /** Lets time pass, up to 15 s, until the server has seen the request ("METHOD /path status"). */
    public static List<String> waitForRequest(StubServer server, String request) throws InterruptedException {
        for (int i = 0; i < 60 && !server.getRequests().contains(request); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(250);
        }
        return server.getRequests();
    }

    public static View find(Activity screen, String text) {
        return find(screen.getWindow().getDecorView(), text);
    }

    public static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The first shown view of a type under root, or null. */
    public static <V extends View> V first(View v, Class<V> type) {
        if (type.isInstance(v) && v.isShown()) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                V f = first(g.getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The text the latest toast shows (the app's toasts carry their own text view), or null. */
    public static String latestToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        List<String> shown = new ArrayList<>();
        if (toast.getView() != null) {
            collectAll(toast.getView(), shown);
        }
        return shown.isEmpty() ? org.robolectric.shadows.ShadowToast.getTextOfLatestToast() : shown.get(0);
    }

    private static void collectAll(View v, List<String> texts) {
        if (v instanceof TextView) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectAll(((ViewGroup) v).getChildAt(i), texts);
            }
        }
    }

    public static List<String> texts(Activity screen) {
        return texts(screen.getWindow().getDecorView());
    }

    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(View v, List<String> texts) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), texts);
            }
        }
    }
}
