package com.melrovel.fu.business.repurchase;

import static com.melrovel.fu.business.lottery.GamesScreens.open;
import static com.melrovel.fu.business.lottery.GamesScreens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.business.lottery.GamesScreens;
import com.melrovel.fu.business.repurchase.view.RedemptionBuyListItemView;
import com.melrovel.fu.business.repurchase.view.SearchInputViewForMefy;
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
 * The repurchase jobs: the milestone page shows the user's counts and progress, and the
 * buy-two-return-one and allowance searches show the products found, from the shop server's
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class RepurchaseScreensTest {

    @Before
    public void setUp() throws Exception {
        GamesScreens.start();
        LoginUser.getInstance(RuntimeEnvironment.getApplication()).loginFromJson("{\"userInfo\":{\"avaterUrl\":\"\","
                + "\"gender\":1,\"memberLevel\":\"1\",\"idcard\":\"\",\"mobile\":\"13800000000\",\"nickname\":\"tester\","
                + "\"userID\":\"10001\",\"userRole\":1},\"token\":{\"token\":\"tk\"}}", 1);
    }

    @Test
    public void milestoneShowsCountsAndRewards() throws Exception {
        Activity milestone = open("/market/repurchase/milestone", "com.melrovel.fu.business.repurchase.activity.MilestoneActivity");
        List<String> texts = waitFor(milestone, "我的里程碑");
        assertTrue(texts.toString(), texts.contains("我的里程碑"));
        assertTrue(texts.contains("365"));
        assertTrue(texts.contains("12"));
        assertTrue(texts.contains("再下3单"));
        // Not every area has reached zero, so the count before the latest milestone is shown.
        assertTrue(texts.contains("2"));

        // The active-days milestone opens its detail sheet from the server.
        milestone.findViewById(R.id.milestone_active).performClick();
        assertTrue(GamesScreens.waitForRequest(StubBackend.get(), "POST /milestone/detail.do 200"));
        GamesScreens.settle();
        android.app.Dialog sheet = GamesScreens.latestDialog();
        assertNotNull(sheet);
        texts = GamesScreens.texts(sheet.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("已完成 365 天，还差 35 天"));
        assertTrue(texts.contains("再活跃35天"));
    }

    @Test
    public void milestoneTitleTurnsSolidAfterAFastScroll() throws Exception {
        Activity milestone = open("/market/repurchase/milestone", "com.melrovel.fu.business.repurchase.activity.MilestoneActivity");
        waitFor(milestone, "我的里程碑");
        // A fling that lands well past 120dp in one scroll event leaves the title solid white with
        // black text, as it is after a slow scroll.
        android.widget.ScrollView scroll = milestone.findViewById(R.id.scroll_milestone);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        GamesScreens.settle();
        assertTrue("scrolled " + scroll.getScrollY(), scroll.getScrollY() > 300);
        View title = milestone.findViewById(R.id.layout_milestone_title);
        assertTrue("the title has a colour", title.getBackground() instanceof android.graphics.drawable.ColorDrawable);
        assertEquals(0xFFFFFFFF, ((android.graphics.drawable.ColorDrawable) title.getBackground()).getColor());
        assertEquals(android.graphics.Color.BLACK,
                ((TextView) milestone.findViewById(R.id.tv_milestone_title)).getCurrentTextColor());
    }

    @Test
    public void searchForBuyTwoReturnOneShowsProducts() throws Exception {
        Activity result = open("/market/mefy/searchResult?searchWord=%E7%9C%BC%E9%95%9C",
                "com.melrovel.fu.business.repurchase.activity.SearchResultActivityForMefy");
        List<String> texts = waitFor(result, "超轻钛架近视眼镜");
        assertTrue(texts.toString(), texts.contains("超轻钛架近视眼镜"));
        assertTrue(texts.contains("防蓝光平光镜"));

        GamesScreens.click(result.getWindow().getDecorView(), "超轻钛架近视眼镜");
        GamesScreens.settle();
        Intent detail = GamesScreens.nextStarted();
        assertNotNull(detail);
        assertEquals("100001", detail.getStringExtra("goodsID"));
    }

    @Test
    public void searchForBuyTwoReturnOneFindingNothingStaysOpen() throws Exception {
        Activity result = open("/market/mefy/searchResult?searchWord=hat",
                "com.melrovel.fu.business.repurchase.activity.SearchResultActivityForMefy");
        assertTrue(GamesScreens.waitForRequest(StubBackend.get(), "GET /newsearch 200"));
        GamesScreens.settle();
        assertTrue(!result.isFinishing());
        RecyclerView list = result.findViewById(R.id.listSearchResult);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(0, GamesScreens.texts(list).size());
    }

    @Test
    public void allowanceSearchShowsProducts() throws Exception {
        Activity result = open("/market/repurchase/allowancesSearch?searchWord=%E7%9C%BC%E9%95%9C",
                "com.melrovel.fu.business.repurchase.activity.AllowanceSearchResultActivity");
        List<String> texts = waitFor(result, "超轻钛架近视眼镜");
        assertTrue(texts.toString(), texts.contains("超轻钛架近视眼镜"));

        GamesScreens.click(result.getWindow().getDecorView(), "超轻钛架近视眼镜");
        GamesScreens.settle();
        Intent detail = GamesScreens.nextStarted();
        assertNotNull(detail);
        assertEquals("100001", detail.getStringExtra("goodsID"));
    }

    @Test
    public void allowanceChannelSearchesForAWordWithAnAmpersandWhole() throws Exception {
        Activity channel = open("/market/repurchase/allowances",
                "com.melrovel.fu.business.repurchase.activity.AllowanceChannelActivity");
        Thread.sleep(600); // a tap within the debounce interval of an earlier one is dropped
        channel.findViewById(R.id.tvHintTrans).performClick();
        GamesScreens.settle();
        EditText input = ((SearchInputViewForMefy) GamesScreens.latestDialog().findViewById(R.id.dialogSearchView)).getEditText();
        input.setText("D&G眼镜");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        GamesScreens.settle();
        Intent result = GamesScreens.nextStarted();
        assertNotNull(result);
        assertEquals("com.melrovel.fu.business.repurchase.activity.AllowanceSearchResultActivity",
                result.getComponent().getClassName());
        assertEquals("D&G眼镜", result.getStringExtra("searchWord"));
    }

    @Test
    public void buyTwoReturnOneChannelListsProductsAndOpensOne() throws Exception {
        Activity channel = open("/market/repurchase/buyTwoBackOneChannelPage",
                "com.melrovel.fu.business.repurchase.activity.BuyTwoReturnOneChannelActivity");
        List<String> texts = waitFor(channel, "买二返一 太阳镜");
        assertTrue(texts.toString(), texts.contains("买二返一 钛架眼镜"));
        assertTrue(texts.contains("买二返一 太阳镜"));
        assertTrue(texts.contains("推荐"));

        GamesScreens.click(channel.getWindow().getDecorView(), "买二返一 钛架眼镜");
        GamesScreens.settle();
        Intent detail = GamesScreens.nextStarted();
        assertNotNull(detail);
        assertEquals("100001", detail.getStringExtra("goodsID"));
    }

    @Test
    public void redemptionListSelectsGoodsUpToItsCount() throws Exception {
        Activity list = open("/market/redemptionBuy/redemptionBuyList?entryType=1&entryTypeForNet=a1",
                "com.melrovel.fu.business.repurchase.activity.redemptionbuylist.RedemptionBuyListActivity");
        List<String> texts = waitFor(list, "换购 镜片清洁液");
        assertTrue(texts.toString(), texts.contains("换购 眼镜布"));
        assertTrue(texts.contains("选好了"));
        TextView count = list.findViewById(R.id.tv_bottomTip_count);
        assertEquals("0", count.getText().toString());

        RecyclerView goods = list.findViewById(R.id.rv_goodsList);
        View first = GamesScreens.find(goods, "换购 眼镜布");
        while (!(first instanceof RedemptionBuyListItemView)) {
            first = (View) first.getParent();
        }
        first.findViewById(R.id.cb_select_goods).performClick();
        GamesScreens.settle();
        assertEquals("1", count.getText().toString());

        // One may be taken: a second is refused with the server's words and the count stays.
        View second = GamesScreens.find(goods, "换购 镜片清洁液");
        while (!(second instanceof RedemptionBuyListItemView)) {
            second = (View) second.getParent();
        }
        second.findViewById(R.id.cb_select_goods).performClick();
        GamesScreens.settle();
        assertEquals("1", count.getText().toString());
        assertEquals("最多换购1件", GamesScreens.latestToast());
    }

    @Test
    public void emptyRedemptionListShowsGoodsAfterAPriceFilter() throws Exception {
        Activity list = open("/market/redemptionBuy/redemptionBuyList?entryType=1&entryTypeForNet=a9",
                "com.melrovel.fu.business.repurchase.activity.redemptionbuylist.RedemptionBuyListActivity");
        waitFor(list, "10元以下");
        GamesScreens.click(list.getWindow().getDecorView(), "10元以下");
        assertTrue(GamesScreens.waitForRequest(StubBackend.get(), "POST /load/moreRedemptionBuyList.do 200"));
        RecyclerView goods = list.findViewById(R.id.rv_goodsList);
        List<String> texts = waitFor(goods, "换购 眼镜布");
        assertTrue(texts.toString(), texts.contains("换购 眼镜布"));
    }

    @Test
    public void redemptionRowOpensItsGoodsAfterTheCheck() throws Exception {
        Activity list = open("/market/redemptionBuy/redemptionBuyList?entryType=1&entryTypeForNet=a1",
                "com.melrovel.fu.business.repurchase.activity.redemptionbuylist.RedemptionBuyListActivity");
        waitFor(list, "换购 眼镜布");
        GamesScreens.click(list.getWindow().getDecorView(), "换购 眼镜布");
        assertTrue(GamesScreens.waitForRequest(StubBackend.get(), "POST /check/redemptionGoodsDetailStatus.do 200"));
        GamesScreens.settle();
        Intent detail = GamesScreens.nextStarted();
        assertNotNull(detail);
        assertEquals("com.melrovel.fu.activity.product.GoodsDetailActivity", detail.getComponent().getClassName());
    }

    @Test
    public void sceneListShowsGroupsAndOpensOneAfterTheCheck() throws Exception {
        StubServer server = StubBackend.get();
        Activity scenes = open("/scene/repurchase/activeSceneList?sceneId=sc1&pageType=1",
                "com.melrovel.fu.business.repurchase.activity.ActiveSceneListActivity");
        List<String> texts = waitFor(scenes, "通勤钛架眼镜");
        assertTrue(texts.toString(), texts.contains("通勤钛架眼镜"));
        assertTrue(texts.contains("搭配推荐"));

        RecyclerView groups = scenes.findViewById(R.id.rvId);
        groups.getChildAt(0).findViewById(R.id.hotContainer).performClick();
        assertTrue(GamesScreens.waitForRequest(server, "POST /scene/goodsClickCheck.do 200"));
        GamesScreens.settle();
        Intent detail = GamesScreens.nextStarted();
        assertNotNull(detail);
        assertEquals("400001", detail.getStringExtra("goodsID"));
    }

    @Test
    public void togetherSceneListPagesByCursor() throws Exception {
        StubServer server = StubBackend.get();
        Activity scenes = open("/scene/repurchase/activeSceneTogetherList?spuId=sp1&groupId=g0",
                "com.melrovel.fu.business.repurchase.activity.ActiveSceneTogetherListActivity");
        List<String> texts = waitFor(scenes, "通勤钛架眼镜");
        assertTrue(texts.toString(), texts.contains("通勤钛架眼镜"));
        assertTrue(server.getRequests().contains("POST /scene/nextProductList.do 200"));
    }
}
