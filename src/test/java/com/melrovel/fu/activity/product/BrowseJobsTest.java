package com.melrovel.fu.activity.product;

import static com.melrovel.fu.activity.product.ProductScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.collection.GoodsCollectListActivity;
import com.melrovel.fu.activity.collection.SupplierFollowListActivity;
import com.melrovel.fu.activity.middle.CategoryListPageActivity;
import com.melrovel.fu.activity.middle.CategoryMergePageActivity;
import com.melrovel.fu.view.pullRecycleView.PullRecyclerView;
import com.melrovel.host.ShadowClassUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Browsing jobs: category, supplier, tag and topic pages and the collection lists open by
 * their routes (or the intents their callers build) and list what the shop server's stand-in sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class BrowseJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        server();
    }

    private static void assertShows(Activity screen, String text) {
        assertTrue(screen.getClass().getSimpleName() + " " + texts(screen), awaitShows(screen, text));
    }

    @Test
    public void categoryDetailListsProducts() throws Exception {
        assertShows(route("/product/category/detailPage", "categoryID", "101"), "超轻钛架近视眼镜");
    }

    @Test
    public void categoryListPageListsProducts() throws Exception {
        assertShows(open(CategoryListPageActivity.class, "categoryId", "101"), "超轻钛架近视眼镜");
    }

    @Test
    public void categoryListRetryAfterAFailedLoadListsProducts() throws Exception {
        String url = com.melrovel.fu.constants.API.requestCategoryProductsUrl;
        Activity page;
        try {
            com.melrovel.fu.constants.API.requestCategoryProductsUrl = url.replace("/request/categoryProducts.do", "/request/none.do");
            page = open(CategoryListPageActivity.class, "categoryID", "101");
        } finally {
            com.melrovel.fu.constants.API.requestCategoryProductsUrl = url;
        }
        com.melrovel.ui.NetErrorView error = page.findViewById(R.id.net_error_view);
        assertEquals(android.view.View.VISIBLE, error.getVisibility());
        error.getRootView().performClick();
        settle();
        assertShows(page, "超轻钛架近视眼镜");
    }

    @Test
    public void categoryMergeListsGroupProducts() throws Exception {
        assertShows(route("/product/browse/categoryMerge", "groupID", "7"), "防蓝光平光镜");
    }

    @Test
    public void categoryMergePullWhileOfflineLetsALaterPullReload() throws Exception {
        Activity page = route("/product/browse/categoryMerge", "groupID", "7");
        assertShows(page, "防蓝光平光镜");
        ConnectivityManager network = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        PullRecyclerView list = page.findViewById(R.id.recycler_view);
        shadowOf(network).setActiveNetworkInfo(null);
        list.startRefresh();
        settle();
        shadowOf(network).setActiveNetworkInfo(online);
        int before = requests("/category/mergeList.do");
        list.startRefresh();
        settle();
        assertTrue(requests("/category/mergeList.do") > before);
    }

    @Test
    public void categoryMergePageListsGroupProducts() throws Exception {
        assertShows(open(CategoryMergePageActivity.class, "groupID", "7"), "纯棉圆领T恤");
    }

    @Test
    public void supplierPageShowsShopAndProducts() throws Exception {
        Activity page = route("/product/browse/supplierPage", "supplierID", "3001");
        assertShows(page, "镜界眼镜");
        assertShows(page, "防蓝光平光镜");
        android.widget.ImageView back = page.findViewById(com.melrovel.fu.R.id.title_bar_layout_left_new);
        assertNotNull("the back control shows its picture", back.getDrawable());
        back.performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void tagPageListsProducts() throws Exception {
        assertShows(route("/product/browse/tagGoodsList", "tagId", "1", "tagName", "轻"), "防蓝光平光镜");
    }

    @Test
    public void topicListShowsTopics() throws Exception {
        assertShows(route("/product/browse/topicList"), "夏日太阳镜");
    }

    @Test
    public void tappingACategoryProductOpensTheGoodsDetail() throws Exception {
        Activity page = route("/product/category/detailPage", "categoryID", "101");
        assertShows(page, "偏光太阳镜");
        nextStarted();
        tapItem(root(page), "偏光太阳镜");
        android.content.Intent detail = nextStarted();
        org.junit.Assert.assertNotNull("goods detail started", detail);
        org.junit.Assert.assertEquals("com.melrovel.fu.activity.product.GoodsDetailActivity",
                detail.getComponent().getClassName());
    }

    @Test
    public void topicDetailShowsArticleAndGoods() throws Exception {
        Activity topic = route("/product/browse/topicDetail", "topicId", "1");
        assertShows(topic, "复古圆框眼镜");
    }

    @Test
    public void favoritesListCollectedGoodsAndARowOpensItsProduct() throws Exception {
        Activity favorites = route("/account/collection/products");
        assertShows(favorites, "纯棉圆领T恤");
        while (nextStarted() != null) {
            // screens asked for while the page loaded are not under test
        }
        int checks = requests("/favorite/goodsCheck.do");
        // a row is a slide view: a tap (no drag) clicks it
        android.view.View row = find(root(favorites), "超轻钛架近视眼镜");
        while (!(row instanceof com.melrovel.fu.activity.collection.view.slideTouchView.SlideTouchView)) {
            row = (android.view.View) row.getParent();
        }
        row.performClick();
        settle();
        assertEquals(checks + 1, requests("/favorite/goodsCheck.do"));
        android.content.Intent detail = nextStarted();
        assertNotNull("product opened", detail);
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void favoritesShopTabListsFollowedShops() throws Exception {
        Activity favorites = route("/account/collection/products");
        assertShows(favorites, "纯棉圆领T恤");
        click(root(favorites), "店铺关注");
        assertShows(favorites, "棉麻工坊");
    }

    @Test
    public void goodsCollectListListsGoods() throws Exception {
        assertShows(open(GoodsCollectListActivity.class), "纯棉圆领T恤");
    }

    @Test
    public void supplierFollowListListsShops() throws Exception {
        assertShows(open(SupplierFollowListActivity.class), "棉麻工坊");
    }

    @Test
    public void dailyCategoryPageListsNewProducts() throws Exception {
        assertShows(route("/product/browse/specificDailyPage", "categoryAggregationId", "3"), "偏光太阳镜");
    }

    @Test
    public void productMergePageListsProducts() throws Exception {
        assertShows(route("/product/browse/productMerge", "groupID", "8"), "复古圆框眼镜");
    }

    @Test
    public void productMergeRowOfNoKnownKindShowsBlank() throws Exception {
        Activity page = route("/product/browse/productMerge", "groupID", "8");
        assertShows(page, "复古圆框眼镜");
        android.widget.ListView list = find(root(page), android.widget.ListView.class);
        com.melrovel.fu.adapter.CategoryProductAdapter adapter = (com.melrovel.fu.adapter.CategoryProductAdapter)
                ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // a null in the page's template list (JSON null) is a row of no known kind
        java.util.List<Object> rows = new java.util.ArrayList<>(java.util.Arrays.asList("本周上新", null));
        adapter.setItems(rows);
        settle();
        assertShows(page, "本周上新");
    }

    @Test
    public void pushSpecialTopicListsProducts() throws Exception {
        Activity topic = route("/market/push/specialTopic", "goodslist_id", "11", "pushTopicId", "12");
        assertShows(topic, "今日推荐");
        assertShows(topic, "超轻钛架近视眼镜");
    }
}
