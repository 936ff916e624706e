package com.melrovel.fu.business.lottery;

import static com.melrovel.fu.business.lottery.GamesScreens.nextStarted;
import static com.melrovel.fu.business.lottery.GamesScreens.open;
import static com.melrovel.fu.business.lottery.GamesScreens.settle;
import static com.melrovel.fu.business.lottery.GamesScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.LotteryOrderDetailActivity;
import com.melrovel.fu.domain.OrderDetailBean;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * The lottery order detail job: opened by the link a lottery order carries, it loads the
 * order from the shop server's stand-in and shows it with one row per product; then the rules of a
 * product row's after-sale buttons, with the loaded order's state changed as a later load would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class LotteryOrderDetailTest {

    static final String DETAIL = "com.melrovel.fu.activity.LotteryOrderDetailActivity";
    static final String LINK = "/order/order/lotteryOrderDetail?orderID=202612140001";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = GamesScreens.start();
        login("10001");
    }

    @Test
    public void orderDetailShowsOrderAndProducts() throws Exception {
        Activity detail = open(LINK, DETAIL);
        List<String> texts = waitFor(detail, "超轻钛架近视眼镜");
        assertTrue(texts.toString(), texts.contains("超轻钛架近视眼镜"));
        assertTrue(texts.contains("202612140001"));
        assertTrue(texts.contains("明月眼镜旗舰店"));
        // The shipped order's progress bar shows its three steps and its tip.
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("已付款", "已发货", "已收货", "包裹正在路上，预计2天内送达")));
    }

    @Test
    public void refundOnlyOnAPaidOrderRefundsAtOnce() throws Exception {
        LotteryOrderDetailActivity detail = loaded();
        OrderDetailBean order = detail.getPresenter().getOrderDetail();
        order.orderInfo.orderStatus = "2";
        order.productList.get(0).refundStatusV2 = "2";
        rebind(detail);

        detail.findViewById(R.id.btn_refund_money_only).performClick();
        // The presenter's quick refund asks the server for the refund reasons first.
        assertTrue(server.getRequests().toString(), waitForRequestPath("POST /refund/reasons.do"));
        assertNull(nextStarted());
    }

    @Test
    public void refundOnlyOnAShippedOrderOpensTheApplication() throws Exception {
        LotteryOrderDetailActivity detail = loaded();
        detail.getPresenter().getOrderDetail().orderInfo.orderStatus = "3";
        detail.getPresenter().getOrderDetail().productList.get(0).refundStatusV2 = "2";
        rebind(detail);

        detail.findViewById(R.id.btn_refund_money_only).performClick();
        Intent apply = nextStarted();
        assertNotNull(apply);
        assertEquals("com.melrovel.fu.activity.order.apply_refund.ActivityApplyRefund", apply.getComponent().getClassName());
        assertEquals("9001", apply.getStringExtra("refund_id"));
    }

    @Test
    public void refundLabelFollowsTheOrderType() throws Exception {
        LotteryOrderDetailActivity detail = loaded();
        OrderDetailBean order = detail.getPresenter().getOrderDetail();
        order.productList.get(0).refundStatusV2 = "3";
        rebind(detail);
        Button refund = detail.findViewById(R.id.btn_to_refund);
        assertEquals(View.VISIBLE, refund.getVisibility());
        assertEquals(" 退货/退款 ", refund.getText().toString());

        // A refund-only order (type 6) offers a plain refund.
        order.orderInfo.orderType = "6";
        rebind(detail);
        assertEquals(" 退款 ", ((Button) detail.findViewById(R.id.btn_to_refund)).getText().toString());
    }

    @Test
    public void onlyTheOrderCreatorReachesAfterSale() throws Exception {
        LotteryOrderDetailActivity detail = loaded();
        OrderDetailBean order = detail.getPresenter().getOrderDetail();
        order.productList.get(0).refundStatusV2 = "3";
        order.orderInfo.limitToast = "只有下单人可以操作";
        rebind(detail);
        login("20002");

        detail.findViewById(R.id.btn_to_refund).performClick();
        settle();
        assertNull(nextStarted());
        assertEquals("只有下单人可以操作", GamesScreens.latestToast());
    }

    @Test
    public void countdownWithAPlainTipShowsTheTip() throws Exception {
        LotteryOrderDetailActivity detail = loaded();
        OrderDetailBean order = detail.getPresenter().getOrderDetail();
        order.orderInfo.orderStatus = "1";
        order.orderProgress.showProgressType = "2";
        order.orderProgress.progressStatus = new OrderDetailBean.OrderProgress.ProgressStatus();
        order.orderProgress.progressStatus.title = "等待付款";
        order.orderProgress.progressStatus.isCountDown = "1";
        order.orderProgress.progressStatus.leaveTime = "900";
        order.orderProgress.progressStatus.tip = "请尽快完成付款";
        rebind(detail);

        assertEquals("请尽快完成付款", ((TextView) detail.findViewById(R.id.tv_order_status_descript)).getText().toString());
    }

    @Test
    public void groupReturnRowsShowTheirAmounts() throws Exception {
        LotteryOrderDetailActivity detail = loaded();
        OrderDetailBean.OrderPrice price = detail.getPresenter().getOrderDetail().orderPrice;
        price.togetherGroupReturnPriceStr = "10.00";
        price.togetherGroupRemainingReturnPriceStr = "5.00";
        rebind(detail);

        View groupReturn = detail.findViewById(R.id.order_detail_group_return_price_view);
        View remainReturn = detail.findViewById(R.id.order_detail_group_remain_return_price_view);
        assertEquals(View.VISIBLE, groupReturn.getVisibility());
        assertEquals("-¥10.00", ((TextView) groupReturn.findViewById(R.id.category_price_tv)).getText().toString());
        assertEquals("-¥5.00", ((TextView) remainReturn.findViewById(R.id.category_price_tv)).getText().toString());

        // A later order with no group return hides the rows again.
        price.togetherGroupReturnPriceStr = "";
        rebind(detail);
        assertEquals(View.GONE, groupReturn.getVisibility());
    }

    private LotteryOrderDetailActivity loaded() throws Exception {
        Activity detail = open(LINK, DETAIL);
        waitFor(detail, "超轻钛架近视眼镜");
        return (LotteryOrderDetailActivity) detail;
    }

    /** Binds the order again, as the page does after each load. */
    private static void rebind(LotteryOrderDetailActivity detail) throws InterruptedException {
        detail.onDataRefresh();
        settle();
    }

    private boolean waitForRequestPath(String prefix) throws InterruptedException {
        for (int i = 0; i < 40; i++) {
            for (String r : server.getRequests()) {
                if (r.startsWith(prefix + " ")) {
                    return true;
                }
            }
            settle();
        }
        return false;
    }

    private static void login(String userId) {
        LoginUser.getInstance(RuntimeEnvironment.getApplication()).loginFromJson("{\"userInfo\":{\"avaterUrl\":\"\","
                + "\"gender\":1,\"memberLevel\":\"1\",\"idcard\":\"\",\"mobile\":\"13800000000\",\"nickname\":\"tester\","
                + "\"userID\":\"" + userId + "\",\"userRole\":1},\"token\":{\"token\":\"tk\"}}", 1);
    }
}
