package com.melrovel.fu.activity.product;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.melrovel.host.StubBackend;
import com.melrovel.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the product part's screen tests share: the shop server's stand-in, opening a screen with the
 * intent its callers build, letting the app's network threads and main looper run, and reading or
 * tapping what the screen shows.
 */
abstract class ProductScreens {

    private ProductScreens() {
    }

    static StubServer server() throws IOException {
        return StubBackend.get();
    }

    /** Opens the screen as its callers do: an intent naming the class, with the extras they put (key, value...). */
    static <T extends Activity> T open(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return open(screen, intent);
    }

    /**
     * Opens the screen of an ARouter path as ARouter does: the destination comes from the app's route
     * table of the path's group (com.alibaba.android.arouter.routes), the extras are put as strings.
     */
    static Activity route(String path, String... extras) throws Exception {
        String group = path.substring(1, path.indexOf('/', 1));
        Map<String, RouteMeta> atlas = new HashMap<>();
        ((IRouteGroup) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Group$$" + group)
                .getDeclaredConstructor().newInstance()).loadInto(atlas);
        RouteMeta meta = atlas.get(path);
        assertNotNull("route " + path, meta);
        return open(meta.getDestination().asSubclass(Activity.class), extras);
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    static Intent intent(Class<?> screen, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtras(extras);
        return intent;
    }

    /** The next screen the app asked the host to start, or null. */
    static Intent nextStarted() {
        return nextStartedSoon();
    }

    /** Lets the main looper and the app's network threads run, as time passes on a device. */
    static void settle() {
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            try {
                Thread.sleep(80);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** Number of requests the stand-in has seen for the path (e.g. "/goods/detail.do"). */
    static int requests(String path) throws IOException {
        int n = 0;
        for (String r : server().getRequests()) {
            if (r.contains(" " + path + " ")) {
                n++;
            }
        }
        return n;
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static View dialogRoot() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null : dialog.getWindow().getDecorView();
    }

    static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull("view \"" + text + "\"", v);
        v.performClick();
        settle();
    }

    /** Taps the list item that shows the text: the nearest view around it that takes clicks. */
    static void tapItem(View root, String text) {
        View v = find(root, text);
        assertNotNull("view \"" + text + "\"", v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
    }

    static View find(View v, String text) {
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

    /** Lets time pass until the screen shows a text containing the given part (up to about 20 s). */
    static boolean awaitShows(Activity activity, String part) {
        for (int i = 0; i < 60 && !shows(activity, part); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return shows(activity, part);
    }

    /** The view with the id that has a click listener (layouts may hold the id more than once), or null. */
    static View findClickable(View v, int id) {
        if (v.getId() == id && v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findClickable(((ViewGroup) v).getChildAt(i), id);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The first view of the given type under root, or null. */
    static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = find(((ViewGroup) v).getChildAt(i), type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    static List<String> texts(Activity activity) {
        return texts(root(activity));
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    /** True when some shown text contains the given part. */
    static boolean shows(View root, String part) {
        for (String t : texts(root)) {
            if (t.contains(part)) {
                return true;
            }
        }
        return false;
    }

    static boolean shows(Activity activity, String part) {
        return shows(root(activity), part);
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
