package com.melrovel.fu.business.repurchase;

import static com.melrovel.fu.business.lottery.GamesScreens.open;
import static com.melrovel.fu.business.lottery.GamesScreens.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melrovel.constants.LoginUser;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.fu.business.lottery.GamesScreens;
import com.melrovel.host.ShadowClassUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The repurchase jobs (issue 8): the milestone page shows the user's counts and progress, and the
 * buy-two-return-one and allowance searches show the products found, from the shop server's
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelrovelApplication.class, shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class RepurchaseScreensTest {

    @Before
    public void setUp() throws Exception {
        GamesScreens.start();
        LoginUser.getInstance(RuntimeEnvironment.getApplication()).loginFromJson("{\"userInfo\":{\"avaterUrl\":\"\","
                + "\"gender\":1,\"memberLevel\":\"1\",\"idcard\":\"\",\"mobile\":\"13800000000\",\"nickname\":\"tester\","
                + "\"userID\":\"10001\",\"userRole\":1},\"token\":{\"token\":\"tk\"}}", 1);
    }

    @Test
    public void milestoneShowsCountsAndRewards() throws Exception {
        Activity milestone = open("/market/repurchase/milestone", "com.melrovel.fu.business.repurchase.activity.MilestoneActivity");
        List<String> texts = waitFor(milestone, "我的里程碑");
        assertTrue(texts.toString(), texts.contains("我的里程碑"));
        assertTrue(texts.contains("365"));
        assertTrue(texts.contains("12"));
        assertTrue(texts.contains("再下3单"));
        // Not every area has reached zero, so the count before the latest milestone is shown.
        assertTrue(texts.contains("2"));
    }

    @Test
    public void searchForBuyTwoReturnOneShowsProducts() throws Exception {
        Activity result = open("/market/mefy/searchResult?searchWord=%E7%9C%BC%E9%95%9C",
                "com.melrovel.fu.business.repurchase.activity.SearchResultActivityForMefy");
        List<String> texts = waitFor(result, "超轻钛架近视眼镜");
        assertTrue(texts.toString(), texts.contains("超轻钛架近视眼镜"));
        assertTrue(texts.contains("防蓝光平光镜"));
    }

    @Test
    public void allowanceSearchShowsProducts() throws Exception {
        Activity result = open("/market/repurchase/allowancesSearch?searchWord=%E7%9C%BC%E9%95%9C",
                "com.melrovel.fu.business.repurchase.activity.AllowanceSearchResultActivity");
        List<String> texts = waitFor(result, "超轻钛架近视眼镜");
        assertTrue(texts.toString(), texts.contains("超轻钛架近视眼镜"));
    }
}
