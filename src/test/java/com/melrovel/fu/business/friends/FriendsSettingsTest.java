package com.melrovel.fu.business.friends;

import static com.melrovel.fu.business.friends.ScreenHost.route;
import static com.melrovel.fu.business.friends.ScreenHost.settle;
import static com.melrovel.fu.business.friends.ScreenHost.settleUntil;
import static com.melrovel.fu.business.friends.ScreenHost.texts;
import static com.melrovel.fu.business.friends.ScreenHost.waitForRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.fu.R;
import com.melrovel.fu.business.friends.activity.ActiveJoinGroupActivity;
import com.melrovel.fu.business.friends.activity.DreamFactoryCombineActivity;
import com.melrovel.fu.business.friends.activity.DreamFactoryInfoActivity;
import com.melrovel.fu.business.friends.activity.FriendsSettingActivity;
import com.melrovel.fu.business.friends.activity.GivenShopActivity;
import com.melrovel.fu.business.friends.activity.ManageActivity;
import com.melrovel.fu.business.friends.activity.MomentsPermissionSettingActivity;
import com.melrovel.fu.business.friends.activity.RelatedCustomersActivity;
import com.melrovel.fu.business.friends.activity.SetRemarkNameActivity;
import com.melrovel.fu.business.friends.activity.contactlist.ContactListActivity;
import com.melrovel.fu.business.friends.activity.distribute.DistributeDesignProductActivity;
import com.melrovel.fu.business.friends.activity.distribute.DistributeToDreamFactoryActivity;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/** The friends settings and management jobs: settings, remark name, permissions, contacts, dream factories, customers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MelrovelApplication.class, shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class FriendsSettingsTest {

    private StubServer server;

    @Before
    public void startApp() throws Exception {
        server = ScreenHost.start();
    }

    private void assertRequested(String request) throws InterruptedException {
        List<String> requests = waitForRequest(server, request);
        assertTrue(requests.toString(), requests.contains(request));
    }

    @Test
    public void settingShowsTheAuthorizationSettings() throws Exception {
        Activity setting = route("/friend/moment/setting", FriendsSettingActivity.class);
        List<String> texts = settleUntil(setting, "允许陌生人查看动态");
        assertTrue(texts.toString(), texts.contains("允许陌生人查看动态"));
    }

    @Test
    public void remarkNameLoadsAndSavesTheName() throws Exception {
        Activity remark = route(ARouter.getInstance().build("/friend/moment/setRemark").withString("friendId", "2001"),
                SetRemarkNameActivity.class);
        EditText name = remark.findViewById(R.id.edit_name);
        settleUntil(remark, "老王");
        assertEquals("老王", name.getText().toString());
        name.setText("王哥");
        remark.findViewById(R.id.text_done).performClick();
        assertRequested("POST /set/remarkName.do 200");
        settle();
        assertTrue("finishing, result " + shadowOf(remark).getResultCode() + ", name " + name.getText(), remark.isFinishing());
        // The saved name goes back to the caller in the screen's intent.
        assertEquals("王哥", remark.getIntent().getStringExtra("remarkName"));
    }

    @Test
    public void anEmptyRemarkNameIsNotSent() throws Exception {
        Activity remark = route(ARouter.getInstance().build("/friend/moment/setRemark").withString("friendId", "2001"),
                SetRemarkNameActivity.class);
        settleUntil(remark, "老王");
        ((EditText) remark.findViewById(R.id.edit_name)).setText("   ");
        remark.findViewById(R.id.text_done).performClick();
        settle();
        assertFalse(server.getRequests().contains("POST /set/remarkName.do 200"));
    }

    @Test
    public void permissionSettingOpensForTheFriend() throws Exception {
        Activity screen = route(ARouter.getInstance().build("/friend/moment/setPromission").withString("friendId", "2001"),
                MomentsPermissionSettingActivity.class);
        assertTrue(texts(screen).toString(), texts(screen).contains("动态权限设置"));
    }

    @Test
    public void contactListAsksForTheContacts() throws Exception {
        Activity screen = route("/friend/moment/inviteAddressBook", ContactListActivity.class);
        assertRequested("POST /get/contactList.do 404");
        assertTrue(texts(screen).toString(), texts(screen).contains("邀请好友"));
    }

    @Test
    public void togetherGroupAsksForTheGroup() throws Exception {
        Activity screen = route(ARouter.getInstance().build("/friend/moment/togetherGroup").withString("groupId", "g1"),
                ActiveJoinGroupActivity.class);
        assertRequested("POST /active/joinGroupInfo.do 404");
        assertFalse(screen.isFinishing());
    }

    @Test
    public void manageShowsItsCustomerAndFactoryTabs() throws Exception {
        Activity screen = route(ARouter.getInstance().build("/friend/moment/agencyOperationManager").withString("tabType", "1"),
                ManageActivity.class);
        assertRequested("POST /manage/factoryList.do 200");
        assertTrue(texts(screen).toString(), texts(screen).contains("客户"));
        assertTrue(texts(screen).contains("梦工厂"));
    }

    @Test
    public void givenShopAsksForTheDesignInfo() throws Exception {
        Activity screen = route(ARouter.getInstance().build("/friend/moment/givenShop").withString("customerId", "4001"),
                GivenShopActivity.class);
        assertRequested("POST /given/shopDesignInfo.do 404");
        assertFalse(screen.isFinishing());
    }

    @Test
    public void dreamFactoryInfoAndCombineOpenByRoute() throws Exception {
        Activity info = route("/friend/moment/addDreamFactory", DreamFactoryInfoActivity.class);
        assertTrue(texts(info).toString(), texts(info).contains("新增梦工厂"));
        Activity combine = route("/market/dreamfactory/combine", DreamFactoryCombineActivity.class);
        assertRequested("POST /get/dreamFactoryCombineInfo.do 404");
        assertFalse(combine.isFinishing());
    }

    @Test
    public void distributeScreensListProductsAndFactories() throws Exception {
        Activity products = route("/friend/moment/distributeProductSelect", DistributeDesignProductActivity.class);
        assertRequested("POST /friend/categoryList.do 404");
        assertTrue(texts(products).toString(), texts(products).contains("选择分发商品"));
        Activity factories = route("/friend/moment/distributeFactorySelect", DistributeToDreamFactoryActivity.class);
        assertRequested("POST /dream/factoryList.do 200");
        assertFalse(factories.isFinishing());
    }

    @Test
    public void relatedCustomersShowTheCustomers() throws Exception {
        Activity screen = route("/friend/moment/customerSelect", RelatedCustomersActivity.class);
        List<String> texts = settleUntil(screen, "客户小张");
        assertTrue(texts.toString(), texts.contains("客户小张"));
    }
}
