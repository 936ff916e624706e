package com.melrovel.fu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static com.melrovel.fu.StartChainTest.texts;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.melrovel.fu.R;
import com.melrovel.fu.constants.BYAPI;
import com.melrovel.fu.fragment.BYHomeFragment;
import com.melrovel.fu.publiclib.web.H5WebActivity;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.host.StubBackend;
import com.melrovel.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.List;

/**
 * The web and theme screens (orders-account) and the old main screen's home feed (start), opened as their
 * callers open them, against the shop server's stand-in (src/main/stubdata).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class WebScreensTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubBackend.get();
    }

    // ---- BYThemeActivity ----

    @Test
    public void themeShowsTheCategoryFromTheServer() throws Exception {
        BYThemeActivity theme = openTheme(12);
        assertTrue(server.getRequests().contains("POST /theme/requestInfo.do 200"));
        assertEquals("夏日焕新季", ((TextView) theme.findViewById(R.id.tv_title)).getText().toString());
        Adapter rows = rows((ListView) theme.findViewById(R.id.list_view));
        // layout "1": header, then floors, then product details
        assertEquals(3, rows.getCount());
        assertEquals(0, rows.getItemViewType(0));
        assertEquals(1, rows.getItemViewType(1));
        assertEquals(2, rows.getItemViewType(2));
        View floor = rows.getView(1, null, (ViewGroup) theme.findViewById(R.id.list_view));
        assertEquals("人气镜框", ((TextView) floor.findViewById(R.id.tv_floor_maintitle)).getText().toString());
        assertEquals(2, ((ViewGroup) floor.findViewById(R.id.gl_theme_floor)).getChildCount());
        assertEquals(View.GONE, theme.findViewById(R.id.ll_net_err).getVisibility());
    }

    /** A web link opens the web page for request 1001, whose answer 6004 closes the theme too. */
    @Test
    public void themeHeaderOpensItsWebLinkAndA6004AnswerClosesTheTheme() throws Exception {
        BYThemeActivity theme = openTheme(12);
        ListView list = (ListView) theme.findViewById(R.id.list_view);
        View header = rows(list).getView(0, null, list);
        header.findViewById(R.id.iv).performClick();

        ShadowActivity.IntentForResult web = shadowOf(theme).getNextStartedActivityForResult();
        assertNotNull(web);
        assertEquals(H5WebActivity.class.getName(), web.intent.getComponent().getClassName());
        assertEquals("http://m.shop.example/activity/summer.html", web.intent.getStringExtra("mUrl"));
        assertEquals(1001, web.requestCode);

        shadowOf(theme).receiveResult(web.intent, 6003, null);
        assertFalse(theme.isFinishing());
        shadowOf(theme).receiveResult(web.intent, 6004, null);
        assertTrue(theme.isFinishing());
    }

    @Test
    public void themeProductLinkOpensTheProductWithTheIdFromTheLink() throws Exception {
        BYThemeActivity theme = openTheme(12);
        ListView list = (ListView) theme.findViewById(R.id.list_view);
        ViewGroup grid = (ViewGroup) rows(list).getView(1, null, list).findViewById(R.id.gl_theme_floor);
        grid.getChildAt(1).performClick();
        OrderScreens.settle(); // the route passes ARouter's interceptors on its thread first

        ShadowActivity.IntentForResult product = shadowOf(theme).getNextStartedActivityForResult();
        assertNotNull("product detail started", product);
        assertEquals("3302", product.intent.getStringExtra("goodsID"));
        assertEquals(5014, product.requestCode);
    }

    /** Without data seen before, a failed request shows the error view; retry loads the theme. */
    @Test
    public void themeRequestFailureShowsTheErrorViewAndRetryLoads() throws Exception {
        String url = BYAPI.THEME_REQUEST_INFO_URL;
        BYThemeActivity theme;
        try {
            BYAPI.THEME_REQUEST_INFO_URL = url.replace("/theme/requestInfo.do", "/theme/none.do");
            theme = openTheme(12);
            assertEquals(View.VISIBLE, theme.findViewById(R.id.ll_net_err).getVisibility());
            assertEquals(View.GONE, theme.findViewById(R.id.pb).getVisibility());
        } finally {
            BYAPI.THEME_REQUEST_INFO_URL = url;
        }
        theme.findViewById(R.id.btn_retry).performClick();
        settle();
        assertEquals(View.GONE, theme.findViewById(R.id.ll_net_err).getVisibility());
        assertEquals("夏日焕新季", ((TextView) theme.findViewById(R.id.tv_title)).getText().toString());
    }

    // ---- TitleBarWebViewActivity ----

    @Test
    public void titleBarWebPageLoadsItsUrlAndOffersSharingFromTheServer() throws Exception {
        String url = "https://m.shop.example/activity/summer.html";
        TitleBarWebViewActivity page = openWeb(new Intent()
                .putExtra(TitleBarWebViewActivity.EXTRA_URL, url)
                .putExtra(TitleBarWebViewActivity.EXTRA_QUERY_SHARE, true));
        WebView web = (WebView) page.findViewById(R.id.webvi);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(server.getRequests().contains("POST /get/shareInfo.do 200"));
        assertEquals(View.VISIBLE, page.getTitleBar().getImgBtnRight().getVisibility());
    }

    @Test
    public void titleBarWebPageJsBridgeSetsTitleJumpsAndCloses() throws Exception {
        TitleBarWebViewActivity page = openWeb(new Intent()
                .putExtra(TitleBarWebViewActivity.EXTRA_URL, "https://m.shop.example/activity/summer.html"));
        WebView web = (WebView) page.findViewById(R.id.webvi);
        Object bridge = shadowOf(web).getJavascriptInterface("BYLinkAppInterface");
        assertNotNull(bridge);

        js(bridge, "{\"type\":21,\"values\":{\"title\":\"会员专享\"}}");
        assertTrue(texts(page.getWindow().getDecorView()).contains("会员专享"));

        js(bridge, "{\"type\":20,\"values\":{\"type\":\"2\",\"value\":\"https://m.shop.example/activity/new.html\"}}");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(TitleBarWebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://m.shop.example/activity/new.html", next.getStringExtra(TitleBarWebViewActivity.EXTRA_URL));

        // the page's pictures open at the one marked selected
        js(bridge, "{\"type\":17,\"values\":{\"images\":[{\"imgSrc\":\"https://img.shop.example/a.png\",\"selected\":false},"
                + "{\"imgSrc\":\"https://img.shop.example/b.png\",\"selected\":true}]}}");
        Intent images = shadowOf(page).getNextStartedActivity();
        assertEquals(ImagesDetailActivity.class.getName(), images.getComponent().getClassName());
        assertEquals(2, images.getStringArrayListExtra("urls").size());
        assertEquals(1, images.getIntExtra("index", -1));

        assertFalse(page.isFinishing());
        js(bridge, "{\"type\":14,\"values\":{}}");
        assertTrue(page.isFinishing());
    }

    /** A link the page follows is kept in the page, unless it reaches the end URL the caller gave. */
    @Test
    public void titleBarWebPageClosesOnReachingItsEndUrl() throws Exception {
        TitleBarWebViewActivity page = openWeb(new Intent()
                .putExtra(TitleBarWebViewActivity.EXTRA_URL, "https://m.shop.example/refund/progress.html")
                .putExtra(TitleBarWebViewActivity.EXTRA_END_URL, "/refund/done"));
        WebView web = (WebView) page.findViewById(R.id.webvi);
        ShadowWebView shadow = shadowOf(web);

        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://m.shop.example/refund/step2.html"));
        settle();
        assertEquals("https://m.shop.example/refund/step2.html", shadow.getLastLoadedUrl());
        assertFalse(page.isFinishing());

        shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://m.shop.example/refund/done.html");
        settle();
        assertTrue(page.isFinishing());
    }

    /** A login link opens sign-in; once signed in, the page is told through its appdidlogin(). */
    @Test
    public void titleBarWebPageLoginLinkSignsInAndTellsThePage() throws Exception {
        TitleBarWebViewActivity page = openWeb(new Intent()
                .putExtra(TitleBarWebViewActivity.EXTRA_URL, "https://m.shop.example/activity/summer.html"));
        WebView web = (WebView) page.findViewById(R.id.webvi);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://m.shop.example/login?from=h5");
        settle();
        ShadowActivity.IntentForResult login = shadowOf(page).getNextStartedActivityForResult();
        assertNotNull(login);
        assertEquals(BYLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(4003, login.requestCode);

        page.sendBroadcast(new Intent("com.melrovel.fu.ACTION_LOGIN"));
        settle();
        assertEquals("javascript:appdidlogin()", shadowOf(web).getLastLoadedUrl());
    }

    // ---- BYWebActivity and its home feed (BYHomeFragment) ----

    @Test
    public void webMainShowsTheHomeFeedTabsAndMenuFromTheServer() throws Exception {
        BYWebActivity main = openMain(new Intent());
        assertTrue(server.getRequests().contains("POST /home/requestInfo.do 200"));
        List<String> shown = texts(main.getWindow().getDecorView());
        assertTrue("tabs " + shown, shown.contains("首页") && shown.contains("购物车") && shown.contains("我的"));
        assertTrue("ad floor " + shown, shown.contains("品质眼镜") && shown.contains("工厂直供"));

        assertFalse(main.isFristUpdateMenuErr);
        assertFalse(main.menu.isMenuShowing());
        main.showMenu();
        assertTrue(main.menu.isMenuShowing());
        ExpandableListView menu = (ExpandableListView) main.menu.findViewById(R.id.home_menu_ev);
        assertEquals(2, menu.getExpandableListAdapter().getGroupCount());

        // A childless group whose link is a number opens that theme for request 1001.
        assertTrue(menu.performItemClick(null, 0, 0));
        ShadowActivity.IntentForResult theme = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull(theme);
        assertEquals(BYThemeActivity.class.getName(), theme.intent.getComponent().getClassName());
        assertEquals(12, theme.intent.getIntExtra("cmsCategoryID", 0));
        assertEquals("com.melrovel.fu.theme:12", theme.intent.getStringExtra("gobackuri"));
        assertEquals(1001, theme.requestCode);
        assertFalse(main.menu.isMenuShowing());

        // the theme may close the main screen with 6005
        shadowOf(main).receiveResult(theme.intent, 6005, null);
        assertTrue(main.isFinishing());
    }

    @Test
    public void homeFeedAdsOpenTheirThemeOrTheirWebLink() throws Exception {
        BYWebActivity main = openMain(new Intent());
        ViewGroup ads = findAds(main.getWindow().getDecorView());
        assertNotNull("ad images", ads);
        assertEquals(2, ads.getChildCount());

        ads.getChildAt(0).performClick();
        ShadowActivity.IntentForResult theme = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(BYThemeActivity.class.getName(), theme.intent.getComponent().getClassName());
        assertEquals(12, theme.intent.getIntExtra("cmsCategoryID", 0));
        assertEquals(BYHomeFragment.REQUEST_WEBVIEW, theme.requestCode);

        Thread.sleep(600); // taps closer than 500 ms (of the clock) to the last one are dropped
        ads.getChildAt(1).performClick();
        ShadowActivity.IntentForResult web = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(H5WebActivity.class.getName(), web.intent.getComponent().getClassName());
        assertEquals("http://m.shop.example/activity/glasses.html", web.intent.getStringExtra("mUrl"));
    }

    /** A push or link names the page to show: the cart tab, or an activity page on the web. */
    @Test
    public void webMainOpensThePageItsIntentNames() throws Exception {
        BYWebActivity cart = openMain(new Intent().putExtra("action", BYWebActivity.PAGE_SHOPCAR));
        assertTrue(cart.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.melrovel.fu.fragment.BYShoppingCartFragment && !f.isHidden()));
        assertTrue(cart.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof BYHomeFragment && f.isHidden()));

        BYWebActivity activityPage = openMain(new Intent().putExtra("action", BYWebActivity.PAGE_ACTIVITY)
                .putExtra("activityUrl", "http://m.shop.example/activity/summer.html"));
        Intent web = null;
        for (Intent i = shadowOf(activityPage).getNextStartedActivity(); i != null; i = shadowOf(activityPage).getNextStartedActivity()) {
            web = i;
        }
        assertNotNull(web);
        assertEquals(H5WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://m.shop.example/activity/summer.html", web.getStringExtra("mUrl"));
    }

    /** Back asks once more; the question lapses after two seconds. */
    @Test
    public void webMainBackAsksAgainAfterTwoSeconds() throws Exception {
        BYWebActivity main = openMain(new Intent());
        main.showMenu();
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse("back closes the menu first", main.menu.isMenuShowing());

        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", toastText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        ShadowToast.reset();
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", toastText());
        assertFalse(main.isFinishing());
    }

    // ---- helpers ----

    private static BYThemeActivity openTheme(int cmsCategoryID) throws InterruptedException {
        // as the home feed opens it
        Intent intent = new Intent().putExtra("cmsCategoryID", cmsCategoryID)
                .putExtra("gobackuri", "com.melrovel.fu.theme:" + cmsCategoryID);
        BYThemeActivity theme = Robolectric.buildActivity(BYThemeActivity.class, intent).setup().get();
        settle();
        return theme;
    }

    private static TitleBarWebViewActivity openWeb(Intent intent) throws InterruptedException {
        TitleBarWebViewActivity page = Robolectric.buildActivity(TitleBarWebViewActivity.class, intent).setup().get();
        settle();
        return page;
    }

    private static BYWebActivity openMain(Intent intent) throws InterruptedException {
        BYWebActivity main = Robolectric.buildActivity(BYWebActivity.class, intent).setup().get();
        settle();
        return main;
    }

    private static void js(Object bridge, String json) throws Exception {
        Method m = bridge.getClass().getMethod("linkAndroidApp", String.class);
        m.setAccessible(true);
        m.invoke(bridge, json);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the latest toast; the app's toasts show it in their own view. */
    private static String toastText() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        View v = t.getView();
        return v instanceof TextView ? ((TextView) v).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    private static Adapter rows(ListView list) {
        Adapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    /** The ad images of the first ad floor of the home feed. */
    private static ViewGroup findAds(View v) {
        if (v.getId() == R.id.ll_ad_category && v instanceof LinearLayout && ((ViewGroup) v).getChildCount() > 0
                && ((ViewGroup) v).getChildAt(0) instanceof ImageView) {
            return (ViewGroup) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ViewGroup f = findAds(((ViewGroup) v).getChildAt(i));
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** Lets the main looper and the app's network threads run, as time passes on a device. */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(100);
        }
    }
}
