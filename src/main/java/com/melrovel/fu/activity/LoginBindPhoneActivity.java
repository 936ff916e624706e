/*
 * Binds the account being logged in (identified by the auth string and login type from the
 * starting intent) to a phone number, using an SMS code, an optional image code and sometimes a
 * password. Tapping the SMS button validates the number and asks the server for its bind status.
 * From that status the page either requests a code at once or shows one of four dialogs first, and
 * the same reply decides whether the password box is shown. Tapping bind validates the form,
 * submits it, logs in from the reply and hands off to LoginHelper. The validators fill the fields
 * phone, smsCode and password, and the network calls read them, so validation must run before each
 * request.
 */
package com.melrovel.fu.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.constants.LoginUser;
import com.melrovel.domain.user.UserInfo;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.utils.LoginHelper;
import com.melrovel.fu.utils.SmscodeHepler;
import com.melrovel.fu.view.ImageCodeLayout;
import com.melrovel.fu.view.SmsButton;
import com.melrovel.ui.BYDeleteableEditText;
import com.melrovel.ui.PasswordCheckChangeListener;
import com.melrovel.ui.PhoneEditText;
import com.melrovel.ui.PromptManager;
import com.melrovel.utils.SecurityUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import org.json.JSONObject;

/**
 * 绑定手机号
 */

@NBSInstrumented
public class LoginBindPhoneActivity extends TitleBarActivity implements View.OnClickListener{

    /** RootView */
    private LinearLayout rootLayout;

    /** 手机号码 */
    private PhoneEditText phoneEdit;

    /** 短信验证码 */
    private BYDeleteableEditText smsCodeEdit;

    /** 获取短信验证码 */
    private SmsButton smsButton;

    /** 图片验证码 */
    private ImageCodeLayout imageCodeLayout;

    /** 密码框 */
    private BYDeleteableEditText passwordEdit;

    /** 显示密码 */
    private CheckBox showPwdCheck;

    /** 提交绑定 */
    private Button bindButton;

    /** 是否关联老账号 */
    private boolean oldAccount;

    /** 授权信息 */
    private String auth;

    /** 登录方式 */
    private int loginType;

    /** 传入的注册状态，登录成功后用于更新用户信息 */
    private String isRegistered;

    /** 短信验证码、图片验证码、smsToken */
    private SmscodeHepler smscodeHelper;

    /**
     * Set by validateBindForm from the code box and read by submitBind.
     */
    private String smsCode;

    /**
     * Set only while the password box is visible when validateBindForm runs, and nulled by
     * queryAccountStatus when the box is hidden; submitBind sends an empty string when it is null
     * or empty.
     */
    private String password;

    /**
     * Holds the text from the last validatePhone call, which overwrites it even when the check
     * fails; requests are only made right after a call that passed.
     */
    private String phone;

    /**
     * Stores the values under the keys that setGlobalData reads back; "stp" is not copied to a
     * field but is read from the intent again in submitBind.
     */
    public static void startForResult(Activity activity, boolean oldAccount, String auth, int loginType, String stp, String isRegistered, int requestCode) {
        Intent intent = new Intent(activity, LoginBindPhoneActivity.class);
        intent.putExtra("oldAccount", oldAccount);
        intent.putExtra("auth", auth);
        intent.putExtra("loginType", loginType);
        intent.putExtra("stp", stp);
        intent.putExtra("isRegistered", isRegistered);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_bind_phone);

        rootLayout = (LinearLayout) findViewById(R.id.layout_bind_root);
        phoneEdit = (PhoneEditText) findViewById(R.id.edttxt_phone);
        smsCodeEdit = (BYDeleteableEditText) findViewById(R.id.edttxt_smscode);
        smsButton = (SmsButton) findViewById(R.id.btn_smscode);
        imageCodeLayout = (ImageCodeLayout) findViewById(R.id.layout_image_code);
        passwordEdit = (BYDeleteableEditText) findViewById(R.id.edttxt_password);
        showPwdCheck = (CheckBox) findViewById(R.id.chk_show_pwd);
        bindButton = (Button) findViewById(R.id.btn_bind_phone);

        setTitle("绑定手机");
    }

    @Override
    protected void setGlobalData() {
        oldAccount = getIntent().getBooleanExtra("oldAccount", false);
        auth = getIntent().getStringExtra("auth");
        // Falls back to -1 when the extra is absent; the value goes unchanged to
        // queryPhoneBindStatus and to loginFromJson.
        loginType = getIntent().getIntExtra("loginType", -1);
        isRegistered = getIntent().getStringExtra("isRegistered");

        // The helper is built from the image-code layout and SMS button looked up in setLayout, so
        // those must already be bound; it then holds the SMS token that validateBindForm and
        // submitBind read.
        smscodeHelper = new SmscodeHepler(this, imageCodeLayout, smsButton);

        // The password box starts hidden. queryAccountStatus shows it only for an old account
        // whose phone is registered and neither related nor bound. Because validateBindForm checks
        // a password only while the box is visible, visibility decides whether a password is sent.
        // queryAccountStatus hides the box again for any other status.
        passwordEdit.setVisibility(View.GONE);
        showPwdCheck.setVisibility(View.GONE);
    }

    @Override
    protected void setEvent() {
        smsButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);

        addNotHideInputViewWhenTouch(showPwdCheck);
        showPwdCheck.setOnCheckedChangeListener(
                new PasswordCheckChangeListener(passwordEdit));
    }

    @Override
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // The SMS tap must learn the account status first, because the status picks the code type
        // ("app-bind-newAccount" or "app-bind-oldAccount"); the bind tap's validation also fills
        // smsCode and password for submitBind.
        switch (view.getId()) {
            case R.id.btn_smscode:
                //请求账户状态之前，先验证手机号
                if (validatePhone()) {
                    queryAccountStatus();
                }
                break;
            case R.id.btn_bind_phone:
                if (validateBindForm()) {
                    submitBind();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 请求账户状态
     */
    private void queryAccountStatus() {
        // onSuccess and onFail both hide this loading view again.
        showLoading3();

        NetApi.queryPhoneBindStatus(phone, loginType, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject obj) throws Exception {
                hideLoading();

                // This local int shadows the isRegistered String field, which holds the value from
                // the starting intent; the field is used only in submitBind.
                int isRegistered = obj.getInt("isRegistered");
                int thirdRelevance = obj.getInt("thirdRelevance");
                int thirdBind = obj.getInt("thirdBind");

                //老账号关联已注册、未关联也未绑定第三方的手机号时，还需要显示密码框
                if (oldAccount && isRegistered == 1 && thirdBind != 1 && thirdRelevance != 1) {
                    passwordEdit.setVisibility(View.VISIBLE);
                    showPwdCheck.setVisibility(View.VISIBLE);
                } else {
                    passwordEdit.setVisibility(View.GONE);
                    showPwdCheck.setVisibility(View.GONE);
                    // Clears a password typed for an earlier number, so a later submit for this
                    // number sends an empty password.
                    password = null;
                }

                //isRegistered	0：未注册（看成第一次注册，发送注册的短信码）、1：已注册
                if (isRegistered == 0) {
                    //未注册 直接下发验证码
                    smscodeHelper.requestSmsCode(phone, "app-bind-newAccount");
                    // An unregistered number gets no dialog; the password box is already hidden
                    // here because the visibility test above needs isRegistered == 1.
                    return;
                }

                //thirdRelevance:0未关联，1已关联
                if (oldAccount) {
                    // Example: oldAccount true, isRegistered 1, thirdRelevance 0 and thirdBind 0
                    // give the relate dialog with the password box visible, and confirming it
                    // requests an "app-bind-oldAccount" code; with thirdBind 1 instead, only a
                    // number change is offered and no code is sent.
                    if (thirdRelevance != 1 && thirdBind != 1) {
                        showRelateAccountDialog();
                    } else {
                        showPhoneBoundChangeDialog();
                    }
                } else {
                    // Not an old account: a free registered number can be bound by confirming the
                    // old-account dialog; otherwise only a number change is offered.
                    if (thirdRelevance != 1 && thirdBind != 1) {
                        showBindOldAccountDialog();
                    } else {
                        showPhoneBoundDialog();
                    }
                }
            }

            @Override
            protected void onCatchException(Throwable e) {
                super.onCatchException(e);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                // A failure with an empty message closes the loading view silently.
                if (!TextUtils.isEmpty(error.getMessage())) {
                    showMessage(error.getMessage());
                }
            }
        }, getTag());
    }

    /**
     * 绑定老的账号
     */
    private void showBindOldAccountDialog() {
        // Only the "是" button requests a code; "否" just closes the dialog, leaving no SMS token,
        // so validateBindForm will refuse a submit.
        PromptManager.showNoTitleTwoButtonListenerDialog(this,
                "该手机号已注册过星禾，是否与该账号进行绑定？",
                "否", new PromptManager.OnDialogButtonClickListener() {
            @Override
            public void onButtonClick(Dialog dialog) {
                dialog.cancel();
            }
        }, "是", new PromptManager.OnDialogButtonClickListener() {
            @Override
            public void onButtonClick(Dialog dialog) {
                dialog.cancel();
                smscodeHelper.requestSmsCode(phone, "app-bind-oldAccount");
            }
        }).show();
    }

    /**
     * 关联账号
     */
    private void showRelateAccountDialog() {
        // The cancel button gets no listener; only "继续关联" requests the old-account code.
        PromptManager.showCenterContentTwoButtonDialog(ct, "该手机号已注册星禾账号",
                "建议您使用其它手机号，选择继续关联将强制关联两个账号和账号下资产，且关联之后不可解除，" +
                        "是否继续关联？",
                "取消", null, "继续关联",
                new PromptManager.OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog) {
                        dialog.dismiss();
                        smscodeHelper.requestSmsCode(phone, "app-bind-oldAccount");
                    }
                }).show();
    }

    /**
     * 该手机已绑定过其它账号，请更换手机号！
     * 取消 更换手机号
     */
    private void showPhoneBoundDialog() {
        PromptManager.showNoTitleTwoButtonListenerDialog(this,
                "该手机号已绑定过其它账号，请更换手机号！",
                "取消", new PromptManager.OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog) {
                        dialog.cancel();
                    }
                }, "更换手机号", new PromptManager.OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog) {
                        dialog.cancel();
                        // Clearing and focusing the box makes the user type a new number; the
                        // phone field keeps the old value until the next validatePhone.
                        phoneEdit.setText("");
                        phoneEdit.requestFocus();
                    }
                }).show();
    }

    /**
     * 该手机已绑定过其它账号，请更换手机号！
     * 取消 更换手机号
     */
    private void showPhoneBoundChangeDialog() {
        // Same text and buttons as showPhoneBoundDialog but closes with dismiss instead of cancel;
        // queryAccountStatus uses it for old accounts.
        PromptManager.showNoTitleTwoButtonListenerDialog(this,
                "该手机号已绑定过其它账号，请更换手机号！",
                "取消", new PromptManager.OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog) {
                        dialog.dismiss();
                    }
                }, "更换手机号", new PromptManager.OnDialogButtonClickListener() {
                    @Override
                    public void onButtonClick(Dialog dialog) {
                        dialog.dismiss();
                        phoneEdit.setText("");
                        phoneEdit.requestFocus();
                    }
                }).show();
    }

    /**
     * 提交绑定
     */
    private void submitBind() {

        showLoading3();

        // A null or empty password is sent as an empty string; otherwise the password's
        // default-charset bytes are digested and then encoded, so the plain text is not put in the
        // request.
        String encryptwd = "";
        if (!TextUtils.isEmpty(password)) {
            encryptwd = SecurityUtils.encode(
                    SecurityUtils.digest(password.getBytes()));
        }

        // Sends the SMS token obtained when the code was requested; validateBindForm has already
        // stopped the submit if the token is missing.
        NetApi.registerByMobile(phone, encryptwd, smsCode, smscodeHelper.getResponseToken(),
                auth, getIntent().getStringExtra("stp"),
                new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject obj) {
                        hideLoading();
                        if (oldAccount) {
                            showMessage("关联成功");
                        } else {
                            showMessage("绑定成功");
                        }

                        //登录
                        if (!LoginUser.getInstance(BYApplication.getAppContext())
                                .loginFromJson(!(obj instanceof JSONObject) ? obj.toString()
                                        : NBSJSONObjectInstrumentation.toString(obj), loginType)) {
                            // Above, the reply is serialized and parsed by LoginUser with this
                            // page's loginType; when parsing fails, the user-info update and the
                            // LoginHelper handoff are both skipped.
                            showMessage("登录失败");
                            return;
                        }

                        //更新用户信息中的注册状态
                        UserInfo user = LoginUser.getInstance(BYApplication.getAppContext()).getUserInfo();
                        //如果本身已是注册用户，则不理这个isRegistered
                        if (user != null) {
                            // The result is "0" only when both the intent value and the stored
                            // value are "0": intent "0" with user "0" gives "0", intent "0" with
                            // user "1" gives "1", and an intent value of null gives "1".
                            user.isRegistered = "0".equals(isRegistered)
                                    && "0".equals(user.isRegistered) ? "0" : "1";
                        }

                        // Finishing the login is left to LoginHelper, given a provider built
                        // around this activity.
                        LoginHelper.getInstance().onLogin(
                                new LoginHelper.SimpleLoginProvider(LoginBindPhoneActivity.this));
                    }

                    @Override
                    public void onFail(BYError error) {
                        hideLoading();
                        if (!TextUtils.isEmpty(error.getMessage())) {
                            showMessage(error.getMessage());
                        }
                    }
                }, getTag());
    }

    /**
     * 验证绑定表单
     */
    private boolean validateBindForm() {
        if (!validatePhone()) {
            return false;
        }

        // A token exists only after smscodeHelper has requested a code, so a code typed without
        // tapping the SMS button is refused here, before its text is checked.
        if (TextUtils.isEmpty(smscodeHelper.getResponseToken())) {
            showMessage(getString(R.string.sms_code_need));
            return false;
        }

        smsCode = smsCodeEdit.getText().toString();
        if (TextUtils.isEmpty(smsCode)) {
            showMessage(getString(R.string.register_smscode_empty));
            smsCodeEdit.requestFocus();
            return false;
        }

        // Exactly six digits are required: "12345" and "12345a" both fail.
        if (smsCode.length() != 6 || !TextUtils.isDigitsOnly(smsCode)) {
            showMessage(getString(R.string.register_smscode_error));
            smsCodeEdit.requestFocus();
            return false;
        }

        // Checked after the SMS code, so SMS code problems are reported first.
        if (!smscodeHelper.validateImageCode()) {
            return false;
        }

        // The password is read and checked only while the box is visible; it must be 6 to 32
        // characters long, so 5 characters fail and 32 pass.
        if (passwordEdit.getVisibility() == View.VISIBLE) {
            password = passwordEdit.getText().toString();
            if (TextUtils.isEmpty(password)) {
                showMessage(getString(R.string.login_password_empty));
                passwordEdit.requestFocus();
                return false;
            }

            if (password.length() < 6 || password.length() > 32) {
                showMessage(getString(R.string.login_pwd_error));
                passwordEdit.requestFocus();
                return false;
            }
        }

        return true;
    }

    /**
     * 验证手机
     */
    private boolean validatePhone() {
        phone = phoneEdit.getTrimedText();
        if (TextUtils.isEmpty(phone)) {
            showMessage(getString(R.string.login_username_hint));
            return false;
        }

        // Exactly eleven digits are required; a ten-digit number fails the length test.
        if (phone.length() != 11 || !TextUtils.isDigitsOnly(phone)) {
            showMessage(getString(R.string.login_phone_error));
            return false;
        }

        return true;
    }

    /**
     * Each lifecycle override places the super call between the performance agent's begin and end
     * hooks, and any new code belongs inside that bracket.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(LoginBindPhoneActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,LoginBindPhoneActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LoginBindPhoneActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LoginBindPhoneActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LoginBindPhoneActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LoginBindPhoneActivity.class.getName());
        super.onStop();
    }
}
