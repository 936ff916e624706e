package com.melrovel.fu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.comment.CommentSuccessActivity;
import com.melrovel.fu.activity.message.activity.ActivityMessageActivity;
import com.melrovel.fu.activity.message.chat.ChatMessageActivity;
import com.melrovel.fu.activity.message.income.IncomeMessageActivity;
import com.melrovel.fu.activity.message.sns.SnsMessageActivity;
import com.melrovel.fu.activity.mine.design.DesignDescActivity;
import com.melrovel.fu.activity.mine.design.MyDesignListActivity;
import com.melrovel.fu.activity.order.ActivityRightsComplaint;
import com.melrovel.fu.activity.order.apply_refund.ActivityApplyRefund;
import com.melrovel.fu.activity.order.apply_refund.RefoundActivity;
import com.melrovel.fu.activity.order.confirm.BYOrderConfirmWithPayActivity;
import com.melrovel.fu.activity.order.confirm.OrderConfirmWithPayActivity;
import com.melrovel.fu.activity.order.mail.ActivityMailByDeBang;
import com.melrovel.fu.activity.order.mail.ActivityMailBySelf;
import com.melrovel.fu.activity.order.mail.ActivityMailByShunFeng;
import com.melrovel.fu.activity.order.mail.ActivityReplaceBySelf;
import com.melrovel.fu.activity.order.mail.ActivityReplaceByShunFeng;
import com.melrovel.fu.activity.order.search.SupplierPreSearchActivity;
import com.melrovel.fu.activity.pay.BYPayResultUnknownActivity;
import com.melrovel.fu.activity.pay.GroupPayResultActivity;
import com.melrovel.fu.activity.pay.NewUserDiscountPayFailActivity;
import com.melrovel.fu.activity.remainder.BindPayPhoneActivity;
import com.melrovel.fu.activity.remainder.CheckPayPhoneActivity;
import com.melrovel.fu.activity.remainder.IdCardAuthActivity;
import com.melrovel.fu.activity.remainder.MyRemainderActivity;
import com.melrovel.fu.activity.remainder.PayPwdConfirmActivity;
import com.melrovel.fu.activity.remainder.PayPwdSettingActivity;
import com.melrovel.fu.activity.remainder.RemainderDetailActivity;
import com.melrovel.fu.activity.remainder.RemainderListActivity;
import com.melrovel.fu.activity.remainder.SelectBankActivity;
import com.melrovel.fu.activity.remainder.WithdrawActivity;
import com.melrovel.fu.activity.report.ReportCenterActivity;
import com.melrovel.fu.activity.report.ReportDetailActivity;
import com.melrovel.fu.activity.report.ReportEditActivity;
import com.melrovel.fu.activity.report.ReportListActivity;
import com.melrovel.fu.activity.report.ReportRuleActivity;
import com.melrovel.fu.activity.report.ReportTypeActivity;
import com.melrovel.fu.activity.report.VedioChooseActivity;
import com.melrovel.fu.activity.service.DreamFactoryActivity;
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
 * The remaining screens of the part open as their callers open them (the intent extras they pass) for a
 * signed-in user and show their page: one check per screen, grouped by area.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class ScreensOpenJobsTest {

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

    /** Opens the screen with the given extras (name, value pairs) and checks it stays open showing the text. */
    private static Activity opens(Class<? extends Activity> type, String shows, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        Activity a = OrderScreens.open(type, intent);
        assertFalse(type.getSimpleName() + " closed itself", a.isFinishing());
        String texts = OrderScreens.texts(a);
        assertTrue(type.getSimpleName() + " shows \"" + shows + "\": " + texts, texts.contains(shows));
        OrderScreens.closeAll();
        return a;
    }

    private static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    @Test
    public void accountAndSecurityScreensOpen() {
        opens(AccountSecurityActivity.class, "账号安全");
        opens(BYSettingsActivity.class, text(R.string.personal_settings_title));
        opens(PushSettingActivity.class, text(R.string.setting_preference));
        opens(BYPersonalProfileActivity.class, "小明");
        opens(BYModifyNicknameActivity.class, text(R.string.personal_nickname_modify_title));
        opens(BYModifyPasswordActivity.class, text(R.string.personal_password_modify_title));
        opens(ModifyPwdActivity.class, "修改密码");
        opens(SetPassWordActivity.class, "设置登录密码");
        opens(CheckPhonePwdActivity.class, "密码验证");
        opens(CheckOldPhoneActivity.class, "更换手机号");
        opens(ChangePhoneActivity.class, "添加新手机");
        opens(BindPhoneActivity.class, "绑定手机");
        opens(ContactsSettingsActivity.class, "通讯录");
        opens(SecretSettingsActivity.class, "apkBuildType");
        opens(BYAboutActivity.class, text(R.string.personal_about_title));
        opens(NetErrorHelpActivity.class, "网络帮助");
        opens(InputNetPageUrlActivity.class, "网页测试");
    }

    @Test
    public void signInAndRegisterScreensOpen() {
        opens(BYLoginActivity.class, text(R.string.login_title));
        opens(LoginBindPhoneActivity.class, "绑定手机");
        opens(LoginSmsCodeActivity.class, "重新获取", "phone", "13800138000");
        opens(SetPasswordSmsCodeActivity.class, "重新获取", "phone", "13800138000");
        opens(RegisterActivity.class, "");
        opens(BYRegisterActivity_1.class, text(R.string.reg_title));
        opens(BYRegisterActivity_2.class, text(R.string.reg_title), "phone", "13800138000");
        opens(BYRegisterActivity_3.class, text(R.string.reg_title));
        opens(ForgetPwdActivity.class, "重置密码");
        opens(BYForgetPasswordActivity_1.class, text(R.string.pwd_forget_title));
        opens(BYForgetPasswordActivity_3.class, text(R.string.pwd_forget_title));
    }

    /** The register page brought back for binding takes the new phone and shows the bind title. */
    @Test
    public void registerPageBroughtBackForBindingTakesTheNewPhoneAndTitle() {
        BYRegisterActivity_1 a = OrderScreens.open(BYRegisterActivity_1.class,
                new Intent(RuntimeEnvironment.getApplication(), BYRegisterActivity_1.class));
        a.onNewIntent(new Intent(a, BYRegisterActivity_1.class).putExtra("phone", "13800138000")
                .putExtra(BYRegisterActivity_1.EXTRA_IS_BIND, true));
        String texts = OrderScreens.texts(a);
        assertTrue(texts, texts.contains(text(R.string.bind_account_title)));
        assertEquals("13800138000", ((com.melrovel.ui.PhoneEditText) a.findViewById(R.id.et_username)).getTrimedText());
    }

    @Test
    public void addressInvoiceAndDeliveryScreensOpen() {
        opens(BYAddressModifyActivity.class, text(R.string.address_manage_add));
        opens(InvoiceActivity.class, "开具发票");
        opens(BYEditInvoiceActivity.class, "");
        opens(BYEditDeliveryMethodActivity.class, "");
        opens(BYEditDeliveryTimeActivity.class, "");
    }

    /** A signed-in user picking the delivery of an order sees the expresses offered, not the login page. */
    @Test
    public void deliveryMethodListsTheExpressesForASignedInUser() {
        com.melrovel.fu.constants.BYAppCenter.getInstance().setUserInfo(
                new com.melrovel.fu.domain.BYUserInfo("{\"userID\":10001}"));
        try {
            opens(BYEditDeliveryMethodActivity.class, "顺丰速运");
        } finally {
            com.melrovel.fu.constants.BYAppCenter.getInstance().setUserInfo(null);
        }
    }

    @Test
    public void orderAndAfterSalesScreensOpen() {
        opens(BYOrderConfirmActivity.class, "确认订单");
        opens(BYOrderConfirmWithPayActivity.class, "支付");
        opens(OrderConfirmWithPayActivity.class, "支付");
        opens(BYOrderDetailActivity.class, text(R.string.order_detail_title));
        opens(GroupDetailActivity.class, "拼团");
        opens(BYOrderListQueryActivity.class, "");
        opens(BYOrderTrackActivity.class, "");
        opens(RefundListActivity.class, "退货/退款", "order_id", "202612140001");
        opens(RefoundActivity.class, "退款/售后");
        opens(ActivityApplyRefund.class, "申请退款");
        opens(ActivityRightsComplaint.class, "维权申诉");
        opens(ActivityMailBySelf.class, "自行邮寄");
        opens(ActivityMailByShunFeng.class, "顺丰上门取件");
        opens(ActivityMailByDeBang.class, "德邦上门取件");
        opens(ActivityReplaceBySelf.class, "自行邮寄");
        opens(ActivityReplaceByShunFeng.class, "顺丰上门取件");
        opens(SupplierPreSearchActivity.class, "", "supplierId", "301", "searchTipText", "搜索本店商品");
    }

    @Test
    public void payAndBalanceScreensOpen() {
        opens(BYPayResultUnknownActivity.class, text(R.string.pay_result_unknown),
                "payInfo", "{\"orderIds\":\"202612140001\"}");
        opens(GroupPayResultActivity.class, "拼团结果");
        opens(NewUserDiscountPayFailActivity.class, "新手专享");
        opens(MyRemainderActivity.class, "余额");
        opens(RemainderListActivity.class, "余额明细");
        opens(RemainderDetailActivity.class, "收支明细");
        opens(WithdrawActivity.class, "提现金额");
        opens(SelectBankActivity.class, "选择银行");
        opens(BindPayPhoneActivity.class, "绑定手机号");
        opens(CheckPayPhoneActivity.class, "验证手机号");
        opens(IdCardAuthActivity.class, "验证身份信息");
        opens(PayPwdSettingActivity.class, "");
        opens(PayPwdConfirmActivity.class, "");
    }

    @Test
    public void commentMessageReportAndServiceScreensOpen() {
        opens(BYCommentActivity.class, "");
        opens(CommentSuccessActivity.class, "评价成功，感谢您的分享");
        opens(BYMessageCenterActivity.class, text(R.string.message_center));
        opens(ActivityMessageActivity.class, "活动消息");
        opens(ChatMessageActivity.class, "客服消息");
        opens(IncomeMessageActivity.class, "收益消息");
        opens(SnsMessageActivity.class, "社交消息");
        opens(ReportCenterActivity.class, "选择举报类型");
        opens(ReportTypeActivity.class, "选择举报类型");
        opens(ReportListActivity.class, "我的举报");
        opens(ReportDetailActivity.class, "举报详情");
        opens(ReportEditActivity.class, "举报申请");
        opens(ReportRuleActivity.class, "举报规则");
        opens(VedioChooseActivity.class, "已选0/5");
        opens(DreamFactoryActivity.class, "加入梦工厂");
        opens(MyDesignListActivity.class, "我的作品");
        opens(DesignDescActivity.class, "定制详情");
        opens(TitleWebViewActivity.class, "");
        opens(com.melrovel.fu.activity.comment.BYAddCommentActivity.class, "", "orderId", "202612140001");
        opens(com.melrovel.fu.activity.comment.BYBuyerCommentActivity.class, "", "orderId", "202612140001");
        opens(com.melrovel.fu.activity.service.CustomerServiceActivity.class, "");
        opens(CustomerServiceGuideActivity.class, "");
        opens(OrderTraceActivity.class, "");
    }
}
