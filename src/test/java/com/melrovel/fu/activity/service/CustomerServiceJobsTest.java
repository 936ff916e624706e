package com.melrovel.fu.activity.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.OrderScreens;
import com.melrovel.fu.publiclib.web.H5WebActivity;
import com.melrovel.fu.publiclib.web.Live800H5WebActivity;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.host.StubBackend;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Customer service list (route /account/customerService/list): it shows the service desk, the service
 * topics, supplier settling and the dream factory entry from /customer/serviceList.do;
 * the entry opens the dream factory poster page (/dream/factoryData.do); a topic opens the online chat and
 * supplier settling its page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class CustomerServiceJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubBackend.get();
    }

    @Before
    public void signedIn() {
        OrderScreens.signIn();
    }

    @After
    public void closeScreens() {
        OrderScreens.closeAll();
    }

    @Test
    public void serviceListShowsTheServersEntries() {
        CustomerServiceActivity page = OrderScreens.open(CustomerServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerServiceActivity.class));
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/customer/serviceList.do"));
        ListView list = (ListView) page.findViewById(R.id.serviceList);
        ListAdapter adapter = list.getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getCount(); i++) {
            rows.append(OrderScreens.rowTexts(adapter.getView(i, null, list))).append('\n');
        }
        String shown = rows.toString();
        assertTrue(shown, shown.contains("客服热线") && shown.contains("400-000-0000"));
        assertTrue(shown, shown.contains("订单与物流") && shown.contains("退款与售后"));
        assertTrue(shown, shown.contains("商家入驻") && shown.contains("加入梦工厂"));
    }

    /** The service desk's row reads its phone number; a tap asks whether to call it. */
    @Test
    public void serviceDeskRowOffersToCallItsNumber() {
        CustomerServiceActivity page = OrderScreens.open(CustomerServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerServiceActivity.class));
        tapRow((ListView) page.findViewById(R.id.serviceList), "客服热线");
        android.app.Dialog dial = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("the call dialog", dial != null && dial.isShowing());
        assertTrue(OrderScreens.texts(dial.getWindow().getDecorView()),
                OrderScreens.texts(dial.getWindow().getDecorView()).contains("是否拨打电话\n400-000-0000"));
    }

    /** The dream factory row asks /dream/factorySwitch.do where to go; its route opens the poster page, which loads its poster. */
    @Test
    public void dreamFactoryEntryOpensThePosterPage() throws Exception {
        CustomerServiceActivity page = OrderScreens.open(CustomerServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerServiceActivity.class));
        ListView list = (ListView) page.findViewById(R.id.serviceList);
        ListAdapter adapter = list.getAdapter();
        android.view.View join = null;
        for (int i = 0; i < adapter.getCount() && join == null; i++) {
            android.view.View row = adapter.getView(i, null, list);
            if (row != null && OrderScreens.rowTexts(row).contains("加入梦工厂")) {
                join = row;
            }
        }
        assertNotNull("the dream factory row", join);
        join.performClick();
        OrderScreens.settle();
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/dream/factorySwitch.do"));
        DreamFactoryActivity poster = (DreamFactoryActivity) OrderScreens.openStarted(DreamFactoryActivity.class.getName());
        assertNotNull("the switch's route opened the dream factory", poster);
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/dream/factoryData.do"));
        assertTrue(OrderScreens.texts(poster), OrderScreens.texts(poster).contains("加入梦工厂"));
        android.widget.ImageView image = (android.widget.ImageView) poster.findViewById(R.id.dream_factory_img);
        assertNotNull("the poster shows", image.getDrawable());
        Object request = image.getTag(com.bumptech.glide.R.id.glide_custom_view_target_tag);
        assertNotNull("the poster is loaded", request);
        org.junit.Assert.assertEquals(System.getProperty("melrovel.api.base") + "/img/dream_factory_poster.jpg",
                org.robolectric.util.ReflectionHelpers.getField(request, "model"));
    }

    /**
     * A service topic reports the tap (/customer/serviceItemClick.do) and opens the online chat page the stand-in
     * serves; supplier settling opens its page.
     */
    @Test
    public void serviceTopicOpensTheOnlineChatAndSettlingItsPage() throws Exception {
        CustomerServiceActivity page = OrderScreens.open(CustomerServiceActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomerServiceActivity.class));
        ListView list = (ListView) page.findViewById(R.id.serviceList);
        tapRow(list, "订单与物流");
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/customer/serviceItemClick.do"));
        Activity chat = OrderScreens.openStarted(Live800H5WebActivity.class.getName());
        assertNotNull("the topic opened the online chat", chat);
        String url = shadowOf((WebView) chat.findViewById(R.id.webvi)).getLastLoadedUrl();
        assertEquals(System.getProperty("melrovel.api.base") + "/customer/live800.html", url);
        assertTrue(url, StubBackend.page(url).contains("在线客服"));

        tapRow(list, "商家入驻");
        Intent settling = OrderScreens.started(H5WebActivity.class.getName());
        assertNotNull("supplier settling opened its page", settling);
        url = settling.getStringExtra("mUrl");
        assertEquals(System.getProperty("melrovel.api.base") + "/customer/settled.html", url);
        assertTrue(url, StubBackend.page(url).contains("商家入驻"));
    }

    /** On a short list the list asks for more before the recommendations' preview is back; the page stays open. */
    @Test
    public void loadMoreBeforeThePreviewArrivesKeepsThePageOpen() {
        OrderScreens.utilsOnMainThread();
        org.robolectric.android.controller.ActivityController<CustomerServiceActivity> c = org.robolectric.Robolectric
                .buildActivity(CustomerServiceActivity.class, new Intent(RuntimeEnvironment.getApplication(), CustomerServiceActivity.class));
        try {
            c.setup().get().onLoadMore();
            OrderScreens.settle();
        } finally {
            c.pause().stop().destroy();
        }
    }

    private static void tapRow(ListView list, String text) {
        android.view.View row = OrderScreens.find(list, text);
        while (row.getParent() != list) {
            row = (android.view.View) row.getParent();
        }
        row.performClick();
        OrderScreens.settle();
    }
}
