package com.melrovel.fu.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.OrderScreens;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.host.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;


/**
 * Pay page jobs (issue 5): the pay page opens with the order ids the order confirm page passes, shows the amount and
 * receiver from /get/preparePayInfo.do; paying goes to the pay services' stand-ins, which answer unpaid, and the page
 * then stays open with no status query (Alipay), or says WeChat is missing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class PreparePayJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubBackend.get();
    }

    @Before
    public void signedIn() {
        OrderScreens.signIn();
    }

    @After
    public void closeScreens() {
        OrderScreens.closeAll();
    }

    private static BYPreparePayActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BYPreparePayActivity.class);
        intent.putExtra("orderIDs", "MjAyNjEyMTQwMDAx");
        intent.putExtra("orderType", "0");
        intent.putExtra("scene", 0);
        return OrderScreens.open(BYPreparePayActivity.class, intent);
    }

    @Test
    public void payPageShowsAmountAndReceiver() {
        BYPreparePayActivity page = open();
        String texts = OrderScreens.texts(page);
        assertTrue(texts, texts.contains("198.00"));
        assertEquals("王小明", ((TextView) page.findViewById(R.id.tv_receiver_name)).getText().toString());
    }

    @Test
    public void unpaidAlipayAnswerLeavesThePageOpenWithoutAStatusQuery() {
        BYPreparePayActivity page = open();
        OrderScreens.clickId(page, R.id.rl_pay_type_zfb);
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/order/params.do"));
        assertFalse(OrderScreens.requests().toString(), OrderScreens.requested("/query/payStatus.do"));
        assertFalse(page.isFinishing());
        assertNull(OrderScreens.started(BYPayResultActivity.class.getName()));
    }
}
