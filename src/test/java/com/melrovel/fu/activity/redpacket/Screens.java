package com.melrovel.fu.activity.redpacket;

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
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.volley.RequestQueue;
import com.melrovel.base.net.Net;
import com.melrovel.constants.LoginUser;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.fu.sdks.init.ship.ImageLoaderShip;
import com.melrovel.fu.sdks.init.ship.NetShip;
import com.melrovel.fu.sdks.init.ship.SyncUtilsShip;
import com.melrovel.fu.sdks.init.ship.VolleyShip;
import com.melrovel.host.StubBackend;
import com.melrovel.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.URI;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the marketing and coffee-play screen tests share: the app's libraries started as the start
 * chain starts them, a signed-in user, the shop server's stand-in, and driving screens the way the
 * host does (started intents run, time passes, views read and clicked).
 */
public final class Screens {

    private static final String USER = "{\"userInfo\":{\"avaterUrl\":\"\",\"gender\":1,\"memberLevel\":\"1\","
            + "\"idcard\":\"\",\"mobile\":\"13800000000\",\"nickname\":\"小美\",\"userID\":\"10001\",\"userRole\":0},"
            + "\"token\":{\"token\":\"tk-10001\"}}";

    private static final List<String> REQUESTS = Collections.synchronizedList(new ArrayList<String>());
    private static RequestQueue watched;

    private Screens() {
    }

    /** The request queues set up for the application of queuesApp. */
    private static final List<RequestQueue> QUEUES = new ArrayList<>();
    private static Application queuesApp;

    /** Starts the libraries and the stand-in server, and signs the user in; returns the server. */
    public static StubServer start() throws Exception {
        StubServer server = StubBackend.get();
        Application app = RuntimeEnvironment.getApplication();
        if (app.getClass() == MelrovelApplication.class && app != queuesApp) {
            // The plain application starts none of them; BYApplication starts them itself. The
            // queues set up for an earlier test's application are stopped, so their dispatcher
            // threads don't stay alive to the end of the run.
            for (RequestQueue old : QUEUES) {
                old.stop();
            }
            QUEUES.clear();
            queuesApp = app;
            new SyncUtilsShip().sink();
            new VolleyShip().sink();
            new NetShip().sink();
            new ImageLoaderShip().sink();
            QUEUES.add(com.melrovel.helper.BYVolleyHelper.getRequestQueue());
            QUEUES.add(com.melrovel.fu.helper.BYVolleyHelper.getRequestQueue());
        }
        RequestQueue queue = Net.getRequestQueue();
        if (queue != watched) {
            // The paths the app's own network layer finishes, in this sandbox.
            queue.addRequestFinishedListener(r -> REQUESTS.add(URI.create(r.getUrl()).getPath()));
            watched = queue;
        }
        if (!LoginUser.getInstance(app).isLoggedIn()) {
            LoginUser.getInstance(app).loginFromJson(USER, 1);
        }
        return server;
    }

    /**
     * Signs the user out again, so tests of other classes that share this sandbox (and the
     * LoginUser singleton) start signed out as the app does.
     */
    public static void stop() {
        LoginUser.getInstance(RuntimeEnvironment.getApplication()).clearLogin();
    }

    /** A plain screen to start others from, as the app's screens do. */
    public static Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs a screen for an intent the app built, and lets its requests come back. */
    public static <T extends Activity> T run(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** The next screen the app started; it must be of the given class. */
    public static Intent started(Class<? extends Activity> expected) {
        Intent next = nextStartedSoon();
        assertNotNull("a screen was started", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /**
     * Navigates a route as the app's links do (RouterUtils sends the path as "_RouterOriURL"), and
     * runs the screen it starts. While the route root is out of the build, the screen is run from
     * the intent ARouter would make for the route: its class and the postcard's extras.
     */
    public static <T extends Activity> T route(Postcard card, Class<T> expected) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        card.withString("_RouterOriURL", card.getPath());
        if (present("com.alibaba.android.arouter.routes.ARouter$$Root$$app")) {
            card.navigation(app);
            settle();
            return run(started(expected));
        }
        Map<String, RouteMeta> atlas = new HashMap<>();
        ((IRouteGroup) Class.forName("com.alibaba.android.arouter.routes.ARouter$$Group$$" + card.getGroup())
                .getDeclaredConstructor().newInstance()).loadInto(atlas);
        RouteMeta meta = atlas.get(card.getPath());
        assertNotNull("route " + card.getPath(), meta);
        assertEquals(expected, meta.getDestination());
        Intent intent = new Intent(app, expected);
        intent.putExtras(card.getExtras());
        return run(intent);
    }

    public static <T extends Activity> T route(String path, Class<T> expected) throws Exception {
        return route(ARouter.getInstance().build(path), expected);
    }

    private static boolean present(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException | LinkageError e) {
            return false;
        }
    }

    /** Drops the screens started so far. */
    public static void clearStarted() {
        Application app = RuntimeEnvironment.getApplication();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // skip
        }
    }

    public static void settle() throws InterruptedException {
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(100);
        }
    }

    /** Lets time pass, up to 15 s, until the screen shows the text; returns what it shows. */
    public static List<String> settleUntil(Activity screen, String text) throws InterruptedException {
        List<String> texts = texts(screen);
        for (int i = 0; i < 60 && !joined(texts).contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(250);
            texts = texts(screen);
        }
        return texts;
    }

    public static boolean shows(Activity screen, String text) throws InterruptedException {
        return joined(settleUntil(screen, text)).contains(text);
    }

    private static String joined(List<String> texts) {
        return String.join("\n", texts);
    }

    public static void click(Activity screen, String text) {
        View v = find(screen.getWindow().getDecorView(), text);
        assertNotNull("view \"" + text + "\" in " + texts(screen), v);
        v.performClick();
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

    public static List<String> texts(Activity screen) {
        List<String> texts = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), texts);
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

    /**
     * The rows a list on the screen holds from its adapter (a ListView's headers not counted), for
     * lists whose rows are not laid out under the test's window; 0 when it has no adapter.
     */
    public static int rows(View list) {
        if (list instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView.Adapter<?> a = ((androidx.recyclerview.widget.RecyclerView) list).getAdapter();
            return a == null ? 0 : a.getItemCount();
        }
        if (list instanceof android.widget.ListView) {
            android.widget.ListView l = (android.widget.ListView) list;
            return l.getAdapter() == null ? 0 : l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
        }
        android.widget.Adapter a = ((android.widget.AdapterView<?>) list).getAdapter();
        return a == null ? 0 : a.getCount();
    }

    /** Lets time pass, up to 15 s, until the list holds rows; returns how many. */
    public static int rowsOf(Activity screen, int id) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            View list = screen.findViewById(id);
            if (list != null && rows(list) > 0) {
                return rows(list);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(250);
        }
        View list = screen.findViewById(id);
        return list == null ? -1 : rows(list);
    }

    /**
     * The texts of a list's rows as its adapter builds them (headers included), for lists whose
     * rows are not laid out in the test's window.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static List<String> rowTexts(View list) {
        List<String> texts = new ArrayList<>();
        if (list instanceof androidx.recyclerview.widget.RecyclerView) {
            androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) list;
            androidx.recyclerview.widget.RecyclerView.Adapter a = rv.getAdapter();
            for (int i = 0; a != null && i < a.getItemCount(); i++) {
                androidx.recyclerview.widget.RecyclerView.ViewHolder vh = a.createViewHolder(rv, a.getItemViewType(i));
                a.bindViewHolder(vh, i);
                collectAll(vh.itemView, texts);
            }
        } else if (list instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> av = (android.widget.AdapterView<?>) list;
            android.widget.Adapter a = av.getAdapter();
            for (int i = 0; a != null && i < a.getCount(); i++) {
                collectAll(a.getView(i, null, av), texts);
            }
        }
        return texts;
    }

    /** Lets time pass, up to 15 s, until a row of the list shows the text; returns the rows' texts. */
    public static List<String> rowsShowing(Activity screen, int id, String text) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 60; i++) {
            View list = screen.findViewById(id);
            texts = list == null ? texts : rowTexts(list);
            if (String.join("\n", texts).contains(text)) {
                break;
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(250);
        }
        return texts;
    }

    private static void collectAll(View v, List<String> texts) {
        if (v == null || v.getVisibility() == View.GONE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collectAll(g.getChildAt(i), texts);
            }
        }
    }

    /** The text of the last toast the app showed (BYMyToast puts it in a TextView), or null. */
    public static String toast() {
        android.widget.Toast t = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        return t.getView() instanceof TextView ? ((TextView) t.getView()).getText().toString()
                : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The paths of the requests the app has finished, oldest first. */
    public static List<String> requests() {
        synchronized (REQUESTS) {
            return new ArrayList<>(REQUESTS);
        }
    }

    /** Whether the app requested the path (e.g. "/a/b.do") after its first {@code since} requests. */
    public static boolean requested(int since, String line) {
        List<String> all = requests();
        return all.subList(Math.min(since, all.size()), all.size()).contains(line);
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
