package com.melrovel.fu.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.widget.TextView;

import com.android.volley.AuthFailureError;
import com.android.volley.RequestQueue;
import com.melrovel.base.net.Net;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;


/**
 * Pay page jobs: the pay page opens with the order ids the order confirm page passes, shows the amount and
 * receiver from /get/preparePayInfo.do; paying goes to the pay services' stand-ins, which answer unpaid, and the page
 * then stays open with no status query (Alipay), or says WeChat is missing. WeChat's refresh broadcast makes the app
 * register its app id with WeChat again (BYWXAppRegister).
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
        // The Alipay choice is there for a finger: shown, with a height (its word picture 支付宝支付).
        android.view.View alipay = page.findViewById(R.id.rl_pay_type_zfb);
        assertTrue(alipay.isShown() && alipay.getHeight() > 0);
        OrderScreens.clickId(page, R.id.rl_pay_type_zfb);
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/order/params.do"));
        assertFalse(OrderScreens.requests().toString(), OrderScreens.requested("/query/payStatus.do"));
        assertFalse(page.isFinishing());
        assertNull(OrderScreens.started(BYPayResultActivity.class.getName()));
    }

    @Test
    public void bankPaymentQueriesThePayStatusWithTheCheckedOrderCode() {
        BYPreparePayActivity page = open();
        List<String> queries = new ArrayList<>();
        RequestQueue.RequestFinishedListener<Object> watch = r -> {
            if (r.getUrl().endsWith("/query/payStatus.do")) {
                try {
                    queries.add(new String(r.getBody(), StandardCharsets.UTF_8));
                } catch (AuthFailureError e) {
                    throw new AssertionError(e);
                }
            }
        };
        Net.getRequestQueue().addRequestFinishedListener(watch);
        OrderScreens.clickId(page, R.id.payByShanghaiBankPublicPayment);
        // Six digits in the code dialog send the check; its orderPayCode (Base64, as mergeOrderId) is decoded for the query.
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.et_verification_code_input)).setText("123456");
        OrderScreens.settle();
        Net.getRequestQueue().removeRequestFinishedListener(watch);
        assertFalse(queries.isEmpty());
        assertTrue(queries.toString(), queries.get(0).contains("queryString=pay-10001"));
    }

    @Test
    public void wechatRefreshBroadcastRegistersTheAppIdWithWechat() throws Exception {
        // WeChat installed, signed with the certificate the served SDK checks for (read from the SDK's own class).
        String cert;
        try (InputStream in = com.tencent.mm.opensdk.openapi.IWXAPI.class
                .getResourceAsStream("WXApiImplComm.class")) {
            Matcher m = Pattern.compile("308202eb[0-9a-f]+")
                    .matcher(new String(readAll(in), StandardCharsets.ISO_8859_1));
            assertTrue(m.find());
            cert = m.group();
        }
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[] {new Signature(cert)};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wechat);

        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        OrderScreens.settle();

        Intent register = null;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if ("com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(sent.getAction())) {
                register = sent;
            }
        }
        assertNotNull("registration sent to WeChat", register);
        assertEquals("weixin://registerapp?appid=YOUR_WX_APP_ID", register.getStringExtra("_mmessage_content"));
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
