package com.melrovel.fu.business.friends;

import static com.melrovel.fu.business.friends.ScreenHost.find;
import static com.melrovel.fu.business.friends.ScreenHost.nextStarted;
import static com.melrovel.fu.business.friends.ScreenHost.open;
import static com.melrovel.fu.business.friends.ScreenHost.route;
import static com.melrovel.fu.business.friends.ScreenHost.settle;
import static com.melrovel.fu.business.friends.ScreenHost.signIn;
import static com.melrovel.fu.business.friends.ScreenHost.settleUntil;
import static com.melrovel.fu.business.friends.ScreenHost.texts;
import static com.melrovel.fu.business.friends.ScreenHost.waitForRequest;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.app.lib.ui.indexablerv.IndexableLayout;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.product.GoodsDetailActivity;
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
import com.melrovel.fu.business.friends.view.ManageCustomItemView;
import com.melrovel.fu.business.friends.view.ManageFactoryItemView;
import com.melrovel.fu.publiclib.web.ProtocolH5WebActivity;
import com.melrovel.host.ShadowClassUtils;
import com.melrovel.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;
import java.util.List;

/** The friends settings and management jobs: settings, remark name, permissions, contacts, dream factories, customers. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class FriendsSettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private StubServer server;

    @Before
    public void startApp() throws Exception {
        server = ScreenHost.start();
    }

    /** A shown field's words end above its line, which its background draws in its bottom padding. */
    private static void assertClearOfItsLine(Activity screen, int... fields) {
        for (int id : fields) {
            EditText field = screen.findViewById(id);
            Rect line = new Rect();
            field.getBackground().getPadding(line);
            int textBottom = field.getBaseline() + field.getPaint().getFontMetricsInt().descent;
            assertTrue(field.getText() + ": " + textBottom + " > " + (field.getHeight() - line.bottom),
                    textBottom <= field.getHeight() - line.bottom);
        }
    }

    /** The list row a shown view stands in. */
    private static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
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
    public void privacyPolicyRowShowsItsWordAndOpensThePolicy() throws Exception {
        Activity setting = route("/friend/moment/setting", FriendsSettingActivity.class);
        settleUntil(setting, "允许陌生人查看动态");
        View row = setting.findViewById(R.id.rlPrivacyPolicy);
        assertTrue(texts(setting).toString(), texts(row).contains("隐私政策") && row.getHeight() > 0);
        row.performClick();
        settle();
        Intent started = nextStarted();
        assertNotNull(started);
        assertEquals(ProtocolH5WebActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void cancellingTheAuthorizationAsksFirstThenSendsIt() throws Exception {
        Activity setting = route("/friend/moment/setting", FriendsSettingActivity.class);
        settleUntil(setting, "允许陌生人查看动态");
        TextView authorize = setting.findViewById(R.id.tvAuthorize);
        assertEquals("取消授权", authorize.getText().toString());
        authorize.performClick();
        settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("确定关闭吗？"));
        // The question reads first: its title lies above the buttons.
        int[] title = new int[2], cancel = new int[2];
        find(confirm.getWindow().getDecorView(), "确定关闭吗？").getLocationOnScreen(title);
        find(confirm.getWindow().getDecorView(), "取消").getLocationOnScreen(cancel);
        assertTrue(title[1] + " above " + cancel[1], title[1] < cancel[1]);
        int loads = Collections.frequency(server.getRequests(), "POST /friends/setting.do 200");
        find(confirm.getWindow().getDecorView(), "确定").performClick();
        assertRequested("POST /set/friendsAuthorize.do 200");
        settle();
        assertEquals("取消授权成功", ScreenHost.latestToast());
        // The page-wide change reloads the settings from the server.
        assertTrue(Collections.frequency(server.getRequests(), "POST /friends/setting.do 200") > loads);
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
        // The stand-in's request log is process-wide: count this screen's sends only.
        int sent = Collections.frequency(server.getRequests(), "POST /set/remarkName.do 200");
        remark.findViewById(R.id.text_done).performClick();
        settle();
        assertEquals(sent, Collections.frequency(server.getRequests(), "POST /set/remarkName.do 200"));
    }

    @Test
    public void permissionSettingShowsAndChangesTheFriendsPermissions() throws Exception {
        LoginUser user = ScreenHost.signIn();
        try {
            Activity screen = route(ARouter.getInstance().build("/friend/moment/setPromission").withString("friendId", "2001"),
                    MomentsPermissionSettingActivity.class);
            assertTrue(texts(screen).toString(), texts(screen).contains("动态权限设置"));
            assertRequested("POST /friend/permissions.do 200");
            settle();
            CheckBox notSeeMine = screen.findViewById(R.id.cbNotSeeMine);
            CheckBox notSeeOthers = screen.findViewById(R.id.cbNotSeeOthers);
            assertFalse(notSeeMine.isChecked());
            assertTrue(notSeeOthers.isChecked());

            // Tapping "don't let him see mine" sets it on the server, then shows it set.
            notSeeMine.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
            assertRequested("POST /set/friendPermission.do 200");
            settle();
            assertTrue(notSeeMine.isChecked());
        } finally {
            user.clearLogin();
        }
    }

    @Test
    public void contactListShowsTheContacts() throws Exception {
        // The user has let the app read the phone book.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.requestedPermissions = new String[]{Manifest.permission.READ_CONTACTS};
        info.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        LoginUser user = ScreenHost.signIn();
        try {
            Activity screen = route("/friend/moment/inviteAddressBook", ContactListActivity.class);
            assertRequested("POST /get/contactList.do 200");
            List<String> texts = settleUntil(screen, "孙七");
            assertTrue(texts.toString(), texts.contains("邀请通讯录好友"));
            assertTrue(texts.toString(), texts.contains("孙七"));
            assertTrue(texts.toString(), texts.contains("再次邀请"));
            // 李四 stands below the fold: the user scrolls the list down to it.
            RecyclerView list = ((IndexableLayout) screen.findViewById(R.id.indexableLayout)).getRecyclerView();
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            texts = settleUntil(screen, "李四");
            assertTrue(texts.toString(), texts.contains("李四"));
        } finally {
            user.clearLogin();
        }
    }

    @Test
    public void reloadedContactsShowTheStarredContactOnce() throws Exception {
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.requestedPermissions = new String[]{Manifest.permission.READ_CONTACTS};
        info.requestedPermissionsFlags = new int[]{PackageInfo.REQUESTED_PERMISSION_GRANTED};
        LoginUser user = ScreenHost.signIn();
        try {
            ContactListActivity screen = route("/friend/moment/inviteAddressBook", ContactListActivity.class);
            assertRequested("POST /get/contactList.do 200");
            settleUntil(screen, "孙七");
            RecyclerView list = ((IndexableLayout) screen.findViewById(R.id.indexableLayout)).getRecyclerView();
            int rows = list.getAdapter().getItemCount();
            // The restarted welfare task answers with its activity and the list loads again.
            int loads = Collections.frequency(server.getRequests(), "POST /get/contactList.do 200");
            screen.onRestartSuccess("w201");
            for (int i = 0; i < 50 && Collections.frequency(server.getRequests(), "POST /get/contactList.do 200") == loads; i++) {
                settle();
            }
            settle();
            assertTrue(Collections.frequency(server.getRequests(), "POST /get/contactList.do 200") > loads);
            assertEquals(rows, list.getAdapter().getItemCount());
            assertEquals(texts(screen).toString(), 1, Collections.frequency(texts(screen), "孙七"));
        } finally {
            user.clearLogin();
        }
    }

    @Test
    public void withoutThePhoneBookTheContactsAreNotListed() throws Exception {
        // The user has not let the app read the phone book.
        PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
        info.requestedPermissions = new String[0]; // Robolectric counts each permission the manifest asks for as held
        LoginUser user = ScreenHost.signIn();
        try {
            Activity screen = route("/friend/moment/inviteAddressBook", ContactListActivity.class);
            assertRequested("POST /get/contactList.do 200");
            // The welfare task's authorityDesc asks for the phone book.
            List<String> texts = settleUntil(screen, "开启通讯录权限，邀请好友助力");
            assertTrue(texts.toString(), texts.contains("开启通讯录权限，邀请好友助力"));
            assertFalse(texts.contains("李四"));
        } finally {
            user.clearLogin();
        }
    }

    @Test
    public void togetherGroupShowsTheGroupAndOpensAProduct() throws Exception {
        Activity screen = route(ARouter.getInstance().build("/friend/moment/togetherGroup").withString("groupId", "g1"),
                ActiveJoinGroupActivity.class);
        assertRequested("POST /active/joinGroupInfo.do 200");
        List<String> texts = settleUntil(screen, "超轻钛架眼镜");
        assertTrue(texts.toString(), texts.contains("团长小美"));
        assertTrue(texts.toString(), texts.contains("超轻钛架眼镜"));
        assertTrue(texts.toString(), texts.contains("立即参团 ￥99"));

        row(find(screen, "超轻钛架眼镜")).performClick();
        assertRequested("POST /active/joinGroupCheck.do 200");
        settle();
        Intent started = nextStarted();
        assertNotNull(started);
        assertEquals(GoodsDetailActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void manageShowsTheCustomersAndOpensTheirModification() throws Exception {
        Activity screen = route(ARouter.getInstance().build("/friend/moment/agencyOperationManager").withString("tabType", "1"),
                ManageActivity.class);
        assertRequested("POST /manage/customerList.do 200");
        List<String> texts = settleUntil(screen, "客户小李");
        assertTrue(texts.toString(), texts.contains("客户"));
        assertTrue(texts.toString(), texts.contains("梦工厂"));
        assertTrue(texts.toString(), texts.contains("客户小李"));
        assertTrue(texts.toString(), texts.contains("审核通过"));
        assertTrue(texts.toString(), texts.contains("客户老周"));
        assertTrue(texts.toString(), texts.contains("头像不清晰"));
        find(screen, "梦工厂").performClick();
        texts = settleUntil(screen, "阿强的梦工厂");
        assertEquals(1, ((ViewPager) screen.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(texts.toString(), texts.contains("阿强的梦工厂"));

        TextView modify = ScreenHost.first(screen.getWindow().getDecorView(), ManageCustomItemView.class)
                .findViewById(R.id.btnModify);
        assertEquals("修改", modify.getText().toString());
        modify.performClick();
        assertRequested("POST /check/customerModify.do 200");
        settle();
        Intent started = nextStarted();
        assertNotNull(started);
        assertEquals(GivenShopActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("4001", started.getStringExtra("customerId"));
    }

    @Test
    public void aFactorysModifyOpensItsInfoPage() throws Exception {
        Activity screen = route(ARouter.getInstance().build("/friend/moment/agencyOperationManager").withString("tabType", "2"),
                ManageActivity.class);
        settleUntil(screen, "阿强的梦工厂");
        TextView modify = ScreenHost.first(screen.getWindow().getDecorView(), ManageFactoryItemView.class)
                .findViewById(R.id.btnModify);
        assertEquals("修改", modify.getText().toString());
        modify.performClick();
        settle();
        Intent started = nextStarted();
        assertNotNull(started);
        assertEquals(DreamFactoryInfoActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("d1", started.getStringExtra("shopId"));
    }

    @Test
    public void aFactoryDisabledThenEnabledShowsItIsEnabled() throws Exception {
        Activity screen = route(ARouter.getInstance().build("/friend/moment/agencyOperationManager").withString("tabType", "2"),
                ManageActivity.class);
        settleUntil(screen, "阿强的梦工厂");
        TextView open = ScreenHost.first(screen.getWindow().getDecorView(), ManageFactoryItemView.class)
                .findViewById(R.id.btnOpen);
        assertEquals("禁用", open.getText().toString());
        open.performClick();
        settle();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是").performClick();
        assertRequested("POST /factory/openSwitch.do 200");
        settle();
        assertEquals("启用", open.getText().toString());

        open.performClick();
        settle();
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是").performClick();
        for (int i = 0; i < 60 && Collections.frequency(server.getRequests(), "POST /factory/openSwitch.do 200") < 2; i++) {
            settle();
        }
        settle();
        assertEquals("禁用", open.getText().toString());
    }

    @Test
    public void givenShopFillsTheDesignInfoAndSendsIt() throws Exception {
        Activity screen = route(ARouter.getInstance().build("/friend/moment/givenShop")
                .withString("customerId", "4001").withString("phoneNum", "13800138000"),
                GivenShopActivity.class);
        assertRequested("POST /given/shopDesignInfo.do 200");
        List<String> texts = settleUntil(screen, "13800138000");
        assertTrue(texts.toString(), texts.contains("小张眼镜工作室"));
        assertTrue(texts.toString(), texts.contains("镜框设计师"));
        assertTrue(texts.toString(), texts.contains("专注定制镜框十年"));
        assertTrue(texts.toString(), texts.contains("镜框"));
        assertClearOfItsLine(screen, R.id.et_identity_send_supplier, R.id.et_name_send_supplier, R.id.et_phone_send_supplier);
        View submit = screen.findViewById(R.id.tv_submit_send_supplier);
        assertTrue(submit.isEnabled());

        submit.performClick();
        settle();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertNotNull(confirm);
        assertTrue(texts(confirm.getWindow().getDecorView()).contains("13800138000"));
        confirm.findViewById(R.id.tv_confirm_send_supplier).performClick();
        assertRequested("POST /submit/sendSupplierInfo.do 200");
        settle();
        assertEquals("已发送给客户", ScreenHost.latestToast());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void givenShopRefusesAPhoneNumberThatCannotBeOne() throws Exception {
        Activity screen = route(ARouter.getInstance().build("/friend/moment/givenShop")
                .withString("customerId", "4001").withString("phoneNum", "13800138000"),
                GivenShopActivity.class);
        settleUntil(screen, "13800138000");
        ((EditText) screen.findViewById(R.id.et_phone_send_supplier)).setText("12800138000");
        int sent = Collections.frequency(server.getRequests(), "POST /submit/sendSupplierInfo.do 200");
        screen.findViewById(R.id.tv_submit_send_supplier).performClick();
        settle();
        assertEquals("接收手机号有误，请重新填写", ScreenHost.latestToast());
        assertEquals(sent, Collections.frequency(server.getRequests(), "POST /submit/sendSupplierInfo.do 200"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void dreamFactoryInfoFillsTheFactoryAndGoesOnToItsCustomer() throws Exception {
        Activity info = route(ARouter.getInstance().build("/friend/moment/addDreamFactory").withString("shopId", "d1"),
                DreamFactoryInfoActivity.class);
        assertTrue(texts(info).toString(), texts(info).contains("新增梦工厂"));
        assertRequested("POST /dream/factoryInfo.do 200");
        List<String> texts = settleUntil(info, "阿强的梦工厂");
        assertTrue(texts.toString(), texts.contains("阿强的梦工厂"));
        assertTrue(texts.toString(), texts.contains("手工定制镜框"));
        assertClearOfItsLine(info, R.id.et_info_identity, R.id.et_info_name);
        View submit = info.findViewById(R.id.tv_info_submit);
        assertTrue(submit.isEnabled());
        submit.performClick();
        settle();
        Intent started = nextStarted();
        assertNotNull(started);
        assertEquals(RelatedCustomersActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void dreamFactoryHeadAndCoverPicturesOpenTheirPreviewsWhereTheyShow() throws Exception {
        // A new factory (the 新增梦工厂 button's route): nothing picked yet, each picture shows its default.
        Activity info = route("/friend/moment/addDreamFactory", DreamFactoryInfoActivity.class);
        settle();
        int[] pictures = {R.id.iv_info_head, R.id.iv_info_cover};
        String[] replaces = {"更换头像", "更换封面"};
        for (int i = 0; i < pictures.length; i++) {
            // The user taps the picture where it shows; its tap area (ll_info_head / ll_info_cover) takes it.
            ImageView picture = info.findViewById(pictures[i]);
            assertNotNull(replaces[i] + ": no picture", picture.getDrawable());
            int[] at = new int[2];
            picture.getLocationInWindow(at);
            float x = at[0] + picture.getWidth() / 2f, y = at[1] + picture.getHeight() / 2f;
            View decor = info.getWindow().getDecorView();
            decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
            decor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
            settle();
            Dialog preview = ShadowDialog.getLatestDialog();
            assertNotNull(replaces[i], preview);
            List<String> texts = texts(preview.getWindow().getDecorView());
            assertTrue(texts.toString(), preview.isShowing() && texts.contains(replaces[i]));
            // The preview reads down: its close, the picture, then its replace word, none covering another.
            View close = preview.findViewById(R.id.iv_friend_head_preview_back);
            View shown = preview.findViewById(R.id.iv_friend_head_preview_img);
            View replace = preview.findViewById(R.id.tv_friend_head_preview_replace);
            assertTrue(close.getBottom() + " <= " + shown.getTop() + " < " + shown.getBottom() + " <= " + replace.getTop(),
                    close.getBottom() <= shown.getTop() && shown.getTop() < shown.getBottom() && shown.getBottom() <= replace.getTop());
            preview.dismiss();
        }
    }

    @Test
    public void dreamFactoryCombineShowsFactoriesAndProducts() throws Exception {
        Activity combine = route("/market/dreamfactory/combine", DreamFactoryCombineActivity.class);
        assertRequested("POST /get/dreamFactoryCombineInfo.do 200");
        List<String> texts = settleUntil(combine, "复古圆框眼镜");
        assertTrue(texts.toString(), texts.contains("梦工厂精选"));
        assertTrue(texts.toString(), texts.contains("阿强的梦工厂"));
        assertTrue(texts.toString(), texts.contains("为你推荐"));
        assertTrue(texts.toString(), texts.contains("复古圆框眼镜"));
    }

    @Test
    public void distributeSendsTheChosenProductToTheFactorySelection() throws Exception {
        Activity products = route(ARouter.getInstance().build("/friend/moment/distributeProductSelect")
                .withString("friendId", "42").withString("identityType", "2"), DistributeDesignProductActivity.class);
        assertRequested("POST /friend/categoryList.do 200");
        List<String> texts = settleUntil(products, "星空定制镜框");
        assertTrue(texts.toString(), texts.contains("选择分发商品"));
        assertTrue(texts.toString(), texts.contains("镜框"));
        assertTrue(texts.toString(), texts.contains("星空定制镜框"));

        row(find(products, "星空定制镜框")).performClick();
        settle();
        TextView distribute = products.findViewById(R.id.tv_distribute);
        assertEquals("分发商品(1/100)", distribute.getText().toString());
        distribute.performClick();
        assertRequested("POST /distribute/goods.do 200");
        settle();
        Intent started = nextStarted();
        assertNotNull(started);
        assertEquals(DistributeToDreamFactoryActivity.class.getName(), started.getComponent().getClassName());

        Activity factories = open(started, DistributeToDreamFactoryActivity.class);
        assertRequested("POST /dream/factoryList.do 200");
        texts = settleUntil(factories, "阿强的梦工厂");
        assertTrue(texts.toString(), texts.contains("阿强的梦工厂"));
    }

    @Test
    public void relatedCustomersShowTheCustomers() throws Exception {
        Activity screen = route("/friend/moment/customerSelect", RelatedCustomersActivity.class);
        List<String> texts = settleUntil(screen, "客户小张");
        assertTrue(texts.toString(), texts.contains("客户小张"));
    }
}
