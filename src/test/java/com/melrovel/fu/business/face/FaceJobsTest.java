package com.melrovel.fu.business.face;

import static com.melrovel.fu.business.lottery.GamesScreens.latestToast;
import static com.melrovel.fu.business.lottery.GamesScreens.open;
import static com.melrovel.fu.business.lottery.GamesScreens.waitFor;
import static com.melrovel.fu.business.lottery.GamesScreens.waitForRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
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

import java.util.List;

/**
 * The face-value jobs of part "ar" (issue 9), opened by their router links against the shop
 * server's stand-in: the face home shows its privilege title and the new-user privilege, whose
 * button claims it, and its 帮助 opens the help page; the exchanged privileges list shows what the user has exchanged. The home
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
}
