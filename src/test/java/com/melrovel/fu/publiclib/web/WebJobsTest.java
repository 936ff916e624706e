package com.melrovel.fu.publiclib.web;

import static com.melrovel.fu.activity.redpacket.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.melrovel.base.activity.WeiBoShareActivity;
import com.melrovel.fu.R;
import com.melrovel.fu.view.WebViewTitleBar;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.host.StubBackend;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * The H5 screens, opened the way the app opens them (routes /product/browse/web,
 * /product/web/live800, /info/protocol/web; the pay and dialog pages by their start methods), and the rules
 * of the page bridge: JS actions, tel: links, payment app links, the chat page's file picker.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class)
public class WebJobsTest {

    private String base;
    private Application app;

    @BeforeClass
    public static void startServer() throws IOException {
        StubBackend.get();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The app's start touches blankj's Utils first from a worker thread (RN bundle unpack), which
        // fails there; on the main thread first, as on a device's usual start.
        com.blankj.utilcode.util.Utils.init(app);
        base = System.getProperty("melrovel.api.base");
    }

    @Test
    public void h5PageOpensByRouteAndLoadsItsUrl() {
        String url = base + "/page/activity.html?id=7";
        H5WebActivity.start(host(), url);
        H5WebActivity a = started(H5WebActivity.class);
        assertEquals(url, shadowOf(webView(a)).getLastLoadedUrl());
    }

    @Test
    public void pageScriptSetsTitleAndCloses() throws Exception {
        H5WebActivity a = open(H5WebActivity.class, base + "/page/activity.html");
        Object bridge = shadowOf(webView(a)).getJavascriptInterface("BYLinkAppInterface");
        Method link = bridge.getClass().getMethod("linkAndroidApp", String.class);

        link.invoke(bridge, "{\"method\":\"web_setTitle\",\"values\":{\"title\":\"活动说明\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("活动说明", ((WebViewTitleBar) a.findViewById(R.id.title_bar)).titleView.getText().toString());

        link.invoke(bridge, "{\"method\":\"web_close\",\"values\":{}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void linkedPageOfAnotherSiteGetsNoBridge() throws Exception {
        H5WebActivity a = open(H5WebActivity.class, base + "/page/activity.html");
        WebView web = webView(a);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.example.com/news.html");
        Object bridge = shadowOf(web).getJavascriptInterface("BYLinkAppInterface");
        bridge.getClass().getMethod("linkAndroidApp", String.class)
                .invoke(bridge, "{\"method\":\"web_setTitle\",\"values\":{\"title\":\"活动说明\"}}");
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals("活动说明", ((WebViewTitleBar) a.findViewById(R.id.title_bar)).titleView.getText().toString());
    }

    @Test
    public void telLinkAsksBeforeDialling() {
        H5WebActivity a = open(H5WebActivity.class, "tel:4008001234");
        assertNull("not loaded in the page", shadowOf(webView(a)).getLastLoadedUrl());
        Dialog ask = ShadowDialog.getLatestDialog();
        assertNotNull(ask);
        List<String> texts = texts(ask.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("是否拨打电话"));
        assertTrue(texts.contains("4008001234"));
    }

    @Test
    public void pageWithAMailAddressInItsQueryLoads() {
        String url = base + "/page/activity.html?contact=mailto:service@melrovel.com";
        H5WebActivity a = open(H5WebActivity.class, url);
        assertEquals(url, shadowOf(webView(a)).getLastLoadedUrl());
    }

    @Test
    public void mailLinkOnAPhoneWithoutAMailAppKeepsThePage() {
        shadowOf(app).checkActivities(true);
        H5WebActivity a = open(H5WebActivity.class, "mailto:service@melrovel.com");
        assertNull("not loaded in the page", shadowOf(webView(a)).getLastLoadedUrl());
    }

    @Test
    public void payPageHandsPaymentAppLinksToTheSystem() {
        H5WebPayActivity a = open(H5WebPayActivity.class, "weixin://wap/pay?prepayid=wx01");
        Intent view = shadowOf(a).getNextStartedActivity();
        assertNotNull(view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("weixin://wap/pay?prepayid=wx01", view.getDataString());
        assertNull(shadowOf(webView(a)).getLastLoadedUrl());
    }

    @Test
    public void payPageLoadsCashierWithReferer() {
        String url = base + "/pay/cashier.html";
        H5WebPayActivity.start(host(), url);
        H5WebPayActivity a = started(H5WebPayActivity.class);
        assertEquals(url, shadowOf(webView(a)).getLastLoadedUrl());
        assertEquals("https://m.melrovel.com", shadowOf(webView(a)).getLastAdditionalHttpHeaders().get("Referer"));
    }

    @Test
    public void protocolPageOpensByRouteAndLoadsItsUrl() {
        String url = base + "/protocol/privacy.html";
        ProtocolH5WebActivity.start(host(), url);
        ProtocolH5WebActivity a = started(ProtocolH5WebActivity.class);
        assertEquals(url, shadowOf(webView(a)).getLastLoadedUrl());
    }

    @Test
    public void live800PageOpensByRouteAndLoadsItsUrl() {
        String url = base + "/live800/chat.html";
        Live800H5WebActivity.start(host(), url);
        Live800H5WebActivity a = started(Live800H5WebActivity.class);
        assertEquals(url, shadowOf(webView(a)).getLastLoadedUrl());
    }

    @Test
    public void live800ChatHandsAPickedFileToThePage() {
        Live800H5WebActivity.start(host(), base + "/live800/chat.html");
        Live800H5WebActivity a = started(Live800H5WebActivity.class);
        WebView web = webView(a);
        List<android.net.Uri[]> picked = new ArrayList<>();
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, picked::add, null);

        org.robolectric.shadows.ShadowActivity.IntentForResult chooser = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.parse("content://media/external/images/media/7")));
        assertEquals(1, picked.size());
        assertEquals("content://media/external/images/media/7", picked.get(0)[0].toString());
    }

    @Test
    public void dialogPageShowsTitleAndClosesOnBackdrop() {
        String url = base + "/page/rule.html";
        DialogH5WebActivity.start(host(), url, "%E6%B4%BB%E5%8A%A8%E8%A7%84%E5%88%99");
        DialogH5WebActivity a = started(DialogH5WebActivity.class);
        assertEquals(url, shadowOf(webView(a)).getLastLoadedUrl());
        assertEquals("活动规则", ((WebTitleBar) a.findViewById(R.id.title_bar)).getmTxtTitle().getText().toString());

        a.findViewById(android.R.id.content).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void titleBarMenuListsRefreshAndShareOneUnderTheOther() throws Exception {
        Dialog menu = menuOf(open(H5WebActivity.class, base + "/face/qa.html"));
        View refresh = find(menu.getWindow().getDecorView(), "刷新");
        View share = find(menu.getWindow().getDecorView(), "分享");
        assertTrue(share.getWidth() > 0 && share.getTop() > refresh.getTop());
        assertTrue(menu.findViewById(R.id.button).getTop() > share.getTop());
        assertTrue(!menu.findViewById(R.id.close).isShown() && !menu.findViewById(R.id.cancelBtn).isShown());
    }

    @Test
    public void weiboOnlyShareSheetSharesToWeibo() throws Exception {
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(app.getPackageManager()).installPackage(weibo);
        Dialog menu = menuOf(open(H5WebActivity.class, base + "/face/qa.html"));
        find(menu.getWindow().getDecorView(), "分享").performClick();
        GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gv_share);
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && !WeiBoShareActivity.class.getName()
                .equals(next.getComponent().getClassName())) {
            next = shadowOf(app).getNextStartedActivity();
        }
        assertNotNull("Weibo share started", next);
    }

    @Test
    public void shareAfterGoingToAnotherPageSharesThatPage() throws Exception {
        PackageInfo weibo = new PackageInfo();
        weibo.packageName = "com.sina.weibo";
        shadowOf(app.getPackageManager()).installPackage(weibo);
        H5WebActivity a = open(H5WebActivity.class, base + "/face/qa.html");
        Intent shared = null;
        for (String page : new String[] {"/face/qa.html", "/page/activity.html"}) {
            webView(a).loadUrl(base + page);
            find(menuOf(a).getWindow().getDecorView(), "分享").performClick();
            GridView grid = ShadowDialog.getLatestDialog().findViewById(R.id.gv_share);
            grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
            for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
                shared = WeiBoShareActivity.class.getName().equals(next.getComponent().getClassName()) ? next : shared;
            }
        }
        assertEquals(base + "/page/activity.html", shared.getStringExtra("actionUrl"));
    }

    /** Taps the title bar's more and waits for the menu it shows once the page's share info is in. */
    private static Dialog menuOf(Activity a) throws InterruptedException {
        Dialog before = ShadowDialog.getLatestDialog();
        a.findViewById(R.id.more).performClick();
        for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == before; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        assertTrue(ShadowDialog.getLatestDialog() != before);
        return ShadowDialog.getLatestDialog();
    }

    private Activity host() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Builds the screen the app last started, from the intent the route or caller made. */
    private <T extends Activity> T started(Class<T> screen) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertNotNull("a screen is started", next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T a = Robolectric.buildActivity(screen, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private <T extends Activity> T open(Class<T> screen, String url) {
        Intent intent = new Intent(app, screen).putExtra("mUrl", url);
        T a = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return a;
    }

    private static WebView webView(Activity a) {
        return (WebView) a.findViewById(R.id.webvi);
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
