package com.melrovel.base.activity.zoomimg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.base.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ZoomImgShowActivityTest {

    /** As a product page does: its pager's current image opens the viewer on the same page, one dot per image. */
    @Test
    public void opensThePagersImagesWithADotEachAndZoomsOutOnBack() throws Exception {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(caller);
        ImageView current = new ImageView(caller);
        current.setId(0);
        pager.addView(current);
        ZoomImgShowActivity.launch(caller, pager, Arrays.asList("http://127.0.0.1:9/a.jpg",
                "http://127.0.0.1:9/b.jpg", "http://127.0.0.1:9/c.jpg"), false);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ZoomImgShowActivity activity = Robolectric.buildActivity(ZoomImgShowActivity.class, intent).setup().get();

        ViewPager viewer = activity.findViewById(R.id.viewPager);
        assertEquals(3, viewer.getAdapter().getCount());
        LinearLayout dots = activity.findViewById(R.id.groupPointLL);
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isEnabled());
        viewer.setCurrentItem(2);
        assertFalse(dots.getChildAt(0).isEnabled());
        assertTrue(dots.getChildAt(2).isEnabled());
        // The page swiped to fetches its picture; this address refuses it, and the viewer says so.
        for (int i = 0; i < 50 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("图片下载失败！", ShadowToast.getTextOfLatestToast());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(activity.isFinishing());
    }

    /** The viewer closed while a swiped-to page still fetches its picture: the late failure changes nothing. */
    @Test
    public void aPictureFailingAfterTheViewerClosedIsDropped() throws Exception {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(caller);
        ImageView current = new ImageView(caller);
        current.setId(0);
        pager.addView(current);
        ZoomImgShowActivity.launch(caller, pager, Arrays.asList("http://127.0.0.1:9/a.jpg", "http://127.0.0.1:9/b.jpg"), false);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ActivityController<ZoomImgShowActivity> viewer = Robolectric.buildActivity(ZoomImgShowActivity.class, intent).setup();
        ((ViewPager) viewer.get().findViewById(R.id.viewPager)).setCurrentItem(1);
        viewer.pause().stop().destroy();
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** A pager with no images opens an empty viewer, which back still closes. */
    @Test
    public void backClosesAViewerWithNoImages() {
        FragmentActivity caller = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(caller);
        ImageView current = new ImageView(caller);
        current.setId(0);
        pager.addView(current);
        ZoomImgShowActivity.launch(caller, pager, Arrays.<String>asList(), false);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ZoomImgShowActivity activity = Robolectric.buildActivity(ZoomImgShowActivity.class, intent).setup().get();
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
