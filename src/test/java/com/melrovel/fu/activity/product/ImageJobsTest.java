package com.melrovel.fu.activity.product;

import static com.melrovel.fu.activity.product.ProductScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.BYImagePagerActivity;
import com.melrovel.fu.activity.BYScaleImageActivity;
import com.melrovel.fu.activity.ImagesDetailActivity;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.utils.Utils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Image jobs: the image detail pager opens through the router as the detail pages call it
 * and counts its images; the image pager opens for one image as its callers start it; the head image
 * clipper uploads what it clips.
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

    /** The image pager as the refund and replace pages start it: one image, and deleting it hands back OK. */
    @Test
    public void imagePagerShowsOneImageAndDeletingItHandsBackOk() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BYImagePagerActivity.start(host, 0, "http://127.0.0.1/a.jpg", true);
        Intent started = nextStarted();
        assertNotNull("image pager started", started);
        BYImagePagerActivity pager = open(BYImagePagerActivity.class, started);
        androidx.viewpager.widget.ViewPager images = (androidx.viewpager.widget.ViewPager) pager.findViewById(R.id.vp_comment_iamge);
        assertEquals(1, images.getAdapter().getCount());
        pager.findViewById(R.id.tv_comment_img_delete).performClick();
        assertTrue(pager.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pager).getResultCode());
    }

    @Test
    public void imagePagerBackShowsItsPictureAndCloses() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BYImagePagerActivity.start(host, 0, "http://127.0.0.1/a.jpg", true);
        BYImagePagerActivity pager = open(BYImagePagerActivity.class, nextStarted());
        android.widget.ImageButton back = (android.widget.ImageButton) pager.findViewById(R.id.bt_back);
        assertNotNull("back shows its word picture", back.getDrawable());
        back.performClick();
        assertTrue(pager.isFinishing());
    }

    /** The head image clipper, as the profile page starts it: the clipped square is uploaded and its url handed back. */
    @Test
    public void scaleImageClipsUploadsAndHandsBackTheUrl() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picked = new File(app.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BYScaleImageActivity.start(host, picked.getAbsolutePath());
        Intent started = nextStarted();
        assertNotNull("clipper started", started);
        BYScaleImageActivity clipper = open(BYScaleImageActivity.class, started);
        int before = requests("/upload/image.do");
        clipper.findViewById(R.id.btn_scale_clip).performClick();
        settle();
        assertEquals(before + 1, requests("/upload/image.do"));
        assertTrue(clipper.isFinishing());
        assertEquals(100, shadowOf(clipper).getResultCode());
        assertEquals(System.getProperty("melrovel.api.base") + "/img/head_clip.jpg",
                shadowOf(clipper).getResultIntent().getStringExtra("imgUrl"));
    }

    /** The head image clipper shows the picked picture undimmed inside its clip circle. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void scaleImageShowsThePictureClearInsideTheClipCircle() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picked = new File(app.getCacheDir(), "white.jpg");
        Bitmap white = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(picked)) {
            white.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BYScaleImageActivity.start(host, picked.getAbsolutePath());
        BYScaleImageActivity clipper = open(BYScaleImageActivity.class, nextStarted());
        View clip = clipper.findViewById(R.id.clip_layout);
        Bitmap shown = Bitmap.createBitmap(clip.getWidth(), clip.getHeight(), Bitmap.Config.ARGB_8888);
        clip.draw(new Canvas(shown));
        int centre = shown.getPixel(clip.getWidth() / 2, clip.getHeight() / 2);
        assertTrue(Integer.toHexString(centre), Color.red(centre) > 0xF0);
    }

    /** The clipper's back, as 新增梦工厂 starts it to change the head: it shows its word picture and leaves with no picture (99). */
    @Test
    public void scaleImageBackShowsItsWordAndLeaves() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BYScaleImageActivity.startWithSource(host, "", "fromDreamFactoryHead");
        BYScaleImageActivity clipper = open(BYScaleImageActivity.class, nextStarted());
        android.widget.ImageButton back = clipper.findViewById(R.id.bt_back);
        assertTrue("back shows its word", back.getDrawable() != null && back.getHeight() > 0);
        back.performClick();
        assertTrue(clipper.isFinishing());
        assertEquals(99, shadowOf(clipper).getResultCode());
    }
}
