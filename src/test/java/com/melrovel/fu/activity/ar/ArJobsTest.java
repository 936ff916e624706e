package com.melrovel.fu.activity.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.optometry.OptometryManageActivity;
import com.melrovel.fu.business.face.activity.FaceHomeActivity;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.host.StubBackend;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Part "ar": the eye-test prescriptions open by their route and list what the shop server's
 * stand-in holds; the face screen, whose home info the stand-in does not serve, shows the network
 * error view (its retry) rather than an empty page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = {"com.valrovel",
        "com.melrovel.fu.activity.ar", "com.melrovel.fu.activity.optometry", "com.melrovel.fu.helper"})
public class ArJobsTest {

    @BeforeClass
    public static void startServer() throws IOException {
        StubBackend.get();
    }

    @Test
    public void prescriptionsOpenByRouteAndListTheServersEntries() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/account/optometry/list/manage").navigation(host);
        settle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("prescriptions started", started);
        assertEquals(OptometryManageActivity.class.getName(), started.getComponent().getClassName());

        Activity manage = Robolectric.buildActivity(OptometryManageActivity.class, started).setup().get();
        assertShows(manage, "2026年12月验光单");
        assertShows(manage, "左眼(L)：-350度");
        assertShows(manage, "家人的验光单");
    }

    @Test
    public void faceHomeWithoutServerInfoShowsTheErrorView() throws Exception {
        Activity face = Robolectric.buildActivity(FaceHomeActivity.class).setup().get();
        View error = face.findViewById(R.id.net_error_view);
        for (int i = 0; i < 50 && error.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
        assertEquals(View.VISIBLE, error.getVisibility());
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        }
    }

    /** Waits (up to 5 s) for the stand-in's answer to show the text on the screen. */
    private static void assertShows(Activity activity, String text) throws InterruptedException {
        List<String> texts = texts(activity.getWindow().getDecorView());
        for (int i = 0; i < 100 && !texts.contains(text); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            texts = texts(activity.getWindow().getDecorView());
        }
        assertTrue(text + " not in " + texts, texts.contains(text));
    }

    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof AdapterView && view.getVisibility() == View.VISIBLE
                && ((AdapterView<?>) view).getAdapter() != null) {
            // The rows the list holds, as it would draw them once laid out.
            AdapterView<?> list = (AdapterView<?>) view;
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                collect(list.getAdapter().getView(i, null, list), out);
            }
            return;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
