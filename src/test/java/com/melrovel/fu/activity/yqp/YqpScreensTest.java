package com.melrovel.fu.activity.yqp;

import static com.melrovel.fu.activity.redpacket.Screens.requested;
import static com.melrovel.fu.activity.redpacket.Screens.route;
import static com.melrovel.fu.activity.redpacket.Screens.settle;
import static com.melrovel.fu.activity.redpacket.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.ShoppingCartActivity;
import com.melrovel.fu.activity.privilege.MyPrivilegeActivity;
import com.melrovel.fu.activity.redpacket.Screens;
import com.melrovel.fu.activity.yqp.util.YqpSharedPrefInfo;
import com.melrovel.fu.activity.yqp.view.LongImageForYqpShareLayout;
import com.melrovel.fu.activity.yqp.view.YqpChannelCommonPrivilegeView;
import com.melrovel.fu.model.yqp.YqpChannelResultModel;
import com.melrovel.fu.model.yqp.YqpLongImageShareBean;
import com.melrovel.fu.publiclib.web.H5WebActivity;
import com.melrovel.fu.business.visitor.VisitorInterceptDialog;
import com.melrovel.host.ShadowClassUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The group-buy (一起拼) jobs: channels, group details, pay results, operate pages and the
 * item cards, each opened by its route with the extras its callers put, asking the shop server's
 * stand-in for its data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class YqpScreensTest {

    @Before
    public void setUp() throws Exception {
        Screens.start();
        Screens.clearStarted();
    }

    @After
    public void tearDown() {
        Screens.stop();
    }

    /** Opens the route and checks that the screen stays and asked for its data. */
    private static Activity opensAndLoads(Postcard card, Class<? extends Activity> screen, String... paths)
            throws Exception {
        int before = Screens.requests().size();
        Activity activity = route(card, screen);
        settle();
        assertFalse(screen.getSimpleName() + " stays open", activity.isFinishing());
        for (String path : paths) {
            assertTrue(path + " in " + Screens.requests(), requested(before, path));
        }
        return activity;
    }

    private static Postcard card(String path) {
        return ARouter.getInstance().build(path);
    }

    /** Lets the screen's rows come in, then checks the list with the given id shows the text. */
    private static void listShows(Activity screen, int listId, String text) throws Exception {
        List<String> rows = Screens.rowsShowing(screen, listId, text);
        assertTrue(rows.toString(), rows.contains(text));
    }

    @Test
    public void channelsShowTheirZonesAndProducts() throws Exception {
        Activity channel = opensAndLoads(card("/product/group/channelPage"), YqpChannelActivity.class,
                "/yqp/channel.do");
        // The zones sit in the app bar over the product list, which loads with the first sort code.
        assertTrue(Screens.texts(channel).toString(), Screens.shows(channel, "今日必拼"));
        listShows(channel, R.id.listView, "轻薄防蓝光眼镜");
        assertTrue(Screens.requests().toString(), Screens.requests().contains("/yqp/channelList.do"));
        // a product opens its group-buy goods page, where the group is started
        Screens.clearStarted();
        View row = Screens.find(channel.findViewById(R.id.listView), "轻薄防蓝光眼镜");
        while (!row.hasOnClickListeners()) {
            row = (View) row.getParent();
        }
        row.performClick();
        settle();
        Intent goods = started(YqpProductDetailActivity.class);
        assertEquals("100001", goods.getStringExtra("suId"));
        Activity detail = Screens.run(goods);
        View startGroup = detail.findViewById(R.id.shoppingBar).findViewById(R.id.ll_buyYqp);
        assertTrue(Screens.texts(detail).toString(), startGroup.isShown() && startGroup.isEnabled());

        Activity ladder = opensAndLoads(card("/product/ladderGroup/channelPage"), YqpLadderChannelActivity.class,
                "/yqp/channel.do");
        assertTrue(Screens.texts(ladder).toString(), Screens.shows(ladder, "阶梯拼"));
        listShows(ladder, R.id.listView, "阶梯拼防蓝光眼镜");
    }

    @Test
    public void channelPrivilegeBarCountsDownTheSecondsItIsGiven() throws Exception {
        Activity channel = opensAndLoads(card("/product/group/channelPage"), YqpChannelActivity.class,
                "/yqp/channel.do");
        // The server gives the countdown in seconds: a minute left still shows its clock a moment later.
        YqpChannelResultModel.PrivilegeZone zone = new YqpChannelResultModel.PrivilegeZone();
        zone.number = "5";
        zone.countDownTime = "60";
        ((YqpChannelCommonPrivilegeView) channel.findViewById(R.id.view_common_privilege)).setData(zone);
        settle();
        String texts = Screens.texts(channel).toString();
        assertTrue(texts, texts.contains("5元特权金") && texts.contains("00 : 00 : 5"));
    }

    @Test
    public void backFromAVisitorChannelHoldsTheVisitorWithAPrivilege() throws Exception {
        YqpChannelActivity channel = (YqpChannelActivity) opensAndLoads(card("/product/group/channelPage")
                .withString("intercept", "1").withString("identity", "2").withString("popNumber", "1"),
                YqpChannelActivity.class, "/yqp/channel.do");
        int before = Screens.requests().size();
        channel.getTitleBar().getImgBtnBack().performClick();
        settle();
        // The server answers with a red bag picture to hold the visitor; a tap takes the privilege
        // (/login/entryRoute.do) and opens the route it answers, the privileges list.
        assertTrue(Screens.requests().toString(), requested(before, "/visitor/intercept.do"));
        assertFalse(channel.isFinishing());
        android.app.Dialog hold = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(hold instanceof VisitorInterceptDialog && hold.isShowing());
        Screens.clearStarted();
        hold.findViewById(R.id.iv_visitor_dialog_bg).performClick();
        settle();
        assertTrue(Screens.requests().toString(), requested(before, "/login/entryRoute.do"));
        started(MyPrivilegeActivity.class);

        // Opened without the intercept flag, back closes at once.
        YqpChannelActivity plain = (YqpChannelActivity) opensAndLoads(card("/product/group/channelPage"),
                YqpChannelActivity.class, "/yqp/channel.do");
        before = Screens.requests().size();
        plain.getTitleBar().getImgBtnBack().performClick();
        settle();
        assertTrue(plain.isFinishing());
        assertFalse(requested(before, "/visitor/intercept.do"));
    }

    /** The 一起拼 goods page's bar: the 客服 cell reads 客服 under the picture the bar sets for its mode. */
    @Test
    public void yqpGoodsBarsServiceCellReadsService() throws Exception {
        Activity detail = opensAndLoads(card("/product/togetherGroup/goodsDetail").withString("suId", "100001"),
                YqpProductDetailActivity.class, "/goods/detailYqp.do");
        assertTrue(Screens.shows(detail, "单独购买"));
        View service = detail.findViewById(R.id.shoppingBar).findViewById(R.id.contactService);
        assertTrue(service.isShown());
        assertTrue(Screens.texts(detail).toString(), Screens.find(service, "客服") != null);
    }

    @Test
    public void joinAndWholeGroupChannelsShowTheirProducts() throws Exception {
        Activity join = opensAndLoads(card("/product/group/joinGroupChannelPage").withString("itemCardId", "IC1"),
                JoinGroupChannelPageActivity.class, "/join/groupChannelPage.do");
        assertTrue(Screens.texts(join).toString(), Screens.shows(join, "今日必拼"));
        listShows(join, R.id.listView, "万人拼钛架眼镜");

        Activity whole = opensAndLoads(card("/product/group/wholeGroupChannelPage").withString("itemCardId", "IC1"),
                WholeGroupChannelPageActivity.class, "/whole/groupChannelHead.do");
        listShows(whole, R.id.listView, "整团拼偏光墨镜");
        assertTrue(Screens.requests().toString(), Screens.requests().contains("/whole/groupChannelProductList.do"));
    }

    @Test
    public void wholeGroupChannelsRuleShowsAndOpensItsPage() throws Exception {
        Activity whole = opensAndLoads(card("/product/group/wholeGroupChannelPage").withString("itemCardId", "IC1"),
                WholeGroupChannelPageActivity.class, "/whole/groupChannelHead.do");
        assertNotNull(((ImageView) whole.findViewById(R.id.iv_back)).getDrawable());
        Screens.clearStarted();
        Screens.click(whole, "规则");
        settle();
        String url = started(H5WebActivity.class).getStringExtra("mUrl");
        assertTrue(url, url.endsWith("/yqp/rule.html"));
    }

    @Test
    public void joinChannelRowsOpenTheirGroupGoodsPage() throws Exception {
        Activity join = opensAndLoads(card("/product/group/joinGroupChannelPage"), JoinGroupChannelPageActivity.class,
                "/join/groupChannelPage.do");
        listShows(join, R.id.listView, "万人拼钛架眼镜");
        // a row of the list (/join/groupChannelList.do) and one of the new-user zone above it
        for (View zone : new View[]{join.findViewById(R.id.listView), join.findViewById(R.id.rv_new_custom)}) {
            Screens.clearStarted();
            View row = Screens.find(zone, zone.getId() == R.id.listView ? "万人拼钛架眼镜" : "偏光太阳镜");
            while (!row.hasOnClickListeners()) {
                row = (View) row.getParent();
            }
            row.performClick();
            settle();
            assertEquals("100001", started(YqpProductDetailActivity.class).getStringExtra("suId"));
        }
    }

    @Test
    public void groupGoodsPageOpensTheCartFromItsBarAndMenu() throws Exception {
        Activity detail = opensAndLoads(card("/product/togetherGroup/goodsDetail").withString("goodsID", "1001")
                .withString("suId", "100001"), YqpProductDetailActivity.class, "/goods/detailYqp.do");
        Screens.clearStarted();
        detail.findViewById(R.id.shoppingBar).findViewById(R.id.gotoShopCar).performClick();
        settle();
        started(ShoppingCartActivity.class);
        Screens.click(detail, "更多");
        settle();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView rows = (ListView) menu.findViewById(R.id.lv_title_more);
        View cart = Screens.find(menu, "购物车");
        while (cart.getParent() != rows) {
            cart = (View) cart.getParent();
        }
        rows.performItemClick(cart, rows.getPositionForView(cart), 0);
        settle();
        started(ShoppingCartActivity.class);
    }

    @Test
    public void groupDetailAndPayResultShowTheGroupAndItsGoods() throws Exception {
        Activity detail = opensAndLoads(card("/product/togetherGroup/detail").withString("orderId", "O1"),
                YqpGroupDetailActivity.class, "/yqp/groupDetail.do");
        // The header lists who is in the group.
        assertTrue(Screens.texts(detail).toString(), Screens.shows(detail, "王五"));
        assertTrue(Screens.shows(detail, "团长"));
        Activity result = opensAndLoads(card("/order/pay/togetherGroupPayResult").withString("orderId", "O1")
                .withString("fromType", "1"), YqpPayResultActivity.class, "/yqp/groupDetail.do");
        // The leader of a group still forming sees the pay-success header with the goods bought.
        assertTrue(Screens.texts(result).toString(), Screens.shows(result, "支付成功"));
        assertTrue(Screens.texts(result).toString(), Screens.shows(result, "超轻钛架近视眼镜"));
        assertTrue(Screens.shows(result, "黑色 中号"));
    }

    /**
     * 拼团详情's share dialog: 分享给微信好友 draws the mini-program card (250x200dp, 5:4) and hands it to
     * WeChat, which answers that it is not installed here; 分享到朋友圈's long picture is 360dp wide.
     */
    @Test
    public void groupShareCardsAreDrawnAtAShareSize() throws Exception {
        // The dialog shows once a day, kept in a shared file an earlier test may have filled.
        ReflectionHelpers.setStaticField(YqpSharedPrefInfo.class, "metaPrefInfo", null);
        Activity detail = opensAndLoads(card("/product/togetherGroup/detail").withString("orderId", "O1"),
                YqpGroupDetailActivity.class, "/yqp/groupDetail.do");
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_wechat).performClick();
        settle();
        assertEquals("抱歉，您尚未安装微信客户端", ShadowToast.getTextOfLatestToast());
        SparseArray<Bitmap> pictures = new SparseArray<>();
        pictures.put(1, Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        pictures.put(2, pictures.get(1));
        Bitmap longImage = new LongImageForYqpShareLayout(detail).createShareBitmap(new YqpLongImageShareBean(), pictures);
        assertEquals(720, longImage.getWidth());
    }

    /** 分享到朋友圈 on a group whose long picture holds five goods (O6) ends its spinner and shares. */
    @Test
    public void aLongPictureWithFiveGoodsIsShared() throws Exception {
        ReflectionHelpers.setStaticField(YqpSharedPrefInfo.class, "metaPrefInfo", null);
        Activity detail = opensAndLoads(card("/product/togetherGroup/detail").withString("orderId", "O6"),
                YqpGroupDetailActivity.class, "/yqp/groupDetail.do");
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_share_timeline).performClick();
        settle();
        assertEquals("抱歉，您尚未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.findViewById(R.id.loading_bar).isShown());
    }

    /** A member's join that filled the group (O2): the pay result reads 恭喜你，参团成功 above the goods. */
    @Test
    public void aJoinThatFillsTheGroupReadsItsSuccessOnThePayResult() throws Exception {
        Activity result = opensAndLoads(card("/order/pay/togetherGroupPayResult").withString("orderId", "O2")
                .withString("fromType", "1"), YqpPayResultActivity.class, "/yqp/groupDetail.do");
        View header = result.findViewById(R.id.headerLayout);
        View joined = Screens.find(header, "恭喜你，参团成功");
        assertTrue(Screens.texts(result).toString(), joined.getHeight() > 0);
        assertTrue(Screens.find(header, "超轻钛架近视眼镜").getHeight() > 0);
    }

    /** 查看订单 on a full group's 拼团详情 (O2) opens the group's order. */
    @Test
    public void aFullGroupsLookOrderOpensTheOrderDetail() throws Exception {
        Activity detail = opensAndLoads(card("/product/togetherGroup/detail").withString("orderId", "O2"),
                YqpGroupDetailActivity.class, "/yqp/groupDetail.do");
        Screens.clearStarted();
        Screens.click(detail, "查看订单");
        settle();
        assertEquals("202612140001", started(com.melrovel.fu.activity.OrderDetailActivity.class).getStringExtra("orderID"));
    }

    /** 重新开团 shows only in the pay result's error state (O5: groupStatus 5). */
    @Test
    public void anErrorPayResultsRegroupButtonOpensTheGroupGoodsPage() throws Exception {
        Activity result = opensAndLoads(card("/order/pay/togetherGroupPayResult").withString("orderId", "O5")
                .withString("fromType", "1"), YqpPayResultActivity.class, "/yqp/groupDetail.do");
        Screens.clearStarted();
        Screens.click(result, "重新开团");
        settle();
        assertEquals("1", started(YqpProductDetailActivity.class).getStringExtra("suId"));
    }

    @Test
    public void ladderDetailShowsTheGroupAndItsMembers() throws Exception {
        Activity detail = opensAndLoads(card("/product/ladderGroup/groupDetail").withString("orderId", "O1"),
                LadderGroupDetailActivity.class, "/ladder/groupDetail.do");
        // A forming group: its state, the leader's avatar, the invite button and the member list.
        assertTrue(Screens.texts(detail).toString(), Screens.shows(detail, "阶梯拼团进行中"));
        assertTrue(Screens.shows(detail, "团长"));
        assertTrue(Screens.shows(detail, "邀请好友参团"));
        assertTrue(Screens.shows(detail, "1/3"));
    }

    @Test
    public void ladderPayResultFromPaymentShowsTheGroup() throws Exception {
        Activity result = opensAndLoads(card("/product/ladderGroup/payResult").withString("orderId", "O1")
                .withString("fromType", "1"), LadderPayResultActivity.class, "/ladder/groupDetail.do");
        assertTrue(Screens.texts(result).toString(), Screens.shows(result, "支付成功"));
        assertTrue(Screens.shows(result, "阶梯拼团进行中"));
        assertTrue(Screens.shows(result, "邀请好友一起拼"));
        // "完成" leaves the way back does.
        Screens.click(result, "完成");
        assertTrue(result.isFinishing());
    }

    @Test
    public void ladderPayResultWithAnErrorShowsTheStateAndRecommends() throws Exception {
        int before = Screens.requests().size();
        Activity result = opensAndLoads(card("/product/ladderGroup/payResult").withString("orderId", "O1")
                .withString("errorCode", "E1"), LadderPayResultActivity.class, "/ladder/groupDetail.do");
        // An error code shows the state block and the recommended products under it.
        assertTrue(Screens.texts(result).toString(), Screens.shows(result, "再邀2人，每人返10元"));
        assertTrue(Screens.shows(result, "今日上新圆框眼镜"));
        assertTrue(Screens.requested(before, "/yqp/newProductList.do"));
    }

    @Test
    public void joinResultShowsTheJoinedGoods() throws Exception {
        Activity result = opensAndLoads(card("/product/togetherGroup/joinFail").withString("orderId", "O1")
                .withString("suId", "5001"), YqpJoinGroupResultActivity.class, "/submit/address.do");
        assertTrue(Screens.texts(result).toString(), Screens.shows(result, "超轻钛架近视眼镜"));
        assertTrue(Screens.shows(result, "规格：黑色 中号"));
        assertTrue(Screens.shows(result, "王五"));
        // The result's tip and the group's invite tip come from the join reply.
        assertTrue(Screens.texts(result).toString(), Screens.shows(result, "参团成功，还差1人成团"));
    }

    @Test
    public void operatePagesShowTheirProducts() throws Exception {
        Activity merge = opensAndLoads(card("/product/togetherGroup/operateCollection"), YqpOperateMergeActivity.class,
                "/load/operateMergePage.do");
        listShows(merge, R.id.product_recyclerView, "精选拼团墨镜");
        // With a single category tab, the tab's title stands for the page's.
        assertEquals("热门眼镜", ((TitleBarActivity) merge).getTitleBar().getmTxtTitle().getText().toString());

        Activity tag = opensAndLoads(card("/product/togetherGroup/operateTagProduct").withString("tagId", "T1"),
                YqpOperateProductListActivity.class, "/tag/contents.do");
        // The page is titled by its list; each row holds two products; the privilege bar counts down.
        assertTrue(Screens.texts(tag).toString(), Screens.shows(tag, "夏日拼团专场"));
        assertTrue(Screens.shows(tag, "5元特权金"));
        listShows(tag, R.id.product_recyclerView, "拼团精选太阳镜");
        listShows(tag, R.id.product_recyclerView, "拼团钛架眼镜");
    }

    @Test
    public void anOperatePageProductOpensItsGroupGoods() throws Exception {
        Activity merge = opensAndLoads(card("/product/togetherGroup/operateCollection"), YqpOperateMergeActivity.class,
                "/load/operateMergePage.do");
        listShows(merge, R.id.product_recyclerView, "偏光太阳镜");
        View row = Screens.find(merge.findViewById(R.id.product_recyclerView), "偏光太阳镜");
        while (row.getParent() != merge.findViewById(R.id.product_recyclerView)) {
            row = (View) row.getParent();
        }
        row.performClick();
        settle();
        assertEquals("12", started(YqpProductDetailActivity.class).getStringExtra("suId"));
    }

    @Test
    public void itemCardsListTheUnusedCards() throws Exception {
        Activity cards = opensAndLoads(card("/product/group/itemCard"), GroupItemCardListActivity.class,
                "/coin/records.do");
        // The cards are laid out in the list, and each card's rounded background is made at its size.
        settle();
        assertTrue(Screens.texts(cards).toString(), Screens.shows(cards, "使用特权"));
        assertTrue(Screens.shows(cards, "人使用道具卡"));
        // Each card is a row of its own size, so both of the stand-in's cards are laid out on the page.
        assertEquals(Screens.texts(cards).toString(), 2, java.util.Collections.frequency(Screens.texts(cards), "使用特权"));
    }

    @Test
    public void chooseSpecShowsTheGroupPriceAndOpensTheSpecs() throws Exception {
        Activity choose = opensAndLoads(card("/product/togetherGroup/middlePage").withString("suId", "100001"),
                YqpChooseSpecActivity.class, "/yqp/chooseSpec.do");
        assertTrue(Screens.texts(choose).toString(), Screens.shows(choose, "超轻钛架近视眼镜"));
        assertTrue(Screens.shows(choose, "3人团"));
        // The product's spec in the link is chosen, so the button names its price and refund.
        String pay = "支付 ¥199.00 拼团成功返 ¥20.00";
        assertTrue(Screens.texts(choose).toString(), Screens.shows(choose, pay));
        // Paying first asks for the spec: the sheet slides up over the page with the product's specs.
        Screens.click(choose, pay);
        settle();
        assertTrue(Screens.texts(choose).toString(), Screens.shows(choose, "黑色"));
    }

    @Test
    public void openingAGroupSendsTheBuyAndOpensTheOrder() throws Exception {
        Activity choose = opensAndLoads(card("/product/togetherGroup/middlePage").withString("suId", "100001"),
                YqpChooseSpecActivity.class, "/yqp/chooseSpec.do");
        Screens.click(choose, "支付 ¥199.00 拼团成功返 ¥20.00");
        settle();
        // The spec sheet names what opening the group costs and returns, then opens the group.
        assertTrue(Screens.texts(choose).toString(), Screens.shows(choose, "支付 199 元，拼成返 20.00 元"));
        int before = Screens.requests().size();
        choose.findViewById(R.id.yqpBottomLayout).performClick();
        settle();
        assertTrue(Screens.requests().toString(), requested(before, "/yqp/buy.do"));
        Intent order = Screens.started(com.melrovel.fu.activity.BYOrderConfirmActivity.class);
        assertEquals("3", order.getStringExtra("type"));
    }

    /** A buy the server refuses with a group error (205037, not bought if the group fails) shows its message on 选择规格. */
    @Test
    public void aRefusedGroupBuyFromChooseSpecShowsTheServersMessage() throws Exception {
        Activity choose = opensAndLoads(card("/product/togetherGroup/middlePage").withString("suId", "100001"),
                YqpChooseSpecActivity.class, "/yqp/chooseSpec.do");
        choose.findViewById(R.id.ivBuyIfGroupFailed).performClick();
        settle();
        Screens.click(choose, "支付 ¥199.00 拼团成功返 ¥20.00");
        settle();
        choose.findViewById(R.id.yqpBottomLayout).performClick();
        settle();
        assertEquals("拼团库存不足，请稍后再试", Screens.toast());
        assertFalse(choose.isFinishing());
    }

    @Test
    public void chooseSpecWithoutAProductCloses() throws Exception {
        Activity choose = route(card("/product/togetherGroup/middlePage"), YqpChooseSpecActivity.class);
        assertTrue(choose.isFinishing());
    }

    /** The join channel's privilege countdown comes in seconds: the stand-in's "1" leaves a second, not a millisecond. */
    @Test
    public void joinChannelPrivilegeCountsDownInSeconds() throws Exception {
        com.melrovel.fu.model.yqp.JoinGroupChannelResultModel page = new com.google.gson.Gson().fromJson(
                com.melrovel.fu.activity.product.ProductStubDataTest.data("join/groupChannelPage.do.json"),
                com.melrovel.fu.model.yqp.JoinGroupChannelResultModel.class);
        long left = page.privilegeZone.getRemainderTime();
        assertTrue(String.valueOf(left), left > 900 && left <= 1000);
    }
}
