package com.melrovel.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;



import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): starts the app from its manifest's launcher with the shop server's
 * stand-in behind it, follows each screen that it opens, prints each screen's visible texts and saves
 * a PNG of it under target/screens. Properties: start.screen, a class or ARouter path to open after the
 * app has started; start.click, texts of views to click when they show (a user's taps, in order);
 * start.steps, how many screens to follow. It does the host's part and no more.
 *
 * Run: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    private int shots;

    @BeforeClass
    public static void startServer() throws IOException {
        StubBackend.get();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<String> clicks = new ArrayList<>();
        for (String c : System.getProperty("start.click", "").split(",")) {
            if (!c.trim().isEmpty()) {
                clicks.add(c.trim());
            }
        }
        String next = System.getProperty("start.screen", "");
        int steps = Integer.parseInt(System.getProperty("start.steps", "6"));
        Activity current = open(launch);
        for (int i = 0; i < steps && current != null; i++) {
            settle();
            show(current);
            while (!clicks.isEmpty() && click(current, clicks.get(0))) {
                clicks.remove(0);
                settle();
                show(current);
            }
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started == null && !next.isEmpty()) {
                openNamed(current, next);
                next = "";
                started = shadowOf(app).getNextStartedActivity();
            }
            if (started == null) {
                break;
            }
            current = open(started);
        }
    }

    private Activity open(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        System.out.println("== screen " + cls.getName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private void openNamed(Activity from, String name) throws ClassNotFoundException {
        if (name.startsWith("/")) {
            ARouter.getInstance().build(name).navigation(from);
        } else {
            from.startActivity(new Intent(from, Class.forName(name)));
        }
    }

    /** Lets the main looper and the app's network threads run for a while, as time passes on a device. */
    private void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
        }
    }

    private boolean click(Activity activity, String text) {
        View root = top(activity);
        View v = find(root, text);
        if (v == null) {
            return false;
        }
        System.out.println("-- click \"" + text + "\"");
        v.performClick();
        return true;
    }

    private View top(Activity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return activity.getWindow().getDecorView();
    }

    private static View find(View v, String text) {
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

    private void show(Activity activity) throws IOException {
        View root = top(activity);
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("   " + activity.getClass().getSimpleName()
                + (root != activity.getWindow().getDecorView() ? " (dialog)" : "") + ": " + texts);
        File dir = new File("target/screens");
        dir.mkdirs();
        int w = Math.max(1, root.getWidth());
        int h = Math.max(1, root.getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(dir, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   saved " + png.getPath());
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
