package com.melrovel.fu.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.melrovel.constants.BYGlobalParams;
import com.melrovel.fu.activity.pay.ByCommonPayActivity;
import com.melrovel.host.StubBackend;
import com.melrovel.share.ShareResultListenerManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The WeChat entry screens: WeChat starts them with its answer; the share answer reaches
 * the share listener, the pay answer ends in the pay events (and, when WeChat reports success, in the
 * server's pay status from the stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class WxEntryJobsTest {

    private Application app;
    private final List<Object> events = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws IOException {
        StubBackend.get();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The app's start touches blankj's Utils first from a worker thread (RN bundle unpack), which
        // fails there; on the main thread first, as on a device's usual start.
        com.blankj.utilcode.util.Utils.init(app);
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        ShareResultListenerManager.clearListener();
    }

    @Subscribe
    public void onPayFail(ByCommonPayActivity.OrderPayFailEvent e) {
        events.add(e);
    }

    @Subscribe
    public void onPayClose(ByCommonPayActivity.OrderPayCloseEvent e) {
        events.add(e);
    }

    @Test
    public void shareAnswerReachesShareListenerAndScreenCloses() {
        List<Integer> results = new ArrayList<>();
        ShareResultListenerManager.setListener(results::add);
        WXEntryActivity a = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get();
        assertTrue("closes at once", a.isFinishing());

        SendMessageToWX.Resp cancelled = new SendMessageToWX.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        a.onResp(cancelled);
        SendMessageToWX.Resp shared = new SendMessageToWX.Resp();
        shared.errCode = BaseResp.ErrCode.ERR_OK;
        a.onResp(shared);
        SendMessageToWX.Resp refused = new SendMessageToWX.Resp();
        refused.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
        a.onResp(refused);

        // 2 cancelled, 1 shared, 0 any other error.
        assertEquals(java.util.Arrays.asList(2, 1, 0), results);
    }

    @Test
    public void cancelledPaymentReportsFailureWithoutQuery() {
        WXPayEntryActivity a = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get();
        PayResp cancelled = new PayResp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        a.onResp(cancelled);

        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof ByCommonPayActivity.OrderPayFailEvent);
        assertTrue(a.isFinishing());
    }

    @Test
    public void paidOrderIsConfirmedByServerThenClosesPayPages() throws InterruptedException {
        BYGlobalParams.appVersionCode = 0;
        BYGlobalParams.extraParams = Base64.encodeToString("MO1001".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        WXPayEntryActivity a = Robolectric.buildActivity(WXPayEntryActivity.class, new Intent()).setup().get();
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        a.onResp(paid);

        for (int i = 0; i < 30 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(100);
        }
        assertEquals(1, events.size());
        assertTrue(events.get(0) instanceof ByCommonPayActivity.OrderPayCloseEvent);
        assertTrue(a.isFinishing());
    }
}
