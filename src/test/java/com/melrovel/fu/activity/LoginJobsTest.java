package com.melrovel.fu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.BYAppCenter;
import com.melrovel.fu.ui.PrivacyPolicyDialog;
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
import org.robolectric.shadows.ShadowDialog;

/**
 * Sign-in jobs through the app's own screens against the shop server's stand-in: the login entry picks the
 * phone/password page from the login config; a password login (also on the older login page) and an SMS code login
 * sign the user in; a bad password is refused before any request; one-key login without a carrier session falls back
 * to the phone login.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowClassUtils.class, qualifiers = "w360dp-h640dp-xhdpi")
public class LoginJobsTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StubBackend.get();
    }

    @Before
    public void signedOut() {
        LoginUser.getInstance(RuntimeEnvironment.getApplication()).clearLogin();
    }

    @After
    public void closeScreens() {
        OrderScreens.closeAll();
    }

    @Test
    public void loginEntryOpensPhoneLoginWhenOneKeyIsOff() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        OrderScreens.open(LoginActivity.class, intent);
        Intent next = OrderScreens.started(LoginByPlatformActivity.class.getName());
        assertNotNull("phone login page started", next);
    }

    @Test
    public void passwordLoginSignsIn() {
        LoginByPlatformActivity page = OrderScreens.open(LoginByPlatformActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginByPlatformActivity.class));
        ((CheckBox) page.findViewById(R.id.privacyCheckbox)).setChecked(true);
        ((EditText) page.findViewById(R.id.phoneView)).setText("13800138000");
        ((EditText) page.findViewById(R.id.passwordView)).setText("abc12345");
        OrderScreens.clickId(page, R.id.loginView);

        Dialog codeDialog = ShadowDialog.getLatestDialog();
        assertNotNull("image code dialog", codeDialog);
        assertTrue("换一张 under its picture", codeDialog.findViewById(R.id.verifyCodeImage).getBottom()
                <= codeDialog.findViewById(R.id.btnChange).getTop());
        ((EditText) codeDialog.findViewById(R.id.verifyCodeView)).setText("k7m2");
        OrderScreens.settle();

        LoginUser user = LoginUser.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(OrderScreens.requests() + " " + OrderScreens.lastToast(), user.isLoggedIn());
        assertEquals("token-10001", user.getToken());
        assertTrue(page.isFinishing());
        assertEquals(6003, shadowOf(page).getResultCode());
    }

    @Test
    public void declinedPrivacyPolicyIsAskedAgainOnTheNextLoginPage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginByPlatformActivity.class);
        OrderScreens.open(LoginByPlatformActivity.class, intent);
        Dialog policy = ShadowDialog.getLatestDialog();
        assertTrue("privacy policy asked", policy instanceof PrivacyPolicyDialog);
        OrderScreens.click(policy.getWindow().getDecorView(), "不同意");

        OrderScreens.open(LoginByPlatformActivity.class, new Intent(intent));
        Dialog again = ShadowDialog.getLatestDialog();
        assertTrue("asked again", again instanceof PrivacyPolicyDialog && again != policy && again.isShowing());
    }

    @Test
    public void eachLoginModeShowsOnlyItsOwnViewsUnderClose() {
        LoginByPlatformActivity page = OrderScreens.open(LoginByPlatformActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginByPlatformActivity.class));
        OrderScreens.settle();
        String code = OrderScreens.texts(page);
        assertTrue(code, code.startsWith("关闭|") && code.indexOf("获取验证码") < code.indexOf("登录即视为"));
        OrderScreens.tap(page.getWindow().getDecorView(), "密码登录");
        String password = OrderScreens.texts(page);
        assertTrue(password, password.startsWith("关闭|") && !password.contains("获取验证码"));
        assertEquals(password, password.indexOf("忘记密码"), password.lastIndexOf("忘记密码"));
    }

    @Test
    public void signInButtonsLookDisabledUntilTheirFieldsAllowThem() {
        LoginByPlatformActivity page = OrderScreens.open(LoginByPlatformActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginByPlatformActivity.class));
        View codeLogin = page.findViewById(R.id.verifyCodeLoginView);
        TextView getCode = codeLogin.findViewById(R.id.loginView);
        EditText phone = codeLogin.findViewById(R.id.phoneView);
        phone.setText("");
        int disabled = ((ColorDrawable) getCode.getBackground().getCurrent()).getColor();
        int disabledText = getCode.getCurrentTextColor();
        phone.setText("13800138000");
        assertTrue(getCode.isEnabled());
        int enabled = ((ColorDrawable) getCode.getBackground().getCurrent()).getColor();
        assertNotEquals("获取验证码 looks as when enabled", disabled, enabled);
        assertNotEquals("its words readable", disabled, disabledText);
        assertNotEquals(enabled, getCode.getCurrentTextColor());

        View passwordLogin = page.findViewById(R.id.passwordLoginView);
        TextView login = passwordLogin.findViewById(R.id.loginView);
        ((EditText) passwordLogin.findViewById(R.id.phoneView)).setText("13800138000");
        assertFalse("no password yet", login.isEnabled());
        assertEquals("登录 looks disabled", disabled, ((ColorDrawable) login.getBackground().getCurrent()).getColor());
        ((EditText) passwordLogin.findViewById(R.id.passwordView)).setText("abc12345");
        assertEquals(enabled, ((ColorDrawable) login.getBackground().getCurrent()).getColor());
    }

    @Test
    public void olderLoginPageSignsInTheUserOfTheReply() {
        BYLoginActivity page = OrderScreens.open(BYLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BYLoginActivity.class));
        ((EditText) page.findViewById(R.id.et_username)).setText("13800138000");
        ((EditText) page.findViewById(R.id.et_password)).setText("abc12345");
        OrderScreens.clickId(page, R.id.tv_login);
        OrderScreens.settle();

        assertEquals(10001, BYAppCenter.getInstance().getUserInfo().getUserID());
        assertEquals("token-10001", BYAppCenter.getInstance().getUserInfo().getToken());
        assertEquals(6003, shadowOf(page).getResultCode());
    }

    @Test
    public void olderLoginPageWithNoPhoneSaysWhatIsMissing() {
        BYLoginActivity page = OrderScreens.open(BYLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BYLoginActivity.class));
        ((EditText) page.findViewById(R.id.et_password)).setText("abc12345");
        OrderScreens.clickId(page, R.id.tv_login);
        assertEquals("输入不能为空", OrderScreens.lastToast());
    }

    @Test
    public void olderLoginPageSpacesAPastedPhoneAsThreeFourFour() {
        BYLoginActivity page = OrderScreens.open(BYLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BYLoginActivity.class));
        EditText phone = page.findViewById(R.id.et_username);
        phone.setText("13  800138000");
        assertEquals("138 0013 8000", phone.getText().toString());
    }

    @Test
    public void olderLoginPageHidesThePasswordAndTheCheckCodeRowTillAsked() {
        BYLoginActivity page = OrderScreens.open(BYLoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BYLoginActivity.class));
        EditText password = page.findViewById(R.id.et_password);
        password.setText("abc12345");
        assertTrue("password hidden", password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertFalse("check-code row hidden", page.findViewById(R.id.et_verify).isShown());
        int[] phone = new int[2];
        int[] pwd = new int[2];
        page.findViewById(R.id.et_username).getLocationInWindow(phone);
        password.getLocationInWindow(pwd);
        assertTrue("phone above password", phone[1] < pwd[1]);
        OrderScreens.clickId(page, R.id.iv_pwd_visible);
        assertFalse("the eye shows it", password.getTransformationMethod() instanceof PasswordTransformationMethod);
    }

    @Test
    public void badPasswordIsRefusedBeforeAnyRequest() {
        LoginByPlatformActivity page = OrderScreens.open(LoginByPlatformActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginByPlatformActivity.class));
        ((CheckBox) page.findViewById(R.id.privacyCheckbox)).setChecked(true);
        ((EditText) page.findViewById(R.id.phoneView)).setText("13800138000");
        ((EditText) page.findViewById(R.id.passwordView)).setText("123");
        OrderScreens.clickId(page, R.id.loginView);
        assertEquals("密码格式错误，请重新输入", OrderScreens.lastToast());
        assertFalse(LoginUser.getInstance(RuntimeEnvironment.getApplication()).isLoggedIn());
    }

    @Test
    public void smsCodeLoginSignsIn() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginSmsCodeActivity.class);
        intent.putExtra("phone", "13800138000");
        intent.putExtra("receiveTime", 0L);
        intent.putExtra("smsK", "sms-key-1");
        intent.putExtra("stp", "");
        LoginSmsCodeActivity page = OrderScreens.open(LoginSmsCodeActivity.class, intent);
        int[] boxes = {R.id.verifyCode1, R.id.verifyCode2, R.id.verifyCode3, R.id.verifyCode4, R.id.verifyCode5,
                R.id.verifyCode6};
        for (int i = 0; i < boxes.length; i++) {
            ((EditText) page.findViewById(boxes[i])).setText(String.valueOf(i + 1));
        }
        OrderScreens.settle();

        LoginUser user = LoginUser.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(user.isLoggedIn());
        assertEquals("token-sms-10001", user.getToken());
        assertEquals(6003, shadowOf(page).getResultCode());
    }
    @Test
    public void oneKeyLoginWithoutACarrierSessionFallsBackToPhoneLogin() {
        // As LoginActivity.startOneKeyLogin starts it; the one-key SDK's stand-in has no carrier session.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginByOneKeyActivity.class);
        intent.putExtra("phone", "13800138000");
        intent.putExtra("enableWxUnionLogin", "0");
        LoginByOneKeyActivity page = OrderScreens.open(LoginByOneKeyActivity.class, intent);
        Intent next = OrderScreens.started(LoginByPlatformActivity.class.getName());
        assertNotNull("phone login page started", next);
        assertTrue(page.isFinishing());
        assertFalse(LoginUser.getInstance(page).isLoggedIn());
    }
}
