package com.melrovel.fu.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.BYOrderTrackActivity;
import com.melrovel.fu.activity.OrderDetailActivity;
import com.melrovel.fu.activity.OrderScreens;
import com.melrovel.fu.activity.order.type_order_list.OrderListActivity;
import com.melrovel.fu.domain.OrderDetailBean;
import com.melrovel.fu.publiclib.customDialog.CustomItem;
import com.melrovel.fu.publiclib.web.H5WebActivity;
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

/**
 * Order detail: opened by the route /order/order/detail with the order id, as RouterUtils.openOrderDetail
 * does, it shows the stand-in's order; its bottom buttons cancel the order and confirm receipt after a dialog, and
 * a product's refund button opens the refund application. The parent-order routes show the same detail;
 * the group-buy detail (/product/group/detail) shows /group/detail.do; the order track lists /order/trance.do newest
 * first; the logistics row opens the trace page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class OrderDetailJobsTest {

    private static final String DETAIL = "com.melrovel.fu.activity.OrderDetailActivity";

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

    /** Opens the detail the way the order list and messages do: the route with the extra "orderID". */
    private static OrderDetailActivity openDetail() throws Exception {
        ARouter.getInstance().build("/order/order/detail").withString("orderID", "202612140001")
                .navigation(RuntimeEnvironment.getApplication());
        OrderScreens.settle();
        OrderDetailActivity page = (OrderDetailActivity) OrderScreens.openStarted(DETAIL);
        assertNotNull("the route opened the order detail", page);
        return page;
    }

    /** Binds the order again, as the page does after each load. */
    private static void rebind(OrderDetailActivity page) {
        page.onDataRefresh();
        OrderScreens.settle();
    }

    private static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("a dialog asks first", dialog);
        assertTrue(dialog.isShowing());
        View positive = dialog.findViewById(R.id.btn_positive);
        if (positive != null && positive.isShown()) {
            positive.performClick();
            OrderScreens.settle();
        } else {
            OrderScreens.click(dialog.getWindow().getDecorView(), "确认");
        }
    }

    @Test
    public void detailShowsTheOrderFromTheServer() throws Exception {
        OrderDetailActivity page = openDetail();
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/order/detail.do"));
        String texts = OrderScreens.texts(page);
        assertTrue(texts, texts.contains("超轻钛架近视眼镜") && texts.contains("¥ 198.00"));
        assertTrue(texts, texts.contains("王小明"));
        assertTrue(texts, texts.contains("明月眼镜旗舰店"));
        assertTrue(texts, texts.contains("202612140001"));
        assertFalse(page.isFinishing());
    }

    @Test
    public void groupReturnRowsShowTheirAmounts() throws Exception {
        OrderDetailActivity page = openDetail();
        OrderDetailBean.OrderPrice price = page.getPresenter().getOrderDetail().orderPrice;
        price.togetherGroupReturnPriceStr = "10.00";
        price.togetherGroupRemainingReturnPriceStr = "5.00";
        rebind(page);
        View groupReturn = page.findViewById(R.id.order_detail_group_return_price_view);
        View remainReturn = page.findViewById(R.id.order_detail_group_remain_return_price_view);
        assertEquals(View.VISIBLE, groupReturn.getVisibility());
        assertEquals("- ¥10.00", ((TextView) groupReturn.findViewById(R.id.category_price_tv)).getText().toString());
        assertEquals("- ¥5.00", ((TextView) remainReturn.findViewById(R.id.category_price_tv)).getText().toString());
    }

    /** The logistics row shows the latest trace and opens the trace page the stand-in serves. */
    @Test
    public void traceRowOpensTheLogisticsPage() throws Exception {
        OrderDetailActivity page = openDetail();
        View trace = page.findViewById(R.id.order_track_view);
        assertTrue(OrderScreens.texts(trace), OrderScreens.texts(trace).contains("快件已到达朝阳营业部"));
        trace.performClick();
        OrderScreens.settle();
        Activity web = OrderScreens.openStarted(H5WebActivity.class.getName());
        assertNotNull("the trace row opened the web page", web);
        String url = shadowOf((WebView) web.findViewById(R.id.webvi)).getLastLoadedUrl();
        assertEquals(System.getProperty("melrovel.api.base") + "/order/trace.html?orderID=202612140001", url);
        assertTrue(url, StubBackend.page(url).contains("商家已发货"));
    }

    @Test
    public void confirmReceiptAsksThenSendsTheReceipt() throws Exception {
        OrderDetailActivity page = openDetail();
        View confirm = page.findViewById(R.id.txt_confirm_receive);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        confirm.performClick();
        OrderScreens.settle();
        confirmDialog();
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/confirm/receiveNew.do"));
    }

    /** Opens the detail as a user does: the order list from the personal centre, then the order's row. */
    private static OrderDetailActivity openFromList() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class);
        intent.putExtra("listType", 0);
        intent.putExtra("form_person_center", true);
        OrderListActivity list = OrderScreens.open(OrderListActivity.class, intent);
        OrderScreens.tap(list.getWindow().getDecorView(), "超轻钛架近视眼镜");
        OrderDetailActivity page = (OrderDetailActivity) OrderScreens.openStarted(DETAIL);
        assertNotNull("the row opened the order detail", page);
        return page;
    }

    @Test
    public void cancelOrderAsksThenCancels() throws Exception {
        OrderDetailActivity page = openFromList();
        int before = StubBackend.get().getRequests().size();
        OrderScreens.tap(page.getWindow().getDecorView(), "取消订单");
        OrderScreens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确认");
        // the server's own log: a request the app's queue drops unsent (no order id) never reaches it
        java.util.List<String> served = StubBackend.get().getRequests();
        assertTrue(served.toString(), served.subList(before, served.size()).contains("POST /apply/refund.do 200"));
    }

    @Test
    public void refundMoneyOnlyAsksForAReasonThenSendsIt() throws Exception {
        OrderDetailActivity page = openFromList();
        OrderScreens.tap(page.getWindow().getDecorView(), "仅退款");
        Dialog reasons = ShadowDialog.getLatestDialog();
        View submit = reasons.findViewById(R.id.llSubmit);
        assertTrue("submit shown", submit.isShown() && submit.getHeight() > 0);
        submit.performClick();
        OrderScreens.settle();
        assertEquals("请选择申请原因", OrderScreens.lastToast());
        assertFalse(OrderScreens.requests().toString(), OrderScreens.requested("/refund/reasonInfo.do"));
        OrderScreens.tap(reasons.getWindow().getDecorView(), "不想要了");
        submit.performClick();
        OrderScreens.settle();
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/refund/reasonInfo.do"));
    }

    @Test
    public void refundButtonOpensTheRefundApplication() throws Exception {
        OrderDetailActivity page = openDetail();
        page.getPresenter().getOrderDetail().productList.get(0).refundStatusV2 = "3";
        rebind(page);
        View refund = page.findViewById(R.id.btn_to_refund);
        assertNotNull(refund);
        assertTrue(refund.isShown());
        refund.performClick();
        OrderScreens.settle();
        Intent apply = OrderScreens.started("com.melrovel.fu.activity.order.apply_refund.ActivityApplyRefund");
        assertNotNull("refund application opened", apply);
    }

    /** A goods' 定制信息 opens its dialog: the text entry's label beside its value, the picture entry's label with it. */
    @Test
    public void customInfoShowsItsTextRowAndPictureRow() throws Exception {
        OrderDetailActivity page = openDetail();
        CustomItem text = new CustomItem();
        text.label = "刻字";
        text.value = "Love 2026";
        text.type = CustomItem.TYPE_TEXT;
        CustomItem picture = new CustomItem();
        picture.label = "定制图片";
        picture.value = "http://127.0.0.1/img/goods_1001_1.jpg";
        picture.type = CustomItem.TYPE_IMAGE;
        page.getPresenter().getOrderDetail().productList.get(0).customData = java.util.Arrays.asList(text, picture);
        rebind(page);
        OrderScreens.tap(page.getWindow().getDecorView(), "定制信息");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        String texts = OrderScreens.texts(dialog);
        assertTrue(texts, texts.contains("刻字|Love 2026|定制图片"));
        View image = ((View) OrderScreens.find(dialog, "定制图片").getParent()).findViewById(R.id.imgCustom);
        assertTrue("the picture shows", image.isShown() && image.getWidth() > 0 && image.getHeight() > 0);
    }

    /** Shows the order as unpaid with ten minutes left to pay, under the given tip. */
    private static OrderDetailBean.OrderProgress showPaymentCountdown(OrderDetailActivity page, String tip) {
        OrderDetailBean.OrderProgress progress = page.getPresenter().getOrderDetail().orderProgress;
        progress.showProgressType = "2";
        progress.isCountDown = "1";
        progress.leaveTime = "600";
        progress.tip = tip;
        rebind(page);
        return progress;
    }

    /** An order counting down with no tip words keeps its page open as the seconds pass. */
    @Test
    public void countdownWithNoTipKeepsThePageOpen() throws Exception {
        OrderDetailActivity page = openDetail();
        showPaymentCountdown(page, "");
        assertFalse(page.isFinishing());
    }

    /** Once the unpaid order shows as shipped, its tip stays the shipping words, not the old payment countdown. */
    @Test
    public void shippedOrderNoLongerShowsThePaymentCountdown() throws Exception {
        OrderDetailActivity page = openDetail();
        OrderDetailBean.OrderProgress progress = showPaymentCountdown(page, "请在{leaveTime}内付款");
        TextView tip = (TextView) page.findViewById(R.id.tv_order_status_descript);
        assertTrue(tip.getText().toString(), tip.getText().toString().contains("秒"));
        progress.showProgressType = "1";
        progress.isCountDown = "0";
        progress.tip = "包裹正在路上";
        rebind(page);
        assertEquals("包裹正在路上", tip.getText().toString());
    }

    @Test
    public void onlyTheCreatorMayConfirmReceipt() throws Exception {
        OrderDetailActivity page = openDetail();
        page.getPresenter().getOrderDetail().orderInfo.creatUserID = "20002";
        page.getPresenter().getOrderDetail().orderInfo.limitToast = "只有下单人可以操作";
        int before = OrderScreens.requests().size();
        OrderScreens.clickId(page, R.id.txt_confirm_receive);
        assertEquals("只有下单人可以操作", OrderScreens.lastToast());
        assertEquals(OrderScreens.requests().toString(), before, OrderScreens.requests().size());
    }
    @Test
    public void parentOrderRoutesShowTheOrderFromTheServer() throws Exception {
        String[][] routes = {{"/order/order/parentOrderDetail", "com.melrovel.fu.activity.ParentOrderDetailActivity"},
                {"/order/order/twoNDiscountParentOrderDetail",
                        "com.melrovel.fu.activity.Buy2DiscountParentOrderDetailActivity"}};
        for (String[] route : routes) {
            ARouter.getInstance().build(route[0]).withString("orderID", "202612140001")
                    .navigation(RuntimeEnvironment.getApplication());
            OrderScreens.settle();
            OrderDetailActivity page = (OrderDetailActivity) OrderScreens.openStarted(route[1]);
            assertNotNull(route[0] + " opened its page", page);
            String texts = OrderScreens.texts(page);
            assertTrue(texts, texts.contains("超轻钛架近视眼镜") && texts.contains("202612140001"));
            OrderScreens.closeAll();
        }
    }
    @Test
    public void groupDetailShowsTheGroupFromTheServer() throws Exception {
        ARouter.getInstance().build("/product/group/detail").withString("suId", "100001").withString("groupId", "G1")
                .navigation(RuntimeEnvironment.getApplication());
        OrderScreens.settle();
        Activity page = OrderScreens.openStarted("com.melrovel.fu.activity.GroupDetailActivity");
        assertNotNull("the route opened the group detail", page);
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/group/detail.do"));
        ListView list = (ListView) page.findViewById(R.id.listView);
        StringBuilder headers = new StringBuilder();
        for (int i = 0; i < list.getHeaderViewsCount(); i++) {
            headers.append(OrderScreens.rowTexts(list.getAdapter().getView(i, null, list))).append('|');
        }
        String header = headers.toString();
        assertTrue(header, header.contains("超轻钛架近视眼镜") && header.contains("¥158.00")
                && header.contains("2人团") && header.contains("拼团成功"));
    }
    @Test
    public void orderTrackListsTheLogisticsNewestFirst() {
        // As BYOrderListQueryActivity.goToOrderTrack builds it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BYOrderTrackActivity.class);
        intent.putExtra("orderID", "202612140001");
        intent.putExtra("freightID", "SF1234567890");
        intent.putExtra("expressCompany", "顺丰速运");
        intent.putExtra("orderStatus", 4);
        BYOrderTrackActivity page = OrderScreens.open(BYOrderTrackActivity.class, intent);
        ListView list = (ListView) page.findViewById(R.id.lv_order_track_detail);
        int first = list.getHeaderViewsCount();
        assertTrue(list.getAdapter().getCount() - first - list.getFooterViewsCount() >= 2);
        String newest = OrderScreens.rowTexts(list.getAdapter().getView(first, null, list));
        String older = OrderScreens.rowTexts(list.getAdapter().getView(first + 1, null, list));
        assertTrue(newest, newest.contains("快件已到达北京朝阳营业部"));
        assertTrue(older, older.contains("商家已发货"));
        // the rows show below the header: laid out inside the list, with a height
        OrderScreens.settle();
        View shown = OrderScreens.find(list, "商家已发货");
        assertNotNull(OrderScreens.texts(page), shown);
        int[] at = new int[2];
        int[] listAt = new int[2];
        shown.getLocationInWindow(at);
        list.getLocationInWindow(listAt);
        assertTrue(shown.getHeight() > 0 && at[1] + shown.getHeight() <= listAt[1] + list.getHeight());
        // its more button opens the menu rows
        OrderScreens.clickId(page, R.id.fl_more);
        String menu = OrderScreens.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(menu, menu.contains("首页") && menu.contains("购物车"));
    }
}
