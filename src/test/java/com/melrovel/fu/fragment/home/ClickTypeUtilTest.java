package com.melrovel.fu.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.melrovel.fu.activity.TitleBarWebViewActivity;
import com.melrovel.fu.model.home.ClickTypeModel;
import com.melrovel.host.ShadowClassUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The home feed's click types, as ClickTypeUtil sends them: each type opens its screen with the id its
 * type names, and a click that names nothing it can open says so.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class)
public class ClickTypeUtilTest {

    private static final String NOTHING = "暂无可跳转的页面";

    private Activity host;

    @Before
    public void setUp() throws InterruptedException {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        pause();
    }

    @Test
    public void h5TypeOpensTheWebPageWithSharing() {
        ClickTypeUtil.onClick(host, click("2", ext -> ext.url = "https://m.shop.example/activity/summer.html"));
        Intent web = shadowOf(host).getNextStartedActivity();
        assertNotNull(web);
        assertEquals(TitleBarWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://m.shop.example/activity/summer.html", web.getStringExtra(TitleBarWebViewActivity.EXTRA_URL));
        assertTrue(web.getBooleanExtra(TitleBarWebViewActivity.EXTRA_QUERY_SHARE, false));
    }

    @Test
    public void productTypeOpensTheProductItNames() throws InterruptedException {
        ClickTypeUtil.onClick(host, click("1", ext -> ext.suId = "3301"));
        Intent product = routed();
        assertNotNull(product);
        assertEquals("3301", product.getStringExtra("goodsID"));
    }

    @Test
    public void aTypeWithoutItsIdOrAnUnknownTypeOpensNothing() throws InterruptedException {
        ClickTypeUtil.onClick(host, click("2", ext -> ext.title = "no url"));
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(NOTHING, toastText());

        ShadowToast.reset();
        pause();
        ClickTypeUtil.onClick(host, click("9", ext -> ext.url = "https://m.shop.example/x.html"));
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals(NOTHING, toastText());

        ShadowToast.reset();
        pause();
        ClickTypeModel noExt = new ClickTypeModel();
        noExt.clickType = "2";
        ClickTypeUtil.onClick(host, noExt);
        assertEquals(NOTHING, toastText());
    }

    @Test
    public void aSecondClickWithinHalfASecondIsDropped() throws InterruptedException {
        ClickTypeUtil.onClick(host, click("2", ext -> ext.url = "https://m.shop.example/a.html"));
        ClickTypeUtil.onClick(host, click("2", ext -> ext.url = "https://m.shop.example/b.html"));
        assertNotNull(shadowOf(host).getNextStartedActivity());
        assertNull(shadowOf(host).getNextStartedActivity());

        pause();
        ClickTypeUtil.onClick(host, click("2", ext -> ext.url = "https://m.shop.example/c.html"));
        assertEquals("https://m.shop.example/c.html",
                shadowOf(host).getNextStartedActivity().getStringExtra(TitleBarWebViewActivity.EXTRA_URL));
    }

    @Test
    public void offlineClickOnlySaysTheNetworkFailed() {
        ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        ClickTypeUtil.onClick(host, click("2", ext -> ext.url = "https://m.shop.example/a.html"));
        assertNull(shadowOf(host).getNextStartedActivity());
        assertEquals("网络异常,请稍后重试", toastText());
    }

    /** A page's "jump out" JSON names the type and puts its id in "value". */
    @Test
    public void appOutJumpPutsTheValueWhereItsTypeReadsIt() throws InterruptedException {
        ClickTypeUtil.appOutJump(host, "{\"type\":\"2\",\"value\":\"https://m.shop.example/activity/new.html\"}");
        assertEquals("https://m.shop.example/activity/new.html",
                shadowOf(host).getNextStartedActivity().getStringExtra(TitleBarWebViewActivity.EXTRA_URL));

        pause();
        ClickTypeUtil.appOutJump(host, "{\"type\":\"1\",\"value\":\"3302\",\"isModel\":\"0\"}");
        assertEquals("3302", routed().getStringExtra("goodsID"));
    }

    /** The screen a route started: routes pass the route interceptors on ARouter's thread first. */
    private Intent routed() throws InterruptedException {
        Intent next = shadowOf(host).getNextStartedActivity();
        for (int i = 0; i < 50 && next == null; i++) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(100);
            next = shadowOf(host).getNextStartedActivity();
        }
        return next;
    }

    /** Clicks closer than 500 ms (of the clock) to the last accepted one are dropped. */
    private static void pause() throws InterruptedException {
        Thread.sleep(600);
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

    private interface Ext {
        void fill(ClickTypeModel.ExtInfo ext);
    }

    private static ClickTypeModel click(String type, Ext fill) {
        ClickTypeModel m = new ClickTypeModel();
        m.clickType = type;
        m.ext = new ClickTypeModel.ExtInfo();
        fill.fill(m.ext);
        return m;
    }
}
