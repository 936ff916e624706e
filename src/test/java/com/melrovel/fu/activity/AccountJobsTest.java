package com.melrovel.fu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.mine.design.BYDeleteDialog;
import com.melrovel.fu.activity.mine.design.DesignDescActivity;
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
 * Account jobs against the shop server's stand-in: the address book lists the user's addresses with the
 * default one first; feedback is checked and sent; a new nickname is saved; the rule center
 * (/info/aboutUs/secondlayer) lists /rule/detail.do, whose items open their pages; the welfare collection
 * (/get/welfareCollection.do) shows coins and allowance, whose button opens the allowance channel; my designs
 * (/my/designList.do) list the user's designs, whose cells open the design's detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class AccountJobsTest {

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
    public void newPhoneIsBoundAndTheFormGivesWayToItsSuccess() {
        // 账号与安全 → 手机号 → 更改 → the old phone checked opens it with the server's auth.
        ChangePhoneActivity page = OrderScreens.open(ChangePhoneActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ChangePhoneActivity.class).putExtra("auth", "a1"));
        View root = page.getWindow().getDecorView();
        assertEquals("完成 waits for the bind", null, OrderScreens.find(root, "完成"));
        ((EditText) page.findViewById(R.id.edttxt_phone)).setText("13900139000");
        OrderScreens.tap(root, "获取验证码");
        ((EditText) page.findViewById(R.id.edttxt_smscode)).setText("123456");
        OrderScreens.tap(root, "提交");
        assertNotNull("bound", OrderScreens.find(root, "完成"));
        assertFalse("the form gives way", page.findViewById(R.id.btn_submit).isShown());
    }

    @Test
    public void addressBookListsAddressesWithTheDefaultFirst() {
        BYAddressManageActivity page = OrderScreens.open(BYAddressManageActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BYAddressManageActivity.class));
        ListView list = (ListView) page.findViewById(R.id.lv_address);
        ListAdapter adapter = list.getAdapter();
        int first = list.getHeaderViewsCount();
        assertEquals(first + 2, adapter.getCount() - list.getFooterViewsCount());
        String firstRow = OrderScreens.rowTexts(adapter.getView(first, null, list));
        String secondRow = OrderScreens.rowTexts(adapter.getView(first + 1, null, list));
        assertTrue(firstRow, firstRow.contains("李小红"));
        assertTrue(secondRow, secondRow.contains("王小明"));
    }

    /** The entries of 我的 (user/center.do's entryList) open their pages by their routes. */
    @Test
    public void mineEntriesOpenTheAddressListAndCustomerService() {
        ActivityMain main = OrderScreens.open(ActivityMain.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityMain.class).putExtra("tab", 3));
        OrderScreens.tap(main.getWindow().getDecorView(), "地址管理");
        assertNotNull(OrderScreens.started("com.melrovel.fu.activity.product.deliveryAddress.DeliveryAddressListActivity"));
        OrderScreens.tap(main.getWindow().getDecorView(), "客服中心");
        assertNotNull(OrderScreens.started("com.melrovel.fu.activity.service.CustomerServiceActivity"));
    }

    private BYFeedbackActivity openFeedback(String text, String phone) {
        BYFeedbackActivity page = OrderScreens.open(BYFeedbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BYFeedbackActivity.class));
        ((EditText) page.findViewById(R.id.et_info)).setText(text);
        ((EditText) page.findViewById(R.id.et_phone)).setText(phone);
        OrderScreens.click(page.getWindow().getDecorView(), "提交");
        return page;
    }

    @Test
    public void feedbackIsSent() {
        BYFeedbackActivity page = openFeedback("镜腿有点松", "13800138000");
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/submit/appData.do"));
        assertEquals(page.getString(R.string.fadeback_success_tips), OrderScreens.lastToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void feedbackWithABadPhoneIsNotSent() {
        BYFeedbackActivity page = openFeedback("镜腿有点松", "2380013800");
        assertEquals(page.getString(R.string.feedback_phone_invalid_tips), OrderScreens.lastToast());
        assertFalse(page.isFinishing());
        assertFalse(OrderScreens.requested("/submit/appData.do"));
    }

    @Test
    public void backLeavesTheFeedbackPageWhileNothingIsBeingSent() {
        BYFeedbackActivity page = OrderScreens.open(BYFeedbackActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BYFeedbackActivity.class));
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    @Test
    public void nicknameIsSavedAndThePageReturns() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BYModifyNicknameActivity.class);
        intent.putExtra("from", "friend");
        BYModifyNicknameActivity page = OrderScreens.open(BYModifyNicknameActivity.class, intent);
        ((EditText) page.findViewById(R.id.et_nickname)).setText("小明同学");
        assertTrue("the save button shows", page.findViewById(R.id.tv_submit).getHeight() > 0);
        OrderScreens.clickId(page, R.id.tv_submit);
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/update/gender.do"));
        assertEquals(page.getString(R.string.personal_alert_nickname_modify_suc), OrderScreens.lastToast());
        assertTrue(page.isFinishing());
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        BYFeedbackActivity page = openFeedback("  ", "13800138000");
        assertEquals(page.getString(R.string.say_something), OrderScreens.lastToast());
        assertFalse(OrderScreens.requested("/submit/appData.do"));
    }
    @Test
    public void ruleCenterListsTheServersItemsWhichOpenTheirPages() throws Exception {
        ARouter.getInstance().build("/info/aboutUs/secondlayer").withString("ruleId", "12")
                .navigation(RuntimeEnvironment.getApplication());
        OrderScreens.settle();
        Activity page = OrderScreens.openStarted(AboutUsSecondLayerActivity.class.getName());
        assertNotNull("the route opened the rule list", page);
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/rule/detail.do"));
        String texts = OrderScreens.texts(page);
        assertTrue(texts, texts.contains("平台规则") && texts.contains("意见反馈") && texts.contains("隐私政策"));
        ViewGroup items = (ViewGroup) page.findViewById(R.id.ll_container);
        assertTrue(OrderScreens.texts(items.getChildAt(0)).contains("意见反馈"));
        items.getChildAt(0).performClick();
        OrderScreens.settle();
        assertNotNull("the item's page opened", OrderScreens.started(BYFeedbackActivity.class.getName()));
    }
    @Test
    public void welfareCollectionShowsTheUsersCoinsAndAllowanceWhichOpensItsChannel() throws Exception {
        ARouter.getInstance().build("/market/welfare/welfareCompilations").navigation(RuntimeEnvironment.getApplication());
        OrderScreens.settle();
        Activity page = OrderScreens.openStarted(com.melrovel.fu.activity.mine.WelfareCollectionActivity.class.getName());
        assertNotNull("the route opened the welfare page", page);
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/get/welfareCollection.do"));
        String texts = OrderScreens.texts(page);
        assertTrue(texts, texts.contains("福利集合") && texts.contains("128") && texts.contains("我的津贴"));
        OrderScreens.clickId(page, R.id.allowance_btn);
        assertNotNull("the allowance channel opened",
                OrderScreens.started("com.melrovel.fu.business.repurchase.activity.AllowanceChannelActivity"));
    }

    @Test
    public void myDesignsListTheUsersDesignsWhichOpenTheirDetail() throws Exception {
        ARouter.getInstance().build("/design/browse/myDesignList").navigation(RuntimeEnvironment.getApplication());
        OrderScreens.settle();
        Activity page = OrderScreens.openStarted(com.melrovel.fu.activity.mine.design.MyDesignListActivity.class.getName());
        assertNotNull("the route opened my designs", page);
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/my/designList.do"));
        ListView list = (ListView) page.findViewById(R.id.designList);
        assertEquals(View.VISIBLE, list.getVisibility());
        ListAdapter rows = org.robolectric.util.ReflectionHelpers.getField(page, "adapter");
        View row = rows.getView(0, null, list);
        java.util.List<View> cells = new java.util.ArrayList<>();
        designCells(row, cells);
        assertEquals(2, cells.size());
        cells.get(1).performClick();
        OrderScreens.settle();
        Intent detail = OrderScreens.started("com.melrovel.fu.activity.mine.design.DesignDescActivity");
        assertNotNull("the design's detail opened", detail);
        assertEquals("502", detail.getStringExtra("designID"));
    }

    @Test
    public void deletingADesignAsksInTheOverlayWhoseConfirmDeletesIt() throws Exception {
        com.melrovel.utils.Utils.getRouterUtils().openDesignDetail(RuntimeEnvironment.getApplication(), "501");
        OrderScreens.settle();
        Activity page = OrderScreens.openStarted(DesignDescActivity.class.getName());
        assertNotNull("the route opened the design's detail", page);
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/design/detail.do"));
        // The design's pictures show in its banner.
        assertTrue(OrderScreens.texts(page), OrderScreens.texts(page).contains("1/2"));
        // A design never made into goods (no saleStatus) is asked about in the delete overlay.
        OrderScreens.clickId(page, R.id.deleteView);
        assertTrue("delete overlay shown", BYDeleteDialog.isDialogShowing(page));
        assertFalse(OrderScreens.requested("/design/delete.do"));
        BYDeleteDialog.findDialog(page).findViewById(R.id.sureView).performClick();
        OrderScreens.settle();
        assertFalse(BYDeleteDialog.isDialogShowing(page));
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/design/delete.do"));
        assertTrue(page.isFinishing());
        assertTrue(shadowOf(page).getResultIntent().getBooleanExtra("isDelete", false));
    }

    private static void designCells(View v, java.util.List<View> out) {
        if (v instanceof com.melrovel.fu.activity.mine.design.DesignItemView) {
            out.add(v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                designCells(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** A comment row reports a tap on its like area with its comment, and a tap on the row with the row's position. */
    @Test
    public void commentRowTapsReachTheListener() {
        final java.util.List<String> calls = new java.util.ArrayList<>();
        com.melrovel.fu.activity.mine.design.CommentItemView row = new com.melrovel.fu.activity.mine.design.CommentItemView(
                RuntimeEnvironment.getApplication(), new com.melrovel.fu.activity.mine.design.CommentListener() {
            public void onReplyClick(com.melrovel.fu.model.mine.CommentItemModel item, int position) { calls.add("reply " + item.commentID + " " + position); }
            public void onLikeClick(com.melrovel.fu.model.mine.CommentItemModel item) { calls.add("like " + item.commentID); }
            public void onSubReplyClick(com.melrovel.fu.model.mine.SubCommentItemModel item, int position) { }
            public void onContentClick() { calls.add("content"); }
        }, false);
        com.melrovel.fu.model.mine.CommentItemModel comment = new com.melrovel.fu.model.mine.CommentItemModel();
        comment.commentID = "c1";
        row.bindData(comment, false, 3, 2);
        row.findViewById(R.id.likeView).performClick();
        row.performClick();
        assertEquals("[like c1, reply c1 2]", calls.toString());
    }

    @Test
    public void settingsRowsAreTitledAndOpenTheirPages() {
        BYSettingsActivity settings = OrderScreens.open(BYSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BYSettingsActivity.class));
        String texts = OrderScreens.texts(settings);
        assertTrue(texts, texts.startsWith("设置") && texts.contains("账号与安全") && texts.contains("退出登录"));
        // The address row shows the count that /user/settings.do answers.
        assertTrue(texts, texts.contains("2个地址"));
        OrderScreens.tap(settings.getWindow().getDecorView(), "个人资料");
        assertNotNull("profile started", OrderScreens.started(BYPersonalProfileActivity.class.getName()));
        OrderScreens.tap(settings.getWindow().getDecorView(), "关于我们");
        BYAboutActivity about = OrderScreens.open(BYAboutActivity.class,
                OrderScreens.started(BYAboutActivity.class.getName()));
        assertTrue(OrderScreens.requested("/request/aboutUsInfo.do"));
        OrderScreens.tap(about.getWindow().getDecorView(), "隐私政策");
        assertNotNull("rule page started", OrderScreens.started(AboutUsSecondLayerActivity.class.getName()));
    }

    @Test
    public void updateCheckEndsInNewestVersion() {
        BYSettingsActivity settings = OrderScreens.open(BYSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BYSettingsActivity.class));
        OrderScreens.tap(settings.getWindow().getDecorView(), "检查更新");
        OrderScreens.settle();
        // /app/update.do answers no newer version.
        assertEquals("已是最新版本", OrderScreens.lastToast());
    }
}
