package com.melrovel.fu.activity.yqp;

import static com.melrovel.fu.activity.redpacket.Screens.requested;
import static com.melrovel.fu.activity.redpacket.Screens.route;
import static com.melrovel.fu.activity.redpacket.Screens.settle;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.fu.activity.redpacket.Screens;
import com.melrovel.host.ShadowClassUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The group-buy (一起拼) jobs (issue 6): channels, group details, pay results, operate pages and the
 * item cards, each opened by its route with the extras its callers put, asking the shop server's
 * stand-in for its data.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelrovelApplication.class, shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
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

    @Test
    public void channelsLoadTheirChannelData() throws Exception {
        opensAndLoads(card("/product/group/channelPage"), YqpChannelActivity.class, "/yqp/channel.do");
        opensAndLoads(card("/product/ladderGroup/channelPage"), YqpLadderChannelActivity.class, "/yqp/channel.do");
    }

    @Test
    public void joinAndWholeGroupChannelsLoad() throws Exception {
        opensAndLoads(card("/product/group/joinGroupChannelPage").withString("itemCardId", "IC1"),
                JoinGroupChannelPageActivity.class, "/join/groupChannelPage.do");
        opensAndLoads(card("/product/group/wholeGroupChannelPage").withString("itemCardId", "IC1"),
                WholeGroupChannelPageActivity.class, "/whole/groupChannelHead.do");
    }

    @Test
    public void groupDetailAndPayResultLoadTheGroup() throws Exception {
        Activity detail = opensAndLoads(card("/product/togetherGroup/detail").withString("orderId", "O1"),
                YqpGroupDetailActivity.class, "/yqp/groupDetail.do");
        // The header lists who is in the group.
        assertTrue(Screens.texts(detail).toString(), Screens.shows(detail, "王五"));
        assertTrue(Screens.shows(detail, "团长"));
        opensAndLoads(card("/order/pay/togetherGroupPayResult").withString("orderId", "O1"),
                YqpPayResultActivity.class, "/yqp/groupDetail.do");
    }

    @Test
    public void ladderDetailAndPayResultLoadTheGroup() throws Exception {
        opensAndLoads(card("/product/ladderGroup/groupDetail").withString("orderId", "O1"),
                LadderGroupDetailActivity.class, "/ladder/groupDetail.do");
        opensAndLoads(card("/product/ladderGroup/payResult").withString("orderId", "O1"),
                LadderPayResultActivity.class, "/ladder/groupDetail.do");
    }

    @Test
    public void joinResultSendsTheAddress() throws Exception {
        opensAndLoads(card("/product/togetherGroup/joinFail").withString("orderId", "O1").withString("suId", "5001"),
                YqpJoinGroupResultActivity.class, "/submit/address.do");
    }

    @Test
    public void operatePagesLoadTheirLists() throws Exception {
        opensAndLoads(card("/product/togetherGroup/operateCollection"), YqpOperateMergeActivity.class,
                "/load/operateMergePage.do");
        opensAndLoads(card("/product/togetherGroup/operateTagProduct").withString("tagId", "T1"),
                YqpOperateProductListActivity.class, "/tag/contents.do");
    }

    @Test
    public void itemCardsListTheUnusedCards() throws Exception {
        Activity cards = opensAndLoads(card("/product/group/itemCard"), GroupItemCardListActivity.class,
                "/coin/records.do");
        // The cards are laid out in the list, and each card's rounded background is made at its size.
        settle();
        assertTrue(Screens.texts(cards).toString(), Screens.shows(cards, "使用特权"));
        assertTrue(Screens.shows(cards, "人使用道具卡"));
    }

    @Test
    public void chooseSpecWithoutAProductCloses() throws Exception {
        Activity choose = route(card("/product/togetherGroup/middlePage"), YqpChooseSpecActivity.class);
        assertTrue(choose.isFinishing());
    }
}
