package com.melrovel.fu.business.lottery;

import static com.melrovel.fu.business.lottery.GamesScreens.click;
import static com.melrovel.fu.business.lottery.GamesScreens.nextStarted;
import static com.melrovel.fu.business.lottery.GamesScreens.open;
import static com.melrovel.fu.business.lottery.GamesScreens.settle;
import static com.melrovel.fu.business.lottery.GamesScreens.waitFor;
import static com.melrovel.fu.business.lottery.GamesScreens.waitForRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.melrovel.constants.LoginUser;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.List;

/**
 * The lottery jobs: the daily lottery channel, a lottery's product with its team and the
 * join, my lotteries with their four tabs, the limited-time lottery and the experience coupons, each
 * opened by its router link against the shop server's stand-in (src/main/stubdata).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class LotteryScreensTest {

    static final String DETAIL = "com.melrovel.fu.business.lottery.activity.lotteryproductdetail.LotteryProductDetailActivity";

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = GamesScreens.start();
        LoginUser.getInstance(RuntimeEnvironment.getApplication()).loginFromJson("{\"userInfo\":{\"avaterUrl\":\"\","
                + "\"gender\":1,\"memberLevel\":\"1\",\"idcard\":\"\",\"mobile\":\"13800000000\",\"nickname\":\"tester\","
                + "\"userID\":\"10001\",\"userRole\":1},\"token\":{\"token\":\"tk\"}}", 1);
    }

    @Test
    public void dailyLotteryListsLotteriesAndOpensOne() throws Exception {
        Activity channel = open("/market/lottery/activity/home", "com.melrovel.fu.business.lottery.activity.DailyLotteryActivity");
        List<String> texts = waitFor(channel, "钛架近视眼镜 0元抽");
        assertTrue(texts.toString(), texts.contains("钛架近视眼镜 0元抽"));
        assertTrue(texts.contains("偏光太阳镜 1元抽"));
        assertTrue(texts.contains("每天10点开奖"));

        click(channel.getWindow().getDecorView(), "钛架近视眼镜 0元抽");
        settle();
        Intent detail = nextStarted();
        assertNotNull(detail);
        assertEquals(DETAIL, detail.getComponent().getClassName());
    }

    @Test
    public void productDetailShowsTeamAndJoins() throws Exception {
        Activity detail = open("/market/lottery/lotteryProductDetail?activityId=a1&suId=s1", DETAIL);
        List<String> texts = waitFor(detail, "钛架近视眼镜");
        assertTrue(texts.toString(), texts.contains("钛架近视眼镜"));
        assertTrue(texts.toString(), texts.contains("-¥10"));
        assertTrue(texts.contains("抽中"));

        click(detail.getWindow().getDecorView(), "立即抽奖");
        assertTrue(waitForRequest(server, "POST /lottery/specSelect.do 200"));
        settle();
        assertEquals("抽奖成功，快去邀请好友组团吧", GamesScreens.latestToast());
        Intent mine = nextStarted();
        assertNotNull(mine);
        assertEquals("com.melrovel.fu.business.lottery.activity.mylotterylist.MyLotteryListActivity",
                mine.getComponent().getClassName());
    }

    @Test
    public void myLotteriesShowTheLotteryOrders() throws Exception {
        Activity mine = open("/market/lottery/myLottery", "com.melrovel.fu.business.lottery.activity.mylotterylist.MyLotteryListActivity");
        List<String> texts = waitFor(mine, "优选眼镜厂");
        assertTrue(texts.toString(), texts.contains("待发货"));

        assertTrue(texts.contains("优选眼镜厂"));

        // A tap on an order's goods opens its detail.
        click(mine.getWindow().getDecorView(), "2026-12-14 10:00");
        Intent detail = nextStarted();
        assertNotNull(detail);
        assertEquals(LotteryOrderDetailTest.DETAIL, detail.getComponent().getClassName());
        assertEquals("o1", detail.getStringExtra("orderID"));
    }

    @Test
    public void myLotteriesStartedAndJoinedTabsShowRows() throws Exception {
        Activity mine = open("/market/lottery/myLottery", "com.melrovel.fu.business.lottery.activity.mylotterylist.MyLotteryListActivity");
        waitFor(mine, "优选眼镜厂");
        // Each tab's empty state sits above its list; only an empty answer shows it.
        click(mine.getWindow().getDecorView(), "我发起的");
        List<String> texts = waitFor(mine, "钛架近视眼镜 0元抽");
        assertTrue(texts.toString(), texts.contains("钛架近视眼镜 0元抽"));
        assertTrue(texts.toString(), !texts.contains("发起抽奖"));

        click(mine.getWindow().getDecorView(), "我参与的");
        texts = waitFor(mine, "偏光太阳镜 1元抽");
        assertTrue(texts.toString(), texts.contains("偏光太阳镜 1元抽"));
        assertTrue(texts.toString(), !texts.contains("钛架近视眼镜 0元抽"));
        assertTrue(texts.toString(), !texts.contains("优选眼镜厂"));
    }

    @Test
    public void myLotteriesRowsOpenTheirLottery() throws Exception {
        Activity mine = open("/market/lottery/myLottery", "com.melrovel.fu.business.lottery.activity.mylotterylist.MyLotteryListActivity");
        waitFor(mine, "优选眼镜厂");
        click(mine.getWindow().getDecorView(), "我参与的");
        waitFor(mine, "偏光太阳镜 1元抽");
        tapRow(mine, "偏光太阳镜 1元抽");
        Intent joined = nextStarted();
        assertNotNull(joined);
        assertEquals(DETAIL, joined.getComponent().getClassName());
        assertEquals("a2", joined.getStringExtra("activityId"));

        click(mine.getWindow().getDecorView(), "抽奖记录");
        waitFor(mine, "钛架近视眼镜 0元抽");
        tapRow(mine, "钛架近视眼镜 0元抽");
        Intent record = nextStarted();
        assertNotNull(record);
        assertEquals(DETAIL, record.getComponent().getClassName());
        assertEquals("a1", record.getStringExtra("activityId"));
    }

    @Test
    public void limitedTimeLotteryShowsGoods() throws Exception {
        Activity limit = open("/market/lottery/limitedTimeLottery", "com.melrovel.fu.business.lottery.activity.LimitLotteryActivity");
        List<String> texts = waitFor(limit, "限时抽 蓝光眼镜");
        assertTrue(texts.toString(), texts.contains("限时抽 蓝光眼镜"));

        click(limit.getWindow().getDecorView(), "限时抽 蓝光眼镜");
        settle();
        Intent detail = nextStarted();
        assertNotNull(detail);
        assertEquals(DETAIL, detail.getComponent().getClassName());
        assertEquals("a9", detail.getStringExtra("activityId"));
    }

    @Test
    public void experienceCouponsAreListed() throws Exception {
        Activity coupons = open("/market/coupon/coupons", "com.melrovel.fu.business.lottery.activity.MyExperienceListActivity");
        List<String> texts = waitFor(coupons, "限眼镜类商品");
        assertTrue(texts.toString(), texts.contains("限眼镜类商品"));

        // Using the coupon opens the goods it buys.
        coupons.findViewById(com.melrovel.fu.R.id.btn_status).performClick();
        settle();
        Intent goods = nextStarted();
        assertNotNull(goods);
        assertEquals("com.melrovel.fu.business.lottery.activity.ExperienceGoodsListActivity", goods.getComponent().getClassName());
        assertEquals("t1", goods.getStringExtra("ticketId"));
    }

    @Test
    public void experienceGoodsListShowsTheCouponsGoods() throws Exception {
        Activity goods = open("/market/coupon/goods?ticketId=t1", "com.melrovel.fu.business.lottery.activity.ExperienceGoodsListActivity");
        List<String> texts = waitFor(goods, "体验装隐形眼镜");
        assertTrue(texts.toString(), texts.contains("体验装隐形眼镜"));
        assertTrue(texts.contains("护理液试用装"));
        assertTrue(server.getRequests().contains("POST /experience/goodsList.do 200"));

        click(goods.getWindow().getDecorView(), "体验装隐形眼镜");
        settle();
        Intent detail = nextStarted();
        assertNotNull(detail);
        assertEquals("100001", detail.getStringExtra("goodsID"));
    }

    @Test
    public void experienceGoodsRefreshBuildsARowOfAnotherTemplate() throws Exception {
        Activity goods = open("/market/coupon/goods?ticketId=t1", "com.melrovel.fu.business.lottery.activity.ExperienceGoodsListActivity");
        waitFor(goods, "体验装隐形眼镜");
        android.widget.ListView list = goods.findViewById(com.melrovel.fu.R.id.lv_experience_goods);
        com.melrovel.fu.adapter.ExperienceGoodsAdapter adapter = (com.melrovel.fu.adapter.ExperienceGoodsAdapter)
                ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // A new first page whose first row is a words template, not the double-column goods.
        com.google.gson.JsonArray words = new com.google.gson.JsonParser().parse("[{\"mainTitle\":\"体验券说明\"}]").getAsJsonArray();
        java.util.List<com.melrovel.fu.model.template.TemplateModel> page = new java.util.ArrayList<>();
        page.add(new com.melrovel.fu.model.template.TemplateModel(1, words));
        adapter.updateModels(page, false);
        List<String> texts = waitFor(goods, "体验券说明");
        assertTrue(texts.toString(), texts.contains("体验券说明"));
        android.view.View row = GamesScreens.find(goods.getWindow().getDecorView(), "体验券说明");
        while (row.getParent() != list) {
            row = (android.view.View) row.getParent();
        }
        assertTrue(row.getClass().getName(), row instanceof com.melrovel.fu.ui.template.TemplateWordsView);
    }

    @Test
    public void productDetailCountdownReloadsOnlyWhenItEnds() throws Exception {
        int before = detailRequests();
        Activity detail = open("/market/lottery/lotteryProductDetail?activityId=a1&suId=s1", DETAIL);
        waitFor(detail, "钛架近视眼镜");
        // The status has an hour left: while it runs the detail is asked for once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        settle();
        assertEquals(1, detailRequests() - before);

        // When the hour is over the page asks for the new status, once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3600));
        settle();
        assertEquals(2, detailRequests() - before);
    }

    /** Taps the list row that shows the text: the lists take taps on their rows (item clicks). */
    private static void tapRow(Activity screen, String text) throws InterruptedException {
        android.view.View row = GamesScreens.find(screen.getWindow().getDecorView(), text);
        assertNotNull(text, row);
        while (!(row.getParent() instanceof android.widget.AdapterView)) {
            row = (android.view.View) row.getParent();
        }
        android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        settle();
    }

    private int detailRequests() {
        int n = 0;
        for (String line : server.getRequests()) {
            if (line.equals("POST /lottery/productDetail.do 200")) {
                n++;
            }
        }
        return n;
    }
}
