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
 * Design shop jobs (issue 4): the shop keeper's screens open by their routes and show what the shop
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
