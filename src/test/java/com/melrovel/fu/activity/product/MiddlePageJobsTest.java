package com.melrovel.fu.activity.product;

import static com.melrovel.fu.activity.product.ProductScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.melrovel.host.ShadowClassUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Middle pages: the daily-new page, the recommend middle page with its block lists, and
 * the auto-recommend grids of the goods detail open by their routes and show what the shop server's
 * stand-in sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class MiddlePageJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        server();
    }

    private static void assertShows(Activity screen, String text) {
        assertTrue(screen.getClass().getSimpleName() + " " + texts(screen), awaitShows(screen, text));
    }

    @Test
    public void dailyNewPageListsTheNewProducts() throws Exception {
        Activity page = route("/product/browse/dailyPage");
        assertShows(page, "每日上新");
        assertTrue(requests("/new/productCategory.do") > 0);
        assertShows(page, "轻盈方框光学镜架");

        // Picking a category in the tab's grid swaps the hot list for that category's products.
        tapItem(root(page), "分类");
        com.melrovel.view.BYNoScrollGridView grid = find(root(page), com.melrovel.view.BYNoScrollGridView.class);
        assertNotNull("category grid", grid);
        grid.performItemClick(null, 1, 1);
        settle();
        assertShows(page, "复古圆框光学镜架");
        assertTrue(requests("/new/productCategoryProducts.do") > 0);
        assertFalse(shows(page, "轻盈方框光学镜架"));
        assertNotNull("tab names the category", find(root(page), "光学镜架"));
    }

    @Test
    public void dailyNewCategoryPickedWhileAnotherLoadsGetsNoneOfItsProducts() throws Exception {
        Activity page = route("/product/browse/dailyPage");
        assertShows(page, "轻盈方框光学镜架");
        // 光学镜架 is picked, then 太阳镜 before 光学镜架's page answers; 太阳镜's own page is slow (held back here).
        page.findViewById(com.melrovel.fu.R.id.categoryTabViewContainer).performClick();
        find(root(page), com.melrovel.view.BYNoScrollGridView.class).performItemClick(null, 1, 1);
        page.findViewById(com.melrovel.fu.R.id.categoryTabViewContainer).performClick();
        find(root(page), com.melrovel.view.BYNoScrollGridView.class).performItemClick(null, 2, 2);
        com.melrovel.base.net.Net.getRequestQueue().cancelAll(r -> {
            try {
                return r.getBody() != null && new String(r.getBody(), "UTF-8").contains("categoryId=12");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
        settle();
        assertNotNull("tab names the category", find(root(page), "太阳镜"));
        assertFalse(texts(page).toString(), shows(page, "复古圆框光学镜架"));
    }

    @Test
    public void recommendListShowsItsProducts() throws Exception {
        Activity page = route("/product/browse/recommendProduct", "recommendType", "1");
        assertShows(page, "猜你喜欢");
        assertTrue(requests("/recommend/friends.do") > 0);
        assertShows(page, "纯棉圆领T恤");

        // The title opens the other recommend types; picking one loads its list.
        int before = requests("/recommend/friends.do");
        click(root(page), "猜你喜欢");
        assertShows(page, "好友都在买");
        tapItem(root(page), "好友都在买");
        assertEquals(before + 1, requests("/recommend/friends.do"));
    }

    @Test
    public void recommendMiddleShowsTitleAndLoadsTheTabBlocks() throws Exception {
        int before = requests("/recommend/middleList.do");
        Activity page = route("/product/browse/recommendMiddlePage", "pageId", "1");
        assertShows(page, "好物推荐");
        assertShows(page, "服饰");
        assertTrue(requests("/recommend/middleList.do") > before);
        assertShows(page, "本周服饰精选");
        // the next block's two-card template binds its cards inside product1Container/product2Container
        assertShows(page, "光学镜架专场");
        assertShows(page, "太阳镜专场");
    }

    @Test
    public void recommendMiddleTabWhoseViewIsRebuiltLoadsItsBlocksAgain() throws Exception {
        Activity page = route("/product/browse/recommendMiddlePage", "pageId", "1");
        assertShows(page, "本周服饰精选");
        androidx.fragment.app.FragmentManager fm = ((androidx.fragment.app.FragmentActivity) page).getSupportFragmentManager();
        com.melrovel.fu.activity.middle.ui.RecommendMiddleBlockFragment tab = null;
        for (androidx.fragment.app.Fragment f : fm.getFragments()) {
            if (f instanceof com.melrovel.fu.activity.middle.ui.RecommendMiddleBlockFragment) {
                tab = (com.melrovel.fu.activity.middle.ui.RecommendMiddleBlockFragment) f;
            }
        }
        assertNotNull("tab fragment", tab);
        // a pager that keeps the page's instance drops its view and builds it again
        fm.beginTransaction().detach(tab).commitNow();
        int before = requests("/recommend/middleList.do");
        fm.beginTransaction().attach(tab).commitNow();
        settle();
        assertEquals(before + 1, requests("/recommend/middleList.do"));
        assertFalse("still loading", tab.isLoading());
    }

    @Test
    public void recommendMiddlePullWhileOfflineLetsALaterPullReload() throws Exception {
        Activity page = route("/product/browse/recommendMiddlePage", "pageId", "1");
        assertShows(page, "本周服饰精选");
        android.net.ConnectivityManager network = (android.net.ConnectivityManager) page.getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        com.melrovel.fu.view.pullRecycleView.PullRecyclerView list = page.findViewById(com.melrovel.fu.R.id.recycler_view);
        org.robolectric.Shadows.shadowOf(network).setActiveNetworkInfo(null);
        list.startRefresh();
        settle();
        org.robolectric.Shadows.shadowOf(network).setActiveNetworkInfo(online);
        int before = requests("/recommend/middleList.do");
        list.startRefresh();
        settle();
        assertTrue(requests("/recommend/middleList.do") > before);
    }

    @Test
    public void recommendedGlassesOfTheDetailOpenTheirGoods() throws Exception {
        Activity page = route("/product/browse/goodsDetail/recommendGlasses", "suID", "100001",
                "supplierID", "3001");
        assertShows(page, "推荐款 变色太阳镜片");
        nextStarted();
        tapItem(root(page), "推荐款 变色太阳镜片");
        Intent detail = nextStarted();
        assertNotNull("goods detail started", detail);
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void autoRecommendListsGlassesOfTheModel() throws Exception {
        Activity host = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        com.melrovel.fu.activity.AutoRecommendActivity.launch("7", "3001", host, 11);
        Intent started = nextStarted();
        assertNotNull(started);
        Activity page = open(com.melrovel.fu.activity.AutoRecommendActivity.class, started);
        assertShows(page, "推荐款 轻薄防蓝光镜片");
    }

    /** The week's best sellers, opened by the router's entry for them, list what the feed sends. */
    @Test
    public void weekSalePageListsTheWeeksBestSellers() throws Exception {
        Activity host = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        com.melrovel.utils.Utils.getRouterUtils().openWeekSalePage(host, 1);
        Intent started = nextStarted();
        assertNotNull("sale page started", started);
        assertEquals(com.melrovel.fu.activity.middle.MiddlePageActivity.class.getName(),
                started.getComponent().getClassName());
        int before = requests("/feed/page.do");
        Activity page = open(com.melrovel.fu.activity.middle.MiddlePageActivity.class, started);
        assertShows(page, "一周热销");
        assertShows(page, "热销防蓝光眼镜");
        assertEquals(before + 1, requests("/feed/page.do"));
    }
}
