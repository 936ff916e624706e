package com.melrovel.fu.activity.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.BYCameraActivity;
import com.melrovel.fu.activity.BYCameraPhotoActivity;
import com.melrovel.fu.activity.BYCameraPhotoConfirmActivity;
import com.melrovel.fu.activity.BYGlassesWaringActivity;
import com.melrovel.fu.activity.optometry.OptometryListActivity;
import com.melrovel.fu.activity.optometry.OptometryManageActivity;
import com.melrovel.fu.domain.BYPhoto;
import com.melrovel.fu.domain.BYPoint;
import com.melrovel.fu.helper.BYGlassesHelper;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.host.StubBackend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Part "ar": the eye-test prescriptions open by their route and list what the shop server's
 * stand-in holds (the face home and its lists: FaceJobsTest). The glasses try-on chain (camera, photo list,
 * eye confirm, wearing) opens the way the product page and each other open it, on Robolectric's
 * camera: a phone with a back camera (id 0) and a front one (id 1), the permission granted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = {"com.valrovel",
        "com.melrovel.fu.activity.ar", "com.melrovel.fu.activity.optometry", "com.melrovel.fu.helper"})
public class ArJobsTest {

    @BeforeClass
    public static void startServer() throws IOException {
        StubBackend.get();
    }

    @Before
    public void phoneWithTwoCameras() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature("android.hardware.camera", true);
        // The helper keeps the first Application it is given (and its cache folder) for life.
        ReflectionHelpers.setStaticField(BYGlassesHelper.class, "instance", null);
    }

    @Test
    public void tryOnCameraOpensByStart2AndPreviewsOnItsSurface() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BYCameraActivity.start2(host, "3301", 4002);
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(BYCameraActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("3301", started.getStringExtra("designId"));

        BYCameraActivity camera = Robolectric.buildActivity(BYCameraActivity.class, started).setup().get();
        surfaceCreated(camera);
        // Position 0 (the default) is the front camera, which this phone numbers 1.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        Camera opened = ReflectionHelpers.getField(camera, "camera");
        assertTrue(shadowOf(opened).isPreviewing());
        assertEquals(((SurfaceView) camera.findViewById(R.id.sv)).getHolder(), shadowOf(opened).getPreviewDisplay());

        camera.findViewById(R.id.ib_switch).performClick();
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
        assertTrue(shadowOf(opened).isReleased());

        // Robolectric's camera shoots an empty picture: the shutter runs and the button waits.
        camera.findViewById(R.id.ib_take_photo).performClick();
        assertFalse(camera.findViewById(R.id.ib_take_photo).isEnabled());
    }

    @Test
    public void photoListOpensASavedPhotoForItsEyeConfirmThenTheGlassesFromTheServer() throws Exception {
        savedPhoto();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BYCameraPhotoActivity.launch(host, "3301", 4002);
        Activity list = Robolectric.buildActivity(BYCameraPhotoActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The camera slot and one photo, a dot for each.
        assertEquals(2, ((ViewGroup) list.findViewById(R.id.dot_container)).getChildCount());
        photoPage(list).performClick();
        Intent confirmIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(BYCameraPhotoConfirmActivity.class.getName(), confirmIntent.getComponent().getClassName());

        Activity confirm = Robolectric.buildActivity(BYCameraPhotoConfirmActivity.class, confirmIntent).setup().get();
        assertFalse(confirm.isFinishing());
        confirm.findViewById(R.id.bt_nextstep).performClick();
        Intent wearIntent = shadowOf(confirm).getNextStartedActivity();
        assertEquals(BYGlassesWaringActivity.class.getName(), wearIntent.getComponent().getClassName());
        assertEquals("3301", wearIntent.getStringExtra("designId"));

        Activity wear = Robolectric.buildActivity(BYGlassesWaringActivity.class, wearIntent).setup().get();
        AdapterView<?> glasses = wear.findViewById(R.id.lv_list);
        for (int i = 0; i < 100 && glasses.getAdapter() == null; i++) {
            settle();
        }
        // The server's two frames for this design; their pictures live on the image host.
        assertEquals(2, glasses.getAdapter().getCount());
        assertEquals("3301", ((com.melrovel.fu.domain.BYGlasses) glasses.getAdapter().getItem(0)).getDesignId());
    }

    @Test
    public void withoutCameraPermissionStart2AsksForItAndOpensNothing() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        BYCameraActivity.start2(host, "3301", 4002);
        assertEquals(null, shadowOf(host).getNextStartedActivity());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("请前往手机设置，打开必要APP的照相机权限。"));
    }

    @Test
    public void phoneWithoutACameraIsToldSoAndTheCameraScreenCloses() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature("android.hardware.camera", false);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BYCameraActivity.start2(host, "3301", 4002);
        BYCameraActivity camera = Robolectric.buildActivity(BYCameraActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        surfaceCreated(camera);
        assertTrue(camera.isFinishing());
        assertEquals(null, ReflectionHelpers.getField(camera, "camera"));
    }

    @Test
    public void cameraOpenedFromThePhotoEntryAnswers6015OnBack() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BYCameraActivity.start3(host, "3301", true, 1);
        BYCameraActivity camera = Robolectric.buildActivity(BYCameraActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        surfaceCreated(camera);
        camera.findViewById(R.id.ib_back).performClick();
        assertTrue(camera.isFinishing());
        assertEquals(6015, shadowOf(camera).getResultCode());
    }

    @Test
    public void deletingTheLastPhotoGoesBackToTheCamera() throws Exception {
        savedPhoto();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BYCameraPhotoActivity.launch(host, "3301", 4002);
        Activity list = Robolectric.buildActivity(BYCameraPhotoActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        photoPage(list).findViewById(R.id.iv_delete).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_positive).performClick();
        settle();
        assertEquals(0, BYGlassesHelper.getInstance(list).getPhotoCount());
        Intent camera = shadowOf(list).getNextStartedActivity();
        assertEquals(BYCameraActivity.class.getName(), camera.getComponent().getClassName());
        assertTrue(camera.getBooleanExtra("FROM_PHOTO_CAMERA", false));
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
    public void prescriptionHistoryListsTheServersRecords() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OptometryListActivity.launch(host);
        Activity list = Robolectric.buildActivity(OptometryListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertShows(list, "2026年12月验光单");
        assertShows(list, "2026-10-15");
    }

    @Test
    public void prescriptionHistoryWithAKeptGlassInfoClearsItBeforeListing() throws Exception {
        com.melrovel.utils.SharedPrefInfo.getInstance(RuntimeEnvironment.getApplication()).saveOptometryInfo("81");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        OptometryListActivity.launch(host, "81");
        Activity list = Robolectric.buildActivity(OptometryListActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        assertShows(list, "家人的验光单");
        assertTrue(android.text.TextUtils.isEmpty(
                com.melrovel.utils.SharedPrefInfo.getInstance(RuntimeEnvironment.getApplication()).getOptometryInfo()));
    }

    @Test
    public void faceMergeOpensByItsRouteWithTheDetectedPhotoAndShowsTheServersStyles() throws Exception {
        com.melrovel.fu.business.face.entity.event.FaceImgDetectEventModel detected =
                new com.melrovel.fu.business.face.entity.event.FaceImgDetectEventModel();
        detected.detectSuccess = true;
        detected.checkImgFilePath = pictureFile();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.melrovel.fu.business.face.activity.FaceMergeActivity.launch(host, detected);
        settle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(com.melrovel.fu.business.face.activity.FaceMergeActivity.class.getName(),
                started.getComponent().getClassName());

        Activity merge = Robolectric.buildActivity(com.melrovel.fu.business.face.activity.FaceMergeActivity.class,
                started).setup().get();
        View styles = merge.findViewById(R.id.face_all_style_tv);
        for (int i = 0; i < 50 && styles.getVisibility() != View.VISIBLE; i++) {
            settle();
        }
        assertEquals(View.VISIBLE, styles.getVisibility());
        assertFalse(merge.isFinishing());
    }

    @Test
    public void faceMergeWithoutADetectedPhotoCloses() throws Exception {
        Activity merge = Robolectric.buildActivity(com.melrovel.fu.business.face.activity.FaceMergeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(),
                        com.melrovel.fu.business.face.activity.FaceMergeActivity.class)).setup().get();
        assertTrue(merge.isFinishing());
    }

    @Test
    public void commentPicturesOpenAtTheTappedOneAndPage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        android.widget.ImageView tapped = new android.widget.ImageView(host);
        host.setContentView(tapped, new ViewGroup.LayoutParams(120, 120));
        shadowOf(Looper.getMainLooper()).idle();
        String base = System.getProperty("melrovel.api.base");
        com.melrovel.fu.activity.animation_image.onlyComment.CommentPicBrowseActivity.launch(host, tapped,
                java.util.Arrays.asList(base + "/img/c1.jpg", base + "/img/c2.jpg"), 0, false, true);
        Intent started = shadowOf(host).getNextStartedActivity();
        Activity browse = Robolectric.buildActivity(
                com.melrovel.fu.activity.animation_image.onlyComment.CommentPicBrowseActivity.class, started).setup().get();
        TextView indicator = browse.findViewById(R.id.indicator);
        assertEquals("1/2", indicator.getText().toString());

        ((androidx.viewpager.widget.ViewPager) browse.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertEquals("2/2", indicator.getText().toString());
        browse.onBackPressed();
        assertTrue(browse.isFinishing());
    }

    private static String pictureFile() throws IOException {
        java.io.File file = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "face.png");
        Bitmap picture = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    /** A photo the camera screen kept: its picture on file, the eyes found on it, in the helper's list. */
    private static void savedPhoto() {
        Bitmap picture = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xffc8a080);
        BYGlassesHelper helper = BYGlassesHelper.getInstance(RuntimeEnvironment.getApplication());
        String file = helper.saveBitmap(picture);
        BYPhoto photo = new BYPhoto();
        photo.setPhoto1Name(file);
        photo.setPhoto2Name(file);
        photo.setEye1Point(new BYPoint(126, 256));
        photo.setEye2Point(new BYPoint(234, 256));
        photo.setFacePixels(216);
        photo.setFaceWidth(137.77779f);
        assertTrue(helper.addPhoto(photo));
    }

    /** The page of the photo list that holds the first photo (its delete button shows). */
    private static View photoPage(Activity list) {
        ViewGroup pager = list.findViewById(R.id.vp);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.findViewById(R.id.iv_delete).getVisibility() == View.VISIBLE) {
                return page;
            }
        }
        throw new AssertionError("no photo page among " + pager.getChildCount());
    }

    /** The window's surface comes up, as the system tells the SurfaceView's callbacks. */
    private static void surfaceCreated(BYCameraActivity camera) {
        SurfaceView surface = camera.findViewById(R.id.sv);
        for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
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
