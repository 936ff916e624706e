package com.melrovel.fu.activity.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.OrderScreens;
import com.melrovel.fu.domain.pay.GroupPayResultBean;
import com.melrovel.fu.view.pay.GroupPayQRDialog;
import com.melrovel.fu.view.pay.GroupPayResultView;
import com.melrovel.fu.view.pay.GroupPayShareDialog;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.host.StubBackend;
import com.google.gson.Gson;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Pay result jobs: the result page opens the way RouterUtils opens it (the route path under
 * "_RouterOriURL"), shows the paid order from the stand-in's /orders/payInfo.do, and each answer (success, fail,
 * unknown) shows what the code shows for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class PayResultJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubBackend.get();
    }

    private static BYPayResultActivity open(String routePath) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BYPayResultActivity.class);
        intent.putExtra("_RouterOriURL", routePath);
        intent.putExtra("orderIds", "202612140001");
        intent.putExtra("ORDER_TYPE", "0");
        return OrderScreens.open(BYPayResultActivity.class, intent);
    }

    @Test
    public void paidOrderShowsSuccessWithOrderAndAddress() {
        BYPayResultActivity page = open("/order/pay/resultSuccess");
        assertEquals(View.VISIBLE, page.findViewById(R.id.pay_success_layout).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_button_container_success).getVisibility());
        assertEquals("202612140001", ((TextView) page.findViewById(R.id.tv_pay_id)).getText().toString());
        assertEquals("北京市朝阳区 建国路88号", ((TextView) page.findViewById(R.id.tv_address2)).getText().toString());
        assertEquals("198.00", ((TextView) page.findViewById(R.id.pay_price_tv)).getText().toString());
        // Amount rows show only for amounts above zero: the 20.00 deduction shows, the 0 balance part does not.
        assertEquals(View.VISIBLE, page.findViewById(R.id.deduction_price_layout).getVisibility());
        assertEquals("20.00", ((TextView) page.findViewById(R.id.deduction_price_tv)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.remainder_price_layout).getVisibility());
    }

    @Test
    public void failedPaymentOffersRepayWhichReturnsToThePayPage() {
        BYPayResultActivity page = open("/order/pay/resultFail");
        assertEquals(View.VISIBLE, page.findViewById(R.id.pay_fail_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.pay_success_layout).getVisibility());
        // On failure the total payable is shown on top.
        assertEquals("198.00", ((TextView) page.findViewById(R.id.order_price_tv)).getText().toString());
        OrderScreens.clickId(page, R.id.btn_repay);
        assertTrue(page.isFinishing());
        assertEquals(3339, shadowOf(page).getResultCode());
    }

    @Test
    public void failedPaymentShowsNoCouponEntriesTheReplyDoesNotAsk() {
        BYPayResultActivity page = open("/order/pay/resultFail");
        // The reply asks for no item card, privilege ad or deduction hint: none of their rows shows.
        for (int id : new int[] {R.id.itemCardEnterInPayResultView, R.id.itemPrivilegeInPayResultView,
                R.id.tvPayResultDeduction}) {
            assertFalse(page.getResources().getResourceEntryName(id), page.findViewById(id).isShown());
        }
    }

    @Test
    public void unknownResultTurnsToSuccessWhenTheCheckFindsItPaid() {
        BYPayResultActivity page = open("/order/pay/resultUnknown");
        assertEquals(View.VISIBLE, page.findViewById(R.id.ll_button_container_unknown).getVisibility());
        OrderScreens.clickId(page, R.id.btn_check_pay_status);
        // The check waits three seconds before it asks the server (/pay/codeStatus.do answers status 1).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        OrderScreens.settle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.pay_success_layout).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_button_container_unknown).getVisibility());
    }

    @Test
    public void startedGroupOpensTheShareOverlayWhoseQrButtonShowsTheGroupsQrCode() throws Exception {
        GroupPayResultActivity.navigateTo(RuntimeEnvironment.getApplication(), "O1");
        OrderScreens.settle();
        Activity page = OrderScreens.openStarted(GroupPayResultActivity.class.getName());
        assertNotNull("the route opened the group result", page);
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/get/orderJ2.do"));
        // A started group (3 wanted, 1 joined) opens the share overlay by itself.
        GroupPayShareDialog share = GroupPayShareDialog.findDialog(page);
        assertNotNull("share overlay shown", share);
        assertEquals("还差2人，赶紧邀请好友来拼团吧~", ((TextView) share.findViewById(R.id.statusTip)).getText().toString());
        share.findViewById(R.id.scanQR).performClick();
        OrderScreens.settle();
        assertNull(GroupPayShareDialog.findDialog(page));
        GroupPayQRDialog qr = GroupPayQRDialog.findDialog(page);
        assertNotNull("QR overlay shown", qr);
        assertEquals(View.VISIBLE, qr.findViewById(R.id.container).getVisibility());
        assertNotNull("the group's QR code is shown", ((ImageView) qr.findViewById(R.id.scanQR)).getDrawable());
        qr.findViewById(R.id.container).performClick();
        assertNull(GroupPayQRDialog.findDialog(page));
    }

    /** The group result reloaded after the group forms: the waiting page turns to success with receiver, address and go-home. */
    @Test
    public void groupResultReloadedAfterTheGroupFormsShowsReceiverAddressAndGoHome() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        GroupPayResultView view = new GroupPayResultView(page);
        Gson gson = new Gson();
        view.setData(gson.fromJson("{\"groupStatus\":\"1\",\"statusTitle\":\"拼团中\",\"endTime\":\"3600000\","
                + "\"groupLimitCount\":3}", GroupPayResultBean.class));
        view.setData(gson.fromJson("{\"groupStatus\":\"3\",\"statusTitle\":\"拼团成功\",\"groupLimitCount\":3,"
                + "\"address\":{\"receiver\":\"李雷\",\"mobile\":\"13800000000\",\"address\":\"建国路88号\"}}",
                GroupPayResultBean.class));
        for (int id : new int[] {R.id.success_divider, R.id.receiverName, R.id.receiverAddress, R.id.groupSuccessTime,
                R.id.gotoHome}) {
            assertEquals(page.getResources().getResourceEntryName(id), View.VISIBLE, view.findViewById(id).getVisibility());
        }
    }
}
