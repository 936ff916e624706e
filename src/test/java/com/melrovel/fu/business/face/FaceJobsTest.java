package com.melrovel.fu.business.face;

import static com.melrovel.fu.business.lottery.GamesScreens.latestToast;
import static com.melrovel.fu.business.lottery.GamesScreens.open;
import static com.melrovel.fu.business.lottery.GamesScreens.waitFor;
import static com.melrovel.fu.business.lottery.GamesScreens.waitForRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.business.face.activity.FaceMergeActivity;
import com.melrovel.fu.business.lottery.GamesScreens;
import com.melrovel.fu.publiclib.web.H5WebActivity;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.host.StubBackend;
import com.melrovel.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * The face-value jobs of part "ar", opened by their router links against the shop
 * server's stand-in: the face home shows its privilege title and the new-user privilege, whose
 * button claims it, and its 帮助 opens the help page; a picture picked from the album ends merged into a template on the
 * merge page (Face++'s stand-in), whose 保存 says 保存成功; the exchanged privileges list shows what the user has exchanged. The home
 * reads the app's own context (BYApplication), so this runs under the application the manifest
 * names; the face detection engine (faceDetect) is not loaded here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi", instrumentedPackages = {"com.valrovel",
        "com.melrovel.fu.activity.ar", "com.melrovel.fu.activity.optometry", "com.melrovel.fu.helper"})
public class FaceJobsTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The app's start touches blankj's Utils first from a worker thread, which fails there; on
        // the main thread first, as on a device's usual start.
        com.blankj.utilcode.util.Utils.init(RuntimeEnvironment.getApplication());
        server = GamesScreens.start();
        // Kept process-wide by the app; each test here is a fresh device.
        com.melrovel.helper.BYNetworkHelper.connectivityManager = null;
        LoginUser.getInstance(RuntimeEnvironment.getApplication()).loginFromJson("{\"userInfo\":{\"avaterUrl\":\"\","
                + "\"gender\":1,\"memberLevel\":\"1\",\"idcard\":\"\",\"mobile\":\"13800000000\",\"nickname\":\"tester\","
                + "\"userID\":\"10001\",\"userRole\":1},\"token\":{\"token\":\"tk\"}}", 1);
    }

    @Test
    public void faceHomeShowsThePrivilegesAndTheNewUserOneIsClaimed() throws Exception {
        Activity home = open("/growth/face/home", "com.melrovel.fu.business.face.activity.FaceHomeActivity");
        List<String> texts = waitFor(home, "新人颜值特权");
        assertTrue(texts.toString(), texts.contains("新人颜值特权"));
        assertTrue(texts.toString(), texts.contains("颜值换特权"));
        assertTrue(texts.toString(), texts.contains("首次测颜值即可领取"));
        assertEquals(View.GONE, home.findViewById(R.id.net_error_view).getVisibility());

        home.findViewById(R.id.tv_newUserBtn).performClick();
        assertTrue(waitForRequest(server, "POST /privilege/bottomClick.do 200"));
        GamesScreens.settle();
        assertEquals("新人特权已领取", latestToast());
        assertTrue(!GamesScreens.texts(home.getWindow().getDecorView()).contains("新人颜值特权"));
    }

    @Test
    public void faceHomesTitleControlsReadTheirWordsHelpOpensAndCloseCloses() throws Exception {
        Activity home = open("/growth/face/home", "com.melrovel.fu.business.face.activity.FaceHomeActivity");
        waitFor(home, "颜值换特权");
        int word = home.getDrawable(R.drawable.word_close).getIntrinsicWidth();
        for (int id : new int[] {R.id.iv_close, R.id.iv_praiseQa, R.id.iv_share}) {
            android.graphics.drawable.Drawable picture = ((android.widget.ImageView) home.findViewById(id)).getDrawable();
            assertTrue("a word on each tapped picture", picture != null && picture.getIntrinsicWidth() == word);
        }
        // 帮助 opens the help page the stand-in serves
        GamesScreens.settle();
        home.findViewById(R.id.iv_praiseQa).performClick();
        android.content.Intent help = GamesScreens.nextStarted();
        assertTrue("the help page opened", help != null
                && H5WebActivity.class.getName().equals(help.getComponent().getClassName()));
        String url = help.getStringExtra("mUrl");
        assertEquals(System.getProperty("melrovel.api.base") + "/face/qa.html", url);
        assertTrue(url, StubBackend.page(url).contains("颜值换特权"));
        GamesScreens.settle();
        home.findViewById(R.id.iv_close).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void exchangedPrivilegesAreListed() throws Exception {
        Activity list = open("/growth/face/convertedPrivilegeList",
                "com.melrovel.fu.business.face.activity.ConvertedPrivilegeInFaceActivity");
        assertTrue(waitForRequest(server, "POST /load/pageK5.do 200"));
        List<String> texts = waitFor(list, "镜片立减特权");
        assertTrue(texts.toString(), texts.contains("镜片立减特权"));
        assertTrue(texts.contains("可使用"));
        assertTrue(texts.contains("2026-12-31到期"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPictureFromTheAlbumEndsMergedIntoTheTemplateOnTheMergePage() throws Exception {
        ImageView merged = mergePage().findViewById(R.id.face_merge_iv).findViewById(R.id.img_view);
        // The template's picture (400 x 400) with the photo in its rectangle (top 120, left 160, 200 x 200).
        Bitmap picture = ((BitmapDrawable) merged.getDrawable()).getBitmap();
        assertEquals(400, picture.getWidth());
        assertTrue(Color.red(picture.getPixel(260, 220)) > 200 && Color.green(picture.getPixel(260, 220)) < 60);
        assertTrue(Color.green(picture.getPixel(20, 20)) > 150);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void saveOnTheMergePageSaysSaved() throws Exception {
        Activity merge = mergePage();
        GamesScreens.settle();
        merge.findViewById(R.id.save_tv).performClick();
        assertTrue(waitForRequest(server, "POST /face/share.do 200"));
        for (int i = 0; i < 20 && !"保存成功".equals(latestToast()); i++) {
            GamesScreens.settle();
        }
        assertEquals("保存成功", latestToast());
    }

    /** The merge page, opened from the face home with the album's photo (a red JPEG) merged into a template. */
    private Activity mergePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The album's photo: a red JPEG (the picture check takes JPEG only).
        File photo = new File(app.getCacheDir(), "album.jpg");
        Bitmap red = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        Activity home = open("/growth/face/home", "com.melrovel.fu.business.face.activity.FaceHomeActivity");
        waitFor(home, "相册");
        home.findViewById(R.id.fl_photoAlbum).performClick();
        Intent pick = GamesScreens.nextStarted();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        // Face++'s stand-in finds the face; the merge page opens and merges it into the 女生 template.
        Intent started = GamesScreens.nextStarted();
        for (int i = 0; i < 20 && started == null; i++) {
            GamesScreens.settle();
            started = GamesScreens.nextStarted();
        }
        assertTrue("the merge page opened, toast " + latestToast(), started != null
                && FaceMergeActivity.class.getName().equals(started.getComponent().getClassName()));
        Activity merge = GamesScreens.run(started);
        ImageView merged = merge.findViewById(R.id.face_merge_iv).findViewById(R.id.img_view);
        for (int i = 0; i < 20 && (merged == null || merged.getDrawable() == null); i++) {
            GamesScreens.settle();
            merged = merge.findViewById(R.id.face_merge_iv).findViewById(R.id.img_view);
        }
        assertTrue("a merged picture shows, toast " + latestToast(), merged != null && merged.getDrawable() != null);
        return merge;
    }
}
