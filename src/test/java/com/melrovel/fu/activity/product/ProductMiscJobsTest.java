package com.melrovel.fu.activity.product;

import static com.melrovel.fu.activity.product.ProductScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.BYEditProductPropertyActivity;
import com.melrovel.fu.activity.product.groupGoods.GroupProductActivity;
import com.melrovel.fu.activity.product.groupGoods.GroupProductRecommendActivity;
import com.melrovel.host.ShadowClassUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Other product screens: posters, the new-user discount page, the group recommendations,
 * the size editor and the plain screens open as their callers open them and show what the shop
 * server's stand-in sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ProductMiscJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        server();
    }

    private static void assertShows(Activity screen, String text) {
        assertTrue(screen.getClass().getSimpleName() + " " + texts(screen), awaitShows(screen, text));
    }

    @Test
    public void posterListShowsTheFirstPoster() throws Exception {
        assertShows(route("/product/browse/posterList"), "冬季新品海报");
    }

    @Test
    public void newUserDiscountShowsItsSortTabsAndTheList() throws Exception {
        int before = requests("/filtered/orders.do");
        Activity page = route("/product/browse/newUserDiscountList");
        assertShows(page, "价格");
        assertShows(page, "新人专享 轻薄近视眼镜");
        assertTrue(requests("/filtered/orders.do") > before);
    }

    @Test
    public void groupRecommendListsOtherGroupGoods() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        GroupProductRecommendActivity.start(host, "100001");
        Intent started = nextStarted();
        assertNotNull(started);
        int before = requests("/group/productRecommend.do");
        Activity page = open(GroupProductRecommendActivity.class, started);
        android.widget.ListView list = find(root(page), android.widget.ListView.class);
        for (int i = 0; i < 30 && list.getAdapter() == null; i++) {
            settle();
        }
        assertEquals(before + 1, requests("/group/productRecommend.do"));
        assertNotNull("recommendations bound", list.getAdapter());
        // the header with the tip, then one row of the two recommended products, shown with their names and prices
        assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount() + 1, list.getAdapter().getCount());
        assertTrue(texts(page).toString(), shows(page, "拼团款 折叠老花镜") && shows(page, "¥69.00")
                && shows(page, "拼团款 防蓝光平光镜"));
        // a recommended product opens the group goods page with the goods id it reads
        tapItem(root(page), "拼团款 折叠老花镜");
        Intent group = nextStarted();
        assertEquals(GroupProductActivity.class.getName(), group.getComponent().getClassName());
        assertEquals("1001", group.getStringExtra("goodsId"));
    }

    @Test
    public void sizeEditorShowsSizesAndHandsTheChoiceBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BYEditProductPropertyActivity.class);
        intent.putExtra("productID", 1001);
        intent.putExtra("productSizeID", 11);
        intent.putExtra("productNum", 2);
        BYEditProductPropertyActivity editor = open(BYEditProductPropertyActivity.class, intent);
        assertShows(editor, "L码");
        android.widget.GridView sizes = find(root(editor), android.widget.GridView.class);
        sizes.performItemClick(find(sizes, "L码"), 1, 1);
        editor.findViewById(R.id.rl_close_button).performClick();
        settle();
        assertTrue(editor.isFinishing());
        Intent result = org.robolectric.Shadows.shadowOf(editor).getResultIntent();
        assertNotNull(result);
        assertEquals("尺码:L码", result.getStringExtra("productSize"));
        assertEquals(12, result.getIntExtra("productSizeID", -1));
        assertEquals(2, result.getIntExtra("productNum", -1));
    }

    @Test
    public void goodsVideoPlaysFullScreenAndCloses() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.melrovel.utils.Utils.getRouterUtils().openFullPlay(host, "http://127.0.0.1/v.mp4",
                "http://127.0.0.1/cover.jpg", null);
        Intent started = nextStarted();
        assertNotNull("video started", started);
        assertEquals(GoodsDetailVideoActivity.class.getName(), started.getComponent().getClassName());
        Activity video = open(GoodsDetailVideoActivity.class, started);
        // 关闭 lies in the page, which the screen moves below the status bar, so it shows whole
        View close = video.findViewById(R.id.ivGoodsDetailVideoPlayerClose);
        int[] at = new int[2];
        close.getLocationInWindow(at);
        assertTrue("close at " + at[1], at[1] >= com.blankj.utilcode.util.BarUtils.getStatusBarHeight() && at[1] > 0);
        close.performClick();
        assertTrue(video.isFinishing());
    }

    @Test
    public void goodsVideoShowsNoVoiceButton() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.melrovel.utils.Utils.getRouterUtils().openFullPlay(host, "http://127.0.0.1/v.mp4",
                "http://127.0.0.1/cover.jpg", null);
        Activity video = open(GoodsDetailVideoActivity.class, nextStarted());
        settle();
        // the full-screen page asks for no voice button
        assertEquals(View.GONE, video.findViewById(com.tencent.liteav.demo.superplayer.R.id.ivSuperPlayerFullVoiceBtn)
                .getVisibility());
    }

    @Test
    public void modelImageBuyOpensTheGoodsOfTheDesign() throws Exception {
        Activity model = route("/model/model/modelImage", "imageUrl", "http://127.0.0.1/m.png",
                "designId", "9", "suId", "100001");
        nextStarted();
        model.findViewById(R.id.btnBuy).performClick();
        Intent detail = nextStarted();
        assertNotNull("goods detail started", detail);
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    @Test
    public void modelImageWithoutPreviewSaysSo() throws Exception {
        route("/model/model/modelImage", "designId", "9", "suId", "100001");
        assertTrue(toastText(), toastText().contains("没有预览图"));
    }

    /** The texts of the latest toast (the app's toasts carry their own view). */
    private static String toastText() {
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        if (toast == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        appendTexts(toast.getView(), out);
        return out.toString();
    }

    private static void appendTexts(android.view.View v, StringBuilder out) {
        if (v instanceof android.widget.TextView) {
            out.append('|').append(((android.widget.TextView) v).getText());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                appendTexts(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Opened on its own (no tab to ask for them), the comment screen loads its comments as it shows. */
    @Test
    public void goodsCommentScreenListsTheCommentsWhenOpened() throws Exception {
        int before = requests("/similar/products.do");
        Activity comments = open(com.melrovel.fu.activity.product.mainView.GoodsCommentActivity.class,
                "su_id", "100001");
        assertShows(comments, "镜框很轻，戴着舒服");
        assertTrue(requests("/similar/products.do") > before);
    }

    /** The older comment screen lists the rows of /product/comment.do under the average grade. */
    @Test
    public void productCommentsListTheServersRows() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.melrovel.fu.activity.BYProductCommentActivity.class);
        intent.putExtra("CartProdInfo", new com.melrovel.fu.domain.BYShoppingCartAddInfo(100001L));
        intent.putExtra("sizeJsonArray", "[]");
        Activity page = open(com.melrovel.fu.activity.BYProductCommentActivity.class, intent);
        assertShows(page, "商品评价（2）");
        android.widget.ListView list = (android.widget.ListView) page.findViewById(R.id.lv_commnet_list);
        assertNotNull("comments bound", list.getAdapter());
        // the grade header, then one row per comment
        assertEquals(3, list.getAdapter().getCount());
        assertShows(page, "4.5");
        assertShows(page, "镜框很轻，戴着舒服");
        assertShows(page, "发货快，包装好");
    }

    @Test
    public void indiaOutPageShowsItsTitle() throws Exception {
        assertShows(route("/market/active/indiaOut", "title", "印度出行"), "印度出行");
    }

    /** The delivery addresses list; choosing one checks it, makes it the default and hands back OK. */
    @Test
    public void deliveryAddressChosenBecomesTheDefault() throws Exception {
        boolean ok = com.melrovel.constants.LoginUser.getInstance(RuntimeEnvironment.getApplication()).loginFromJson(
                "{\"userInfo\":{\"avaterUrl\":\"\",\"gender\":1,\"memberLevel\":\"1\",\"idcard\":\"\","
                        + "\"mobile\":\"13800138000\",\"nickname\":\"小明\",\"userID\":\"10001\",\"userRole\":0},"
                        + "\"token\":{\"token\":\"token-10001\"}}", 0);
        assertTrue(ok);
        try {
            Activity list = route("/account/address/expriseList");
            assertShows(list, "建国路88号");
            assertShows(list, "世纪大道100号");
            int checks = requests("/delivery/info.do");
            int defaults = requests("/set/defaultAddress.do");
            android.widget.ListView rows = find(root(list), android.widget.ListView.class);
            int first = rows.getHeaderViewsCount();
            rows.performItemClick(rows.getAdapter().getView(first, null, rows), first, rows.getAdapter().getItemId(first));
            settle();
            assertEquals(checks + 1, requests("/delivery/info.do"));
            assertEquals(defaults + 1, requests("/set/defaultAddress.do"));
            assertTrue(list.isFinishing());
            assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(list).getResultCode());
        } finally {
            com.melrovel.constants.LoginUser.getInstance(RuntimeEnvironment.getApplication()).clearLogin();
        }
    }

    /** Signed out, the delivery addresses are not fetched. */
    @Test
    public void deliveryAddressListSignedOutFetchesNothing() throws Exception {
        // the user is kept process-wide: a sign-in of an earlier test class must not carry over
        com.melrovel.constants.LoginUser.getInstance(RuntimeEnvironment.getApplication()).clearLogin();
        int before = requests("/address/list.do");
        Activity list = route("/account/address/expriseList");
        assertShows(list, "配送地址");
        assertEquals(before, requests("/address/list.do"));
    }

    /** The address chooser of the goods detail: province, city, then area; the area picked is sent and OK handed back. */
    @Test
    public void addressChooserSendsTheAreaPicked() throws Exception {
        Activity choose = route("/account/address/addExpriseAddress");
        assertShows(choose, "北京市");
        tapItem(root(choose), "北京市");
        assertShows(choose, "市辖区");
        tapItem(root(choose), "市辖区");
        assertShows(choose, "朝阳区");
        int before = requests("/delivery/info.do");
        tapItem(root(choose), "朝阳区");
        assertEquals(before + 1, requests("/delivery/info.do"));
        assertTrue(choose.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(choose).getResultCode());
    }
}
