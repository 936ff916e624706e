package com.melrovel.fu.activity.redpacket;

import static com.melrovel.fu.activity.redpacket.Screens.click;
import static com.melrovel.fu.activity.redpacket.Screens.requested;
import static com.melrovel.fu.activity.redpacket.Screens.run;
import static com.melrovel.fu.activity.redpacket.Screens.settle;
import static com.melrovel.fu.activity.redpacket.Screens.shows;
import static com.melrovel.fu.activity.redpacket.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.privilege.redpacketdetail.PrivilegeRedPacketDetailActivity;
import com.melrovel.fu.activity.redpacket.list.RedPacketListActivity;
import com.melrovel.fu.activity.redpacket.list.RedPacketOverdueFragment;
import com.melrovel.fu.activity.redpacket.list.RedPacketPresentFragment;
import com.melrovel.fu.activity.redpacket.list.RedPacketReceiveFragment;
import com.melrovel.fu.view.PayChooseDialog;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.stubserver.StubServer;
import com.melrovel.utils.Utils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The red packet jobs: choosing a packet type, buying it, confirming and paying the
 * order, presenting and giving packets, their detail, exchange and invoice screens, each opened
 * the way the app opens it and fed by the shop server's stand-in (src/main/stubdata).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class RedPacketScreensTest {

    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Screens.start();
        Screens.clearStarted();
    }

    @After
    public void tearDown() {
        Screens.stop();
    }

    @Test
    public void singleChoiceBuysThePacketConfirmsTheOrderAndChoosesHowToPay() throws Exception {
        RedPacketTypeChooseOriginActivity.startWithSuId(Screens.host(), "5001");
        Activity choose = run(started(RedPacketTypeChooseOriginActivity.class));
        choose.findViewById(R.id.sendFriendImage).performClick();

        Activity buy = run(started(RedPacketBuySingleActivity.class));
        assertTrue(shows(buy, "送单人"));
        int before = Screens.requests().size();
        click(buy, "下一步");
        settle();
        assertTrue(requested(before, "/red/packetBuy.do"));

        Intent confirmIntent = started(RedPacketOrderConfirmActivity.class);
        assertEquals("1", confirmIntent.getStringExtra("present_type"));
        Activity confirm = run(confirmIntent);
        assertTrue(Screens.texts(confirm).toString(), shows(confirm, "金丝框眼镜礼盒"));
        assertTrue(shows(confirm, "赠送给单人"));

        // The server leaves the order unpaid: the pay-method sheet opens over the page, and 支付宝 ticks its box.
        click(confirm, "去支付");
        settle();
        assertTrue(PayChooseDialog.isDialogShowing(confirm));
        confirm.findViewById(R.id.rl_pay_type_zfb).performClick();
        assertTrue(((CheckBox) confirm.findViewById(R.id.iv_pay_item_zfb_go)).isChecked());
    }

    @Test
    public void multiChoiceBuysTwoSharesAtLeast() throws Exception {
        RedPacketTypeChooseOriginActivity.startWithSuId(Screens.host(), "5001");
        Activity choose = run(started(RedPacketTypeChooseOriginActivity.class));
        choose.findViewById(R.id.multiImage).performClick();

        Activity buy = run(started(RedPacketBuyMultiActivity.class));
        assertTrue(shows(buy, "共2份"));
        click(buy, "下一步");
        settle();
        assertEquals("2", started(RedPacketOrderConfirmActivity.class).getStringExtra("present_type"));
    }

    @Test
    public void choosingWithoutAProductClosesThePage() throws Exception {
        RedPacketTypeChooseOriginActivity.start(Screens.host());
        Activity choose = run(started(RedPacketTypeChooseOriginActivity.class));
        choose.findViewById(R.id.sendFriendImage).performClick();
        settle();

        assertTrue(choose.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void paidOrderOpensThePresentPage() throws Exception {
        RedPacketPayUnKnownActivity.start(Screens.host(), "RP1001", "1");
        Activity waiting = run(started(RedPacketPayUnKnownActivity.class));
        assertTrue(shows(waiting, "¥199.00"));

        waiting.findViewById(R.id.checkStatusButton).performClick();
        settle();
        Intent presentIntent = started(RedPacketPresentOriginActivity.class);
        assertEquals("G2001", presentIntent.getStringExtra("redPacketGroupId"));
        assertTrue(waiting.isFinishing());

        Activity present = run(presentIntent);
        assertTrue(shows(present, "快去分享给好友吧"));
        assertTrue(shows(present, "赠送单人"));
    }

    @Test
    public void failedPaymentShowsTheOrder() throws Exception {
        RedPacketPayFailActivity.launch(Screens.host(), "RP1001");
        Activity failed = run(started(RedPacketPayFailActivity.class));
        assertTrue(Screens.texts(failed).toString(), shows(failed, "¥199.00"));
        assertTrue(shows(failed, "支付成功后红包存入【我的红包】"));
    }

    @Test
    public void givingToManyOpensTheSecondPresentPage() throws Exception {
        Activity choose = run(typeChooseTwice("R1,R2", 2));
        choose.findViewById(R.id.multiImage).performClick();

        Activity give = run(started(RedPacketGiveMultiActivity.class));
        assertTrue(shows(give, "共2份"));
        int before = Screens.requests().size();
        give.findViewById(R.id.nextStepText).performClick();
        settle();
        assertTrue(requested(before, "/red/packetGive.do"));

        Intent presentIntent = started(RedPacketPresentTwiceActivity.class);
        assertEquals("G2002", presentIntent.getStringExtra("redPacketGroupId"));
        assertEquals("2", presentIntent.getStringExtra("sendType"));
        Activity present = run(presentIntent);
        assertTrue(Screens.texts(present).toString(), shows(present, "多人群抢"));
    }

    @Test
    public void givingToOneKeepsTheCount() throws Exception {
        Activity choose = run(typeChooseTwice("R1", 1));
        choose.findViewById(R.id.sendFriendImage).performClick();

        Activity give = run(started(RedPacketGiveSingleActivity.class));
        assertTrue(shows(give, "送给单人，一人独享"));
        assertTrue(shows(give, "共1份"));
    }

    /** The intent RedPacketTypeChooseTwiceActivity.start makes for the received list's choice. */
    private static Intent typeChooseTwice(String ids, int num) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedPacketTypeChooseTwiceActivity.class);
        intent.putExtra("redPacketGroupIds", ids);
        intent.putExtra("redPacketNum", num);
        return intent;
    }

    @Test
    public void detailShowsTheGift() throws Exception {
        RedPacketDetailActivity.start(Screens.host(), "G2001");
        Activity detail = run(started(RedPacketDetailActivity.class));
        assertTrue(Screens.texts(detail).toString(), shows(detail, "金丝框眼镜礼盒"));
        assertTrue(shows(detail, "生日快乐"));
    }

    @Test
    public void exchangeShowsTheAddressAndResult() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedPacketExchangeActivity.class);
        intent.putExtra("redPacketGroupList", "[{\"suId\":\"5001\",\"redPacketIds\":\"R1\"}]");
        Activity exchange = run(intent);
        assertTrue(Screens.texts(exchange).toString(), shows(exchange, "共1件"));

        RedPacketExchangeSuccessActivity.start(Screens.host(), "O3001");
        Activity done = run(started(RedPacketExchangeSuccessActivity.class));
        assertTrue(Screens.texts(done).toString(), shows(done, "张三"));
    }

    @Test
    public void invoiceListAndApplyShowTheirData() throws Exception {
        RedPacketInvoiceInfoListActivity.start(Screens.host());
        Activity list = run(started(RedPacketInvoiceInfoListActivity.class));
        assertTrue(Screens.texts(list).toString(), shows(list, "发票说明"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RedPacketApplyActivity.class);
        intent.putExtra("supplierId", "S1");
        intent.putExtra("redPacketOrderId", "RP1001");
        Activity apply = run(intent);
        assertTrue(Screens.texts(apply).toString(), shows(apply, "张三"));
    }

    @Test
    public void aSecondFingerWhilePullingTheInvoiceListRefreshesItOnlyOnRelease() throws Exception {
        RedPacketInvoiceInfoListActivity.start(Screens.host());
        Activity list = run(started(RedPacketInvoiceInfoListActivity.class));
        assertTrue(Screens.texts(list).toString(), shows(list, "发票说明"));
        View listView = list.findViewById(R.id.mListView);
        int before = Screens.requests().size();
        listView.dispatchTouchEvent(finger(MotionEvent.ACTION_DOWN, 1, 100));
        listView.dispatchTouchEvent(finger(MotionEvent.ACTION_MOVE, 1, 700));
        listView.dispatchTouchEvent(finger(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 700));
        listView.dispatchTouchEvent(finger(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 700));
        settle();
        assertFalse(requested(before, "/invoice/list.do"));
        listView.dispatchTouchEvent(finger(MotionEvent.ACTION_UP, 1, 700));
        settle();
        assertTrue(requested(before, "/invoice/list.do"));
    }

    /** A touch of one or two fingers side by side, the first at height y. */
    private static MotionEvent finger(int action, int fingers, float y) {
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = 100 + 200 * i;
            coords[i].y = y;
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, fingers, props, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void ruleDescriptionOpens() throws Exception {
        RedPacketRuleDescriptionActivity.start(Screens.host());
        Activity rules = run(started(RedPacketRuleDescriptionActivity.class));
        assertTrue(shows(rules, "规则说明"));
    }

    @Test
    public void myRedPacketsListTheReceivedOnes() throws Exception {
        Activity list = Screens.route("/redPacket/list/internalPage", RedPacketListActivity.class);
        // Under the tabs the received packets' rows show, with the buttons that act on them.
        assertTrue(Screens.texts(list).toString(), shows(list, "来自：李四"));
        assertTrue(Screens.texts(list).toString(), Screens.texts(list).containsAll(java.util.Arrays.asList(
                "我收到", "我送出", "已过期", "来自：王五", "金丝框眼镜礼盒", "防蓝光平光镜", "兑换商品", "赠送好友")));
    }

    @Test
    public void moreOpensTheInvoiceList() throws Exception {
        Activity list = Screens.route("/redPacket/list/internalPage", RedPacketListActivity.class);
        ((com.melrovel.base.activity.TitleBarActivity) list).getTitleBar().getImgBtnRight().performClick();
        settle();
        // The more menu drops down under the title bar; its first row, 申请发票, opens the invoice list.
        ListView more = list.findViewById(R.id.more_describe_dialog).findViewById(R.id.listView);
        assertEquals("申请发票", Screens.rowTexts(more).get(0));
        more.performItemClick(null, 0, 0);
        started(RedPacketInvoiceInfoListActivity.class);
    }

    @Test
    public void receiveLinkOpensTheListOnTheReceivedTab() throws Exception {
        // /redPacket/list/receive has no screen of its own: the path replace service maps it to
        // the list, which picks its tab from the path the link was built with.
        Utils.getRouterUtils().openRedPacketReceive(Screens.host());
        Intent intent = started(RedPacketListActivity.class);
        assertEquals("/redPacket/list/receive", intent.getStringExtra("_RouterOriURL"));
        Activity list = run(intent);
        assertEquals(0, ((ViewPager) list.findViewById(R.id.redPacketTypeVP)).getCurrentItem());
        List<String> rows = pageRows(list, RedPacketReceiveFragment.class, "金丝框眼镜礼盒");
        assertTrue(rows.toString(), rows.contains("金丝框眼镜礼盒"));
    }

    @Test
    public void sentAndExpiredLinksOpenTheirTabs() throws Exception {
        // Links from the server name the tab's path; the path replace service maps it to the list.
        Utils.getRouterUtils().openUrl(Screens.host(), "/redPacket/list/present");
        Activity sent = run(started(RedPacketListActivity.class));
        assertEquals(1, ((ViewPager) sent.findViewById(R.id.redPacketTypeVP)).getCurrentItem());
        List<String> rows = pageRows(sent, RedPacketPresentFragment.class, "编号：G2001");
        assertTrue(rows.toString(), rows.contains("编号：G2001"));

        Utils.getRouterUtils().openUrl(Screens.host(), "/redPacket/list/overdue");
        Activity expired = run(started(RedPacketListActivity.class));
        assertEquals(2, ((ViewPager) expired.findViewById(R.id.redPacketTypeVP)).getCurrentItem());
        rows = pageRows(expired, RedPacketOverdueFragment.class, "金丝框眼镜礼盒");
        assertTrue(rows.toString(), rows.contains("金丝框眼镜礼盒"));
    }

    @Test
    public void aSentPacketOpensItsDetail() throws Exception {
        Utils.getRouterUtils().openUrl(Screens.host(), "/redPacket/list/present");
        Activity sent = run(started(RedPacketListActivity.class));
        firstRow(sent, RedPacketPresentFragment.class, "编号：G2001").findViewById(R.id.detailLayout).performClick();
        Intent detail = started(RedPacketDetailActivity.class);
        assertEquals("G2001", detail.getStringExtra("redPacketGiftId"));
    }

    @Test
    public void aReceivedPacketOpensItsDetail() throws Exception {
        Activity list = Screens.route("/redPacket/list/internalPage", RedPacketListActivity.class);
        firstRow(list, RedPacketReceiveFragment.class, "金丝框眼镜礼盒").findViewById(R.id.titleText).performClick();
        Intent detail = started(PrivilegeRedPacketDetailActivity.class);
        assertEquals("R1", detail.getStringExtra("redPacketId"));
        int before = Screens.requests().size();
        Activity packet = run(detail);
        assertTrue(requested(before, "/receive/redPacket.do"));
        assertTrue(Screens.texts(packet).toString(), shows(packet, "继续分享给好友"));
    }

    @Test
    public void rewardCardsButtonShowsAndAsksForTheReward() throws Exception {
        Activity packet = Screens.route("/market/privilege/redPacket/detail", PrivilegeRedPacketDetailActivity.class);
        ViewPager pager = packet.findViewById(R.id.viewPager);
        // Each reward card (base and invite) shows its 去拼团 on the card, with a height a finger can tap.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = Screens.find(pager.getChildAt(i), "去拼团");
            assertTrue(button.getHeight() > 0 && button.getBottom() <= pager.getHeight());
        }
        int before = Screens.requests().size();
        Screens.find(pager.getChildAt(0), "去拼团").performClick();
        settle();
        assertTrue(requested(before, "/red/packetRewardStatus.do"));
        started(com.melrovel.fu.activity.yqp.YqpChannelActivity.class);
    }

    @Test
    public void rewardDetailShowsItsPriceInTheCard() throws Exception {
        Activity packet = Screens.route("/market/privilege/redPacket/detail", PrivilegeRedPacketDetailActivity.class);
        ViewPager pager = packet.findViewById(R.id.viewPager);
        // Each card's 特权金 detail shows its price (5) inside the card's detail area.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View detail = pager.getChildAt(i).findViewById(R.id.flTopLayout);
            View price = Screens.find(detail, "5");
            assertTrue(price != null && price.getHeight() > 0 && price.getBottom() <= detail.getHeight());
        }
    }

    @Test
    public void rewardCountdownsReadAsCountdowns() throws Exception {
        Activity packet = Screens.route("/market/privilege/redPacket/detail", PrivilegeRedPacketDetailActivity.class);
        ViewPager pager = packet.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View card = pager.getChildAt(i);
            // The reward's expiry reads days, hours:minutes:seconds.tenth; the base card's send time too.
            String expiry = line(card.findViewById(R.id.flTopLayout).findViewById(R.id.countDown));
            assertTrue(expiry, expiry.matches("\\d\\d天\\d\\d:\\d\\d:\\d\\d\\.\\d"));
            if (card.findViewById(R.id.countDownView) != null) {
                String send = line(card.findViewById(R.id.countDownView));
                assertTrue(send, send.matches("\\d\\d:\\d\\d:\\d\\d\\.\\d后发到账户"));
            }
        }
    }

    /** The shown words of a countdown, as they read: top to bottom, left to right. */
    private static String line(View countDown) {
        List<TextView> words = new ArrayList<>();
        ViewGroup row = (ViewGroup) ((ViewGroup) countDown).getChildAt(0);
        for (int i = 0; i < row.getChildCount(); i++) {
            TextView word = (TextView) row.getChildAt(i);
            if (word.isShown() && word.getText().length() > 0) {
                words.add(word);
            }
        }
        words.sort(java.util.Comparator.comparingInt(View::getTop).thenComparingInt(View::getLeft));
        StringBuilder read = new StringBuilder();
        words.forEach(w -> read.append(w.getText()));
        return read.toString();
    }

    /** The first row of the tab's list, once a row shows the text. */
    private static View firstRow(Activity list, Class<? extends Fragment> type, String text) throws InterruptedException {
        pageRows(list, type, text);
        ListView listView = (ListView) page(list, type).getView().findViewById(R.id.listView);
        return listView.getAdapter().getView(listView.getHeaderViewsCount(), null, listView);
    }

    private static Fragment page(Activity list, Class<? extends Fragment> type) {
        for (Fragment f : ((FragmentActivity) list).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        return null;
    }

    /** Lets time pass, up to 15 s, until a row of the tab's list shows the text; returns the rows' texts. */
    private static List<String> pageRows(Activity list, Class<? extends Fragment> type, String text)
            throws InterruptedException {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < 60 && !texts.contains(text); i++) {
            Fragment f = page(list, type);
            if (f != null && f.getView() != null) {
                texts = Screens.rowTexts(f.getView().findViewById(R.id.listView));
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(250);
        }
        return texts;
    }

    @Test
    public void helpOpensTheServersHelpPage() throws Exception {
        RedPacketTypeChooseOriginActivity.startWithSuId(Screens.host(), "5001");
        Activity choose = run(started(RedPacketTypeChooseOriginActivity.class));
        // The help page's address comes from /red/packetTypeList.do.
        int before = Screens.requests().size();
        ((com.melrovel.base.activity.TitleBarActivity) choose).getTitleBar().getImgBtnRight().performClick();
        settle();
        assertTrue(requested(before, "/red/packetTypeList.do"));
        Intent help = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(help);
        assertEquals("https://m.shop.example/help/redPacket.html", help.getStringExtra("mUrl"));
    }
}
