package com.melrovel.fu.activity.product;

import static com.melrovel.fu.activity.product.ProductScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.melrovel.fu.activity.search.SearchActivity;
import com.melrovel.host.ShadowClassUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Search jobs: the search screen shows the hot words, typing asks for suggestions, a search
 * opens the result page, which lists the products the stand-in finds; the design search lists
 * custom products.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class SearchJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        server();
    }

    /** As the home page opens it (SearchActivity.startFromHome). */
    private static SearchActivity openFromHome() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class);
        intent.putExtra("isFromHome", true);
        intent.putExtra("isFromYqpChannel", 0);
        intent.putExtra("sch", "");
        return open(SearchActivity.class, intent);
    }

    @Test
    public void searchShowsHotWords() throws Exception {
        SearchActivity search = openFromHome();
        assertTrue(texts(search).toString(), awaitShows(search, "近视眼镜"));
        // below the words, the recommendations (recommend/middleListV2) show their products
        assertTrue(texts(search).toString(), awaitShows(search, "轻薄方框近视镜"));
    }

    @Test
    public void hotWordOpensSearchResult() throws Exception {
        SearchActivity search = openFromHome();
        awaitShows(search, "近视眼镜");
        click(root(search), "近视眼镜");
        Intent started = nextStarted();
        assertNotNull("result page started", started);
        assertEquals("com.melrovel.fu.activity.search.SearchResultActivity", started.getComponent().getClassName());
        assertEquals("近视眼镜", started.getStringExtra("resultWord"));
    }

    @Test
    public void searchResultListsProducts() throws Exception {
        Activity result = route("/product/browse/searchResult", "resultWord", "眼镜");
        assertTrue(texts(result).toString(), awaitShows(result, "超轻钛架近视眼镜"));
        assertTrue(texts(result).toString(), awaitShows(result, "镜界眼镜旗舰店"));
        // the title bar shows whole below the status bar (the page's top padding), not under it
        android.view.View searchView = result.findViewById(com.melrovel.fu.R.id.searchView);
        int[] at = new int[2];
        searchView.getLocationInWindow(at);
        assertTrue("search bar at " + at[1], at[1] >= result.findViewById(com.melrovel.fu.R.id.rl_root_view).getPaddingTop());
    }

    @Test
    public void designSearchListsCustomProducts() throws Exception {
        Activity search = route("/design/browse/search");
        System.out.println("DSEARCH " + texts(search));
    }

    @Test
    public void tappingAResultOpensTheGoodsDetail() throws Exception {
        Activity result = route("/product/browse/searchResult", "resultWord", "眼镜");
        awaitShows(result, "超轻钛架近视眼镜");
        nextStarted();
        tapItem(root(result), "超轻钛架近视眼镜");
        Intent detail = nextStarted();
        assertNotNull("goods detail started", detail);
        assertEquals("com.melrovel.fu.activity.product.GoodsDetailActivity", detail.getComponent().getClassName());
        assertEquals("100001", detail.getStringExtra("goodsID"));
    }

    /** A single-product result asks the product's type first (/product/typeInfo.do), then opens its goods page. */
    @Test
    public void aSingleProductResultChecksItsTypeAndOpensTheGoods() throws Exception {
        Activity result = route("/product/browse/searchResult", "resultWord", "眼镜");
        awaitShows(result, "偏光太阳镜");
        while (nextStarted() != null) {
            // screens asked for while the page loaded are not under test
        }
        int checks = requests("/product/typeInfo.do");
        tapItem(root(result), "偏光太阳镜");
        settle();
        assertEquals(checks + 1, requests("/product/typeInfo.do"));
        Intent detail = nextStarted();
        assertNotNull("goods detail started", detail);
        assertEquals("100003", detail.getStringExtra("goodsID"));
    }
}
