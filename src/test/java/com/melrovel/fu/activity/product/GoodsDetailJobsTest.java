package com.melrovel.fu.activity.product;

import static com.melrovel.fu.activity.product.ProductScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;

import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.BYOrderConfirmActivity;
import com.melrovel.fu.activity.OrderScreens;
import com.melrovel.fu.activity.ShoppingCartActivity;
import com.melrovel.fu.activity.animation_image.ImageShowerOfFragmentActivity;
import com.melrovel.fu.activity.product.deliveryAddress.ChooseDeliveryAddressActivity;
import com.melrovel.fu.activity.product.dialog.BuyGoodsModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.BuyGoodsNoModelSpecTextSelectedDialog;
import com.melrovel.fu.activity.product.dialog.SupplierPolicyDialog;
import com.melrovel.fu.activity.product.view.GoodsDetailCommentView;
import com.melrovel.fu.activity.product.view.ModelGoodsDetailPagerView;
import com.melrovel.fu.activity.product.view.ReBuyRecommendView;
import com.melrovel.fu.business.exclusive.ExclusiveShopCartDialog;
import com.melrovel.fu.model.goodsDetail.GoodsDetailModel;
import com.melrovel.fu.publiclib.web.Live800H5WebActivity;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.host.StubBackend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * Product detail jobs: the plain, design and group detail screens open by their routes with
 * the extras their callers put, show the product the shop server's stand-in sends, and their actions
 * (collect, add to cart) reach the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class GoodsDetailJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        server();
    }

    /** The signed-in user is kept process-wide (LoginUser); these jobs start signed out. */
    @Before
    public void signedOut() {
        LoginUser.getInstance(RuntimeEnvironment.getApplication()).clearLogin();
    }

    @Test
    public void goodsDetailShowsTheProduct() throws Exception {
        Activity detail = route("/product/browse/goodsDetail", "goodsID", "1001", "suId", "100001");
        assertTrue(texts(detail).toString(), awaitShows(detail, "超轻钛架近视眼镜"));
    }

    /** A plain goods whose answer carries no design part (no designAR) is bound and shown, not a crash. */
    @Test
    public void goodsWithoutDesignDataIsShown() throws Exception {
        GoodsDetailActivity detail = (GoodsDetailActivity) route("/product/browse/goodsDetail",
                "goodsID", "1001", "suId", "100001");
        awaitShows(detail, "超轻钛架近视眼镜");
        GoodsDetailModel goods = ReflectionHelpers.getField(detail, "goodsModel");
        goods.designAR = null;
        detail.goodsDetailFragment.bindGoodsDetail(goods);
        settle();
        assertTrue(texts(detail).toString(), shows(detail, "超轻钛架近视眼镜"));
    }

    /** Goods 1001, a pair of glasses with a model carousel, as its page shows it. */
    private static GoodsDetailActivity openGlassesGoods() throws Exception {
        GoodsDetailActivity detail = (GoodsDetailActivity) route("/product/browse/goodsDetail",
                "goodsID", "1001", "suId", "100001");
        awaitShows(detail, "超轻钛架近视眼镜");
        return detail;
    }

    /** The carousel picture tapped (a goods with its big-picture band) opens the big picture, with the page's price after ¥. */
    @Test
    public void bigPictureShowsTheGoodsPagePrice() throws Exception {
        GoodsDetailActivity detail = openGlassesGoods();
        ModelGoodsDetailPagerView carousel = find(root(detail), ModelGoodsDetailPagerView.class);
        GoodsDetailModel goods = ReflectionHelpers.getField(carousel, "goodsDetailModel");
        goods.carouselPictureBigPicture = new GoodsDetailModel.CarouselPictureBigPictureBean();
        goods.carouselPictureBigPicture.isShowCurrentInfo = "1";
        androidx.viewpager.widget.ViewPager pictures = carousel.findViewById(R.id.viewPager);
        pictures.findViewById(pictures.getCurrentItem()).performClick();
        Activity big = open(ImageShowerOfFragmentActivity.class, nextStarted());
        String price = ((android.widget.TextView) big.findViewById(R.id.tvBigPicPrice)).getText().toString();
        assertTrue(price, shows(detail, "¥199") && price.startsWith("¥") && price.endsWith("199"));
    }

    /** The 3D view dragged sideways before its frames have come: the goods page stays. */
    @Test
    public void threeDViewDraggedBeforeItsFramesKeepsThePage() throws Exception {
        GoodsDetailActivity detail = openGlassesGoods();
        ModelGoodsDetailPagerView carousel = find(root(detail), ModelGoodsDetailPagerView.class);
        carousel.switch3DMode(true);
        View model = carousel.findViewById(R.id.modelImageView);
        long now = SystemClock.uptimeMillis();
        model.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        model.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_MOVE, 250, 10, 0));
        model.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, 250, 10, 0));
        settle();
        assertTrue(texts(detail).toString(), shows(detail, "超轻钛架近视眼镜"));
    }

    /** The 搭配购买 row (a recommendedModule of two goods): each goods has a width on the screen, for a finger to tap. */
    @Test
    public void reBuyRowGoodsHaveAWidthOnTheScreen() throws Exception {
        GoodsDetailActivity detail = (GoodsDetailActivity) route("/product/browse/goodsDetail",
                "goodsID", "1001", "suId", "100001");
        awaitShows(detail, "超轻钛架近视眼镜");
        GoodsDetailModel.RecommendedModule module = new GoodsDetailModel.RecommendedModule();
        module.recommendedGoods = new java.util.ArrayList<>();
        for (String price : new String[]{"129", "259"}) {
            GoodsDetailModel.RecommendedGoods goods = new GoodsDetailModel.RecommendedGoods();
            goods.price = price;
            module.recommendedGoods.add(goods);
        }
        ReBuyRecommendView row = find(root(detail), ReBuyRecommendView.class);
        row.setShowData(module);
        settle();
        for (String price : new String[]{"¥129", "¥259"}) {
            View goods = (View) find(row, price).getParent();
            int[] at = new int[2];
            goods.getLocationOnScreen(at);
            assertTrue(price + " at " + at[0] + ", " + goods.getWidth() + " px wide",
                    goods.getWidth() > 0 && at[0] + goods.getWidth() <= root(detail).getWidth());
        }
    }

    /**
     * The bar's 购物车 opens the cart, 客服 (signed in) the shop's online chat, and the 详情 tab loads the
     * description page the stand-in serves.
     */
    @Test
    public void cartServiceAndDescriptionTabLeadOn() throws Exception {
        OrderScreens.signIn();
        GoodsDetailActivity detail = (GoodsDetailActivity) route("/product/browse/goodsDetail",
                "goodsID", "1001", "suId", "100001");
        awaitShows(detail, "超轻钛架近视眼镜");
        while (nextStarted() != null) {
            // the screens the page opened as it loaded
        }
        View bar = detail.findViewById(R.id.shoppingBar);
        bar.findViewById(R.id.gotoShopCar).performClick();
        settle();
        Intent cart = nextStarted();
        assertNotNull("the cart opened", cart);
        assertEquals(ShoppingCartActivity.class.getName(), cart.getComponent().getClassName());
        bar.findViewById(R.id.contactService).performClick();
        settle();
        Intent chat = nextStarted();
        assertNotNull("the chat opened", chat);
        assertEquals(Live800H5WebActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(System.getProperty("melrovel.api.base") + "/customer/live800.html", chat.getStringExtra("mUrl"));

        click(detail.findViewById(R.id.normalTitleBarBtnContainer), "详情");
        WebView web = (WebView) detail.goodsWebDescFragment.getView().findViewById(R.id.fw_webview);
        String url = org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl();
        assertEquals(System.getProperty("melrovel.api.base") + "/goods/desc.html?suId=100001", url);
        assertTrue(url, StubBackend.page(url).contains("图文详情"));
    }

    /** The title bar's tabs (商品/详情/评价) fade in as the page scrolls down and out again at its top. */
    @Test
    public void titleTabsFollowThePageAsItScrolls() throws Exception {
        GoodsDetailActivity detail = (GoodsDetailActivity) route("/product/browse/goodsDetail",
                "goodsID", "1001", "suId", "100001");
        awaitShows(detail, "超轻钛架近视眼镜");
        View tabs = detail.findViewById(R.id.normalTitleBarBtnContainer);
        assertEquals(0f, tabs.getAlpha(), 0.01f);
        View scroll = detail.goodsDetailFragment.getView().findViewById(R.id.product_detail_top_scroll);
        scroll.scrollTo(0, 600);
        settle();
        assertTrue(String.valueOf(scroll.getScrollY()), scroll.getScrollY() > 0);
        assertEquals(1f, tabs.getAlpha(), 0.01f);
        assertTrue(texts(tabs).toString(), shows(tabs, "评价"));
        scroll.scrollTo(0, 0);
        settle();
        assertEquals(0f, tabs.getAlpha(), 0.01f);
    }

    /** The 评价 block heads the comments with their total count (allCommentCount), not the praising ones' count. */
    @Test
    public void commentBlockShowsTheTotalCommentCount() throws Exception {
        GoodsDetailActivity detail = (GoodsDetailActivity) route("/product/browse/goodsDetail",
                "goodsID", "1001", "suId", "100001");
        awaitShows(detail, "超轻钛架近视眼镜");
        GoodsDetailCommentView comments = find(root(detail), GoodsDetailCommentView.class);
        assertEquals("128", ((android.widget.TextView) comments.findViewById(R.id.commentCount)).getText().toString());
    }

    @Test
    public void collectWhileLoggedOutAsksForLoginThenCollects() throws Exception {
        GoodsDetailActivity detail = (GoodsDetailActivity) route("/product/browse/goodsDetail",
                "goodsID", "1001", "suId", "100001");
        awaitShows(detail, "超轻钛架近视眼镜");
        View collect = findClickable(detail.goodsDetailFragment.getView(), R.id.collectView);
        assertNotNull(collect);
        collect.performClick();
        settle();
        Intent login = nextStarted();
        assertNotNull("login opened", login);
        assertEquals("com.melrovel.fu.activity.LoginActivity", login.getComponent().getClassName());

        // The login screen answers 6003 once the user has logged in.
        int before = requests("/goods/collect.do");
        org.robolectric.Shadows.shadowOf(detail).receiveResult(login, 6003, null);
        settle();
        assertEquals(before + 1, requests("/goods/collect.do"));
        assertEquals("1", detail.goodsDetailFragment.goodsDetailModel.collect.collectState);
    }

    /** The goods page with its spec panel opened by 加入购物车. */
    private static GoodsDetailActivity goodsPageWithSpecPanel() throws Exception {
        GoodsDetailActivity detail = (GoodsDetailActivity) route("/product/browse/goodsDetail",
                "goodsID", "1001", "suId", "100001");
        awaitShows(detail, "超轻钛架近视眼镜");
        detail.findViewById(R.id.shoppingBar).findViewById(R.id.addToShopCar).performClick();
        settle();
        return detail;
    }

    @Test
    public void addToCartSendsTheChosenItem() throws Exception {
        GoodsDetailActivity detail = goodsPageWithSpecPanel();
        // the stand-in's goods is a 3D-model product (try-on and design), so its spec panel is the model one
        BuyGoodsModelSpecTextSelectedDialog spec = find(root(detail), BuyGoodsModelSpecTextSelectedDialog.class);
        assertNotNull("spec dialog", spec);
        assertTrue(texts(spec).toString(), shows(spec, "已选择：银色 / 1.60折射率"));
        // the colour choices show their material pictures
        android.widget.ImageView colour = find(spec, com.melrovel.fu.activity.product.view.SpecImageGroupView.class)
                .findViewById(R.id.imageView);
        for (int i = 0; i < 10 && colour.getDrawable() == null; i++) {
            settle();
        }
        assertNotNull("colour picture", colour.getDrawable());
        int before = requests("/add/shopCart.do");
        int counts = requests("/shopping/cartNum.do");
        spec.findViewById(R.id.addToShopCar).performClick();
        settle();
        // a design product not yet designed asks first; "是" adds it as it is
        assertTrue(String.valueOf(texts(dialogRoot())), shows(dialogRoot(), "确认选择未定制的商品？"));
        click(dialogRoot(), "是");
        assertEquals(before + 1, requests("/add/shopCart.do"));
        // the picture flies to the cart (it has a size to draw), the overlay closes and the count is asked again
        assertEquals(counts + 1, requests("/shopping/cartNum.do"));
        assertTrue(!com.melrovel.fu.activity.product.dialog.ModelSpecTextSelectedDialog.isDialogShowing(detail));
        View badge = detail.findViewById(R.id.shoppingBar).findViewById(R.id.shopCarGoodsNum);
        assertTrue(texts(badge).toString(), shows(badge, "3"));
    }

    /** Two cart adds within 300 ms: the cart badge keeps showing the newest count. */
    @Test
    public void quickCartAddsKeepTheNewestCountOnTheBadge() throws Exception {
        GoodsDetailActivity detail = (GoodsDetailActivity) route("/product/browse/goodsDetail",
                "goodsID", "1001", "suId", "100001");
        awaitShows(detail, "超轻钛架近视眼镜");
        com.melrovel.fu.activity.product.view.GoodsDetailShoppingBar bar = detail.findViewById(R.id.shoppingBar);
        View badge = bar.findViewById(R.id.shopCarGoodsNum);
        bar.onGoodsAddedToCart(3, true);
        settle();
        bar.onGoodsAddedToCart(4, true);
        bar.onGoodsAddedToCart(5, true);
        settle();
        assertTrue(texts(badge).toString(), shows(badge, "5"));
    }

    /** 更多 drops the menu down with each entry's word and icon; 首页 takes the user to the main screen. */
    @Test
    public void moreMenuShowsItsEntriesAndHomeOpensTheMainScreen() throws Exception {
        GoodsDetailActivity detail = (GoodsDetailActivity) route("/product/browse/goodsDetail",
                "goodsID", "1001", "suId", "100001");
        awaitShows(detail, "超轻钛架近视眼镜");
        while (nextStarted() != null) {
            // screens asked for while the page loaded are not under test
        }
        detail.findViewById(R.id.btnMoreTrans).performClick();
        settle();
        android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow();
        assertTrue("menu shown", menu != null && menu.isShowing());
        View list = menu.getContentView();
        assertTrue(texts(list).toString(), shows(list, "消息") && shows(list, "首页") && shows(list, "举报"));
        View home = find(list, "首页");
        View row = (View) home.getParent().getParent();
        assertNotNull("icon", ((android.widget.ImageView) row.findViewById(R.id.iv_more_icon)).getDrawable());
        android.widget.ListView rows = (android.widget.ListView) list.findViewById(R.id.lv_title_more);
        rows.performItemClick(row, rows.getPositionForView(row), 0);
        settle();
        assertEquals("com.melrovel.fu.activity.ActivityMain", nextStarted().getComponent().getClassName());
        assertTrue("page closed", detail.isFinishing());
    }

    /** The spec panel's 镜片 group reads its name above its chips, as the colour group does. */
    @Test
    public void specPanelTextGroupNameHeadsItsChips() throws Exception {
        GoodsDetailActivity detail = goodsPageWithSpecPanel();
        View group = find(root(detail), com.melrovel.fu.activity.product.view.SpecTextGroupView.class);
        View name = find(group, "镜片");
        View chip = find(group, "1.60折射率");
        int[] at = new int[2];
        name.getLocationOnScreen(at);
        int nameBottom = at[1] + name.getHeight();
        chip.getLocationOnScreen(at);
        assertTrue(nameBottom + " > " + at[1], nameBottom <= at[1]);
    }

    /** The spec panel's count reads − 1 + in one row; + raises it. */
    @Test
    public void specPanelCountRowRaisesTheCountOnPlus() throws Exception {
        GoodsDetailActivity detail = goodsPageWithSpecPanel();
        View count = find(root(detail), com.melrovel.fu.activity.product.view.GoodsDetailAddPlusView.class);
        assertNotNull("count view", count);
        View minus = count.findViewById(R.id.plusView);
        android.widget.TextView number = (android.widget.TextView) count.findViewById(R.id.numberView);
        View plus = count.findViewById(R.id.addView);
        assertEquals("1", number.getText().toString());
        assertTrue(minus.getRight() <= number.getLeft() && number.getRight() <= plus.getLeft()
                && minus.getTop() == plus.getTop() && minus.getWidth() > 0);
        plus.performClick();
        settle();
        assertEquals("2", number.getText().toString());
        assertTrue(texts(detail).toString(), shows(detail, "已选择：银色 / 1.60折射率，2件"));
    }

    /** A buyable group-buy product (yqpGoodsStatus 1, 可购买): 发起拼团 is live and leads a signed-out user to login. */
    @Test
    public void startGroupBuyIsLiveForABuyableProduct() throws Exception {
        Activity detail = route("/product/togetherGroup/goodsDetail", "goodsID", "1001", "suId", "100001");
        awaitShows(detail, "超轻钛架近视眼镜");
        while (nextStarted() != null) {
            // screens asked for while the page loaded are not under test
        }
        View buyYqp = detail.findViewById(R.id.shoppingBar).findViewById(R.id.ll_buyYqp);
        assertTrue(texts(buyYqp).toString(), buyYqp.isShown() && buyYqp.isEnabled());
        buyYqp.performClick();
        settle();
        Intent login = nextStarted();
        assertNotNull("login opened", login);
        assertEquals("com.melrovel.fu.activity.LoginActivity", login.getComponent().getClassName());
    }

    /** The service row opens the product's policies over the page; "sure" closes them. */
    @Test
    public void supplierPolicyShowsThePoliciesAndClosesOnSure() throws Exception {
        GoodsDetailActivity detail = (GoodsDetailActivity) route("/product/browse/goodsDetail",
                "goodsID", "1001", "suId", "100001");
        awaitShows(detail, "超轻钛架近视眼镜");
        View policyRow = findClickable(detail.goodsDetailFragment.getView(), R.id.supplierPolicyView);
        assertTrue("policy row shown", policyRow.isShown());
        policyRow.performClick();
        settle();
        SupplierPolicyDialog policies = find(root(detail), SupplierPolicyDialog.class);
        assertNotNull("policy dialog", policies);
        assertTrue(texts(policies).toString(), shows(policies, "服务说明")
                && shows(policies, "7天无理由") && shows(policies, "全国包邮（偏远地区除外）"));
        // the page draws frames as time passes: the policies slide in, and after "sure" out of the page
        Bitmap frame = Bitmap.createBitmap(root(detail).getWidth(),
                root(detail).getHeight(), Bitmap.Config.ARGB_8888);
        Runnable frames = () -> {
            for (int i = 0; i < 3; i++) {
                ReflectionHelpers.setField(ReflectionHelpers.getField(
                        root(detail), "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
                root(detail).draw(new Canvas(frame));
                settle();
            }
        };
        frames.run();
        findClickable(policies, R.id.sureView).performClick();
        frames.run();
        assertNull(find(root(detail), SupplierPolicyDialog.class));
    }

    /** An exclusive product (show type 10): the bag lists the chosen item; its OK asks the server and opens the order. */
    @Test
    public void exclusiveBagListsTheItemAndConfirmOpensTheOrder() throws Exception {
        OrderScreens.signIn();
        try {
            GoodsDetailActivity detail = (GoodsDetailActivity) route("/product/browse/goodsDetail",
                    "goodsID", "1001", "suId", "100001", "productShowType", "10");
            awaitShows(detail, "超轻钛架近视眼镜");
            while (nextStarted() != null) {
                // screens asked for while the page loaded are not under test
            }
            detail.findViewById(R.id.n_discount_bottom_view).findViewById(R.id.bag_layout).performClick();
            settle();
            ExclusiveShopCartDialog bag = ExclusiveShopCartDialog.findInstance(detail);
            assertNotNull("bag dialog", bag);
            for (int i = 0; i < 10 && !shows(bag, "银色 / 1.60折射率"); i++) {
                settle();
            }
            assertTrue(texts(bag).toString(), shows(bag, "专享购物袋") && shows(bag, "已选1件")
                    && shows(bag, "银色 / 1.60折射率"));
            int before = requests("/shop/cartScene.do");
            bag.findViewById(R.id.btn_OK).performClick();
            settle();
            assertEquals(before + 1, requests("/shop/cartScene.do"));
            Intent order = nextStarted();
            assertNotNull("order opened", order);
            assertEquals(BYOrderConfirmActivity.class.getName(), order.getComponent().getClassName());
            assertNull(ExclusiveShopCartDialog.findInstance(detail));
        } finally {
            LoginUser.getInstance(RuntimeEnvironment.getApplication()).clearLogin();
        }
    }

    @Test
    public void designGoodsDetailShowsTheDesignAndAddsItToTheCart() throws Exception {
        Activity detail = route("/product/customization/goodsDetail", "goodsID", "1001", "designID", "9");
        assertTrue(texts(detail).toString(), awaitShows(detail, "定制钛架"));
        // the same spec panel and fly-to-cart path as the plain product page
        detail.findViewById(R.id.shoppingBar).findViewById(R.id.addToShopCar).performClick();
        settle();
        View spec = find(root(detail), BuyGoodsNoModelSpecTextSelectedDialog.class);
        if (spec == null) {
            spec = find(root(detail), com.melrovel.fu.activity.product.dialog.ModelSpecTextSelectedDialog.class);
        }
        assertNotNull("spec panel", spec);
        int adds = requests("/add/toShopcart.do");
        int counts = requests("/shopping/cartNum.do");
        spec.findViewById(R.id.addToShopCar).performClick();
        settle();
        assertEquals(adds + 1, requests("/add/toShopcart.do"));
        assertEquals(counts + 1, requests("/shopping/cartNum.do"));
    }

    @Test
    public void groupProductShowsTheGroupOffer() throws Exception {
        Activity detail = route("/product/group/goodsDetail", "goodsId", "1001", "groupActivityId", "5");
        assertTrue(texts(detail).toString(), awaitShows(detail, "两人团 超轻钛架近视眼镜"));
        assertTrue(texts(detail).toString(), shows(detail, "一键拼团(¥159.00)") && shows(detail, "¥ 159.00"));
        // 一键拼团 asks whether the item can be bought, then the spec panel opens with its picture
        int checks = requests("/group/productCanBuy.do");
        click(root(detail), "一键拼团(¥159.00)");
        assertEquals(checks + 1, requests("/group/productCanBuy.do"));
        com.melrovel.fu.activity.product.dialog.ModelSpecTextSelectedDialog spec =
                find(root(detail), com.melrovel.fu.activity.product.dialog.ModelSpecTextSelectedDialog.class);
        assertNotNull("spec panel", spec);
        assertTrue(texts(spec).toString(), shows(spec, "立即购买"));
        assertTrue(spec.findViewById(R.id.goodsImageContainer).getHeight() > 0);
        // it is the group panel: the group price and the group's limit
        assertTrue(texts(spec).toString(), shows(spec, "¥159") && shows(spec, "此拼团商品单次限购1件"));
    }

    /** The group goods page brought back by a new intent reloads the goods that intent names. */
    @Test
    public void groupProductNewIntentReloadsItsGoods() throws Exception {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(),
                com.melrovel.fu.activity.product.groupGoods.GroupProductActivity.class).putExtra("goodsId", "1001");
        org.robolectric.android.controller.ActivityController<com.melrovel.fu.activity.product.groupGoods.GroupProductActivity> controller =
                org.robolectric.Robolectric.buildActivity(com.melrovel.fu.activity.product.groupGoods.GroupProductActivity.class, launch).setup();
        assertTrue(texts(controller.get()).toString(), awaitShows(controller.get(), "两人团 超轻钛架近视眼镜"));
        org.robolectric.shadows.ShadowToast.reset();
        int loads = requests("/group/productDetail.do");
        controller.newIntent(new Intent(launch));
        settle();
        assertEquals(loads + 1, requests("/group/productDetail.do"));
        android.widget.Toast toast = org.robolectric.shadows.ShadowToast.getLatestToast();
        assertTrue("no goods id", toast == null || !"suId不存在".equals(((android.widget.TextView) toast.getView()).getText().toString()));
        assertTrue(texts(controller.get()).toString(), shows(controller.get(), "两人团 超轻钛架近视眼镜"));
    }

    /** The group goods page's title-bar 更多 reads 更多 (btn_navbar_more is that word picture), and drops its menu. */
    @Test
    public void groupProductsMoreReadsMoreAndDropsItsMenu() throws Exception {
        Activity detail = route("/product/group/goodsDetail", "goodsId", "1001", "groupActivityId", "5");
        android.widget.ImageView more = detail.findViewById(com.melrovel.app.lib.ui.R.id.title_bar_imgbtn_right);
        assertTrue(more.isShown());
        assertEquals(detail.getDrawable(R.drawable.word_more).getIntrinsicWidth(), more.getDrawable().getIntrinsicWidth());
        more.performClick();
        settle();
        android.widget.PopupWindow menu = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication())
                .getLatestPopupWindow();
        assertTrue("menu shown", menu != null && menu.isShowing());
    }

    /** A model product (modelType 1): its colour item opens the ring picker; a tapped colour is what OK confirms. */
    @Test
    public void colourPickerOfAModelProductChangesTheItem() throws Exception {
        com.melrovel.fu.activity.product.groupGoods.GroupProductActivity detail =
                (com.melrovel.fu.activity.product.groupGoods.GroupProductActivity) route("/product/group/goodsDetail",
                        "goodsID", "1001", "groupActivityId", "5");
        assertTrue(texts(detail).toString(), awaitShows(detail, "已选择：银色 / 1.60折射率，1件"));
        tapItem(detail.productFragment.getView(), "颜色");
        com.melrovel.fu.activity.product.colorPicker.GoodsDetailColorPickFragment picker =
                (com.melrovel.fu.activity.product.colorPicker.GoodsDetailColorPickFragment)
                        detail.productFragment.getChildFragmentManager().findFragmentByTag("tag");
        assertNotNull("colour picker", picker);
        View pickerView = picker.getView();
        for (int i = 0; i < 20 && !shows(pickerView, "199.0"); i++) {
            settle();
        }
        assertTrue(texts(pickerView).toString(), shows(pickerView, "银色"));

        // a tap on the ring's second colour (silver fills 258-288 degrees, black 288-318; the
        // ring lies 144-248 from the centre of a 640 square scaled to the view's width)
        com.melrovel.fu.view.circlecolorpicker.CircleColorPickerView ring = pickerView.findViewById(R.id.fcp_color_picker);
        float scale = ring.getMeasuredWidth() / 640f;
        double angle = Math.toRadians(303);
        float x = (float) (320 + 200 * Math.cos(angle)) * scale;
        float y = (float) (320 + 200 * Math.sin(angle)) * scale;
        long now = SystemClock.uptimeMillis();
        ring.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        ring.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_UP, x, y, 0));
        for (int i = 0; i < 10 && !shows(pickerView, "黑色"); i++) {
            settle();
        }
        assertTrue(texts(pickerView).toString(), shows(pickerView, "黑色"));

        pickerView.findViewById(R.id.fcp_btn_ok).performClick();
        settle();
        assertTrue(texts(detail).toString(), shows(detail, "已选择：黑色 / 1.60折射率，1件"));
        detail.finish();
        settle();
    }

    @Test
    public void deliveryAddressOfTheDetailOpensTheChooser() throws Exception {
        GoodsDetailActivity detail = (GoodsDetailActivity) route("/product/browse/goodsDetail",
                "goodsID", "1001", "suId", "100001");
        awaitShows(detail, "超轻钛架近视眼镜");
        findClickable(detail.goodsDetailFragment.getView(), R.id.deliverAddressView).performClick();
        Intent chooser = nextStarted();
        assertNotNull("address chooser", chooser);
        assertEquals(ChooseDeliveryAddressActivity.class.getName(), chooser.getComponent().getClassName());
        Activity choose = open(ChooseDeliveryAddressActivity.class, chooser);
        assertTrue(texts(choose).toString(), shows(choose, "配送地址"));
    }

    @Test
    public void webDescriptionContainerOpensTheGivenPage() throws Exception {
        Activity host = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        com.melrovel.fu.activity.GoodsWebDescContainerActivity.start(host, "http://127.0.0.1/desc.html");
        Intent started = nextStarted();
        assertNotNull(started);
        Activity web = open(com.melrovel.fu.activity.GoodsWebDescContainerActivity.class, started);
        android.webkit.WebView page = find(root(web), android.webkit.WebView.class);
        assertNotNull("web view", page);
        assertEquals("http://127.0.0.1/desc.html", org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void prescriptionGuideOpensFromTheGlassSpecDialog() throws Exception {
        Activity host = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        GoodsDetailGlassYanGuangDanActivity.start(host, "http://127.0.0.1/yanguangdan.png");
        Intent started = nextStarted();
        assertNotNull(started);
        Activity guide = open(GoodsDetailGlassYanGuangDanActivity.class, started);
        assertTrue(texts(guide).toString(), shows(guide, "看懂验光单"));
        // the guide picture: the linked one, or the app's own when the link can't be loaded
        android.widget.ImageView picture = (android.widget.ImageView) guide.findViewById(R.id.imageView);
        for (int i = 0; i < 20 && picture.getDrawable() == null; i++) {
            settle();
        }
        assertNotNull("guide picture", picture.getDrawable());
    }
}
