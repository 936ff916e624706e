package com.melrovel.fu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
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
 * Sign-in jobs (issue 5) through the app's own screens against the shop server's stand-in: the login entry picks the
 * phone/password page from the login config, and a password login signs the user in.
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
        Screens.closeAll();
    }

    @Test
    public void loginEntryOpensPhoneLoginWhenOneKeyIsOff() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        Screens.open(LoginActivity.class, intent);
        Intent next = Screens.started(LoginByPlatformActivity.class.getName());
        assertNotNull("phone login page started", next);
    }

    @Test
    public void passwordLoginSignsIn() {
        LoginByPlatformActivity page = Screens.open(LoginByPlatformActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginByPlatformActivity.class));
        ((CheckBox) page.findViewById(R.id.privacyCheckbox)).setChecked(true);
        ((EditText) page.findViewById(R.id.phoneView)).setText("13800138000");
        ((EditText) page.findViewById(R.id.passwordView)).setText("abc12345");
        Screens.clickId(page, R.id.loginView);

        Dialog codeDialog = ShadowDialog.getLatestDialog();
        assertNotNull("image code dialog", codeDialog);
        ((EditText) codeDialog.findViewById(R.id.verifyCodeView)).setText("k7m2");
        Screens.settle();

        LoginUser user = LoginUser.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(user.isLoggedIn());
        assertEquals("token-10001", user.getToken());
        assertTrue(page.isFinishing());
        assertEquals(6003, shadowOf(page).getResultCode());
    }

    @Test
    public void badPasswordIsRefusedBeforeAnyRequest() {
        LoginByPlatformActivity page = Screens.open(LoginByPlatformActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginByPlatformActivity.class));
        ((CheckBox) page.findViewById(R.id.privacyCheckbox)).setChecked(true);
        ((EditText) page.findViewById(R.id.phoneView)).setText("13800138000");
        ((EditText) page.findViewById(R.id.passwordView)).setText("123");
        Screens.clickId(page, R.id.loginView);
        assertEquals("密码格式错误，请重新输入", Screens.lastToast());
        assertFalse(LoginUser.getInstance(RuntimeEnvironment.getApplication()).isLoggedIn());
    }
}
