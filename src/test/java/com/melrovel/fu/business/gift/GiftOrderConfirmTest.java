package com.melrovel.fu.business.gift;

import static com.melrovel.fu.business.lottery.GamesScreens.open;
import static com.melrovel.fu.business.lottery.GamesScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.GamesScreens;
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
 * Setting up a gift and paying for it. The cover pages (GiftCoverFragment) load their
 * pictures through the app's own context (BYApplication), so this runs under the application the
 * manifest names.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class GiftOrderConfirmTest {

    @Before
    public void setUp() throws Exception {
        StubBackend.get();
        LoginUser.getInstance(RuntimeEnvironment.getApplication()).loginFromJson("{\"userInfo\":{\"avaterUrl\":\"\","
                + "\"gender\":1,\"memberLevel\":\"1\",\"idcard\":\"\",\"mobile\":\"13800000000\",\"nickname\":\"tester\","
                + "\"userID\":\"10001\",\"userRole\":1},\"token\":{\"token\":\"tk\"}}", 1);
    }

    @Test
    public void giftOrderShowsItsCoverAndPays() throws Exception {
        StubServer server = StubBackend.get();
        Activity confirm = open("/market/gift/confirmPay", "com.melrovel.fu.business.gift.activity.orderconfirm.GiftOrderConfirmWithPayActivity");
        // The cover pages (GiftCoverFragment) carry the wish the server proposes.
        List<String> texts = waitFor(confirm, "妈妈，节日快乐");
        assertTrue(texts.toString(), texts.contains("妈妈，节日快乐"));
        assertTrue(texts.contains("礼物设置"));

        confirm.findViewById(R.id.btn_checkout).performClick();
        assertTrue(GamesScreens.waitForRequest(server, "POST /gift/order.do 200"));
        GamesScreens.settle();
        // Paid in full: the page hands the order to the pay result and closes.
        assertTrue(confirm.isFinishing());
        Intent result = GamesScreens.nextStarted();
        assertNotNull(result);
        assertEquals("com.melrovel.fu.activity.pay.BYPayResultActivity", result.getComponent().getClassName());
        assertEquals("go1001", result.getStringExtra("orderIds"));
    }
}
