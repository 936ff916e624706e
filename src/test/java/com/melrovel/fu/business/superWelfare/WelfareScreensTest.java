package com.melrovel.fu.business.superWelfare;

import static com.melrovel.fu.activity.redpacket.Screens.route;
import static com.melrovel.fu.activity.redpacket.Screens.run;
import static com.melrovel.fu.activity.redpacket.Screens.settle;
import static com.melrovel.fu.activity.redpacket.Screens.shows;
import static com.melrovel.fu.activity.redpacket.Screens.started;
import static com.melrovel.fu.activity.redpacket.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.OrderDetailActivity;
import com.melrovel.fu.activity.OrderScreens;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
import com.melrovel.fu.activity.redpacket.Screens;
import com.melrovel.fu.business.cashback.cashbackdetail.CashBackDetailActivity;
import com.melrovel.fu.business.earthquake.activity.EarthquakeDetailActivity;
import com.melrovel.fu.business.earthquake.activity.EarthquakeHomeActivity;
import com.melrovel.fu.business.earthquake.activity.EarthquakeWarnActivity;
import com.melrovel.fu.business.earthquake.utils.EarthSharedferenceUtils;
import com.melrovel.fu.business.friends.activity.profile.FriendsProfileActivity;
import com.melrovel.fu.business.protocol.activity.ProtocolTakeEffectActivity;
import com.melrovel.fu.business.specialpage.SpecialPageActivity;
import com.melrovel.fu.business.specialpage.product.ProductItemView;
import com.melrovel.fu.business.superWelfare.myWelfare.MyWelfareActivity;
import com.melrovel.fu.business.superWelfare.subWelfare.SubWelfareActivity;
import com.melrovel.fu.business.superWelfare.virtualOrderList.VirtualOrderListActivity;
import com.melrovel.fu.business.valuerank.ValueRankActivity;
import com.melrovel.fu.business.valuerank.view.ValueRankListItemView;
import com.melrovel.fu.business.xbuy.XBuyActivity;
import com.melrovel.fu.engine.impl.BYAppUpdateEngineImpl;
import com.melrovel.fu.publiclib.web.H5WebActivity;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.host.StubBackend;
import com.melrovel.stubserver.GatewayStubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * The welfare and special-page jobs: super welfare, its sub page and payment records,
 * the special page, cashback detail, earthquake warning pages, X-buy and the protocol notice, each
 * opened by its route and fed by the shop server's stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class WelfareScreensTest {

    @Before
    public void setUp() throws Exception {
        Screens.start();
        Screens.clearStarted();
    }

    @After
    public void tearDown() {
        Screens.stop();
    }

    @Test
    public void myWelfareShowsTheCard() throws Exception {
        int before = com.melrovel.fu.activity.redpacket.Screens.requests().size();
        Activity welfare = route("/market/welfare/myWelfare", MyWelfareActivity.class);
        assertTrue(texts(welfare).toString(), shows(welfare, "超级福利卡"));
        // The card's welfare (/my/welfareList.do) is listed under the tabs, each with its action.
        assertTrue(com.melrovel.fu.activity.redpacket.Screens.requested(before, "/my/welfareList.do"));
        assertTrue(texts(welfare).toString(), shows(welfare, "下单返现"));
        assertTrue(texts(welfare).containsAll(java.util.Arrays.asList("未使用", "使用记录", "满99可用", "去使用", "领取")));
    }

    @Test
    public void switchingBackToUnusedBeforeTheRecordsComeListsOnlyUnusedWelfare() throws Exception {
        Activity welfare = route("/market/welfare/myWelfare", MyWelfareActivity.class);
        assertTrue(texts(welfare).toString(), shows(welfare, "下单返现"));
        // The user taps 使用记录 and, a moment later and before its records come back, 未使用 again.
        welfare.findViewById(R.id.ctv_record_tab_my_welfare).performClick();
        Thread.sleep(600);
        welfare.findViewById(R.id.ctv_unused_tab_my_welfare).performClick();
        settle();
        assertTrue(texts(welfare).toString(), shows(welfare, "下单返现"));
        assertFalse(texts(welfare).toString(), texts(welfare).contains("12月1日已使用"));
        assertEquals(texts(welfare).toString(), 1, java.util.Collections.frequency(texts(welfare), "下单返现"));
    }

    @Test
    public void subWelfareShowsWhatTheCardGives() throws Exception {
        Activity sub = route("/market/welfare/subWelfare", SubWelfareActivity.class);
        assertTrue(texts(sub).toString(), shows(sub, "10元立减金"));
        assertTrue(shows(sub, "立即开通"));
    }

    @Test
    public void paymentRecordsListTheOrders() throws Exception {
        Activity records = route("/market/welfare/virtualOrderList", VirtualOrderListActivity.class);
        List<String> rows = Screens.rowsShowing(records, R.id.rv_virtual_order_list, "V1001");
        assertTrue(rows.toString(), rows.contains("超级福利卡"));
    }

    @Test
    public void specialPageShowsItsProducts() throws Exception {
        Activity special = route(ARouter.getInstance().build("/market/special/home").withString("activeId", "S1"),
                SpecialPageActivity.class);
        assertTrue(texts(special).toString(), shows(special, "年终特卖"));
        // Under its banner the page's goods show in two columns.
        assertTrue(texts(special).toString(), shows(special, "偏光太阳镜"));
        assertTrue(texts(special).containsAll(java.util.Arrays.asList("超轻钛架近视眼镜", "199", "美视眼镜旗舰店")));
    }

    @Test
    public void aSpecialPageWithAnEmptyProductBlockStillShowsItsGoods() throws Exception {
        // The page's list has a product block with no goods between its banner and its goods.
        Activity special = route(ARouter.getInstance().build("/market/special/home").withString("activeId", "S9"),
                SpecialPageActivity.class);
        assertTrue(texts(special).toString(), shows(special, "偏光太阳镜"));
        assertTrue(texts(special).containsAll(java.util.Arrays.asList("超轻钛架近视眼镜", "199")));
    }

    /** Taps the row (a view of the given type) that shows the text, as a user taps it. */
    private static void tapRowShowing(Activity screen, String text, Class<? extends View> rowType) throws Exception {
        assertTrue(texts(screen).toString(), shows(screen, text));
        View row = Screens.find(screen.getWindow().getDecorView(), text);
        while (!rowType.isInstance(row)) {
            row = (View) row.getParent();
        }
        row.performClick();
        settle();
    }

    @Test
    public void aSpecialPageProductOpensItsGoods() throws Exception {
        Activity special = route(ARouter.getInstance().build("/market/special/home").withString("activeId", "S1"),
                SpecialPageActivity.class);
        tapRowShowing(special, "偏光太阳镜", ProductItemView.class);
        assertEquals("5002", started(GoodsDetailActivity.class).getStringExtra("goodsID"));
    }

    @Test
    public void cashbackDetailShowsTheOrderProduct() throws Exception {
        Activity detail = route(ARouter.getInstance().build("/market/cashback/cashbackDetail")
                .withString("cashbackId", "CB1").withString("orderId", "O1"), CashBackDetailActivity.class);
        assertTrue(texts(detail).toString(), shows(detail, "已返现20元"));
        // The group's progress runs in three steps.
        assertTrue(shows(detail, "好友助力"));
    }

    @Test
    public void cashbackDetailOpensItsGoodsAndOrder() throws Exception {
        Activity detail = route(ARouter.getInstance().build("/market/cashback/cashbackDetail")
                .withString("cashbackId", "CB1").withString("orderId", "O1"), CashBackDetailActivity.class);
        assertTrue(texts(detail).toString(), shows(detail, "已返现20元"));
        detail.findViewById(R.id.rlCashbackDetailProduct).performClick();
        settle();
        started(GoodsDetailActivity.class);
        detail.findViewById(R.id.tvCashbackDetailProductBtn).performClick();
        settle();
        assertEquals("202612140001", started(OrderDetailActivity.class).getStringExtra("orderID"));
    }

    @Test
    public void earthquakePagesShowTheEvent() throws Exception {
        Activity home = route("/market/earthquake/home", EarthquakeHomeActivity.class);
        assertTrue(texts(home).toString(), shows(home, "四川省雅安市"));
        // Each event is a row of its own (place, depth, time); the page's sort tabs show once, above them.
        assertTrue(texts(home).toString(), shows(home, "云南省大理州") && shows(home, "2026-12-12 21:05:13"));
        assertEquals(texts(home).toString(), 1, java.util.Collections.frequency(texts(home), "按时间"));
        // The back button shows its picture before any scroll; the switch's label is part of the switch, whose
        // tap here (no location permission granted) asks for the permission guide.
        assertNotNull(((ImageView) home.findViewById(R.id.back)).getDrawable());
        int before = Screens.requests().size();
        OrderScreens.tap(home.getWindow().getDecorView(), "点击开启");
        assertTrue(Screens.requests().toString(), Screens.requested(before, "/request/earthquakeGuide.do"));

        Activity detail = route(ARouter.getInstance().build("/market/earthquake/detail")
                .withString("eventId", "E1").withString("type", "1"), EarthquakeDetailActivity.class);
        assertTrue(texts(detail).toString(), shows(detail, "四川省雅安市"));
    }

    @Test
    public void earthquakeHomesExplanationOpensItsPage() throws Exception {
        Activity home = route("/market/earthquake/home", EarthquakeHomeActivity.class);
        assertTrue(texts(home).toString(), shows(home, "四川省雅安市"));
        Screens.clearStarted();
        Screens.click(home, "说明");
        settle();
        String url = started(H5WebActivity.class).getStringExtra("mUrl");
        assertEquals(System.getProperty("melrovel.api.base") + "/earthquake/intro.html", url);
        assertTrue(url, StubBackend.page(url).contains("地震预警说明"));
    }

    @Test
    public void xBuyShowsTheActivity() throws Exception {
        int before = Screens.requests().size();
        Activity xbuy = route("/market/xBuy/activePage", XBuyActivity.class);
        assertTrue(texts(xbuy).toString(), shows(xbuy, "X元购"));
        // The activity's goods (/xbuy/productList.do) are listed with their X-buy price.
        assertTrue(Screens.requested(before, "/xbuy/productList.do"));
        assertTrue(texts(xbuy).toString(), shows(xbuy, "防蓝光平光镜"));
        assertTrue(texts(xbuy).containsAll(java.util.Arrays.asList("超轻钛架近视眼镜", "立减金可抵198元")));
    }

    @Test
    public void protocolNoticeOpensAndConfirms() throws Exception {
        // The "checking" flag is process-wide: a page an earlier test closed asked already, and the
        // notice it started was never run, so never closed to clear it. Start as a fresh process.
        ReflectionHelpers.setStaticField(ProtocolTakeEffectActivity.class, "checking", false);
        Activity host = Screens.host();
        ProtocolTakeEffectActivity.checkAndShowPopup(host);
        settle();
        Intent intent = started(ProtocolTakeEffectActivity.class);
        assertEquals("2026.12", intent.getStringExtra("protocolVersion"));
        Activity notice = run(intent);
        assertTrue(shows(notice, "隐私政策更新"));
        assertTrue(shows(notice, "我们更新了《隐私政策》，新政策自2026年12月20日起生效。"));

        int before = Screens.requests().size();
        Screens.click(notice, "我知道了");
        settle();
        assertTrue(notice.isFinishing());
        assertTrue(Screens.requested(before, "/protocol/takeEffectConfirm.do"));
    }

    @Test
    public void valueRankLoadsItsHeader() throws Exception {
        int before = Screens.requests().size();
        Activity rank = route("/friend/moment/valueRank", ValueRankActivity.class);
        settle();
        assertFalse(rank.isFinishing());
        assertTrue(Screens.requests().toString(), Screens.requested(before, "/value/rankHeader.do"));
        assertTrue(texts(rank).toString(), shows(rank, "好友价值榜"));
        // The first category's page lists its ranking.
        assertTrue(texts(rank).toString(), shows(rank, "李四"));
        assertTrue(texts(rank).containsAll(java.util.Arrays.asList("价值分980", "孙七", "关注")));
        // Under it, the people the user follows (/value/rankFollowList.do) with their places.
        assertTrue(Screens.requested(before, "/value/rankFollowList.do"));
        assertTrue(texts(rank).toString(), shows(rank, "我关注的人"));
        assertTrue(texts(rank).containsAll(java.util.Arrays.asList("王五", "第12名", "赵六")));
    }

    @Test
    public void aRankedUserOpensTheirProfile() throws Exception {
        Activity rank = route("/friend/moment/valueRank", ValueRankActivity.class);
        tapRowShowing(rank, "李四", ValueRankListItemView.class);
        // The checked friend's profile, not the user's own (which an empty friendId opens).
        assertEquals("10002", started(FriendsProfileActivity.class).getStringExtra("friendId"));
    }

    @Test
    public void earthquakeDemoWarningShowsTheSource() throws Exception {
        EarthquakeWarnActivity.startDemo(Screens.host());
        Activity warn = run(started(EarthquakeWarnActivity.class));
        // The two sources of the signature go on two lines.
        assertEquals("成都高新减灾研究所", ((TextView) warn.findViewById(R.id.signature)).getText().toString());
        assertEquals("大陆地震预警中心", ((TextView) warn.findViewById(R.id.signature2)).getText().toString());
    }

    @Test
    public void gatewaysEarthquakeOpensTheWarningNearby() throws Exception {
        // The phone is about 114 km from the shipped event's epicentre.
        pushQuake(30.66f, 104.07f);
        Activity warn = run(started(EarthquakeWarnActivity.class));
        assertEquals("114公里", ((TextView) warn.findViewById(R.id.distance)).getText().toString());
        assertEquals("4.1度", ((TextView) warn.findViewById(R.id.liedu)).getText().toString());
        assertTrue(warn.getIntent().getIntExtra("time", 0) > 0);
    }

    @Test
    public void gatewaysEarthquakeTooWeakWhereThePhoneIsOpensNothing() throws Exception {
        // About 583 km away: the wave comes in under 300 s, but its intensity there is under 2.
        pushQuake(25.04f, 102.71f);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The phone where the earthquake home last located it; the app's socket connects and the gateway pushes its event. */
    private static void pushQuake(float latitude, float longitude) throws Exception {
        EarthSharedferenceUtils.putFloat(EarthSharedferenceUtils.latitudeKey, latitude);
        EarthSharedferenceUtils.putFloat(EarthSharedferenceUtils.longitudeKey, longitude);
        GatewayStubServer gateway = GatewayStubServer.fromSettings();
        gateway.start();
        System.setProperty("melrovel.gateway", gateway.getUrl());
        try {
            new BYAppUpdateEngineImpl().init();
            boolean pushed = false;
            for (int i = 0; i < 50 && !pushed; i++) {
                Thread.sleep(100);
                pushed = gateway.pushQuake();
            }
            assertTrue("the app connected", pushed);
            settle();
        } finally {
            System.clearProperty("melrovel.gateway");
            gateway.stop();
        }
    }
}
