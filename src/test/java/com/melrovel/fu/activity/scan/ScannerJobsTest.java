package com.melrovel.fu.activity.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.melrovel.fu.activity.OrderScreens;
import com.melrovel.fu.activity.order.type_order_list.OrderListActivity;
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
 * QR scanner: a code holding an app route (shopapp://) opens that route's screen with the code's
 * parameters; any other text is not opened and the scanner says it cannot read the code. The decoder (a camera
 * device) hands its result to the screen's completion handler, as the scanner view does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ScannerJobsTest {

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

    private static ScannerActivity scanned(String text) {
        ScannerActivity page = OrderScreens.open(ScannerActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ScannerActivity.class));
        page.onScannerCompletion(new Result(text, null, null, BarcodeFormat.QR_CODE), null, null);
        OrderScreens.settle();
        return page;
    }

    @Test
    public void appRouteCodeOpensItsScreen() {
        scanned("shopapp://app/order/order/list?listType=1");
        Intent opened = OrderScreens.started(OrderListActivity.class.getName());
        assertNotNull("the code's route opened", opened);
        assertEquals(1, opened.getIntExtra("listType", -1));
    }

    @Test
    public void plainWebLinkIsNotOpened() {
        scanned("http://example.com/a");
        assertEquals("无法识别二维码，请重新扫描", OrderScreens.lastToast());
        assertNull(OrderScreens.started(OrderListActivity.class.getName()));
    }
}
