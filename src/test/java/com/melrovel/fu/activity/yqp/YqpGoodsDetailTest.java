package com.melrovel.fu.activity.yqp;

import static com.melrovel.fu.activity.redpacket.Screens.requested;
import static com.melrovel.fu.activity.redpacket.Screens.route;
import static com.melrovel.fu.activity.redpacket.Screens.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.dialog.glass.GlassSpecTextSelectedDialog;
import com.melrovel.fu.activity.redpacket.Screens;
import com.melrovel.fu.business.appsup.container.WebGoodsDetailActivity;
import com.melrovel.host.ShadowClassUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/**
 * The group-buy product detail jobs, under the app's own application (BYApplication),
 * whose context the detail screens read: each opens by its route with the product ids its callers
 * put and asks the shop server's stand-in for the product.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class YqpGoodsDetailTest {

    @Before
    public void setUp() throws Exception {
        Screens.start();
        Screens.clearStarted();
    }

    @After
    public void tearDown() {
        Screens.stop();
    }

    private static void opensAndLoads(String path, Class<? extends Activity> screen) throws Exception {
        int before = Screens.requests().size();
        Activity detail = route(ARouter.getInstance().build(path).withString("goodsID", "1001")
                .withString("suId", "100001").withString("groupId", "G1"), screen);
        settle();
        assertFalse(detail.isFinishing());
        assertTrue(Screens.requests().toString(), requested(before, "/goods/detailYqp.do"));
        assertTrue(Screens.texts(detail).toString(), Screens.shows(detail, "超轻钛架近视眼镜"));
    }

    @Test
    public void togetherGroupDetailLoadsTheProduct() throws Exception {
        opensAndLoads("/product/togetherGroup/goodsDetail", YqpProductDetailActivity.class);
    }

    @Test
    public void joinGroupDetailLoadsTheProduct() throws Exception {
        opensAndLoads("/product/group/goodsDetail/joinGroup", YqpJoinGroupProductDetailActivity.class);
    }

    @Test
    public void ladderGroupDetailLoadsTheProduct() throws Exception {
        opensAndLoads("/product/ladderGroup/goodsDetail", YqpLadderGroupProductDetailActivity.class);
    }

    /**
     * Buying a pair of glasses alone: the glasses picker slides up with the frames and the price;
     * its steps lead from the frame to plano lenses, and buying sends the chosen item and opens the order.
     */
    @Test
    public void glassesPickerLeadsFromTheFrameToTheOrder() throws Exception {
        YqpProductDetailActivity detail = route(ARouter.getInstance().build("/product/togetherGroup/goodsDetail")
                .withString("goodsID", "1001").withString("suId", "100001"), YqpProductDetailActivity.class);
        assertTrue(Screens.shows(detail, "超轻钛架近视眼镜"));
        Screens.clearStarted();
        detail.findViewById(R.id.shoppingBar).findViewById(R.id.buyImmediatelyLayout).performClick();
        settle();
        GlassSpecTextSelectedDialog picker = GlassSpecTextSelectedDialog.findDialog(detail);
        assertTrue("glasses picker", picker != null && picker.isShowing());
        assertTrue(Screens.texts(detail).toString(), Screens.shows(detail, "选择镜框和镜腿")
                && Screens.shows(detail, "已选：银色") && Screens.shows(detail, "¥199"));

        // each step shows its own bar only, and its 下一步 moves on
        assertTrue(picker.findViewById(R.id.chooseFrameLegNextView).isShown());
        assertFalse(picker.findViewById(R.id.chooseDegreeBuyPlaneView).isShown()
                || picker.findViewById(R.id.chooseGlassBuyImmediately).isShown());
        picker.findViewById(R.id.chooseFrameLegNextView).performClick();
        assertTrue(picker.findViewById(R.id.chooseDegreeBuyPlaneView).isShown());
        assertFalse(picker.findViewById(R.id.chooseFrameLegNextView).isShown());
        picker.findViewById(R.id.chooseDegreeBuyPlaneView).performClick();
        settle();
        assertTrue(Screens.texts(detail).toString(), Screens.shows(detail, "1.60折射率"));
        assertTrue(picker.findViewById(R.id.chooseGlassBuyImmediately).isShown());
        assertFalse(picker.findViewById(R.id.chooseDegreeBuyPlaneView).isShown());
        int before = Screens.requests().size();
        picker.findViewById(R.id.chooseGlassBuyImmediately).performClick();
        settle();
        assertTrue(Screens.requests().toString(), requested(before, "/buy/now.do"));
        Screens.started(com.melrovel.fu.activity.BYOrderConfirmActivity.class);
    }

    /** The open groups show on the page, two to a row; a signed-out user who taps 参团 is sent to sign in first. */
    @Test
    public void openGroupsShowAndJoiningAsksToSignIn() throws Exception {
        com.melrovel.constants.LoginUser.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).clearLogin();
        YqpProductDetailActivity detail = route(ARouter.getInstance().build("/product/togetherGroup/goodsDetail")
                .withString("goodsID", "1001").withString("suId", "100001"), YqpProductDetailActivity.class);
        assertTrue(Screens.texts(detail).toString(), Screens.shows(detail, "还差1人拼成")
                && Screens.shows(detail, "李明") && Screens.shows(detail, "王芳"));
        Screens.clearStarted();
        Screens.click(detail, "参团");
        settle();
        Screens.started(com.melrovel.fu.activity.LoginActivity.class);
    }

    /** A signed-out user's delivery address opens the area chooser: 省份, 城市, 区县 picked in turn head it, and the last is sent and the product reloaded. */
    @Test
    public void deliveryAreaIsPickedLevelByLevel() throws Exception {
        com.melrovel.constants.LoginUser.getInstance(org.robolectric.RuntimeEnvironment.getApplication()).clearLogin();
        YqpProductDetailActivity detail = route(ARouter.getInstance().build("/product/togetherGroup/goodsDetail")
                .withString("goodsID", "1001").withString("suId", "100001"), YqpProductDetailActivity.class);
        assertTrue(Screens.shows(detail, "超轻钛架近视眼镜"));
        detail.findViewById(R.id.deliverAddressView).performClick();
        settle();
        View chooser = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        pickArea(chooser, "北京市");
        pickArea(chooser, "市辖区");
        assertTrue(Screens.find(chooser, "北京市") != null && Screens.find(chooser, "请选择") != null);
        int before = Screens.requests().size();
        pickArea(chooser, "朝阳区");
        assertTrue(Screens.requests().toString(), requested(before, "/delivery/info.do") && requested(before, "/goods/detailYqp.do"));
    }

    /** A signed-in user's delivery address opens the address book: each row shows its address, not the panel's 关闭/选择其他, and tapping a row picks it. */
    @Test
    public void addressBookRowsShowTheirAddressAndPickIt() throws Exception {
        YqpProductDetailActivity detail = route(ARouter.getInstance().build("/product/togetherGroup/goodsDetail")
                .withString("goodsID", "1001").withString("suId", "100001"), YqpProductDetailActivity.class);
        assertTrue(Screens.shows(detail, "超轻钛架近视眼镜"));
        detail.findViewById(R.id.deliverAddressView).performClick();
        settle();
        ListView book = ShadowDialog.getLatestDialog().findViewById(R.id.lv_address);
        java.util.List<String> rows = Screens.rowTexts(book);
        assertTrue(rows.toString(), rows.contains("北京市，市辖区，朝阳区")
                && !rows.contains("关闭") && !rows.contains("选择其他"));
        int before = Screens.requests().size();
        pickArea(book, "北京市，市辖区，朝阳区");
        assertTrue(Screens.requests().toString(), requested(before, "/delivery/info.do") && requested(before, "/goods/detailYqp.do"));
    }

    private static void pickArea(View chooser, String name) throws InterruptedException {
        View row = Screens.find(chooser, name);
        assertNotNull(name, row);
        while (!(row.getParent() instanceof ListView)) {
            row = (View) row.getParent();
        }
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        settle();
    }

    @Test
    public void webGoodsDetailOpens() throws Exception {
        Activity web = route(ARouter.getInstance().build("/product/browse/mWeb").withString("mUrl", "about:blank"),
                WebGoodsDetailActivity.class);
        assertFalse(web.isFinishing());
        // The page loads the address it was given.
        WebView view = web.findViewById(R.id.webView_web_goods_detail);
        assertEquals("about:blank", Shadows.shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void webGoodsDetailGivesAPageOfAnotherHostNoSignNorBridge() throws Exception {
        String page = System.getProperty("melrovel.api.base") + "/goods/desc.html";
        Activity web = route(ARouter.getInstance().build("/product/browse/mWeb").withString("mUrl", page),
                WebGoodsDetailActivity.class);
        WebView view = web.findViewById(R.id.webView_web_goods_detail);
        ShadowWebView shadow = Shadows.shadowOf(view);
        assertEquals(page, shadow.getLastLoadedUrl());
        assertFalse(shadow.getLastAdditionalHttpHeaders().containsKey("sign"));
        shadow.getWebViewClient().onPageStarted(view, page, null);
        Object bridge = shadow.getJavascriptInterface("BYLinkAppInterface");
        bridge.getClass().getMethod("linkAndroidApp", String.class).invoke(bridge,
                "{\"module\":\"auth\",\"method\":\"isLoginSync\",\"data\":{\"success\":\"loggedIn\"}}");
        settle();
        assertFalse(String.valueOf(shadow.getLastEvaluatedJavascript()).contains("loggedIn"));
    }
}
