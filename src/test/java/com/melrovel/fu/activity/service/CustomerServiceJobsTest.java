package com.melrovel.fu.activity.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.OrderScreens;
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
 * Customer service list (issue 5, route /account/customerService/list): it shows the service desk, the service
 * topics, supplier settling and the dream factory entry from /customer/serviceList.do;
 * the entry opens the dream factory poster page (/dream/factoryData.do).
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
        assertTrue(shown, shown.contains("在线客服") && shown.contains("立即咨询"));
        assertTrue(shown, shown.contains("订单与物流") && shown.contains("退款与售后"));
        assertTrue(shown, shown.contains("商家入驻") && shown.contains("加入梦工厂"));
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
}
