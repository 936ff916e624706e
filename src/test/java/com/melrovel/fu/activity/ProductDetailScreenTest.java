package com.melrovel.fu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.melrovel.fu.R;
import com.melrovel.fu.fragment.productdetail.ProductDetailFragment;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.host.StubBackend;
import com.melrovel.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;

/**
 * The product detail screen (ProductDetailActivity with its ProductDetailFragment page), opened with the
 * "goodsID" extra its presenter reads, against the shop server's stand-in (src/main/stubdata).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ProductDetailScreenTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubBackend.get();
    }

    @Test
    public void showsTheProductFromTheServer() throws Exception {
        ProductDetailActivity detail = open("3301");
        assertTrue(server.getRequests().contains("POST /product/detail.do 200"));
        assertEquals("经典圆框眼镜 黑色", text(detail, R.id.fpd_txt_product_name));
        assertTrue(text(detail, R.id.fpd_txt_price), text(detail, R.id.fpd_txt_price).contains("199"));
        assertEquals("已选：“黑色”  “1件”", text(detail, R.id.fpd_txt_product_size));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_shopping_bar).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.fpd_root).getVisibility());
    }

    /** The add-to-cart dialog: a changed count shows on the page, and confirm adds the product to the cart. */
    @Test
    public void addToCartSendsTheChosenCountAndClosesTheDialog() throws Exception {
        ProductDetailActivity detail = open("3301");
        detail.findViewById(R.id.tv_add_to_shop_car).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.ib_add_one_good).performClick();
        assertEquals("已选：“黑色”  “2件”", text(detail, R.id.fpd_txt_product_size));

        dialog.findViewById(R.id.tv_goods_detail_confirm).performClick();
        settle();
        assertTrue(server.getRequests().contains("POST /add/shopCart.do 200"));
        assertEquals(detail.getString(R.string.product_edit_add_shop_car_success), toastText());
        assertFalse(dialog.isShowing());
    }

    /** The page's comment entry moves the pager to the comment page. */
    @Test
    public void commentEntryOpensTheCommentPage() throws Exception {
        ProductDetailActivity detail = open("3301");
        ViewPager pager = (ViewPager) detail.findViewById(R.id.apd_viewpager);
        assertEquals(0, pager.getCurrentItem());
        detail.findViewById(R.id.fpd_layout_comment).performClick();
        assertEquals(2, pager.getCurrentItem());
    }

    /**
     * Glasses picked on the auto recommend screen (its result 11) close this page with result 0; the
     * presenter lets go of the page then, and again when the page is destroyed.
     */
    @Test
    public void glassesPickedFromTheRecommendationsCloseThePage() throws Exception {
        org.robolectric.android.controller.ActivityController<ProductDetailActivity> controller =
                Robolectric.buildActivity(ProductDetailActivity.class, new Intent().putExtra("goodsID", "3301")).setup();
        ProductDetailActivity detail = controller.get();
        settle();
        try {
            detail.openAutoRecommend();
            org.robolectric.shadows.ShadowActivity.IntentForResult recommend =
                    shadowOf(detail).getNextStartedActivityForResult();
            assertNotNull(recommend);
            assertEquals(AutoRecommendActivity.class.getName(), recommend.intent.getComponent().getClassName());
            shadowOf(detail).receiveResult(recommend.intent, 11, null);
            assertTrue(detail.isFinishing());
            assertEquals(0, shadowOf(detail).getResultCode());
            controller.pause().stop().destroy();
            settle();
        } finally {
            com.melrovel.fu.model.ActivityBackStack.clearActivities();
        }
    }

    /** Scrolling down to the graphic detail titles the screen "图文详情"; scrolling back restores the tabs. */
    @Test
    public void graphicDetailPartRetitlesTheScreenAndBackRestoresIt() throws Exception {
        ProductDetailActivity detail = open("3301");
        ProductDetailFragment page = page(detail);
        page.onPageSnaped(1);
        assertTrue(texts(detail.getTitleBar()).contains("图文详情"));
        page.onPageSnaped(-1);
        assertFalse(texts(detail.getTitleBar()).contains("图文详情"));
    }

    /** Without any product seen, a failed detail request shows the error view. */
    @Test
    public void unknownProductShowsTheNetErrorView() throws Exception {
        String url = com.melrovel.fu.constants.API.productDetailUrl;
        try {
            com.melrovel.fu.constants.API.productDetailUrl = url.replace("/product/detail.do", "/product/none.do");
            ProductDetailActivity detail = open("3301");
            assertEquals(View.VISIBLE, detail.findViewById(R.id.net_error_view).getVisibility());
        } finally {
            com.melrovel.fu.constants.API.productDetailUrl = url;
        }
    }

    // ---- helpers ----

    private static ProductDetailActivity open(String goodsId) throws InterruptedException {
        Intent intent = new Intent().putExtra("goodsID", goodsId);
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        settle();
        return detail;
    }

    private static ProductDetailFragment page(ProductDetailActivity detail) {
        for (androidx.fragment.app.Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProductDetailFragment) {
                return (ProductDetailFragment) f;
            }
        }
        throw new AssertionError("no product page");
    }

    private static String text(ProductDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    private static String toastText() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        View v = t.getView();
        return v instanceof TextView ? ((TextView) v).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(100);
        }
    }

    private static java.util.List<String> texts(View v) {
        java.util.List<String> out = new java.util.ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, java.util.List<String> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                collect(((android.view.ViewGroup) v).getChildAt(i), out);
            }
        }
    }
}
