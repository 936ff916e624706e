package com.melrovel.fu.business.lottery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.fu.sdks.init.ship.ImageLoaderShip;
import com.melrovel.fu.sdks.init.ship.NetShip;
import com.melrovel.fu.sdks.init.ship.SyncUtilsShip;
import com.melrovel.fu.sdks.init.ship.VolleyShip;
import com.melrovel.host.StubBackend;
import com.melrovel.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * What the games tests share: the libraries started as the start chain starts them, screens opened
 * by the router links the app's pages and the server hand out, time passing, and the texts a screen
 * shows. Not a test itself.
 */
public final class GamesScreens {

    private GamesScreens() {
    }

    /** The shop server's stand-in, and the app's libraries as its start chain sets them up. */
    public static StubServer start() throws IOException {
        StubServer server = StubBackend.get();
        // Each test is a fresh app on a phone whose clock starts again; the tap guard keeps its last
        // tap's time in a static, which would else hold an earlier test's (later) clock time and drop
        // this test's taps for a while (a fresh process starts it at 0).
        ReflectionHelpers.setStaticField(com.melrovel.utils.ReClickHelper.class, "lastClickTime", 0L);
        new SyncUtilsShip().sink();
        new VolleyShip().sink();
        new NetShip().sink();
        new ImageLoaderShip().sink();
        return server;
    }

    /** Opens a router link (path and query, as the server hands them out) and runs the screen it starts. */
    public static Activity open(String link, String expectedClass) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build(Uri.parse("melrovel://app" + link)).navigation(app);
        settle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("started by " + link, started);
        assertEquals(expectedClass, started.getComponent().getClassName());
        return run(started);
    }

    /** Runs the screen an intent names through its whole start. */
    public static Activity run(Intent intent) throws Exception {
        Activity activity = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        settle();
        return activity;
    }

    /** The next screen the app started, or null. */
    public static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static void settle() throws InterruptedException {
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
    }

    /** Lets time pass, up to 15 s, until the view shows the text; returns what it shows. */
    public static List<String> waitFor(View root, String text) throws InterruptedException {
        List<String> texts = texts(root);
        for (int i = 0; i < 60 && !texts.contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(250);
            texts = texts(root);
        }
        return texts;
    }

    public static List<String> waitFor(Activity screen, String text) throws InterruptedException {
        return waitFor(screen.getWindow().getDecorView(), text);
    }

    /** Waits until the server has seen a request line, e.g. "POST /dig/execute.do 200". */
    public static boolean waitForRequest(StubServer server, String line) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            if (server.getRequests().contains(line)) {
                return true;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(250);
        }
        return false;
    }

    /** The text of the last toast; the app's toasts carry their text in their own view. */
    public static String latestToast() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        if (toast.getView() instanceof TextView) {
            return ((TextView) toast.getView()).getText().toString();
        }
        return org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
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

    public static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull("view \"" + text + "\"", v);
        // A tap lands on the nearest view that handles it, as on a screen.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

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
}
