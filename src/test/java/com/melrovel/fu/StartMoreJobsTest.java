package com.melrovel.fu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.melrovel.fu.StartChainTest.texts;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.activity.BYMainActivity;
import com.melrovel.fu.activity.MyDeductionActivity;
import com.melrovel.fu.activity.ShoppingCartActivity;
import com.melrovel.fu.activity.product.dialog.HomeCategoryFlowDialog;
import com.melrovel.fu.fragment.BYShoppingCartMiddleFragment;
import com.melrovel.fu.fragment.UnuseDeductionFragment;
import com.melrovel.fu.fragment.UsedDeductionFragment;
import com.melrovel.fu.fragment.home.HomeAllFragment;
import com.melrovel.fu.model.mine.MyDeductionBean;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.host.StubBackend;
import com.melrovel.stubserver.StubServer;
import com.melrovel.utils.SharedPrefConfig;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * More start jobs, each opened the way the app opens it, against the shop server's
 * stand-in (src/main/stubdata): the older main-screen entry, the home screen's category tab, the
 * routed cart page, the deduction tabs and an app link from outside.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class StartMoreJobsTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubBackend.get();
    }

    /** The tab shown last is kept process-wide; each test starts as a fresh process would. */
    @Before
    public void freshProcessTab() {
        ActivityMain.currentTab = ActivityMain.TAB_HOME;
        HomeAllFragment.selectedCategoryIndex = 0;
    }

    /** Order screens go "back to the cart" through BYMainActivity with action 1 and CLEAR_TOP. */
    @Test
    public void olderMainEntryShowsTheMainScreenOnThePageAsked() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent back = new Intent(app, BYMainActivity.class).putExtra("action", BYMainActivity.PAGE_SHOPCART)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Activity entry = Robolectric.buildActivity(BYMainActivity.class, back).setup().get();
        assertTrue(entry.isFinishing());
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ActivityMain.class.getName(), next.getComponent().getClassName());

        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, next).setup().get();
        settle();
        assertEquals(ActivityMain.TAB_CART, main.getCurrentTab());
        assertTrue(texts(main.getWindow().getDecorView()).contains("超轻钛架近视眼镜"));
    }

    @Test
    public void olderMainEntryMapsEachPageToItsTab() throws Exception {
        int[][] pageToTab = {
                {BYMainActivity.PAGE_HOME, ActivityMain.TAB_HOME},
                {BYMainActivity.PAGE_PERSONAL_CENTER, ActivityMain.TAB_MINE},
                {BYMainActivity.PAGE_APPOINTMENT, ActivityMain.TAB_HOME}};
        for (int[] pt : pageToTab) {
            Activity entry = Robolectric.buildActivity(BYMainActivity.class,
                    new Intent().putExtra("action", pt[0])).setup().get();
            Intent next = shadowOf(entry).getNextStartedActivity();
            assertEquals("page " + pt[0], pt[1], next.getIntExtra(ActivityMain.EXTRA_TAB, -1));
        }
    }

    /**
     * Detail and pay-result pages go back to a tab by announcing it (BYTabSwitchHelper) and then
     * bringing the main screen forward with CLEAR_TOP and no tab extra: it stays on that tab.
     */
    @Test
    public void aTabAnnouncedBeforeReturningIsTheOneShown() throws Exception {
        org.robolectric.android.controller.ActivityController<ActivityMain> controller =
                Robolectric.buildActivity(ActivityMain.class, new Intent()).setup();
        settle();
        com.melrovel.fu.helper.BYTabSwitchHelper.getInstance().notifyTabSwitch(ActivityMain.TAB_CART);
        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        settle();
        assertEquals(ActivityMain.TAB_CART, controller.get().getCurrentTab());
        assertTrue(texts(controller.get().getWindow().getDecorView()).contains("超轻钛架近视眼镜"));
        controller.pause().stop().destroy();
    }

    /** The home screen's "眼镜" tab is a category page that loads that category's products. */
    @Test
    public void homeCategoryTabShowsItsProducts() throws Exception {
        int before = server.getRequests().size();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, new Intent()).setup().get();
        settle();
        click(main.getWindow().getDecorView(), "眼镜");
        settle();
        List<String> shown = texts(main.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("复古圆框眼镜"));
        assertTrue(server.getRequests().subList(before, server.getRequests().size())
                .contains("POST /category/products.do 200"));
    }

    /** The home tabs' expand toggle lists every category over the page; the one picked is the page then shown. */
    @Test
    public void expandedCategoryListOpensThePickedCategory() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, new Intent()).setup().get();
        settle();
        main.findViewById(R.id.upDownView).performClick();
        settle();
        HomeCategoryFlowDialog list = HomeCategoryFlowDialog.findDialog(main);
        assertNotNull("category list", list);
        assertTrue(texts(list).toString(), texts(list).contains("眼镜") && texts(list).contains("拼团"));
        ViewPager pager = main.findViewById(R.id.vp_category);
        View item = find(list, "眼镜");
        while (!item.hasOnClickListeners()) {
            item = (View) item.getParent();
        }
        item.performClick();
        settle();
        assertNull(HomeCategoryFlowDialog.findDialog(main));
        assertEquals("眼镜", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
        assertTrue(texts(main.getWindow().getDecorView()).contains("复古圆框眼镜"));
    }

    /** A group-buy category tab ("拼团", type 2) lists the group-buy products. */
    @Test
    public void homeGroupBuyTabShowsGroupProducts() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, new Intent()).setup().get();
        settle();
        click(main.getWindow().getDecorView(), "拼团");
        settle();
        List<String> shown = texts(main.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("双人拼团太阳镜") && shown.contains("3人团"));
    }

    /**
     * The cart's count buttons and edit mode reach the server: plus sends the new count, leaving edit mode shows the
     * welfare banner of the reply again, and 删除 deletes the checked goods.
     */
    @Test
    public void cartCountEditAndDeleteReachTheServer() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, new Intent()).setup().get();
        settle();
        click(main.getWindow().getDecorView(), "购物车");
        settle();
        View root = main.getWindow().getDecorView();
        assertTrue(texts(root).toString(), texts(root).contains("再次购买福利"));
        int before = server.getRequests().size();
        root.findViewById(R.id.ib_add_one_good).performClick();
        settle();
        assertTrue(server.getRequests().subList(before, server.getRequests().size())
                .contains("POST /shopcar/updateNum.do 200"));

        click(root, "编辑");
        settle();
        assertTrue(texts(root).contains("删除"));
        click(root, "完成");
        settle();
        assertTrue(texts(root).toString(), texts(root).contains("再次购买福利"));

        click(root, "编辑");
        settle();
        View tee = find(root, "纯棉圆领T恤");
        while (!(tee instanceof com.melrovel.fu.view.shopcar.ShopCartView)) {
            tee = (View) tee.getParent();
        }
        tee.findViewById(R.id.cb_good_select_one).performClick(); // keeps the T-shirt
        settle();
        before = server.getRequests().size();
        click(root, "删除");
        settle();
        assertTrue(server.getRequests().subList(before, server.getRequests().size())
                .contains("POST /shopcar/delete.do 200"));
        assertFalse(texts(root).toString(), texts(root).contains("超轻钛架近视眼镜"));
        assertTrue(texts(root).contains("纯棉圆领T恤"));
    }

    /** A category's third-level cell opens that category's product list, by the route link the server gives. */
    @Test
    public void aCategoryCellOpensItsProductList() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, new Intent()).setup().get();
        settle();
        click(main.getWindow().getDecorView(), "分类");
        settle();
        View cell = find(main.getWindow().getDecorView(), "近视镜");
        while (!cell.hasOnClickListeners()) {
            cell = (View) cell.getParent();
        }
        cell.performClick();
        settle();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.melrovel.fu.activity.middle.ui.CategorySingleActivity", started.getComponent().getClassName());
        assertEquals("10101", started.getStringExtra("categoryID"));
    }

    /** The home search box shows the server's first hint word, and a tap opens the search page its link names. */
    @Test
    public void homeSearchShowsTheHintAndOpensSearch() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, new Intent()).setup().get();
        settle();
        View root = main.getWindow().getDecorView();
        assertTrue(texts(root).toString(), texts(root).contains("防蓝光眼镜"));
        root.findViewById(R.id.searchInputView).performClick();
        settle();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.melrovel.fu.activity.search.SearchActivity", started.getComponent().getClassName());
    }

    /** The home header's operate icons show with their names, and a tap opens the page the icon's link names. */
    @Test
    public void homeOperateIconOpensItsPage() throws Exception {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class, new Intent()).setup().get();
        settle();
        View icon = find(main.getWindow().getDecorView(), "一起拼");
        assertNotNull(texts(main.getWindow().getDecorView()).toString(), icon);
        while (!icon.hasOnClickListeners()) {
            icon = (View) icon.getParent();
        }
        icon.performClick();
        settle();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertNotNull(started);
        assertEquals("com.melrovel.fu.activity.yqp.JoinGroupChannelPageActivity", started.getComponent().getClassName());
    }

    /**
     * Signing in: the privacy dialog of the login page is accepted by its 同意 button, and logging in with the box
     * unticked asks for the agreement in a dialog whose 同意 ticks it and goes on.
     */
    @Test
    public void signInAgreementIsAcceptedByItsVisibleButtons() throws Exception {
        Activity login = Robolectric.buildActivity(com.melrovel.fu.activity.LoginByPlatformActivity.class,
                new Intent()).setup().get();
        settle();
        android.app.Dialog policy = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(texts(policy.getWindow().getDecorView()).toString(),
                texts(policy.getWindow().getDecorView()).contains("以及《隐私政策》"));
        click(policy.getWindow().getDecorView(), "同意");
        settle();
        assertFalse(policy.isShowing());

        android.widget.CheckBox box = login.findViewById(R.id.privacyCheckbox);
        box.setChecked(false);
        ((android.widget.EditText) login.findViewById(R.id.phoneView)).setText("13800138000");
        login.findViewById(R.id.loginView).performClick();
        android.app.Dialog confirm = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertTrue(texts(confirm.getWindow().getDecorView()).toString(),
                texts(confirm.getWindow().getDecorView()).contains("用户协议与隐私政策"));
        click(confirm.getWindow().getDecorView(), "同意");
        settle();
        assertFalse(confirm.isShowing());
        assertTrue(box.isChecked());
    }

    /** The routed cart page hosts the cart fragment with a back button. */
    @Test
    public void routedCartPageShowsTheCart() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/order/shopCart/second").navigation(caller);
        settle();
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertNotNull(started);
        FragmentActivity cart = (FragmentActivity) Robolectric.buildActivity(ShoppingCartActivity.class, started)
                .setup().get();
        settle();
        Fragment f = cart.getSupportFragmentManager().findFragmentById(R.id.shopCartContainer);
        assertTrue(String.valueOf(f), f instanceof BYShoppingCartMiddleFragment);
        assertTrue(texts(cart.getWindow().getDecorView()).contains("超轻钛架近视眼镜"));
    }

    /** The deduction screen's second tab lists the used cards from the same answer. */
    @Test
    public void usedDeductionTabListsUsedCards() throws Exception {
        FragmentActivity deductions = openDeductions();
        click(deductions.getWindow().getDecorView(), "已使用");
        settle();
        UsedDeductionFragment used = fragment(deductions, UsedDeductionFragment.class);
        assertNotNull(used);
        List<String> shown = texts(used.getView());
        assertTrue(shown.toString(), shown.contains("2026-01-05已使用"));
        assertEquals(View.GONE, used.getView().findViewById(R.id.noDeductionLayout).getVisibility());
    }

    /** A later answer with an ad and no unused-tab info shows the ad on the first tab. */
    @Test
    public void unusedDeductionTabShowsALaterAdWithoutUnusedInfo() throws Exception {
        FragmentActivity deductions = openDeductions();
        UnuseDeductionFragment unused = fragment(deductions, UnuseDeductionFragment.class);
        assertNotNull(unused);
        assertEquals(View.GONE, unused.getView().findViewById(R.id.adIv).getVisibility());
        MyDeductionBean later = new MyDeductionBean();
        later.welfareInfo = new MyDeductionBean.WelfareInfo();
        later.welfareInfo.imageUrl = server.getBaseUrl() + "/img/home_banner1.png";
        later.welfareInfo.routerUrl = "melrovel://app.c8la6jmt/order/shopCart/second";
        unused.setData(later);
        settle();
        assertEquals(View.VISIBLE, unused.getView().findViewById(R.id.adIv).getVisibility());
    }

    /** The design channel shows the first category's products, two to a row. */
    @Test
    public void designChannelShowsItsProducts() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        int before = server.getRequests().size();
        ARouter.getInstance().build("/design/designer/channel").navigation(caller);
        settle();
        Intent started = shadowOf(caller).getNextStartedActivity();
        assertNotNull(started);
        Activity channel = Robolectric.buildActivity(
                Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
        settle();
        List<String> shown = texts(channel.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains("定制情侣T恤") && shown.contains("定制帆布包"));
        assertTrue(shown.toString(), shown.contains("¥79"));
        assertTrue(server.getRequests().subList(before, server.getRequests().size())
                .contains("POST /get/designChannel.do 200"));
    }

    /** A link melrovel://host/path from outside starts the app and then opens that path's page. */
    @Test
    public void appLinkOpensItsPageOverTheMainScreen() throws Exception {
        List<String> opened = followLink("melrovel://app.c8la6jmt/order/shopCart/second");
        assertTrue(opened.toString(), opened.contains(ActivityMain.class.getName()));
        assertEquals(opened.toString(), ShoppingCartActivity.class.getName(), opened.get(opened.size() - 1));
    }

    /** A link of the app's scheme that names no page only brings up the main screen. */
    @Test
    public void appLinkWithoutAPathOpensOnlyTheMainScreen() throws Exception {
        List<String> opened = followLink("melrovel://app.c8la6jmt");
        assertEquals(opened.toString(), ActivityMain.class.getName(), opened.get(opened.size() - 1));
    }

    /** Starts the screen that takes the link, as the system does, and the screens it opens in turn. */
    private static List<String> followLink(String url) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SharedPrefConfig.getInstance(app).agreePrivacyProtocol();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo handler = app.getPackageManager().resolveActivity(link, 0);
        assertNotNull("a screen takes the app's links", handler);
        Robolectric.buildActivity(Class.forName(handler.activityInfo.name).asSubclass(Activity.class), link).setup();
        settle();
        List<String> opened = new ArrayList<>();
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null && opened.size() < 6;
                next = shadowOf(app).getNextStartedActivity()) {
            opened.add(next.getComponent().getClassName());
            Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class),
                    next).setup();
            settle();
        }
        return opened;
    }

    /** Lets the main looper and the app's network threads run, as time passes on a device. */
    /** Opens the deduction screen as its route does. */
    private static FragmentActivity openDeductions() throws Exception {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        ARouter.getInstance().build("/market/welfare/deductionList").navigation(caller);
        settle();
        Intent started = shadowOf(caller).getNextStartedActivity();
        FragmentActivity deductions = (FragmentActivity) Robolectric.buildActivity(MyDeductionActivity.class, started)
                .setup().get();
        settle();
        return deductions;
    }

    private static <T> T fragment(FragmentActivity activity, Class<T> type) {
        T found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                found = type.cast(f);
            }
        }
        return found;
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(100);
        }
    }

    private static void click(View root, String text) {
        View v = find(root, text);
        assertNotNull("view \"" + text + "\" in " + texts(root), v);
        v.performClick();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
