package com.melrovel.fu.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.melrovel.base.net.Net;
import com.melrovel.constants.BYActivityManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Drives the orders-account screens in tests: opens a screen with the intent its callers build, lets the stand-in
 * server's answers arrive, finds and clicks views by text, reads what the screen shows.
 */
public final class OrderScreens {

    private OrderScreens() {
    }

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<String>());
    private static RequestQueue watched;

    /** Records the path of every request the app's queue finishes (the app's network layer, this sandbox's). */
    public static synchronized void watchRequests() {
        RequestQueue queue = Net.getRequestQueue();
        if (queue != watched) {
            queue.addRequestFinishedListener(r -> REQUESTS.add(URI.create(r.getUrl()).getPath()));
            watched = queue;
        }
    }

    /** The paths the app requested since the test began, oldest first. */
    public static List<String> requests() {
        synchronized (REQUESTS) {
            return new ArrayList<>(REQUESTS);
        }
    }

    public static boolean requested(String path) {
        return requests().contains(path);
    }

    /**
     * The app's start touches blankj's Utils first from a worker thread (RN bundle unpack), which fails there; this
     * touches it on the main thread first, as on a device's usual start.
     */
    public static void utilsOnMainThread() {
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
    }

    public static <T extends Activity> T open(Class<T> type, Intent intent) {
        utilsOnMainThread();
        watchRequests();
        ActivityController<T> c = Robolectric.buildActivity(type, intent);
        OPENED.add(c);
        T a = c.setup().get();
        settle();
        return a;
    }

    /** Closes the screens the test opened, so the app's activity stack starts empty for the next test. */
    public static void closeAll() {
        for (ActivityController<?> c : OPENED) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the app
            }
            BYActivityManager.getInstance().removeActivity(c.get());
        }
        OPENED.clear();
        REQUESTS.clear();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ShadowToast.reset();
    }

    /** Opens the screen the app started last (the next started activity, following the given class). */
    public static Activity openStarted(String className) throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent next = nextStartedSoon(); next != null;
                next = shadowOf(app).getNextStartedActivity()) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(className)) {
                return open(Class.forName(className).asSubclass(Activity.class), next);
            }
        }
        return null;
    }

    /** The next intent the app started for the given class, skipping others; null when none. */
    public static Intent started(String className) {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent next = nextStartedSoon(); next != null;
                next = shadowOf(app).getNextStartedActivity()) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(className)) {
                return next;
            }
        }
        return null;
    }

    /** Signs the stand-in's user in, as a finished login leaves the app (LoginUser holds the user and token). */
    public static void signIn() {
        utilsOnMainThread();
        boolean ok = signInOnce();
        if (!ok) {
            // Robolectric's cookie store is not thread-safe: a cookie write of a worker thread can clash with this one
            settle();
            ok = signInOnce();
        }
        if (!ok) {
            throw new AssertionError("sign-in data refused");
        }
    }

    private static boolean signInOnce() {
        return com.melrovel.constants.LoginUser.getInstance(RuntimeEnvironment.getApplication()).loginFromJson(
                "{\"userInfo\":{\"avaterUrl\":\"\",\"gender\":1,\"memberLevel\":\"1\",\"idcard\":\"\","
                        + "\"mobile\":\"13800138000\",\"nickname\":\"小明\",\"userID\":\"10001\",\"userRole\":0},"
                        + "\"token\":{\"token\":\"token-10001\"}}", 0);
    }

    /** Lets the main looper and the app's network threads run, as time passes on a device. */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            try {
                Thread.sleep(80);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull("view \"" + text + "\"", v);
        v.performClick();
        settle();
    }

    public static void clickId(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("view " + id, v);
        v.performClick();
        settle();
    }

    public static View find(View v, String text) {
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

    public static String texts(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** All texts of the shown text views under v, joined by '|'. */
    public static String texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return String.join("|", out);
    }

    /** The texts of a view not attached to a window (a list row the adapter built), visible ones only. */
    public static String rowTexts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out, false);
        return String.join("|", out);
    }

    private static void collect(View v, List<String> out) {
        collect(v, out, true);
    }

    private static void collect(View v, List<String> out, boolean attached) {
        if (attached ? !v.isShown() : v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out, attached);
            }
        }
    }

    /** The text of the latest toast; the app's toasts (BYMyToast) carry it in their own TextView. */
    public static String lastToast() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() instanceof TextView) {
            return ((TextView) toast.getView()).getText().toString();
        }
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    /** Routes pass ARouter's interceptors on its own thread first: the started screen follows shortly after. */
    private static Intent nextStartedSoon() {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = shadowOf(app).getNextStartedActivity();
        for (int i = 0; i < 20 && next == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            java.util.concurrent.locks.LockSupport.parkNanos(50_000_000L);
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }
}
