package com.melrovel.fu.activity.product;

import static com.melrovel.fu.activity.product.ProductScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.BYEditProductPropertyActivity;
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
 * Other product screens (issue 4): posters, the new-user discount page, the group recommendations,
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
    public void newUserDiscountShowsItsSortTabsAndLoadsTheList() throws Exception {
        int before = requests("/filtered/orders.do");
        Activity page = route("/product/browse/newUserDiscountList");
        assertShows(page, "价格");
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
        // the header with the tip, then the one recommended product
        assertEquals(list.getHeaderViewsCount() + list.getFooterViewsCount() + 1, list.getAdapter().getCount());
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
        video.findViewById(R.id.ivGoodsDetailVideoPlayerClose).performClick();
        assertTrue(video.isFinishing());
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

    /** The detail screens call loadIfEmpty when their comment tab is chosen. */
    @Test
    public void goodsCommentsAreListedWhenTheTabAsksForThem() throws Exception {
        androidx.fragment.app.FragmentActivity comments = open(
                com.melrovel.fu.activity.product.mainView.GoodsCommentActivity.class, "su_id", "100001");
        GoodsCommentFragment fragment = null;
        for (androidx.fragment.app.Fragment f : comments.getSupportFragmentManager().getFragments()) {
            if (f instanceof GoodsCommentFragment) {
                fragment = (GoodsCommentFragment) f;
            }
        }
        assertNotNull("comment fragment", fragment);
        int before = requests("/similar/products.do");
        fragment.loadIfEmpty();
        settle();
        assertTrue(requests("/similar/products.do") > before);
        assertShows(comments, "镜框很轻，戴着舒服");
    }

    @Test
    public void indiaOutPageShowsItsTitle() throws Exception {
        assertShows(route("/market/active/indiaOut", "title", "印度出行"), "印度出行");
    }

    @Test
    public void deliveryAddressListOpens() throws Exception {
        assertShows(route("/account/address/expriseList"), "配送地址");
    }
}
