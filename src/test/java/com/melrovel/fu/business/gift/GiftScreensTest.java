package com.melrovel.fu.business.gift;

import static com.melrovel.fu.business.lottery.GamesScreens.open;
import static com.melrovel.fu.business.lottery.GamesScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.ImageButton;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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
 * The gift jobs: my gifts with the sent and received tabs, a sent package with its
 * state and goods, and a received gift's detail, against the shop server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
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
        // The title's more button, which opens the invoice and help menu, shows its word.
        Drawable more = ((ImageButton) gifts.findViewById(R.id.title_bar_imgbtn_right)).getDrawable();
        assertTrue(more.getIntrinsicWidth() > more.getIntrinsicHeight());

        ((ViewPager) gifts.findViewById(R.id.vp)).setCurrentItem(1);
        texts = waitFor(gifts, "防蓝光眼镜");
        assertTrue(texts.toString(), texts.contains("防蓝光眼镜"));

        GamesScreens.click(gifts.getWindow().getDecorView(), "防蓝光眼镜");
        GamesScreens.settle();
        Intent detail = GamesScreens.nextStarted();
        assertNotNull(detail);
        assertEquals("com.melrovel.fu.business.gift.activity.GiftDetailActivity", detail.getComponent().getClassName());
        assertEquals("g1", detail.getStringExtra("giftId"));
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

        // Sending again asks the server where the same goods are bought as a gift.
        GamesScreens.click(detail.getWindow().getDecorView(), "继续赠送");
        assertTrue(GamesScreens.waitForRequest(StubBackend.get(), "POST /sku/info.do 200"));
        GamesScreens.settle();
        Intent confirm = GamesScreens.nextStarted();
        assertNotNull(confirm);
        assertEquals("com.melrovel.fu.business.gift.activity.orderconfirm.GiftOrderConfirmWithPayActivity",
                confirm.getComponent().getClassName());
    }

    @Test
    public void unpaidPackageReloadsItsFirstPageWhenPayingFails() throws Exception {
        StubServer server = StubBackend.get();
        Activity detail = open("/market/gift/giftPackageDetail?orderId=o7&giftPackageId=p7",
                "com.melrovel.fu.business.gift.activity.GiftPackageDetailActivity");
        List<String> texts = waitFor(detail, "外婆");
        assertTrue(texts.toString(), texts.contains("待付款"));
        int lists = count(server, "POST /gift/receivers.do 200");

        // The pay lookup fails with a code that is not about the order's state, so the detail is
        // loaded again from its first page, not its next one.
        GamesScreens.click(detail.getWindow().getDecorView(), "去支付");
        for (int i = 0; i < 10 && count(server, "POST /gift/receivers.do 200") == lists; i++) {
            GamesScreens.settle();
        }
        GamesScreens.settle();
        // The header and the one receiver, 外婆, listed once.
        assertEquals(2, ((RecyclerView) detail.findViewById(R.id.rv_gift_package)).getAdapter().getItemCount());
    }

    @Test
    public void receivedGiftShowsItsDetail() throws Exception {
        Activity detail = open("/market/gift/giftDetail?giftId=g1", "com.melrovel.fu.business.gift.activity.GiftDetailActivity");
        List<String> texts = waitFor(detail, "防蓝光眼镜");
        assertTrue(texts.toString(), texts.contains("防蓝光眼镜"));
        assertTrue(texts.contains("礼物已到手"));
        assertTrue(texts.contains("护眼从现在开始"));

        GamesScreens.click(detail.getWindow().getDecorView(), "填写收货地址");
        GamesScreens.settle();
        Intent address = GamesScreens.nextStarted();
        assertNotNull(address);
        assertEquals("com.melrovel.fu.activity.product.deliveryAddress.DeliveryAddressListActivity", address.getComponent().getClassName());
    }

    @Test
    public void receivedGiftThatFailsToLoadSaysWhy() throws Exception {
        StubServer server = StubBackend.get();
        int asked = count(server, "POST /gift/detail.do 200");
        Activity detail = open("/market/gift/giftDetail?giftId=g404", "com.melrovel.fu.business.gift.activity.GiftDetailActivity");
        for (int i = 0; i < 10 && count(server, "POST /gift/detail.do 200") == asked; i++) {
            GamesScreens.settle();
        }
        GamesScreens.settle();
        assertEquals("礼物不存在或已撤回", GamesScreens.latestToast());
        assertTrue(!GamesScreens.texts(detail.getWindow().getDecorView()).contains("填写收货地址"));
    }

    @Test
    public void invoiceListCancelsAnApplication() throws Exception {
        StubServer server = StubBackend.get();
        Activity invoices = open("/redPacket/invoice/applyList", "com.melrovel.fu.business.gift.activity.GiftInvoiceInfoListActivity");
        List<String> texts = waitFor(invoices, "送给妈妈的老花镜");
        assertTrue(texts.toString(), texts.contains("申请中"));

        GamesScreens.click(invoices.getWindow().getDecorView(), "取消申请");
        assertTrue(GamesScreens.waitForRequest(server, "POST /gift/invoiceCancel.do 200"));
        GamesScreens.settle();
        assertEquals("取消申请成功", GamesScreens.latestToast());
        texts = GamesScreens.texts(invoices.getWindow().getDecorView());
        assertTrue(texts.toString(), !texts.contains("申请中"));
    }

    @Test
    public void invoiceApplyIsSentAndItsAnswerUpdatesTheRow() throws Exception {
        StubServer server = StubBackend.get();
        Activity invoices = open("/redPacket/invoice/applyList", "com.melrovel.fu.business.gift.activity.GiftInvoiceInfoListActivity");
        waitFor(invoices, "送给爸爸的太阳镜");
        int lists = count(server, "POST /gift/invoiceList.do 200");

        GamesScreens.click(invoices.getWindow().getDecorView(), "开具发票");
        Intent form = GamesScreens.nextStarted();
        assertNotNull(form);
        assertEquals("com.melrovel.fu.activity.InvoiceActivity", form.getComponent().getClassName());
        Intent filled = new Intent().putExtra("addressId", 7).putExtra("consumer_invoice_user", "{}");
        shadowOf(invoices).receiveResult(form, Activity.RESULT_OK, filled);

        // The apply is sent; its answer updates the row in place, with no reload of the list.
        assertTrue(GamesScreens.waitForRequest(server, "POST /gift/invoiceApply.do 200"));
        GamesScreens.settle();
        assertEquals(lists, count(server, "POST /gift/invoiceList.do 200"));
    }

    private static int count(StubServer server, String line) {
        int n = 0;
        for (String seen : server.getRequests()) {
            if (seen.equals(line)) {
                n++;
            }
        }
        return n;
    }
}
