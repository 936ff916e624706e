package com.melrovel.fu.business.gift;

import static com.melrovel.fu.business.lottery.GamesScreens.open;
import static com.melrovel.fu.business.lottery.GamesScreens.waitFor;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.viewpager.widget.ViewPager;

import com.melrovel.constants.LoginUser;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.fu.R;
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
 * The gift jobs (issue 8): my gifts with the sent and received tabs, a sent package with its
 * state and goods, and a received gift's detail, against the shop server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelrovelApplication.class, shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class GiftScreensTest {

    @Before
    public void setUp() throws Exception {
        GamesScreens.start();
        LoginUser.getInstance(RuntimeEnvironment.getApplication()).loginFromJson("{\"userInfo\":{\"avaterUrl\":\"\","
                + "\"gender\":1,\"memberLevel\":\"1\",\"idcard\":\"\",\"mobile\":\"13800000000\",\"nickname\":\"tester\","
                + "\"userID\":\"10001\",\"userRole\":1},\"token\":{\"token\":\"tk\"}}", 1);
    }

    @Test
    public void myGiftsShowSentAndReceived() throws Exception {
        Activity gifts = open("/market/gift/myGiftList", "com.melrovel.fu.business.gift.activity.MyGiftActivity");
        List<String> texts = waitFor(gifts, "送给妈妈的老花镜");
        assertTrue(texts.toString(), texts.contains("送给妈妈的老花镜"));

        ((ViewPager) gifts.findViewById(R.id.vp)).setCurrentItem(1);
        texts = waitFor(gifts, "防蓝光眼镜");
        assertTrue(texts.toString(), texts.contains("防蓝光眼镜"));
    }

    @Test
    public void sentGiftPackageShowsItsReceivers() throws Exception {
        Activity detail = open("/market/gift/giftPackageDetail?orderId=o1&giftPackageId=p1",
                "com.melrovel.fu.business.gift.activity.GiftPackageDetailActivity");
        List<String> texts = waitFor(detail, "部分已领取");
        assertTrue(texts.toString(), texts.contains("部分已领取"));
        assertTrue(texts.contains("送给妈妈的老花镜"));
        assertTrue(texts.contains("领取记录"));
        assertTrue(texts.contains("继续赠送"));
    }

    @Test
    public void receivedGiftShowsItsDetail() throws Exception {
        Activity detail = open("/market/gift/giftDetail?giftId=g1", "com.melrovel.fu.business.gift.activity.GiftDetailActivity");
        List<String> texts = waitFor(detail, "防蓝光眼镜");
        assertTrue(texts.toString(), texts.contains("防蓝光眼镜"));
        assertTrue(texts.contains("礼物已到手"));
        assertTrue(texts.contains("护眼从现在开始"));
    }
}
