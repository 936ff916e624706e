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
 * "goodsID" extra its presenter reads, against the shop server's stand-in (src/main/stubdata). The glasses
 * dialogs run on a glasses product: the stand-in has one detail file per path, so those tests point the detail
 * request at product/glassDetail.do (frame, leg and lens materials with the lenses' degree bounds).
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

    // ---- the glasses dialogs, on a glasses product (product/glassDetail.do: lens materials with their degree bounds) ----

    /** The degree dialog lists the lens degrees; degrees picked and confirmed are saved and open the lens dialog. */
    @Test
    public void degreesPickedOpenTheLensDialog() throws Exception {
        ProductDetailActivity detail = openGlasses();
        detail.findViewById(R.id.lsb_layout_choose_degree_and_buy).performClick();
        settle();
        View degrees = dialogView(detail, "glass_degree_choose");
        // The user's saved glasses profile (use/profile.do) comes picked.
        assertEquals("近视325度(3.25)", text(degrees, R.id.fcgd_degree_pick_left));
        pick(degrees, R.id.fcgd_degree_pick_left, "近视200度(2.00)");
        pick(degrees, R.id.fcgd_degree_pick_right, "近视150度(1.50)");
        pick(degrees, R.id.fcgd_degree_pick_pupil_distance, "62");
        assertTrue(text(degrees, R.id.fcgd_degree_pick_left).startsWith("近视200度"));
        degrees.findViewById(R.id.fcgd_txt_ok).performClick();
        settle();
        assertTrue(server.getRequests().contains("POST /save/profileInfo.do 200"));
        assertEquals(-2.0f, detail.presenter.getDegreePicker().getSPHleft(), 0.001f);
        assertNotNull(dialogView(detail, "glass_choose"));
    }

    /** The lens dialog shows the degrees and the lenses fitting them; a lens chosen goes into the cart. */
    @Test
    public void lensChosenForTheDegreesGoesToTheCart() throws Exception {
        ProductDetailActivity detail = openGlasses();
        detail.findViewById(R.id.lsb_layout_choose_degree_and_buy).performClick();
        settle();
        View degrees = dialogView(detail, "glass_degree_choose");
        pick(degrees, R.id.fcgd_degree_pick_left, "近视600度(6.00)");
        pick(degrees, R.id.fcgd_degree_pick_right, "近视500度(5.00)");
        pick(degrees, R.id.fcgd_degree_pick_pupil_distance, "62");
        degrees.findViewById(R.id.fcgd_txt_ok).performClick();
        settle();
        View lenses = dialogView(detail, "glass_choose");
        assertEquals("近视600度", text(lenses, R.id.fceg_txt_sph_left));
        // only the 1.67 lens reaches 600 degrees
        java.util.List<String> shown = texts(lenses);
        assertTrue(shown.toString(), shown.contains("超薄") && shown.contains("1.67超薄镜片"));
        assertFalse(shown.toString(), shown.contains("1.56防蓝光镜片"));
        assertTrue(server.getRequests().contains("POST /render/product.do 200"));
        lenses.findViewById(R.id.fceg_txt_add_shop_car).performClick();
        settle();
        assertTrue(server.getRequests().contains("POST /add/shopCart.do 200"));
        assertEquals("1.67超薄镜片", detail.presenter.getProductData().glassExtendinfo.message);
    }

    /** "Write degree" on the degree dialog opens the optometry form; a filled form is saved and closes. */
    @Test
    public void writtenDegreesAreSavedAndTheFormCloses() throws Exception {
        ProductDetailActivity detail = openGlasses();
        detail.findViewById(R.id.lsb_layout_choose_degree_and_buy).performClick();
        settle();
        dialogView(detail, "glass_degree_choose").findViewById(R.id.fcgd_btn_write_degree).performClick();
        settle();
        View form = dialogView(detail, "write_degree");
        assertEquals("右眼度数", text(form, R.id.fcgd_degree_pick_right));
        pick(form, R.id.fcgd_degree_pick_left, "近视300度(3.00)");
        pick(form, R.id.fcgd_degree_pick_right, "近视275度(2.75)");
        pick(form, R.id.fcgd_degree_pick_pupil_distance, "64");
        int before = server.getRequests().size();
        form.findViewById(R.id.fcgd_txt_ok).performClick();
        settle();
        assertTrue(server.getRequests().subList(before, server.getRequests().size())
                .contains("POST /save/profileInfo.do 200"));
        androidx.fragment.app.Fragment form2 = detail.getSupportFragmentManager().findFragmentByTag("write_degree");
        assertTrue(form2 == null || !form2.isAdded());
    }

    /** The colour option of a glasses product opens the frame/leg colour picker; a colour picked is rendered and kept. */
    @Test
    public void frameColourPickedIsRenderedAndKept() throws Exception {
        ProductDetailActivity detail = openGlasses();
        ProductDetailFragment page = page(detail);
        View colour = null;
        for (View v : views(page.getView())) {
            if (v instanceof TextView && "颜色".contentEquals(((TextView) v).getText())) {
                colour = v;
            }
        }
        assertNotNull(texts(page.getView()).toString(), colour);
        ((View) colour.getParent()).performClick();
        settle();
        com.melrovel.fu.fragment.ColorPickFragment picker = null;
        for (androidx.fragment.app.Fragment f : page.getChildFragmentManager().getFragments()) {
            if (f instanceof com.melrovel.fu.fragment.ColorPickFragment) {
                picker = (com.melrovel.fu.fragment.ColorPickFragment) f;
            }
        }
        assertNotNull(picker);
        assertEquals("镜框", picker.getMaterialAdapter().getGroupTitle(0));
        assertEquals("镜腿", picker.getMaterialAdapter().getGroupTitle(1));
        picker.onItemChecked(1);
        settle();
        assertEquals("玳瑁", text(picker.getView(), R.id.fcp_txt_title));
        assertTrue(server.getRequests().contains("POST /render/product.do 200"));
        picker.getView().findViewById(R.id.fcp_btn_ok).performClick();
        settle();
        assertEquals(Integer.valueOf(1), detail.presenter.getProductData().diskData.indexs.get(0));
        assertTrue(text(detail, R.id.fpd_txt_price), text(detail, R.id.fpd_txt_price).contains("399"));
    }

    // ---- helpers ----

    private static ProductDetailActivity openGlasses() throws InterruptedException {
        String url = com.melrovel.fu.constants.API.productDetailUrl;
        try {
            com.melrovel.fu.constants.API.productDetailUrl = url.replace("/product/detail.do", "/product/glassDetail.do");
            return open("3401");
        } finally {
            com.melrovel.fu.constants.API.productDetailUrl = url;
        }
    }

    private static View dialogView(ProductDetailActivity detail, String tag) {
        androidx.fragment.app.DialogFragment f =
                (androidx.fragment.app.DialogFragment) detail.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, f);
        assertTrue(tag, f.isAdded() && f.getDialog() != null && f.getDialog().isShowing());
        return f.getView();
    }

    /** Taps a degree field, turns the wheel of the popup it opens to the given text and taps finish. */
    private static void pick(View dialog, int field, String value) throws InterruptedException {
        dialog.findViewById(field).performClick();
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        com.melrovel.fu.view.wheelview.WheelView wheel =
                (com.melrovel.fu.view.wheelview.WheelView) popup.getContentView().findViewById(R.id.dcd_wheel);
        java.util.List<String> items = new java.util.ArrayList<>();
        for (int i = 0; i < wheel.getViewAdapter().getItemsCount(); i++) {
            items.add(String.join("", texts(wheel.getViewAdapter().getItem(i, null, new android.widget.FrameLayout(wheel.getContext())))));
        }
        assertTrue(items.toString(), items.contains(value));
        wheel.setCurrentItem(items.indexOf(value));
        popup.getContentView().findViewById(R.id.dcd_txt_finish).performClick();
        settle();
    }

    private static String text(View root, int id) {
        View v = root.findViewById(id);
        return v instanceof TextView ? ((TextView) v).getText().toString() : String.join("|", texts(v));
    }

    private static java.util.List<View> views(View v) {
        java.util.List<View> out = new java.util.ArrayList<>();
        out.add(v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                out.addAll(views(((android.view.ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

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
