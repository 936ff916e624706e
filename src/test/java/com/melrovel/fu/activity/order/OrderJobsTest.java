package com.melrovel.fu.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.BYOrderConfirmActivity;
import com.melrovel.fu.activity.OrderDetailActivity;
import com.melrovel.fu.activity.OrderScreens;
import com.melrovel.fu.activity.ShoppingCartActivity;
import com.melrovel.fu.activity.order.confirm.OrderConfirmActivity;
import com.melrovel.fu.activity.order.confirm.OrderConfirmWithPayActivity;
import com.melrovel.fu.activity.order.confirm.BYOrderConfirmWithPayActivity;
import com.melrovel.fu.activity.order.search.OrderPreSearchActivity;
import com.melrovel.fu.activity.order.search.OrderSearchResultActivity;
import com.melrovel.fu.activity.pay.BYPreparePayActivity;
import com.melrovel.fu.activity.search.view.SearchWithHintInputViewForOrderList;
import com.melrovel.fu.activity.order.dialog.ExperienceChooseListDialog;
import com.melrovel.fu.adapter.ExperienceChooseAdapter;
import com.melrovel.fu.business.lottery.model.ExperienceInfo;
import com.melrovel.fu.view.InputPasswordDialog;
import com.melrovel.fu.activity.order.type_order_list.OrderListActivity;
import com.melrovel.fu.activity.order.type_order_list.OrderListFragment;
import com.melrovel.fu.business.repurchase.activity.redemptionbuylist.RedemptionBuyListActivity;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.domain.shopcar.RedemptionInfo;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.host.StubBackend;
import com.melrovel.utils.Utils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * Order jobs: the order list opens on the tab its caller asks for and lists the stand-in's orders
 * (/order/list.do) with their shop, product and status; the cart sends the chosen goods to checkout
 * (/shopcar/settle.do); order confirm shows the goods and address (/order/confirmInfo.do) and creates the order
 * (/create/order.do), then closes for the pay page; order confirm with pay shows them from /order/confirm.do; the
 * order search sends its keyword to the result page, which lists the found orders (/search/orders.do).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class OrderJobsTest {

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

    /** The texts of every row the list's adapter builds. */
    static String rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            row.measure(0, 0);
            out.append(OrderScreens.rowTexts(row)).append('\n');
        }
        return out.toString();
    }

    /** The shown tab's order list (the pager's page for the tab the list opened on). */
    static OrderListFragment firstPage(OrderListActivity page) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof OrderListFragment && f.getUserVisibleHint()) {
                return (OrderListFragment) f;
            }
        }
        throw new AssertionError("no order list page shown");
    }

    @Test
    public void orderListShowsTheOrdersOfTheFirstTab() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class);
        intent.putExtra("listType", 0);
        intent.putExtra("form_person_center", true);
        OrderListActivity page = OrderScreens.open(OrderListActivity.class, intent);
        ListView list = (ListView) firstPage(page).getView().findViewById(R.id.lv_order_list);
        String rows = rows(list);
        assertTrue(rows, rows.contains("明月眼镜旗舰店"));
        assertTrue(OrderScreens.texts(page), OrderScreens.texts(page).contains("超轻钛架近视眼镜"));
        assertTrue(rows, rows.contains("待收货"));
        assertTrue(rows, rows.contains("清风镜片工坊"));
    }

    @Test
    public void orderListOpensOnTheTabItsCallerAsksFor() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class);
        intent.putExtra("listType", 1);
        OrderListActivity page = OrderScreens.open(OrderListActivity.class, intent);
        ViewPager pager = (ViewPager) page.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("待付款", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
    }

    @Test
    public void orderConfirmShowsCartGoodsAndAddressThenCreatesTheOrder() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class);
        intent.putExtra("type", "0");
        OrderConfirmActivity page = OrderScreens.open(OrderConfirmActivity.class, intent);
        String texts = OrderScreens.texts(page);
        assertTrue(texts, texts.contains("王小明"));
        assertTrue(texts, texts.contains("北京市朝阳区建国路88号"));
        // The presenter reckons the total in cents (19800) and shows it in yuan.
        assertEquals("¥ 198.00", ((TextView) page.findViewById(R.id.tv_real_pay_price)).getText().toString());
        OrderScreens.clickId(page, R.id.btn_checkout);
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/create/order.do"));
        // The order is created unpaid: the pay page opens (route /order/pay/preparePay) and this page closes with 6006.
        Intent pay = OrderScreens.started(BYPreparePayActivity.class.getName());
        assertNotNull("pay page started", pay);
        assertEquals("MjAyNjEyMTQwMDAx", pay.getStringExtra("orderIDs"));
        assertTrue(page.isFinishing());
        assertEquals(6006, shadowOf(page).getResultCode());
    }

    /** A user with no shipping address yet (the stand-in answers pageFrom=newUser with none): the goods and total show. */
    @Test
    public void orderConfirmWithoutAnAddressShowsTheGoods() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class);
        intent.putExtra("type", "0");
        intent.putExtra("pageFrom", "newUser");
        OrderConfirmActivity page = OrderScreens.open(OrderConfirmActivity.class, intent);
        String texts = OrderScreens.texts(page);
        assertTrue(texts, texts.contains("请添加收货地址") && texts.contains("超轻钛架近视眼镜"));
        assertEquals("¥ 198.00", ((TextView) page.findViewById(R.id.tv_real_pay_price)).getText().toString());
    }

    /** An experience list answer with no data still opens the choose list, with no tickets in it. */
    @Test
    public void experienceListWithNoDataStillOpensTheChooseList() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmActivity.class);
        intent.putExtra("type", "0");
        OrderConfirmActivity page = OrderScreens.open(OrderConfirmActivity.class, intent);
        String experienceList = API.ORDER_CONFIRM_EXPERIENCE_LIST;
        // The stand-in's /log/put answers {"success":1}, a success with no data.
        API.ORDER_CONFIRM_EXPERIENCE_LIST = experienceList.replace("/order/confirmExperienceList.do", "/log/put");
        try {
            OrderScreens.clickId(page, R.id.rl_order_confirm_experience);
        } finally {
            API.ORDER_CONFIRM_EXPERIENCE_LIST = experienceList;
        }
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()),
                ShadowDialog.getLatestDialog() instanceof ExperienceChooseListDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Buy-now confirm with the stand-in's balance chosen (使用余额): 提交订单 asks for the pay password, whose close
     * shows its word picture and leaves the entry.
     */
    @Test
    public void balancePasswordEntryShowsItsCloseAndLeaves() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BYOrderConfirmActivity.class);
        intent.putExtra("type", "1");
        BYOrderConfirmActivity page = OrderScreens.open(BYOrderConfirmActivity.class, intent);
        OrderScreens.click(page.getWindow().getDecorView(), "提交订单");
        assertTrue(OrderScreens.requests().toString(), InputPasswordDialog.isDialogShowing(page));
        ImageButton close = (ImageButton) InputPasswordDialog.findDialog(page).findViewById(R.id.ib_close);
        assertNotNull("the close shows a picture", close.getDrawable());
        assertEquals(R.drawable.word_close, shadowOf(close.getDrawable()).getCreatedFromResId());
        close.performClick();
        OrderScreens.settle();
        assertTrue(!InputPasswordDialog.isDialogShowing(page));
    }

    @Test
    public void cartSettleSendsTheChosenGoodsToCheckout() {
        ShoppingCartActivity page = OrderScreens.open(ShoppingCartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShoppingCartActivity.class));
        String texts = OrderScreens.texts(page);
        assertTrue(texts, texts.contains("超轻钛架近视眼镜"));
        // The settle button is labelled with the count of chosen goods (both are chosen).
        OrderScreens.click(page.getWindow().getDecorView(), "结算(2)");
        assertTrue(OrderScreens.lastToast() + " " + OrderScreens.requests(), OrderScreens.requested("/shopcar/settle.do"));
        // With no route in the answer, checkout opens the order confirm page (route /order/pay/confirm/v2).
        assertNotNull("order confirm started", OrderScreens.started(OrderConfirmActivity.class.getName()));
    }
    @Test
    public void orderSearchSendsTheKeywordAndListsTheFoundOrders() {
        OrderPreSearchActivity pre = OrderScreens.open(OrderPreSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderPreSearchActivity.class));
        EditText keyword = ((SearchWithHintInputViewForOrderList) pre.findViewById(R.id.search_order_pre_search))
                .getEditText();
        keyword.setText("钛架");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        OrderScreens.settle();
        assertTrue(pre.isFinishing());
        Intent result = OrderScreens.started(OrderSearchResultActivity.class.getName());
        assertNotNull("search result page opened", result);
        assertEquals("钛架", result.getStringExtra("searchText"));
        OrderSearchResultActivity page = OrderScreens.open(OrderSearchResultActivity.class, result);
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/search/orders.do"));
        assertEquals("钛架", ((TextView) page.findViewById(R.id.tvOrderSearchResultSearchContent)).getText().toString());
        String rows = rows((ListView) page.findViewById(R.id.list_order_search));
        assertTrue(rows, OrderScreens.texts(page).contains("超轻钛架近视眼镜") && rows.contains("待收货"));
        // The keyword shows in the search bar; a tap on it goes back to the pre-search page with it.
        OrderScreens.tap(page.getWindow().getDecorView(), "钛架");
        Intent again = OrderScreens.started(OrderPreSearchActivity.class.getName());
        assertNotNull("pre-search reopened from the search bar", again);
        assertEquals("钛架", again.getStringExtra("searchText"));
    }
    /** An emoji typed inside the keyword is taken out; the letters around it stay. */
    @Test
    public void orderSearchKeywordDropsAnEmojiTypedInside() {
        OrderPreSearchActivity pre = OrderScreens.open(OrderPreSearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), OrderPreSearchActivity.class));
        EditText keyword = ((SearchWithHintInputViewForOrderList) pre.findViewById(R.id.search_order_pre_search))
                .getEditText();
        keyword.setText("钛\uD83D\uDE00架");
        assertEquals("钛架", keyword.getText().toString());
    }
    @Test
    public void orderSearchResultReloadedAfterAnOrderActionShowsEachOrderOnce() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderSearchResultActivity.class);
        intent.putExtra("searchText", "钛架");
        OrderSearchResultActivity page = OrderScreens.open(OrderSearchResultActivity.class, intent);
        ListView list = (ListView) page.findViewById(R.id.list_order_search);
        int shown = list.getAdapter().getCount();
        // An order action (a refund applied from a row) makes the presenter reload the whole list.
        page.refreshOrderList();
        OrderScreens.settle();
        assertEquals(rows(list), shown, list.getAdapter().getCount());
    }
    @Test
    public void orderConfirmWithPayShowsTheGoodsAndAddress() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmWithPayActivity.class);
        intent.putExtra("type", "0");
        OrderConfirmWithPayActivity page = OrderScreens.open(OrderConfirmWithPayActivity.class, intent);
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/order/confirm.do"));
        String texts = OrderScreens.texts(page);
        assertTrue(texts, texts.contains("王小明") && texts.contains("建国路88号"));
        assertTrue(texts, texts.contains("超轻钛架近视眼镜") && texts.contains("¥ 198.00"));
    }

    /**
     * A redemption on the confirm with pay (markupInfo with isShowMarkup 1, as the presenter hands it on): a finger on
     * 去换购 asks /order/confirmInfo.do, whose answer opens the redemption route.
     */
    @Test
    public void redemptionGoTapAsksConfirmInfo() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderConfirmWithPayActivity.class);
        intent.putExtra("type", "0");
        OrderConfirmWithPayActivity page = OrderScreens.open(OrderConfirmWithPayActivity.class, intent);
        RedemptionInfo redemption = new RedemptionInfo();
        redemption.isShowMarkup = "1";
        redemption.rightBtnTitle = "去换购";
        redemption.routerUrl = "/market/redemptionBuy/redemptionBuyList";
        redemption.productList = new ArrayList<>();
        page.showRedemption(redemption);
        OrderScreens.tap(page.getWindow().getDecorView(), "去换购");
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/order/confirmInfo.do"));
        assertNotNull("redemption list opened", OrderScreens.started(RedemptionBuyListActivity.class.getName()));
    }

    /** The order list opened from the personal centre: the pager's page draws its rows, and a row opens its order. */
    private static OrderListActivity listFromPersonalCentre() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderListActivity.class);
        intent.putExtra("listType", 0);
        intent.putExtra("form_person_center", true);
        return OrderScreens.open(OrderListActivity.class, intent);
    }

    @Test
    public void orderListDrawsItsRowsAndARowOpensTheOrder() {
        OrderListActivity page = listFromPersonalCentre();
        View window = page.getWindow().getDecorView();
        assertNotNull("second order's row drawn", OrderScreens.find(window, "清风镜片工坊"));
        OrderScreens.tap(window, "超轻钛架近视眼镜");
        Intent detail = OrderScreens.started(OrderDetailActivity.class.getName());
        assertNotNull("order detail started", detail);
        assertEquals("202612140001", detail.getStringExtra("orderID"));
    }

    @Test
    public void shippedOrdersShopRowOpensTheShop() {
        OrderListActivity page = listFromPersonalCentre();
        OrderScreens.tap(page.getWindow().getDecorView(), "明月眼镜旗舰店");
        Intent shop = OrderScreens.started(com.melrovel.fu.activity.middle.SupplierListPageActivity.class.getName());
        assertTrue("shop opened", shop != null && "301".equals(shop.getStringExtra("supplierID")));
    }

    @Test
    public void confirmReceiptFromTheListSendsItAndRefreshesTheOrder() {
        OrderListActivity page = listFromPersonalCentre();
        OrderScreens.tap(page.getWindow().getDecorView(), "确认收货");
        OrderScreens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/confirm/receive.do")
                && OrderScreens.requested("/get/orderListByType.do"));
        String texts = OrderScreens.texts(page);
        assertTrue(texts, texts.contains("待评价") && !texts.contains("确认收货"));
    }

    @Test
    public void receivedOrderIsDeletedFromTheListAndTheAskCloses() {
        OrderListActivity page = listFromPersonalCentre();
        OrderScreens.tap(page.getWindow().getDecorView(), "确认收货");
        OrderScreens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        // The received order's row now shows its delete icon.
        OrderScreens.clickId(page, R.id.iv_delete_order);
        android.app.Dialog ask = ShadowDialog.getLatestDialog();
        OrderScreens.tap(ask.getWindow().getDecorView(), "确定");
        assertEquals("订单删除成功", OrderScreens.lastToast());
        assertTrue("the ask closes once confirmed", !ask.isShowing());
    }

    @Test
    public void buyNowConfirmShowsTheGoodsOfEachSupplier() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BYOrderConfirmActivity.class);
        intent.putExtra("type", "1");
        BYOrderConfirmActivity page = OrderScreens.open(BYOrderConfirmActivity.class, intent);
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/card/list.do"));
        View window = page.getWindow().getDecorView();
        assertNotNull(OrderScreens.find(window, "超轻钛架近视眼镜"));
        assertNotNull(OrderScreens.find(window, "清风镜片工坊"));
        assertNotNull(OrderScreens.find(window, "提交订单"));
    }

    /**
     * The buy-now confirm with pay (route /order/pay/confirmpay): its pay bar's 立即支付 goes on to pay; the stand-in's
     * balance is chosen (使用余额), so the app first asks whether a pay password is set.
     */
    @Test
    public void buyNowConfirmWithPayGoesOnFromItsPayButton() {
        BYOrderConfirmWithPayActivity page = OrderScreens.open(BYOrderConfirmWithPayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BYOrderConfirmWithPayActivity.class));
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/shopcar/checkout.do"));
        OrderScreens.tap(page.getWindow().getDecorView(), "立即支付");
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/query/payPasswordStatus.do"));
    }

    /**
     * The confirm with pay opened as the shipped cart link opens it (/submit/shopcartIds.do's routerUrl): 立即支付 with
     * the balance and its password creates the order.
     */
    @Test
    public void confirmWithPayFromTheCartLinkCreatesItsOrder() {
        final String[] link = new String[1];
        NetApi.submitShopcartIds(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                link[0] = response.optString("routerUrl");
            }

            @Override
            public void onFail(BYError error) {
            }
        }, "1", "5001,5002");
        OrderScreens.settle();
        Utils.getRouterUtils().openUrl(Robolectric.buildActivity(Activity.class).setup().get(), link[0]);
        BYOrderConfirmWithPayActivity page = OrderScreens.open(BYOrderConfirmWithPayActivity.class,
                OrderScreens.started(BYOrderConfirmWithPayActivity.class.getName()));
        OrderScreens.clickId(page, R.id.btn_checkout);
        for (String key : new String[]{"1", "2", "3", "4", "5", "6"}) {
            OrderScreens.tap(page.getWindow().getDecorView(), key);
        }
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/create/order.do"));
    }

    /** Back on the buy-now confirm with pay (shipped reply, no backInterceptDialog) asks first; its leave word leaves. */
    @Test
    public void buyNowConfirmWithPayBackAsksThenLeaves() {
        BYOrderConfirmWithPayActivity page = OrderScreens.open(BYOrderConfirmWithPayActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BYOrderConfirmWithPayActivity.class));
        OrderScreens.clickId(page, R.id.bt_back);
        OrderScreens.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "暂时放弃");
        assertTrue("page left", page.isFinishing());
    }

    @Test
    public void aTicketWithNoShopIsCheckedByATapAndUncheckedByTheNext() {
        ExperienceInfo ticket = new ExperienceInfo();
        ticket.ticketId = "803";
        ticket.priceStr = "¥8";
        ArrayList<ExperienceInfo> tickets = new ArrayList<>();
        tickets.add(ticket);
        ExperienceChooseAdapter adapter = new ExperienceChooseAdapter(RuntimeEnvironment.getApplication(), tickets, null);
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        View row = adapter.getView(0, null, list);
        row.findViewById(R.id.ll_experience_checked).performClick();
        row = adapter.getView(0, row, list);
        assertTrue("checked", ((CheckBox) row.findViewById(R.id.cb_experience)).isChecked());
        row.findViewById(R.id.ll_experience_checked).performClick();
        assertEquals(0, adapter.getSelectedItems().size());
    }
}
