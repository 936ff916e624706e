/*
 * Runs sign-up by phone number. The user enters a phone number, requests an SMS code through the
 * SMS helper, then types the code and a password and submits. All input is checked on the device
 * first. If the checks pass, the password is digested and sent with the phone, the SMS code and
 * the helper's response token, and a successful registration is followed at once by a password
 * login that uses the same encoded value. The validation methods fill the phone, smsCode and
 * password fields, and register and login read them afterwards, so validation must come first. If
 * the number is already registered, or auto-login fails, the activity finishes with result 101 and
 * puts the phone in the result intent.
 */
package com.melrovel.fu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.helper.BYPromptHelper;
import com.melrovel.fu.utils.SmscodeHepler;
import com.melrovel.fu.view.ImageCodeLayout;
import com.melrovel.fu.view.SmsButton;
import com.melrovel.ui.BYDeleteableEditText;
import com.melrovel.ui.PasswordCheckChangeListener;
import com.melrovel.ui.PhoneEditText;
import com.melrovel.utils.SecurityUtils;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import org.json.JSONObject;

/**
 * <P>
 * 注册界面
 * </P>
 *
 */
@NBSInstrumented
public class RegisterActivity extends TitleBarActivity implements View.OnClickListener, TraceFieldInterface {

    private ImageButton backButton;
    private PhoneEditText phoneEdit;
    private BYDeleteableEditText smsCodeEdit;
    private SmsButton smsButton;
    private BYDeleteableEditText passwordEdit;
    private CheckBox showPwdCheck;
    private Button registerButton;
    private TextView loginNowText;
    private ImageCodeLayout imageCodeLayout;

    /**
     * Created in setGlobalData. It supplies the response token that validateRegisterInput and
     * register read, and it validates the image code.
     */
    private SmscodeHepler smscodeHelper;

    /**
     * Set by validatePhone, including on failed attempts. Read by register, login and
     * buildResultIntent.
     */
    private String phone; // 用户名（手机号）
    private String smsCode; // 短信验证码
    private String password; // 注册密码

    /**
     * Launches the screen with no prefilled number. The caller gets the outcome through
     * onActivityResult with requestCode.
     */
    public static void start(Activity activity, int requestCode) {
        start(activity, null, requestCode);
    }

    public static void start(Activity activity, String phone, int requestCode) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        // The extra is added only for a non-empty phone, so for null or "" setGlobalData leaves
        // the phone field as the layout defines it.
        if (!TextUtils.isEmpty(phone)) {
            intent.putExtra("phone", phone);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The lifecycle overrides only report events to the tracing agent and otherwise defer to the
     * superclass.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NBSTraceEngine.startTracing(getClass().getName());
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        NBSEventTraceEngine.onPostCreateEvent(getClass().getName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
        super.onStop();
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_register);
        // The title bar is hidden, and the layout's own back button takes its place.
        getTitleBar().setVisibility(View.GONE);

        backButton = (ImageButton) findViewById(R.id.imgbtn_back);
        phoneEdit = (PhoneEditText) findViewById(R.id.edttxt_phone);
        smsCodeEdit = (BYDeleteableEditText) findViewById(R.id.edttxt_smscode);
        smsButton = (SmsButton) findViewById(R.id.btn_smscode);
        passwordEdit = (BYDeleteableEditText) findViewById(R.id.edttxt_password);
        showPwdCheck = (CheckBox) findViewById(R.id.chk_show_pwd);
        registerButton = (Button) findViewById(R.id.btn_register);
        loginNowText = (TextView) findViewById(R.id.txt_login_now);
        imageCodeLayout = (ImageCodeLayout) findViewById(R.id.layout_image_code);
    }

    @Override
    protected void setEvent() {
        backButton.setOnClickListener(this);
        // Removes the show-password checkbox from the swipe-back layout's gesture handling.
        this.getSwipeBackLayout().addIgnoredView(showPwdCheck);
        showPwdCheck.setOnCheckedChangeListener(new PasswordCheckChangeListener(passwordEdit));
        smsButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        loginNowText.setOnClickListener(this);
        // Needs smscodeHelper to have been assigned in setGlobalData before this runs.
        smscodeHelper.setOnRequestSmscodeListener(new SmscodeHepler.OnRequestSmscodeListener() {
            @Override
            public boolean interceptError(BYError err) {
                // For error 700001 (already registered), opens the login prompt and blanks the
                // error's message. The listener returns false in every case.
                if (err.getCode() == 700001) { // 已注册
                    showPhoneRegisteredDialog();
                    err.setMessage("");
                }
                return false;
            }
        });
    }

    @Override
    protected void setGlobalData() {
        smscodeHelper = new SmscodeHepler(this, imageCodeLayout, smsButton);
        String phoneStr = getIntent().getStringExtra("phone");
        if (!TextUtils.isEmpty(phoneStr)) {
            phoneEdit.setText(phoneStr);
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        // Back and "login now" both just finish, without setting a result.
        switch (view.getId()) {
            case R.id.imgbtn_back:
                finish();
                break;
            case R.id.btn_smscode:
                if (validatePhone()) {
                    // The request goes out, with the "app-register" argument, only after the phone
                    // passes validation.
                    smscodeHelper.requestSmsCode(phone, "app-register");
                }
                break;
            case R.id.btn_register:
                if (validateRegisterInput()) {
                    register();
                }
                break;
            case R.id.txt_login_now:
                finish();
                break;
            default :
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 校验注册信息
     */
    private boolean validateRegisterInput() {
        // 11位手机号码
        if (validatePhone()) {
            // 验证码有效
            if (TextUtils.isEmpty(smscodeHelper.getResponseToken())) {
                // Checks run in this order: phone, response token, SMS code, image code, password.
                // The first failure shows its message and returns false. An empty token stops the
                // check before the code field is even read.
                this.showMessage(getString(R.string.sms_code_need));
            } else {
                // 输入是否为空
                smsCode = this.smsCodeEdit.getText().toString();
                if (TextUtils.isEmpty(smsCode)) {
                    this.showMessage(getString(R.string.register_smscode_empty));
                    this.smsCodeEdit.requestFocus();
                } else if (smsCode.length() != 6 || !TextUtils.isDigitsOnly(smsCode)) {
                    // The code must be exactly six digits. "123456" passes, while "12345" and
                    // "12a456" fail.
                    this.showMessage(getString(R.string.register_smscode_error));
                    this.smsCodeEdit.requestFocus();
                } else {
                    // If the helper rejects the image code, this method returns false without
                    // showing a message of its own.
                    if (smscodeHelper.validateImageCode()) {
                        password = this.passwordEdit.getText().toString();
                        if (TextUtils.isEmpty(password)) {
                            this.showMessage(getString(R.string.login_password_empty));
                            this.passwordEdit.requestFocus();
                        } else if (password.length() < 6 || password.length() > 32) {
                            // The allowed length is 6 to 32 inclusive: 5 characters fail, 32 pass,
                            // 33 fail.
                            this.showMessage(getString(R.string.login_pwd_error));
                            this.passwordEdit.requestFocus();
                        } else {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private boolean validatePhone() {
        phone = phoneEdit.getTrimedText();
        if (TextUtils.isEmpty(phone)) {
            this.showMessage(getString(R.string.login_username_hint));
            this.phoneEdit.requestFocus();
        } else if (phone.length() != 11 || !TextUtils.isDigitsOnly(phone)) {
            // Exactly 11 digits are required. "13800138000" passes, but a 10-digit number or one
            // containing a dash fails.
            this.showMessage(getString(R.string.login_phone_error));
            this.phoneEdit.requestFocus();
        } else {
            return true;
        }
        return false;
    }

    /**
     * 注册
     */
    private void register() {
        this.showLoading3();
        // The password bytes (platform default charset) are digested and then encoded. The same
        // value goes to registration and is reused for the automatic login.
        final String encryptedPassword = SecurityUtils.encode(SecurityUtils.digest(
                    password.getBytes()));
        // The helper's response token ties this registration to the earlier SMS code request.
        NetApi.register(phone, encryptedPassword, smsCode,
            smscodeHelper.getResponseToken(), new JsonCallback() {

            public void handleRegisterResult(JSONObject jsonObject) {
                RegisterActivity.this.hideLoading();
                // The register loading indicator is hidden before login shows its own. The phone
                // and encoded password come from the outer method.
                RegisterActivity.this.login(phone, encryptedPassword);
            }

            @Override
            public void onFail(BYError err) {
                RegisterActivity.this.hideLoading();
                // 208101 gets the same already-registered prompt. Any other error shows its
                // message if it is non-empty, and 700007 or 700008 also move focus to the SMS code
                // field.
                if (err.getCode() == 208101) {
                    showPhoneRegisteredDialog();
                } else {
                    if (err.getCode() == 700008 || err.getCode() == 700007) {
                        smsCodeEdit.requestFocus();
                    }
                    if (!TextUtils.isEmpty(err.getMessage())) {
                        showMessage(err.getMessage());
                    }
                }
            }

            @Override
            public void onSuccess(JSONObject result) throws Exception {
                handleRegisterResult((JSONObject) result);
            }
        }, getTag());
    }

    /**
     * 自动登录
     */
    private void login(String username, String password) {
        // Runs only after registration succeeds, with the already encoded password.
        this.showLoading3();
        NetApi.loginByPassword(username, password, null, null,
            new JsonCallback() {

            public void handleLoginResult(JSONObject jsonObject) {
                RegisterActivity.this.hideLoading();
                // The response is passed to loginFromJson as a string together with 0. If it
                // returns false, a failure message appears and the activity stays open.
                if (!LoginUser.getInstance(BYApplication.getContext())
                        .loginFromJson(!(jsonObject instanceof JSONObject) ? jsonObject.toString()
                        : NBSJSONObjectInstrumentation.toString((JSONObject) jsonObject), 0)) {
                    RegisterActivity.this.showMessage("登录失败");
                } else {
                    LoginActivity.loginSuccess(RegisterActivity.this);
                }
            }

            @Override
            public void onFail(BYError err) {
                RegisterActivity.this.hideLoading();
                RegisterActivity.this.showMessage("自动登录失败，请手动登录");
                // Returns result 101 with the phone and closes the screen, the same outcome as
                // choosing login in the registered dialog.
                RegisterActivity.this.setResult(101,
                    buildResultIntent());
                RegisterActivity.this.finish();
            }

            @Override
            public void onSuccess(JSONObject result) throws Exception {
                handleLoginResult((JSONObject) result);
            }
        }, getTag());
    }

    private void showPhoneRegisteredDialog() {
        // The positive button finishes with result 101 and the phone. The negative button does
        // nothing, so the form stays open for editing.
        BYPromptHelper.showDialog(this,
                "该手机号已注册过示例商城，是否登录该手机号账号",
                "取消", "登录",
                new BYPromptHelper.OnPostiveButtonClickListener() {
            @Override
            public void onPositiveClick(Dialog dialog) {
                RegisterActivity.this.setResult(101,
                        buildResultIntent());
                RegisterActivity.this.finish();
            }
        }, new BYPromptHelper.OnNegitiveButtonClickListener() {
            @Override
            public void onNegativeClick(Dialog dialog) {
            }
        });
    }

    private Intent buildResultIntent() {
        // Reuses the launch intent, so its extras come back to the caller, with "phone"
        // overwritten by the last value validatePhone read.
        Intent intent = getIntent();
        intent.putExtra("phone", this.phone);
        return intent;
    }
}
