package com.melrovel.fu.fragment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import androidx.viewpager.widget.ViewPager;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.ProductDetailActivity;
import com.melrovel.fu.activity.redpacket.Screens;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.host.StubBackend;
import com.melrovel.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

/**
 * The start part's pages of the product detail screen: the graphic detail page
 * (WebviewFragment) loads the product's detail page when paged to, and the comment page
 * (CommentFragment) lists the comments the stand-in answers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ProductDetailPagesTest {

    private static StubServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StubBackend.get();
    }

    @Test
    public void graphicDetailPageLoadsTheProductsDetailPage() throws Exception {
        ProductDetailActivity detail = open("3301");
        ((ViewPager) detail.findViewById(R.id.apd_viewpager)).setCurrentItem(1);
        settle();
        String loaded = shadowOf((WebView) detail.findViewById(R.id.fw_webview)).getLastLoadedUrl();
        assertTrue(String.valueOf(loaded), loaded != null && loaded.contains("/products/") && loaded.endsWith("?type=1"));
    }

    @Test
    public void commentPageListsTheProductsComments() throws Exception {
        ProductDetailActivity detail = open("3301");
        int before = server.getRequests().size();
        ((ViewPager) detail.findViewById(R.id.apd_viewpager)).setCurrentItem(2);
        settle();
        assertTrue(server.getRequests().subList(before, server.getRequests().size())
                .contains("POST /load/commentsByType.do 200"));
        List<String> rows = Screens.rowsShowing(detail, R.id.fc_lvi_comment, "镜框很轻，戴着舒服");
        assertTrue(rows.toString(), rows.contains("镜框很轻，戴着舒服"));
    }

    private static ProductDetailActivity open(String goodsId) throws InterruptedException {
        Intent intent = new Intent().putExtra("goodsID", goodsId);
        ProductDetailActivity detail = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        settle();
        return detail;
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            Thread.sleep(100);
        }
    }
}
