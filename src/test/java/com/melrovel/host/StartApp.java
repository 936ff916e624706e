package com.melrovel.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.melrovel.design.DesignRendererStandIn;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ar.ArEngineStandIn;
import com.melrovel.stubserver.GatewayStubServer;
import com.melrovel.utils.Utils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): starts the app from its manifest's launcher with the shop server's
 * stand-in behind it, follows each screen that it opens, prints each screen's visible texts and saves
 * a PNG of it under target/screens. Properties: start.screen, a class, ARouter path or app link to open after the
 * app has started (a path or link as the app opens its links); start.click, texts of views to click when they show (a user's taps, in order; #name or
 * #name:n taps the first or n-th shown view with that id, for a row or picture without words; @name taps the
 * shown picture the code set from that drawable, for one with neither words nor id);
 * start.steps, how many screens to follow; start.quake=latitude,longitude, where the phone is, and once the taps are
 * done the socket gateway's stand-in pushes its earthquake event. It does the host's part and no more: a phone with a front and
 * a back camera (that shoots a plain picture) and a step counter, that plays the app's sounds, a user who allows each permission the manifest asks for, and
 * the native engines' stand-ins (stubs/robolectric) loaded as the tests load them (the picture decoder's
 * stand-in aside: native graphics, which draw the PNGs, decode files as Android does).
 *
 * Run: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowClassUtils.class, ShadowPhoneCamera.class, ArEngineStandIn.TryOnPlayer.class, ArEngineStandIn.TryOnController.class,
        ArEngineStandIn.Player.class, ArEngineStandIn.Controller.class, DesignRendererStandIn.Player.class,
        DesignRendererStandIn.Controller.class, DesignRendererStandIn.EditSpace.class,
        DesignRendererStandIn.Cloud.class},
        qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = {"com.valrovel", "com.melrovel.design.designedit",
        "com.melrovel.fu.activity.ar", "com.melrovel.fu.activity.optometry", "com.melrovel.fu.helper"})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private int shots;
    private int toastsSeen;
    private final java.util.Set<View> created = java.util.Collections.newSetFromMap(new java.util.WeakHashMap<>());
    private static GatewayStubServer gateway;

    @BeforeClass
    public static void startServer() throws IOException {
        StubBackend.get();
        gateway = GatewayStubServer.fromSettings();
        gateway.start();
        System.setProperty("melrovel.gateway", gateway.getUrl());
    }

    /** Each open screen's lifecycle, as the phone drives it. */
    private final java.util.Map<Activity, ActivityController<? extends Activity>> controllers = new java.util.HashMap<>();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Frames come as the clock moves, as on a device. Unpaused, Robolectric's Choreographer moves the clock
        // itself for each frame asked, so an animation that never ends (the 分类 tab's picture gallery) kept the looper from idling.
        ShadowChoreographer.setPaused(true);
        device(app);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<String> clicks = new ArrayList<>();
        for (String c : System.getProperty("start.click", "").split(",")) {
            if (!c.trim().isEmpty()) {
                clicks.add(c.trim());
            }
        }
        String next = System.getProperty("start.screen", "");
        int steps = Integer.parseInt(System.getProperty("start.steps", "6"));
        String quake = System.getProperty("start.quake", "");
        if (!quake.isEmpty()) {
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(Double.parseDouble(quake.split(",")[0]));
            here.setLongitude(Double.parseDouble(quake.split(",")[1]));
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                    .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        }
        Activity current = open(launch);
        java.util.Deque<Activity> below = new java.util.ArrayDeque<>();
        for (int i = 0; i < steps && current != null; i++) {
            settle(current);
            show(current);
            // A user waits a while for the next text to show (a list loading, a dialog coming up).
            for (int wait = 0; !clicks.isEmpty() && wait < (next.isEmpty() ? 6 : 1) && !current.isFinishing()
                    && shadowOf(app).peekNextStartedActivity() == null; wait++) {
                if (click(current, clicks.get(0))) {
                    clicks.remove(0);
                    wait = -1;
                } else {
                    System.out.println("   (waiting for \"" + clicks.get(0) + "\")");
                }
                settle(current);
                show(current);
            }
            if (clicks.isEmpty() && next.isEmpty() && !quake.isEmpty() && !current.isFinishing() && gateway.pushQuake()) {
                System.out.println("-- the gateway pushes its earthquake event");
                quake = "";
                settle(current);
            }
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started == null && !next.isEmpty()) {
                openNamed(current, next);
                next = "";
                // a screen the link opens may start only once the clock moves (a task it posts for later)
                settle(current);
                started = shadowOf(app).getNextStartedActivity();
            }
            if (started != null && started.getComponent() == null && Intent.ACTION_PICK.equals(started.getAction())) {
                // The phone's gallery: the user picks the album's first photo, handed back to the screen that asked.
                System.out.println("== gallery: picked " + Album.PHOTOS.get(0).getName());
                shadowOf(current).receiveResult(started, Activity.RESULT_OK,
                        new Intent().setData(Uri.parse("content://" + android.provider.MediaStore.AUTHORITY + "/external/images/media/1")));
                continue;
            }
            if (started == null && current.isFinishing() && !below.isEmpty()) {
                // The screen closed: the user is back on the one under it, which gets the closed one's result.
                // As on a device, the closed screen stops and goes, the one under it starts again, takes the result and resumes.
                Activity under = below.pop();
                controllers.remove(current).pause().stop().destroy();
                controllers.get(under).restart();
                shadowOf(under).receiveResult(current.getIntent(), shadowOf(current).getResultCode(),
                        shadowOf(current).getResultIntent());
                controllers.get(under).resume();
                System.out.println("== back to " + under.getClass().getName());
                current = under;
                continue;
            }
            if (started == null) {
                break;
            }
            if (started.getComponent() == null) {
                // No screen of the app's (the dialer, ACTION_DIAL): the phone hands it to another app, the user stays here.
                System.out.println("== to another app: " + started.toUri(0));
                continue;
            }
            if (!current.isFinishing()) {
                // The screen a new one covers pauses and stops, as on a device.
                controllers.get(current).pause().stop();
                below.push(current);
            }
            current = open(started);
        }
    }

    /** A back camera (id 0) and a front one (id 1), as the phone's camera feature says. */
    public static void twoCameras(Application app) {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
    }

    /** The phone: a front and a back camera, a step counter, each permission the manifest asks for allowed, the app's sounds playable. */
    private static void device(Application app) throws Exception {
        twoCameras(app);
        shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).addSensor(ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER));
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        sounds(app);
        // The phone's album holds two photos (the stand-in's goods pictures), as MediaStore lists them.
        File album = new File(app.getExternalFilesDir(null), "DCIM");
        album.mkdirs();
        Album.PHOTOS.clear();
        for (String name : new String[]{"goods_1001_1.jpg", "goods_1001_2.jpg"}) {
            File photo = new File(album, name);
            java.nio.file.Files.copy(new File("src/main/stubdata/img", name).toPath(), photo.toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            Album.PHOTOS.add(photo);
        }
        Robolectric.setupContentProvider(Album.class, android.provider.MediaStore.AUTHORITY);
    }

    /** The phone's photo album: MediaStore's images, each with the columns a query asks for. */
    public static class Album extends android.content.ContentProvider {
        public static final List<File> PHOTOS = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String[] columns = projection != null ? projection : new String[]{android.provider.MediaStore.Images.Media.DATA};
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(columns);
            for (File photo : PHOTOS) {
                Object[] row = new Object[columns.length];
                for (int i = 0; i < columns.length; i++) {
                    switch (columns[i]) {
                        case android.provider.MediaStore.Images.Media.DATA: row[i] = photo.getAbsolutePath(); break;
                        case android.provider.MediaStore.Images.Media.SIZE: row[i] = photo.length(); break;
                        case android.provider.MediaStore.Images.Media.MIME_TYPE: row[i] = "image/jpeg"; break;
                        default: row[i] = photo.lastModified() / 1000;
                    }
                }
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, android.content.ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Gives the host's media player each of the app's sounds (res/raw, WAV) with its length, as
     * MediaPlayer.create opens them (android.resource://package/id): Robolectric's player knows no data source.
     */
    public static void sounds(Context context) throws Exception {
        for (Field f : R.raw.class.getFields()) {
            int id = f.getInt(null);
            byte[] header = new byte[44];
            long size;
            try (InputStream in = context.getResources().openRawResource(id)) {
                size = in.available();
                in.read(header);
            }
            // The WAV header: bytes per second at offset 28 (little-endian), the samples after 44 bytes.
            int byteRate = (header[28] & 0xff) | (header[29] & 0xff) << 8 | (header[30] & 0xff) << 16 | (header[31] & 0xff) << 24;
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + context.getPackageName() + "/" + id),
                    new ShadowMediaPlayer.MediaInfo((int) ((size - 44) * 1000 / Math.max(1, byteRate)), 0));
        }
    }

    private Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("== screen " + cls.getName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        controllers.put(controller.get(), controller);
        return controller.get();
    }

    private void openNamed(Activity from, String name) throws ClassNotFoundException {
        if (name.contains("://") || name.startsWith("/")) {
            // As the app opens its links: the route's original address goes with it (_RouterOriURL).
            Utils.getRouterUtils().openUrl(from, name);
        } else {
            from.startActivity(new Intent(from, Class.forName(name)));
        }
    }

    /**
     * Lets the main looper and the app's network threads run for a while, as time passes on a device, and
     * draws the window's frames as a device does (a view's animation moves on only as it is drawn).
     */
    private void settle(Activity activity) throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            // the clock moves a frame (16 ms) at a time, so each frame asked comes in time, as on a device
            for (int t = 0; t < 500; t += 16) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            }
            // the step counter tells its listeners the steps counted since the phone started, as a phone's does
            SensorManager sensors = (SensorManager) activity.getApplication().getSystemService(Context.SENSOR_SERVICE);
            Sensor counter = sensors.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(counter).setValues(new float[]{6800}).build(), counter);
            View root = top(activity);
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                Object attachInfo = ReflectionHelpers.getField(root, "mAttachInfo");
                if (attachInfo != null) {
                    ReflectionHelpers.setField(attachInfo, "mDrawingTime", android.os.SystemClock.uptimeMillis());
                }
                root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
                surfaces(root);
            }
            // the app's own timers and network threads run in real time
            Thread.sleep(250);
        }
    }

    /**
     * A shown SurfaceView gets its surface, as on a device (a camera preview starts there); the engines'
     * own views draw through their stand-ins.
     */
    private void surfaces(View v) {
        if (!v.isShown() || v.getWidth() == 0) {
            return;
        }
        if (v.getClass() == SurfaceView.class && created.add(v)) {
            SurfaceView surface = (SurfaceView) v;
            for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
                callback.surfaceCreated(surface.getHolder());
                callback.surfaceChanged(surface.getHolder(), PixelFormat.RGBA_8888, v.getWidth(), v.getHeight());
            }
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            surfaces(((ViewGroup) v).getChildAt(i));
        }
    }

    private boolean click(Activity activity, String text) {
        View root = top(activity);
        View v = null;
        String typed = null;
        if (text.startsWith("#") && text.contains("=")) {
            // #name=words: the user types the words into the shown field with that id.
            typed = text.substring(text.indexOf('=') + 1);
            text = text.substring(0, text.indexOf('='));
        }
        List<View> views = new ArrayList<>();
        int n = 1;
        if (text.startsWith("#")) {
            // #name or #name:n, a view without words by its id's name (the n-th one a finger could tap): a list row, a picture.
            String[] named = text.substring(1).split(":");
            findShown(root, f -> (f.getId() >>> 24) == 0x7f && named[0].equals(f.getResources().getResourceEntryName(f.getId())), views);
            n = named.length > 1 ? Integer.parseInt(named[1]) : 1;
        } else if (text.startsWith("@")) {
            // @name: the shown picture whose code set it from that drawable (setImageResource).
            int drawable = activity.getResources().getIdentifier(text.substring(1), "drawable", activity.getPackageName());
            findShown(root, f -> f instanceof android.widget.ImageView && drawable != 0
                    && drawable == (int) ReflectionHelpers.getField(f, "mResource"), views);
        } else {
            String words = text;
            findShown(root, f -> f instanceof TextView && words.contentEquals(((TextView) f).getText()), views);
        }
        // A finger taps only what shows on the screen with a size, scrolled into view where it lies in a scrolling parent:
        // the first (n-th) match it could tap, passing by a twin kept off the screen (a pager's other page).
        View refused = null;
        for (View f : views) {
            f.requestRectangleOnScreen(new android.graphics.Rect(0, 0, f.getWidth(), f.getHeight()), true);
            if (!f.getGlobalVisibleRect(new android.graphics.Rect())) {
                refused = refused == null ? f : refused;
            } else if (--n == 0) {
                v = f;
                break;
            }
        }
        if (v == null) {
            if (refused != null) {
                System.out.println("   (\"" + text + "\" can't be tapped: " + refused.getWidth() + "x" + refused.getHeight() + " px, not on the screen)");
            }
            return false;
        }
        if (typed != null && v instanceof android.widget.TextView) {
            System.out.println("-- type \"" + typed + "\" into " + text);
            ((android.widget.TextView) v).setText(typed);
            return true;
        }
        System.out.println("-- click \"" + text + "\"");
        // A tap lands on the innermost clickable view under the finger: the text or a row holding it.
        for (View p = v; p != null && !v.isClickable(); p = p.getParent() instanceof View ? (View) p.getParent() : null) {
            if (p.isClickable()) {
                v = p;
            } else if (p.getParent() instanceof AdapterView) {
                // A list or grid row: the list takes the tap as an item click.
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int position = list.getPositionForView(p);
                list.performItemClick(p, position, list.getItemIdAtPosition(position));
                return true;
            }
        }
        if (!v.isEnabled()) {
            // A finger's tap on a disabled view does nothing.
            System.out.println("   (\"" + text + "\" is disabled: the tap does nothing)");
            return true;
        }
        v.performClick();
        return true;
    }

    private View top(Activity activity) {
        // A popup window the screen shows (a title bar's more menu) lies over it: the user sees and taps it.
        List<View> windows = android.view.WindowManagerGlobal.getInstance().getWindowViews();
        for (int i = windows.size() - 1; i >= 0; i--) {
            View window = windows.get(i);
            if (popup(window) && window.isShown() && window.getContext() == activity) {
                return window;
            }
        }
        // The topmost dialog that still shows: a closed loading dialog may be the latest shown.
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i).getWindow().getDecorView();
            }
        }
        return activity.getWindow().getDecorView();
    }

    private static boolean popup(View window) {
        return window.getClass().getName().startsWith(android.widget.PopupWindow.class.getName());
    }

    /** The shown views that match, in drawing order. */
    private static void findShown(View v, java.util.function.Predicate<View> match, List<View> found) {
        if (!v.isShown()) {
            return;
        }
        if (match.test(v)) {
            found.add(v);
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            findShown(((ViewGroup) v).getChildAt(i), match, found);
        }
    }

    private void show(Activity activity) throws IOException {
        View root = top(activity);
        List<String> texts = new ArrayList<>();
        collect(root, texts, true);
        System.out.println("   " + activity.getClass().getSimpleName()
                + (popup(root) ? " (popup)" : root != activity.getWindow().getDecorView() ? " (dialog)" : "") + ": " + texts);
        List<Toast> toasts = shadowOf(activity.getApplication()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Toast toast = toasts.get(toastsSeen);
            List<String> said = new ArrayList<>();
            if (toast.getView() != null) {
                collect(toast.getView(), said, false);
            }
            System.out.println("   toast: " + (said.isEmpty() ? ReflectionHelpers.getField(shadowOf(toast), "text") : said));
        }
        File dir = new File("target/screens");
        dir.mkdirs();
        View screen = popup(root) ? activity.getWindow().getDecorView() : root;
        int w = Math.max(1, screen.getWidth());
        int h = Math.max(1, screen.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (screen != root) {
            // the popup over the screen, where its window lies
            android.view.WindowManager.LayoutParams at = (android.view.WindowManager.LayoutParams) root.getLayoutParams();
            canvas.translate(at.x, at.y);
            root.draw(canvas);
        }
        File png = new File(dir, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + png.getPath());
    }

    private static void collect(View v, List<String> texts, boolean shownOnly) {
        if (shownOnly ? !v.isShown() : v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), texts, shownOnly);
            }
        }
    }
}
