package com.melrovel.fu.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.melrovel.fu.StartChainTest.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melrovel.fu.activity.ImagesDetailActivity;
import com.melrovel.fu.activity.shop.OpenDesignShopActivity;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.host.StubBackend;
import com.melrovel.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Start part fragments in the screens that host them, with the shop server's stand-in
 * (src/main/stubdata): the designer shop (HomeOpenShopFragment in OpenDesignShopActivity) and the
 * image viewer (ImageDetailFragment pages in ImagesDetailActivity).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class StartFragmentsTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubBackend.get();
    }

    @Test
    public void designerShopShowsItsProductsByCategory() throws Exception {
        Activity shop = Robolectric.buildActivity(OpenDesignShopActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OpenDesignShopActivity.class)).setup().get();
        settle();
        List<String> shown = texts(shop.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("设计师T恤"));
        assertTrue(shown.toString(), shown.contains("原创图案 一件起做"));
        assertTrue(server.getRequests().toString(), server.getRequests().contains("POST /design/shopInfo.do 200"));
    }

    @Test
    public void imageViewerOpensOnTheChosenImageAndATapClosesIt() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> urls = new ArrayList<>();
        urls.add(server.getBaseUrl() + "/img/a.png");
        urls.add(server.getBaseUrl() + "/img/b.png");
        ImagesDetailActivity.start(caller, urls, 1);
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertNotNull(started);
        FragmentActivity viewer = (FragmentActivity) Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started)
                .setup().get();
        settle();

        ImageDetailFragment shown = null;
        for (Fragment f : viewer.getSupportFragmentManager().getFragments()) {
            if (f instanceof ImageDetailFragment && f.isVisible() && f.getUserVisibleHint()) {
                shown = (ImageDetailFragment) f;
            }
        }
        assertNotNull("image page shown", shown);
        assertEquals(urls.get(1), shown.getArguments().getString("url"));

        shown.getView().performClick();
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void anImageThatFailsToLoadIsReported() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ArrayList<String> urls = new ArrayList<>();
        urls.add(server.getBaseUrl() + "/img/missing.png");
        ImagesDetailActivity.start(caller, urls, 0);
        Intent started = shadowOf(caller).getNextStartedActivity();
        Robolectric.buildActivity(Class.forName(started.getComponent().getClassName())
                .asSubclass(Activity.class), started).setup().get();
        settle();
        assertEquals("图片下载失败！", ShadowToast.getTextOfLatestToast());
    }

    /** Lets the main looper and the app's network threads run, as time passes on a device. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(100);
        }
    }
}
