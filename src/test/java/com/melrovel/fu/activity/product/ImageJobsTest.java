package com.melrovel.fu.activity.product;

import static com.melrovel.fu.activity.product.ProductScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.melrovel.fu.activity.BYImagePagerActivity;
import com.melrovel.fu.activity.ImagesDetailActivity;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.utils.Utils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Image jobs (issue 4): the image detail pager opens through the router as the detail pages call it
 * and counts its images; the image pager opens for one image as its callers start it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ImageJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        server();
    }

    @Test
    public void imageDetailOpensFromTheRouterAndCountsImages() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Utils.getRouterUtils().openImageDetail(host, "1", 1,
                new ArrayList<>(Arrays.asList("http://127.0.0.1/a.jpg", "http://127.0.0.1/b.jpg",
                        "http://127.0.0.1/c.jpg")), new ArrayList<>(Arrays.asList("正面", "侧面", "细节")));
        Intent started = nextStarted();
        assertNotNull("image detail started", started);
        assertEquals(ImagesDetailActivity.class.getName(), started.getComponent().getClassName());
        Activity detail = open(ImagesDetailActivity.class, started);
        assertTrue(texts(detail).toString(), shows(detail, "2/3"));
    }

    @Test
    public void imagePagerShowsOneImage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BYImagePagerActivity.start(host, 0, "http://127.0.0.1/a.jpg", false);
        Intent started = nextStarted();
        assertNotNull("image pager started", started);
        BYImagePagerActivity pager = open(BYImagePagerActivity.class, started);
        assertTrue(texts(pager).toString(), !pager.isFinishing());
    }
}
