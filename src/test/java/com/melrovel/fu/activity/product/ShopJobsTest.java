package com.melrovel.fu.activity.product;

import static com.melrovel.fu.activity.product.ProductScreens.*;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.melrovel.host.ShadowClassUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Design shop jobs: the shop keeper's screens open by their routes and show what the shop
 * server's stand-in sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ShopJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        server();
    }

    private static void assertShows(Activity screen, String text) {
        assertTrue(screen.getClass().getSimpleName() + " " + texts(screen), awaitShows(screen, text));
    }

    @Test
    public void shopManageShowsStatistics() throws Exception {
        assertShows(route("/design/shop/shopManage"), "36.00");
    }

    /** The on-sale tab of the shop lists its products; a tapped product opens its management page. */
    @Test
    public void shopManageListsProductsAndOpensOne() throws Exception {
        Activity manage = route("/design/shop/shopManage");
        assertShows(manage, "星空定制T恤");
        tapItem(root(manage), "星空定制T恤");
        android.content.Intent started = nextStarted();
        org.junit.Assert.assertNotNull("product page", started);
        Activity product = open(com.melrovel.fu.activity.shop.DesignProductManageActivity.class, started);
        assertShows(product, "星空定制T恤");
        assertShows(product, "340");
    }

    /** The management page's edit button opens the product's setting page. */
    @Test
    public void productManageEditOpensTheSetting() throws Exception {
        Activity product = route("/design/shop/productManage", "designId", "9");
        assertShows(product, "¥99.00");
        product.findViewById(com.melrovel.fu.R.id.btnEdit).performClick();
        android.content.Intent started = nextStarted();
        org.junit.Assert.assertNotNull("setting page", started);
        Activity setting = open(com.melrovel.fu.activity.shop.DesignProductSettingActivity.class, started);
        assertShows(setting, "星空定制T恤");
    }

    @Test
    public void profitDetailListsProfits() throws Exception {
        Activity profit = route("/design/shop/profitDetail");
        assertShows(profit, "128.50");
        assertShows(profit, "98.50");
    }

    @Test
    public void productSettingShowsTheDesign() throws Exception {
        assertShows(route("/design/designer/setGoodsInfo", "designId", "9"), "星空定制T恤");
    }

    @Test
    public void personalInfoShowsTheKeeper() throws Exception {
        assertShows(route("/account/account/editShopKeeperInfo", "designId", "9"), "星空设计师");
    }
}
