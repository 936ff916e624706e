package com.melrovel.fu.activity.ar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.melrovel.fu.activity.optometry.OptometryJobsTest.assertShows;
import static com.melrovel.fu.activity.optometry.OptometryJobsTest.settle;
import static com.melrovel.fu.activity.optometry.OptometryJobsTest.surfaceCreated;
import static com.melrovel.fu.activity.optometry.OptometryJobsTest.texts;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.BYCameraActivity;
import com.melrovel.fu.activity.BYCameraPhotoActivity;
import com.melrovel.fu.activity.BYCameraPhotoConfirmActivity;
import com.melrovel.fu.activity.BYGlassesWaringActivity;
import com.melrovel.fu.activity.BYImagePagerActivity;
import com.melrovel.fu.activity.optometry.OptometryListActivity;
import com.melrovel.fu.activity.optometry.OptometryManageActivity;
import com.melrovel.fu.domain.BYPhoto;
import com.melrovel.fu.domain.BYPoint;
import com.melrovel.fu.helper.BYGlassesHelper;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.host.StubBackend;
import com.melrovel.fu.activity.redpacket.Screens;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.utils.Utils;
import com.melrovel.utils.downloadresource.utils.DownLoadSdkUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

/**
 * Part "ar": the eye-test prescriptions open by their route and list what the shop server's
 * stand-in holds (the face home and its lists: FaceJobsTest). The glasses try-on chain (camera, photo list,
 * eye confirm, wearing) opens the way the product page and each other open it, on Robolectric's
 * camera: a phone with a back camera (id 0) and a front one (id 1), the permission granted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowClassUtils.class, com.melrovel.host.ShadowPhoneCamera.class, ArEngineStandIn.TryOnPlayer.class, ArEngineStandIn.TryOnController.class,
        ArEngineStandIn.Player.class, ArEngineStandIn.Controller.class},
        qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = {"com.valrovel",
        "com.melrovel.fu.activity.ar", "com.melrovel.fu.activity.optometry", "com.melrovel.fu.helper"})
public class ArJobsTest {

    @BeforeClass
    public static void startServer() throws IOException {
        StubBackend.get();
    }

    @Before
    public void phoneWithTwoCameras() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        com.melrovel.host.StartApp.twoCameras(RuntimeEnvironment.getApplication());
        // The helper keeps the first Application it is given (and its cache folder) for life.
        ReflectionHelpers.setStaticField(BYGlassesHelper.class, "instance", null);
    }

    @Test
    public void tryOnCameraOpensByStart2AndPreviewsOnItsSurface() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BYCameraActivity.start(host, "3301", 4002);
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

        // The phone's camera shoots a picture: it is kept and shown with its confirm bar, and using it
        // opens the eye confirm with the photo.
        camera.findViewById(R.id.ib_take_photo).performClick();
        waitUntil(() -> camera.findViewById(R.id.ll_confirm_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, camera.findViewById(R.id.iv_photo).getVisibility());
        camera.findViewById(R.id.bt_confirm).performClick();
        waitUntil(() -> shadowOf(camera).peekNextStartedActivity() != null);
        assertEquals(BYCameraPhotoConfirmActivity.class.getName(),
                shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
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

        // A later visit shows no tutorial, so back leaves the screen.
        Activity again = Robolectric.buildActivity(BYGlassesWaringActivity.class, wearIntent).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void withoutCameraPermissionStart2AsksForItAndOpensNothing() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        BYCameraActivity.start(host, "3301", 4002);
        assertEquals(null, shadowOf(host).getNextStartedActivity());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("请前往手机设置，打开必要APP的照相机权限。"));
    }

    @Test
    public void phoneWithoutACameraIsToldSoAndTheCameraScreenCloses() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature("android.hardware.camera", false);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BYCameraActivity.start(host, "3301", 4002);
        BYCameraActivity camera = Robolectric.buildActivity(BYCameraActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        surfaceCreated(camera);
        assertTrue(camera.isFinishing());
        assertEquals(null, ReflectionHelpers.getField(camera, "camera"));
    }

    @Test
    public void cameraOpenedFromThePhotoEntryAnswers6015OnBack() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BYCameraActivity.start(host, "3301", true, 1);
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
        // The photo's picture loads before it is deleted.
        settle();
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
    public void glassesTryOnOpensByTheProductsLinkDrawsTheFirstPairThenThePickedOne() throws Exception {
        Screens.start();
        bagsOnPhone("1", "resource_base_v1.zip", "3", "resource_tryon_v2.zip");
        onWifi();
        // The goods page opens its arTryOnUrl so.
        Utils.getRouterUtils().openUrl(Screens.host(), "melrovel://app.c8la6jmt/xg/product/ARGlasses?suId=1001000001");
        Screens.settle();
        Intent started = Screens.started(ARGlassActivity.class);
        assertEquals("1001000001", started.getStringExtra("suId"));
        ActivityController<ARGlassActivity> screen = Robolectric.buildActivity(ARGlassActivity.class, started).setup();
        ARGlassActivity tryOn = screen.get();
        try {
            // The base bag is fetched and unpacked first; then the camera is asked for and the engine starts.
            waitUntil(() -> tryOn.tryOnPlayer != null);
            ArEngineStandIn.TryOnController engine = Shadow.extract(tryOn.tryOnPlayer.getController());
            TextView glassInfo = tryOn.findViewById(R.id.bottomGlassInfo);
            // The engine started, the server's pairs came, the first one's model was fetched and drawn.
            waitUntil(() -> "钛金属镜框1.60防蓝光镜片".contentEquals(glassInfo.getText()) && engine.drawn != null);
            assertEquals("toast: " + Screens.toast(), "/arglass/jsonData/1001000001", engine.drawn);
            assertEquals("钛金属镜框1.60防蓝光镜片", glassInfo.getText().toString());
            assertTrue(Screens.texts(tryOn).contains("钛架圆框光学镜"));
            RecyclerView pairs = tryOn.findViewById(R.id.recyclerForFrame);
            assertEquals(2, pairs.getAdapter().getItemCount());

            // Picking the second pair fetches its model and draws it.
            pairRow(pairs, 1).findViewById(R.id.rootView).performClick();
            waitUntil(() -> "/arglass/jsonData/1001000002".equals(engine.drawn));
            assertEquals("toast: " + Screens.toast(), "/arglass/jsonData/1001000002", engine.drawn);
            assertEquals("板材镜框1.56变色镜片", glassInfo.getText().toString());

            // The camera button takes a photo: it becomes the share button and the pairs stay shown.
            Screens.settle();
            tryOn.findViewById(R.id.shareAndTakeBtn).performClick();
            Screens.settle();
            assertEquals(View.VISIBLE, tryOn.findViewById(R.id.shareBtn).getVisibility());
            assertEquals(View.VISIBLE, tryOn.findViewById(R.id.chooseGlassFrameView).getVisibility());

            // Shared with a WeChat friend, the engine's picture reaches WeChat, which this phone lacks.
            tryOn.findViewById(R.id.shareAndTakeBtn).performClick();
            Screens.settle();
            tryOn.findViewById(R.id.shareToWeChat).performClick();
            waitUntil(() -> "抱歉，您尚未安装微信客户端".equals(Screens.toast()));
            assertEquals("抱歉，您尚未安装微信客户端", Screens.toast());
        } finally {
            screen.pause().stop().destroy();
            Screens.stop();
        }
    }

    @Test
    public void theGoodsSheetStillClosesAfterThePhoneTurns() throws Exception {
        Screens.start();
        bagsOnPhone("1", "resource_base_v1.zip", "3", "resource_tryon_v2.zip");
        onWifi();
        ActivityController<ARGlassActivity> screen = Robolectric.buildActivity(ARGlassActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ARGlassActivity.class).putExtra("suId", "1001000001")).setup();
        try {
            waitUntil(() -> screen.get().tryOnPlayer != null && Screens.texts(screen.get()).contains("钛架圆框光学镜"));
            Screens.settle();
            screen.get().findViewById(R.id.iv_changeGlass).performClick();
            Screens.settle();
            // The phone turns with the goods sheet open: the screen is made again, as a device does.
            screen.recreate();
            Screens.settle();
            androidx.fragment.app.FragmentManager fragments = screen.get().getSupportFragmentManager();
            fragments.findFragmentById(R.id.fl_container).getView().findViewById(R.id.imageClose).performClick();
            Screens.settle();
            assertEquals(null, fragments.findFragmentById(R.id.fl_container));
        } finally {
            screen.pause().stop().destroy();
            Screens.stop();
        }
    }

    @Test
    public void onMobileDataTheTryOnAsksBeforeFetchingAModelAndDecliningClosesIt() throws Exception {
        Screens.start();
        bagsOnPhone("1", "resource_base_v1.zip", "3", "resource_tryon_v2.zip");
        ConnectivityManager cm = BYNetworkHelper.getConnectivityManager(RuntimeEnvironment.getApplication());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        Utils.getRouterUtils().openUrl(Screens.host(), "melrovel://app.c8la6jmt/xg/product/ARGlasses?suId=1001000001");
        Screens.settle();
        ActivityController<ARGlassActivity> screen = Robolectric.buildActivity(ARGlassActivity.class,
                Screens.started(ARGlassActivity.class)).setup();
        ARGlassActivity tryOn = screen.get();
        try {
            waitUntil(() -> ShadowDialog.getLatestDialog() instanceof com.melrovel.fu.ui.MobileNetWorkWarnDialog);
            Dialog ask = ShadowDialog.getLatestDialog();
            assertTrue(ask instanceof com.melrovel.fu.ui.MobileNetWorkWarnDialog);
            ArEngineStandIn.TryOnController engine = Shadow.extract(tryOn.tryOnPlayer.getController());
            assertEquals(null, engine.drawn);
            ask.findViewById(R.id.tv_cancel).performClick();
            assertTrue(tryOn.isFinishing());
            assertEquals(null, engine.drawn);
        } finally {
            screen.pause().stop().destroy();
            Screens.stop();
        }
    }

    @Test
    public void aTryOnLinkWithoutAGlassesItemSaysSoAndCloses() throws Exception {
        Screens.start();
        try {
            Utils.getRouterUtils().openUrl(Screens.host(), "melrovel://app.c8la6jmt/xg/product/ARGlasses");
            Screens.settle();
            ARGlassActivity tryOn = Screens.run(Screens.started(ARGlassActivity.class));
            assertTrue(tryOn.isFinishing());
            assertEquals("数据异常", Screens.toast());
            assertEquals(null, tryOn.tryOnPlayer);
        } finally {
            Screens.stop();
        }
    }

    @Test
    public void productViewerFetchesTheBaseBagShowsTheModelWithItsPointsAndReloadsForAnotherColour() throws Exception {
        Screens.start();
        onWifi();
        // The goods page's "实景" button opens it so.
        ARProductActivity.launch(Screens.host(), "100001");
        Intent started = Screens.started(ARProductActivity.class);
        ActivityController<ARProductActivity> screen = Robolectric.buildActivity(ARProductActivity.class, started).setup();
        ARProductActivity viewer = screen.get();
        try {
            // The base bag is fetched and unpacked, the model's data and file come, the engine shows it.
            View loading = viewer.findViewById(R.id.loadingLay);
            waitUntil(() -> ReflectionHelpers.getField(viewer, "player") != null && loading.getVisibility() == View.GONE);
            assertShown(viewer, "/scene/100001.json", 1);
            assertTrue(new java.io.File(DownLoadSdkUtil.getUnzipDir(viewer, "1"), "base.cfg").isFile());
            assertTrue(Screens.texts(viewer).toString(), Screens.texts(viewer).contains("超轻钛架"));
            assertTrue(viewer.findViewById(R.id.share).isEnabled());

            // Another colour loads that product's model.
            List<String> colours = ReflectionHelpers.getField(viewer, "colorItems");
            assertEquals(2, colours.size());
            int other = colours.indexOf("http://127.0.0.1/ar/product/tortoise.png".replace("http://127.0.0.1",
                    System.getProperty("melrovel.api.base")));
            ViewGroup strip = (ViewGroup) ((ViewGroup) viewer.findViewById(R.id.colorListLayRight)).getChildAt(0);
            strip.getChildAt(other + 1).performClick();
            assertEquals("100011", ReflectionHelpers.getField(viewer, "productId"));
            waitUntil(() -> shownLoads(viewer) == 2 && loading.getVisibility() == View.GONE);
            assertShown(viewer, "/scene/100001.json", 2);
        } finally {
            screen.pause().stop().destroy();
            Screens.stop();
        }
    }

    @Test
    public void productViewerSaysSoWhenTheEngineGivesNoPictureToShare() throws Exception {
        Screens.start();
        onWifi();
        ARProductActivity.launch(Screens.host(), "100001");
        ActivityController<ARProductActivity> screen = Robolectric.buildActivity(ARProductActivity.class,
                Screens.started(ARProductActivity.class)).setup();
        ARProductActivity viewer = screen.get();
        try {
            View loading = viewer.findViewById(R.id.loadingLay);
            waitUntil(() -> ReflectionHelpers.getField(viewer, "player") != null && loading.getVisibility() == View.GONE);
            // The engine's stand-in draws no picture of its view.
            viewer.findViewById(R.id.share).performClick();
            waitUntil(() -> "截图失败，请重试".equals(Screens.toast()));
            assertEquals("截图失败，请重试", Screens.toast());
            // The loading cover goes and the share button can be tapped again.
            assertEquals(View.GONE, loading.getVisibility());
            assertTrue(viewer.findViewById(R.id.share).isEnabled());
        } finally {
            screen.pause().stop().destroy();
            Screens.stop();
        }
    }

    /** The engine, whose player can't be made once broken is set. */
    @Implements(com.valrovel.renderer.aePlayer.class)
    public static class BreakingPlayer {
        static boolean broken;

        @Implementation
        protected long nativeInit() {
            if (broken) {
                throw new IllegalStateException("no engine");
            }
            return 0;
        }
    }

    @Test
    @Config(shadows = BreakingPlayer.class)
    public void productViewerWhoseEngineCantStartAgainOnReturnSaysSoAndCloses() throws Exception {
        Screens.start();
        onWifi();
        BreakingPlayer.broken = false;
        ARProductActivity.launch(Screens.host(), "100001");
        ActivityController<ARProductActivity> screen = Robolectric.buildActivity(ARProductActivity.class,
                Screens.started(ARProductActivity.class)).setup();
        try {
            waitUntil(() -> ReflectionHelpers.getField(screen.get(), "player") != null);
            // The user leaves the app and comes back; the engine can't be made this time.
            screen.pause().stop();
            BreakingPlayer.broken = true;
            screen.restart();
            waitUntil(() -> "模型加载失败，请稍后重试".equals(Screens.toast()));
            assertEquals("模型加载失败，请稍后重试", Screens.toast());
            assertTrue(screen.get().isFinishing());
        } finally {
            screen.destroy();
            Screens.stop();
        }
    }

    private static int shownLoads(ARProductActivity viewer) {
        com.valrovel.renderer.aePlayer player = ReflectionHelpers.getField(viewer, "player");
        return player == null ? 0 : ((ArEngineStandIn.Controller) Shadow.extract(player.getController())).loads;
    }

    private static void assertShown(ARProductActivity viewer, String scene, int loads) {
        com.valrovel.renderer.aePlayer player = ReflectionHelpers.getField(viewer, "player");
        ArEngineStandIn.Controller engine = Shadow.extract(player.getController());
        assertEquals("toast: " + Screens.toast(), scene, engine.shown);
        assertEquals(loads, engine.loads);
    }

    /** The row of the pairs list at the position, scrolled to and laid out as the list shows it. */
    private static View pairRow(RecyclerView pairs, int position) {
        pairs.scrollToPosition(position);
        pairs.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        pairs.layout(0, 0, 1080, 300);
        RecyclerView.ViewHolder row = pairs.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, row);
        return row.itemView;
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
        // The tapped thumbnail shows its picture, as a comment's does.
        tapped.setImageBitmap(android.graphics.Bitmap.createBitmap(120, 120, android.graphics.Bitmap.Config.ARGB_8888));
        host.setContentView(tapped, new ViewGroup.LayoutParams(120, 120));
        shadowOf(Looper.getMainLooper()).idle();
        String base = System.getProperty("melrovel.api.base");
        com.melrovel.fu.activity.animation_image.onlyComment.CommentPicBrowseActivity.launch(host, tapped,
                // (a query of its own, so no picture an earlier test loaded stands in the image cache)
                java.util.Arrays.asList(base + "/img/goods_1001_1.jpg?browse=" + System.nanoTime(),
                        base + "/img/goods_1001_2.jpg"), 0, false, true);
        Intent started = shadowOf(host).getNextStartedActivity();
        com.melrovel.stubserver.StubServer server = StubBackend.get();
        int since = server.getRequests().size();
        Activity browse = Robolectric.buildActivity(
                com.melrovel.fu.activity.animation_image.onlyComment.CommentPicBrowseActivity.class, started).setup().get();
        TextView indicator = browse.findViewById(R.id.indicator);
        assertEquals("1/2", indicator.getText().toString());
        // The tapped picture's page fetches it to show.
        waitUntil(() -> server.getRequests().subList(since, server.getRequests().size()).contains("GET /img/goods_1001_1.jpg 200"));
        assertTrue(server.getRequests().subList(since, server.getRequests().size()).contains("GET /img/goods_1001_1.jpg 200"));

        ((androidx.viewpager.widget.ViewPager) browse.findViewById(R.id.viewPager)).setCurrentItem(1);
        assertEquals("2/2", indicator.getText().toString());
        browse.onBackPressed();
        assertTrue(browse.isFinishing());
    }

    @Test
    public void commentPicturesStayWhenTheBrowserIsRecreated() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        android.widget.ImageView tapped = new android.widget.ImageView(host);
        host.setContentView(tapped, new ViewGroup.LayoutParams(120, 120));
        String base = System.getProperty("melrovel.api.base");
        com.melrovel.fu.activity.animation_image.onlyComment.CommentPicBrowseActivity.launch(host, tapped,
                java.util.Arrays.asList(base + "/img/goods_1001_1.jpg", base + "/img/goods_1001_2.jpg"), 1, false, false);
        // The phone turns: the browser is made again, as a device does.
        Activity browse = Robolectric.buildActivity(
                com.melrovel.fu.activity.animation_image.onlyComment.CommentPicBrowseActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().recreate().get();
        TextView indicator = browse.findViewById(R.id.indicator);
        assertEquals(View.VISIBLE, indicator.getVisibility());
        assertEquals("2/2", indicator.getText().toString());
    }


    @Test
    public void anUploadedPictureOpensInThePagerWhichFetchesIt() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // After-sales apply shows its uploaded picture so, with its delete bar.
        BYImagePagerActivity.start(host, 0, System.getProperty("melrovel.api.base") + "/img/report_proof.jpg", true);
        Intent started = shadowOf(host).getNextStartedActivityForResult().intent;
        com.melrovel.stubserver.StubServer server = StubBackend.get();
        int since = server.getRequests().size();
        BYImagePagerActivity pager = Robolectric.buildActivity(BYImagePagerActivity.class, started).setup().get();
        waitUntil(() -> { List<String> seen = server.getRequests(); return seen.subList(since, seen.size()).contains("GET /img/report_proof.jpg 200"); });
        List<String> seen = server.getRequests();
        assertTrue(seen.subList(since, seen.size()).contains("GET /img/report_proof.jpg 200"));
        assertEquals(View.VISIBLE, pager.findViewById(R.id.ll_bottom).getVisibility());
    }

    /**
     * Resource bags the list names (cms/getARResource.do), as the app leaves them once downloaded: each
     * bag type and its file under the stand-in's sdk/, kept by its URL's MD5 and unpacked by the app's ZipHelper.
     */
    public static void bagsOnPhone(String... typeAndFile) throws IOException {
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (int i = 0; i < typeAndFile.length; i += 2) {
            java.io.File zip = new java.io.File(DownLoadSdkUtil.getExternalSdkDir(app) + java.io.File.separator + typeAndFile[i],
                    com.melrovel.utils.MD5Utils.getStringMd5(System.getProperty("melrovel.api.base") + "/sdk/" + typeAndFile[i + 1]));
            zip.getParentFile().mkdirs();
            java.nio.file.Files.copy(new java.io.File("src/main/stubdata/sdk/" + typeAndFile[i + 1]).toPath(), zip.toPath());
            assertTrue(com.melrovel.utils.ZipHelper.unzip(zip.getPath(), DownLoadSdkUtil.getSdkRootDir(app),
                    DownLoadSdkUtil.getUnzipDir(app, typeAndFile[i])));
        }
    }

    private static void onWifi() {
        ConnectivityManager cm = BYNetworkHelper.getConnectivityManager(RuntimeEnvironment.getApplication());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Lets time pass (the screen's own timers run in real time), up to 15 s, until the check holds. */
    private static void waitUntil(java.util.function.BooleanSupplier check) throws InterruptedException {
        for (int i = 0; i < 60 && !check.getAsBoolean(); i++) {
            Thread.sleep(250);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
    }

    @Test
    public void aReportsProofPhotoOpensInTheImageViewerWhichCloses() throws Exception {
        Screens.start();
        try {
            // My reports route a report's detail so; its proof photos come from the server.
            com.melrovel.fu.activity.report.ReportDetailActivity detail = Screens.route(ARouter.getInstance()
                    .build("/report/reportDetail").withString("reportId", "R1001"),
                    com.melrovel.fu.activity.report.ReportDetailActivity.class);
            RecyclerView photos = detail.findViewById(R.id.photoRecy);
            waitUntil(() -> photos.getAdapter().getItemCount() == 2 && photos.findViewHolderForAdapterPosition(0) != null);
            // The photo the list shows is tapped.
            photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image).performClick();

            com.melrovel.fu.activity.animation_image.ImageShowerOfFragmentActivity viewer = Screens.run(
                    Screens.started(com.melrovel.fu.activity.animation_image.ImageShowerOfFragmentActivity.class));
            assertEquals(2, ((androidx.viewpager.widget.ViewPager) viewer.findViewById(R.id.viewPager))
                    .getAdapter().getCount());
            assertEquals("1/2", ((TextView) viewer.findViewById(R.id.textIndicator)).getText().toString());
            // The page shows the photo the report names.
            waitUntil(() -> viewer.findViewById(R.id.zoomImageView) != null
                    && ((android.widget.ImageView) viewer.findViewById(R.id.zoomImageView)).getDrawable() != null);
            assertNotNull(((android.widget.ImageView) viewer.findViewById(R.id.zoomImageView)).getDrawable());
            viewer.findViewById(R.id.ivGoodsDetailVideoPlayerClose).performClick();
            Screens.settle();
            assertTrue(viewer.isFinishing());
        } finally {
            Screens.stop();
        }
    }

    @Test
    public void theImageViewerMadeAgainAfterTheScreenTurnsClosesBackToTheReport() throws Exception {
        Screens.start();
        try {
            com.melrovel.fu.activity.report.ReportDetailActivity detail = Screens.route(ARouter.getInstance()
                    .build("/report/reportDetail").withString("reportId", "R1001"),
                    com.melrovel.fu.activity.report.ReportDetailActivity.class);
            RecyclerView photos = detail.findViewById(R.id.photoRecy);
            waitUntil(() -> photos.getAdapter().getItemCount() == 2 && photos.findViewHolderForAdapterPosition(0) != null);
            photos.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.image).performClick();
            ActivityController<com.melrovel.fu.activity.animation_image.ImageShowerOfFragmentActivity> viewer = Robolectric.buildActivity(
                    com.melrovel.fu.activity.animation_image.ImageShowerOfFragmentActivity.class,
                    Screens.started(com.melrovel.fu.activity.animation_image.ImageShowerOfFragmentActivity.class)).setup();
            Screens.settle();
            // Turned, the screen is made again from its saved state: it has no photos to show.
            assertTrue(viewer.recreate().get().isFinishing());
        } finally {
            Screens.stop();
        }
    }

    @Test
    public void theSpecPictureOfAGoodsPageOpensTheSpecsPicturesAndPagingChangesTheChosenItem() throws Exception {
        Screens.start();
        try {
            com.melrovel.fu.activity.product.GoodsDetailActivity detail = Screens.route(ARouter.getInstance()
                    .build("/product/browse/goodsDetail").withString("goodsID", "1001").withString("suId", "100001"),
                    com.melrovel.fu.activity.product.GoodsDetailActivity.class);
            assertTrue(Screens.shows(detail, "超轻钛架近视眼镜"));
            detail.findViewById(R.id.shoppingBar).findViewById(R.id.addToShopCar).performClick();
            Screens.settle();
            View spec = first(detail.getWindow().getDecorView(),
                    com.melrovel.fu.activity.product.dialog.ModelSpecTextSelectedDialog.class);
            assertNotNull("spec panel", spec);
            spec.findViewById(R.id.goodsImage).performClick();

            com.melrovel.fu.activity.animation_image.SpecImgShowActivity pictures = Screens.run(
                    Screens.started(com.melrovel.fu.activity.animation_image.SpecImgShowActivity.class));
            // One page per colour of the goods, opened at the chosen one, with its item.
            TextView indicator = pictures.findViewById(R.id.textIndicator);
            assertEquals("1/2", indicator.getText().toString());
            TextView item = pictures.findViewById(R.id.tvSpecAllName);
            assertEquals("银色 / 1.60折射率", item.getText().toString());

            // The next page is the other colour: the goods page chooses it and the pictures show its item.
            ((androidx.viewpager.widget.ViewPager) pictures.findViewById(R.id.viewPager)).setCurrentItem(1);
            Screens.settle();
            assertEquals("2/2", indicator.getText().toString());
            assertEquals("黑色 / 1.60折射率", item.getText().toString());
            assertTrue(Screens.shows(detail, "已选择：黑色 / 1.60折射率"));
        } finally {
            Screens.stop();
        }
    }

    @Test
    public void theSpecPicturesMadeAgainAfterTheScreenTurnsCloseBackToTheGoodsPage() throws Exception {
        Screens.start();
        try {
            com.melrovel.fu.activity.product.GoodsDetailActivity detail = Screens.route(ARouter.getInstance()
                    .build("/product/browse/goodsDetail").withString("goodsID", "1001").withString("suId", "100001"),
                    com.melrovel.fu.activity.product.GoodsDetailActivity.class);
            detail.findViewById(R.id.shoppingBar).findViewById(R.id.addToShopCar).performClick();
            Screens.settle();
            first(detail.getWindow().getDecorView(), com.melrovel.fu.activity.product.dialog.ModelSpecTextSelectedDialog.class)
                    .findViewById(R.id.goodsImage).performClick();
            ActivityController<com.melrovel.fu.activity.animation_image.SpecImgShowActivity> pictures = Robolectric.buildActivity(
                    com.melrovel.fu.activity.animation_image.SpecImgShowActivity.class,
                    Screens.started(com.melrovel.fu.activity.animation_image.SpecImgShowActivity.class)).setup();
            Screens.settle();
            // Turned, the screen is made again from its saved state: it has no pictures, item or price to show.
            assertTrue(pictures.recreate().get().isFinishing());
        } finally {
            Screens.stop();
        }
    }

    private static <T extends View> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = first(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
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
        // The helper is one per process and keeps the photos earlier tests took: this one is the only one.
        helper.getPhotoList().clear();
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
}
