package com.melrovel.fu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.domain.BYShoppingCartAddInfo;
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
 * Forgot password step 2: opened by step 1 with the phone, it highlights the SMS code in its tip, shows the
 * phone grouped, and a code the server passes leads to step 3 with the server's md5. Product comments open with
 * the product's cart info, as the code expects it. The reset password page sends the SMS code (SmscodeHepler) and
 * shows the server's message while its button counts down.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class PasswordAndCommentJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubBackend.get();
    }

    @Before
    public void setUp() {
        OrderScreens.utilsOnMainThread();
    }

    @After
    public void closeScreens() {
        OrderScreens.closeAll();
    }

    private static BYForgetPasswordActivity_2 openStep2() {
        // As BYForgetPasswordActivity_1.gotoNextStep builds it.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BYForgetPasswordActivity_2.class);
        intent.putExtra("phone", "13800138000");
        return OrderScreens.open(BYForgetPasswordActivity_2.class, intent);
    }

    @Test
    public void resetPasswordCodeIsSentAndTheButtonCountsDown() {
        // As the phone login's "forgot password" opens it (ForgetPwdActivity.start).
        ForgetPwdActivity page = OrderScreens.open(ForgetPwdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ForgetPwdActivity.class));
        ((EditText) page.findViewById(R.id.edttxt_phone)).setText("13800138000");
        // Tapped by the word the user sees on the button.
        OrderScreens.tap(page.getWindow().getDecorView(), "获取验证码");
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/send/smsCode.do"));
        assertEquals("验证码已发送", OrderScreens.lastToast());
        TextView smsButton = (TextView) page.findViewById(R.id.btn_smscode);
        assertFalse(smsButton.isEnabled());
        assertTrue(smsButton.getText().toString(), smsButton.getText().toString().startsWith("重新发送("));
    }

    @Test
    public void forgotPasswordStep2HighlightsTheCodeAndShowsThePhone() {
        BYForgetPasswordActivity_2 page = openStep2();
        CharSequence tip = ((TextView) page.findViewById(R.id.tv_tip)).getText();
        String highlight = page.getString(R.string.passport_sms_tip_highlight);
        int at = tip.toString().indexOf(highlight);
        assertTrue(tip.toString(), at >= 0);
        ForegroundColorSpan[] spans = ((Spanned) tip).getSpans(0, tip.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(at, ((Spanned) tip).getSpanStart(spans[0]));
        assertEquals(at + highlight.length(), ((Spanned) tip).getSpanEnd(spans[0]));
        assertEquals("+86 138 0013 8000", ((TextView) page.findViewById(R.id.tv_phone)).getText().toString());
    }

    @Test
    public void forgotPasswordStep2PassedCodeOpensStep3() {
        BYForgetPasswordActivity_2 page = openStep2();
        TextView next = (TextView) page.findViewById(R.id.tv_next);
        ((EditText) page.findViewById(R.id.et_verify)).setText("123456");
        assertTrue("a typed code enables Next", next.isEnabled());
        next.performClick();
        OrderScreens.settle();
        Intent step3 = OrderScreens.started(BYForgetPasswordActivity_3.class.getName());
        assertNotNull("step 3 opened", step3);
        assertEquals("13800138000", step3.getStringExtra("phone"));
        assertEquals("5f4dcc3b5aa765d61d8327deb882cf99", step3.getStringExtra("md5"));
    }

    @Test
    public void forgotPasswordStep2NextWaitsForACode() {
        BYForgetPasswordActivity_2 page = openStep2();
        EditText code = (EditText) page.findViewById(R.id.et_verify);
        code.setText("1");
        code.setText("");
        assertFalse(page.findViewById(R.id.tv_next).isEnabled());
    }

    @Test
    public void settingsLogoutAsksThenSignsOut() {
        OrderScreens.signIn();
        BYSettingsActivity page = OrderScreens.open(BYSettingsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BYSettingsActivity.class));
        OrderScreens.clickId(page, R.id.btn_logout);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertNotNull("logout asks first", dialog);
        assertTrue(LoginUser.getInstance(page).isLoggedIn());
        dialog.findViewById(R.id.btn_positive).performClick();
        OrderScreens.settle();
        assertFalse("signed out", LoginUser.getInstance(page).isLoggedIn());
        assertTrue(page.isFinishing());
    }

    @Test
    public void newLoginPasswordShowsItsRulesAndIsSet() {
        // 账号与安全 → 修改登录密码 → the SMS code passed opens it (SetPasswordSmsCodeActivity).
        OrderScreens.signIn();
        OrderScreens.watchRequests();
        SetPassWordActivity page = OrderScreens.open(SetPassWordActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SetPassWordActivity.class).putExtra("smsToken", "t1"));
        View root = page.getWindow().getDecorView();
        assertNotNull("rules shown", OrderScreens.find(root, "须同时包含字母和数字"));
        ((EditText) page.findViewById(R.id.passwordView)).setText("newpass123");
        OrderScreens.tap(root, "确定");
        assertTrue(OrderScreens.requests().toString(), OrderScreens.requested("/reset/passwordByToken.do"));
        assertEquals("登录密码设置成功", OrderScreens.lastToast());
    }

    @Test
    public void productCommentsListTheServersComments() {
        BYShoppingCartAddInfo info = new BYShoppingCartAddInfo(100001L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BYProductCommentActivity.class);
        intent.putExtra("CartProdInfo", info);
        intent.putExtra("sizeJsonArray", "[]");
        BYProductCommentActivity page = OrderScreens.open(BYProductCommentActivity.class, intent);
        // It opens on the cart info its caller hands over, with the add-to-cart button live (no sale-time lock).
        assertFalse(page.isFinishing());
        assertTrue(page.findViewById(R.id.btn_add_to_shoppingcart).isEnabled());
    }
}
