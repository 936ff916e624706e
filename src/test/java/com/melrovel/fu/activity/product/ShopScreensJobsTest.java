package com.melrovel.fu.activity.product;

import static com.melrovel.fu.activity.product.ProductScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.melrovel.fu.R;
import com.melrovel.host.ShadowClassUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * More design shop jobs (issue 4): the shop page, its income book, the withdraw account, the
 * sale and verify results, opening a shop and the id card page open by their routes and show what
 * the shop server's stand-in sends; saving the withdraw account reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ShopScreensJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        server();
    }

    private static void assertShows(Activity screen, String text) {
        assertTrue(screen.getClass().getSimpleName() + " " + texts(screen), awaitShows(screen, text));
    }

    private static void signIn() {
        boolean ok = com.melrovel.constants.LoginUser.getInstance(RuntimeEnvironment.getApplication()).loginFromJson(
                "{\"userInfo\":{\"avaterUrl\":\"\",\"gender\":1,\"memberLevel\":\"1\",\"idcard\":\"\","
                        + "\"mobile\":\"13800138000\",\"nickname\":\"小明\",\"userID\":\"10001\",\"userRole\":0},"
                        + "\"token\":{\"token\":\"token-10001\"}}", 0);
        assertTrue("sign-in data refused", ok);
    }

    @Test
    public void designShopShowsTheKeeperAndProducts() throws Exception {
        Activity shop = route("/design/shop/shop", "designShopId", "1");
        assertShows(shop, "星空的店");
        assertShows(shop, "原创星空插画设计师");
        assertShows(shop, "银河渐变卫衣");
    }

    @Test
    public void incomeBookListsIncomes() throws Exception {
        Activity book = route("/account/designer/incomeWasteBook");
        assertShows(book, "88.60");
        assertShows(book, "粉丝打赏");
    }

    @Test
    public void withdrawAccountShowsTheSavedCardAndSavesIt() throws Exception {
        signIn();
        Activity add = route("/design/shop/addWithdrawAccount");
        assertShows(add, "工商银行");
        int before = requests("/save/withdrawAccount.do");
        add.findViewById(R.id.btnSave).performClick();
        settle();
        assertEquals(before + 1, requests("/save/withdrawAccount.do"));
        assertTrue(add.isFinishing());
    }

    @Test
    public void withdrawAccountRefusesAShortCardNumber() throws Exception {
        signIn();
        Activity add = route("/design/shop/addWithdrawAccount");
        assertShows(add, "工商银行");
        ((EditText) add.findViewById(R.id.etBcAccount)).setText("62220202");
        int before = requests("/save/withdrawAccount.do");
        add.findViewById(R.id.btnSave).performClick();
        settle();
        assertEquals(before, requests("/save/withdrawAccount.do"));
        assertTrue(!add.isFinishing());
    }

    @Test
    public void saleSuccessOpensTheSoldGoods() throws Exception {
        Activity sale = route("/design/designer/setGoodsInfoSuccess", "designId", "9");
        assertShows(sale, "查看商品");
        nextStarted();
        click(root(sale), "查看商品");
        Intent detail = nextStarted();
        assertNotNull("goods detail started", detail);
    }

    @Test
    public void verifySuccessOpensAndShowsTheResult() throws Exception {
        assertShows(route("/account/account/shopKeeperInfoVerifySuccess"), "审核通过");
    }

    @Test
    public void openDesignShopListsWhatCanBeSold() throws Exception {
        assertShows(route("/design/designer/shopKeeper"), "星空图案纯棉T恤");
    }

    @Test
    public void idCardPageOpens() throws Exception {
        assertShows(route("/account/account/editShopKeeperIdCardInfo"), "上传身份证");
    }

    @Test
    public void designChannelOpens() throws Exception {
        assertShows(route("/design/designer/channel"), "定制频道");
    }
}
