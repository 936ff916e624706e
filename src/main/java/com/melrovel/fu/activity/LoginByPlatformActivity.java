/*
 * Runs a bottom-sheet login screen that offers password login, SMS-code login, WeChat and QQ
 * login, and gates every attempt behind a privacy-policy checkbox. setLayout finds the views,
 * restores the last saved login channel and builds the agreement text; setEvent wires the clicks;
 * setGlobalData pre-fills the phone and asks for the red-bag tip, so it needs setLayout to have
 * run first. The password and SMS flows first validate the phone through
 * NetApi.requestWithRsaSign, then show a VerifyCodeViewDialog whose entered code drives
 * loginBySmsCode or verifySmsCodeAndLogin. Third-party flows go through checkThirdPartyLogin,
 * which either logs in directly or opens LoginBindPhoneActivity. Results from child screens return
 * to onActivityResult under request codes 220, 222 and 223.
 */
package com.melrovel.fu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.Callback;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.activity.login.LoginCloseManager;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.login.LoginBagTipsBean;
import com.melrovel.fu.model.login.SmsCodeModel;
import com.melrovel.fu.model.login.VerifyPhoneModel;
import com.melrovel.fu.publiclib.web.H5WebActivity;
import com.melrovel.fu.sdks.QQLogin;
import com.melrovel.fu.sdks.WXLogin;
import com.melrovel.fu.ui.NoRegistedDialog;
import com.melrovel.fu.ui.VerifyCodeViewDialog;
import com.melrovel.fu.utils.LoginHelper;
import com.melrovel.fu.utils.SmsCodeManager;
import com.melrovel.fu.view.PasswordLoginView;
import com.melrovel.fu.view.VerifyCodeLoginView;
import com.melrovel.fu.view.dialog.PrivateAndUserPolicyConfirmDialog;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.utils.SecurityUtils;
import com.melrovel.utils.SharedPrefInfo;
import com.melrovel.utils.UBReportUtils;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.SpanUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.tencent.tauth.IUiListener;

import org.json.JSONObject;

/**
 * The NBS annotation, together with the NBSTraceEngine and NBSAppInstrumentation calls in the
 * lifecycle overrides, feeds tracing for this activity; the overrides otherwise just delegate to
 * super.
 */
@NBSInstrumented
public class LoginByPlatformActivity extends LoginBaseActivity {

    /**
     * The login channel currently shown: 1 is the password view and 2 is the verify-code view. It
     * starts at -1 so that the first switchLoginType call from setLayout never matches it and
     * always applies a channel.
     */
    private int loginChannel = -1;

    private View btnClose;
    private PasswordLoginView passwordLoginView;
    private VerifyCodeLoginView verifyCodeLoginView;
    private View wxLoginView;
    private View qqLoginView;
    private CheckBox privacyCheckbox;
    private TextView protocolTextView; // 底部协议点击

    /**
     * Takes the same extras as start but passes an empty login provider and returns a result to
     * the caller under requestCode.
     */
    public static void startForResult(Activity activity, String phone, String stp, boolean hideRedBagTip,
            String overrideJumpUrl, boolean showTailToast, int requestCode) {
        Intent intent = new Intent(activity, LoginByPlatformActivity.class);
        putLoginExtras(intent, phone, stp, hideRedBagTip, overrideJumpUrl, showTailToast, "");
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * FLAG_ACTIVITY_FORWARD_RESULT hands any result this screen sets on to the caller's own result
     * target, because the calling activity is not waiting for one itself.
     */
    public static void start(Activity activity, String mobile, String stp, boolean hideRedBagTip,
            String overrideJumpUrl, boolean showTailToast, String loginProvider) {
        Intent intent = new Intent(activity, LoginByPlatformActivity.class);
        putLoginExtras(intent, mobile, stp, hideRedBagTip, overrideJumpUrl, showTailToast, loginProvider);
        intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        activity.startActivity(intent);
    }

    /**
     * setFlags replaces every flag on the intent with flag, unlike start, which adds
     * FLAG_ACTIVITY_FORWARD_RESULT to the existing ones.
     */
    public static void startWithFlags(Activity activity, String mobile, String stp, boolean hideRedBagTip,
            String overrideJumpUrl, boolean showTailToast, String loginProvider, int flag) {
        Intent intent = new Intent(activity, LoginByPlatformActivity.class);
        putLoginExtras(intent, mobile, stp, hideRedBagTip, overrideJumpUrl, showTailToast, loginProvider);
        intent.setFlags(flag);
        activity.startActivity(intent);
    }

    /**
     * A callback shape that receives a login-type integer; in this class, login-type changes from
     * the two login views go straight to switchLoginType.
     */
    public interface OnChangeLoginTypeListener {

        void onLoginTypeChanged(int loginType);
    }
    // 成员变量区

    private boolean isSwitchingLogin = false; // 如果正在切换登陆方式 不触发再次切换动画
    /**
     * Created lazily on the first close click and then reused, so each later close goes through
     * the same instance.
     */
    private LoginCloseManager loginCloseManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(LoginByPlatformActivity.class.getName());
        // Sets the enter animation before super.onCreate so the screen slides in from the bottom;
        // finish and onBackPressed set the matching exit animation.
        overridePendingTransition(R.anim.activity_bottom_in, R.anim.activity_pendding);
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_login_by_platform);
        btnClose = findViewById(R.id.btnClose);
        verifyCodeLoginView = (VerifyCodeLoginView) findViewById(R.id.verifyCodeLoginView);
        passwordLoginView = (PasswordLoginView) findViewById(R.id.passwordLoginView);
        wxLoginView = findViewById(R.id.wxLoginView);
        qqLoginView = findViewById(R.id.qqLoginView);
        privacyCheckbox = findViewById(R.id.privacyCheckbox);
        protocolTextView = findViewById(R.id.tv_protocol);

        // This local variable shadows the field of the same name. The field is only written inside
        // switchLoginType, and its -1 start value lets this call pass the equality guard. The call
        // runs without animation because hasAnim is false.
        int loginChannel = SharedPrefInfo.getInstance(this).getLoginChannel(2);
        switchLoginType(loginChannel, false);

        updateThirdPartyLoginVisibility();

        // Starts the checkbox from privacyCheckedState; the login paths below read only the
        // checkbox.
        privacyCheckbox.setChecked(privacyCheckedState);

        // A transparent highlight stops the clickable spans from flashing a background colour when
        // they are tapped.
        protocolTextView.setHighlightColor(ContextCompat.getColor(this, R.color.transparent));
        // Builds one TextView with alternating grey and dark segments; the two bracketed titles
        // get click spans that open the matching web page in H5WebActivity.
        SpanUtils.with(protocolTextView)
                .append("登录即视为您已阅读并同意")
                .setForegroundColor(ContextCompat.getColor(this, R.color.color_999999))
                .append("《用户服务协议》")
                .setForegroundColor(ContextCompat.getColor(this, R.color.color_151515))
                .setClickSpan(ContextCompat.getColor(this, R.color.color_151515), false,
                        v -> {
                            H5WebActivity.start(ct,
                                    "https://news.shop.example/termsAndPrivacy/AndroidAndPC/agreement.html");
                        })
                .append("和")
                .setForegroundColor(ContextCompat.getColor(this, R.color.color_999999))
                .append("《悦购隐私政策》")
                .setClickSpan(ContextCompat.getColor(this, R.color.color_151515), false,
                        v -> {
                            H5WebActivity.start(ct,
                                    "https://news.shop.example/termsAndPrivacy/AndroidAndPC/privacyPolicy.html");
                        })
                .append("悦购不会以任何理由要求您转账汇款，谨防诈骗")
                .setForegroundColor(ContextCompat.getColor(this, R.color.color_999999))
                .create();
    }

    @Override
    protected void setEvent() {
        super.setEvent();
        // Closing first hands control to LoginCloseManager.tryShowHook, which receives finish as
        // the action to run. The screen therefore does not close directly on the click.
        btnClose.setOnClickListener(v -> {
            if (loginCloseManager == null) {
                loginCloseManager = new LoginCloseManager(this, "1", getNetTag());
            }
            loginCloseManager.tryShowHook(() -> finish());
        });

        passwordLoginView.setOnLoginClickListener(new PasswordLoginView.OnLoginClickListener() {
            @Override
            public void onLoginClick(String phone, String password) {
                loginWithPassword(phone, password);
            }

            @Override
            public void onForgetPasswordClick() {
                ForgetPwdActivity.start(LoginByPlatformActivity.this, 222);
            }
        });
        // Both login views report channel changes through switchLoginType with animation, and its
        // isSwitchingLogin guard drops taps made during a running transition.
        passwordLoginView.setOnLoginTypeListener(loginType -> switchLoginType(loginType, true));
        // The verify-code view's login button does not log in. It starts requestSmsCode, which
        // ends by opening LoginSmsCodeActivity.
        verifyCodeLoginView.setOnLoginClickListener(phone -> requestSmsCode(phone));
        verifyCodeLoginView.setOnLoginTypeListener(loginType -> switchLoginType(loginType, true));

        wxLoginView.setOnClickListener(v -> loginWithWeChat());
        qqLoginView.setOnClickListener(v -> loginWithQQ());

        // Each toggle reports state=1 or state=0 together with the BI uuid; the login paths read
        // the checkbox directly and do not use this listener.
        privacyCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                UBReportUtils.reportEvent("logon00_click",
                        "state=" + (isChecked ? "1" : "0") + "&uuid=" + Utils.getBiUtils().getUuid(), this);
            }
        });
    }

    /**
     * Without consent, shows the policy dialog. Agreeing ticks the box and calls this method
     * again, which now passes the check; declining only records an event. With consent, login
     * starts only if QQ is installed, and the result arrives through qqLoginListener.
     */
    private void loginWithQQ() {
        if (!privacyCheckbox.isChecked()) {
            new PrivateAndUserPolicyConfirmDialog(this, new PrivateAndUserPolicyConfirmDialog.Callback() {
                @Override
                public void onRightClick() {
                    Utils.getBiUtils().getUbUtils().trackUb("entry_empower_window_consent", null,
                            LoginByPlatformActivity.this);
                    privacyCheckbox.setChecked(true);
                    loginWithQQ();
                }

                @Override
                public void onLeftClick() {
                    Utils.getBiUtils().getUbUtils().trackUb("entry_empower_window_close", null,
                            LoginByPlatformActivity.this);
                }
            }).show();
            return;
        }
        if (QQLogin.isQQInstalled(this)) {
            QQLogin.login2(this, qqLoginListener);
        }
    }

    /**
     * Uses the same consent gate as loginWithQQ. WXLogin.login returns whether the auth request
     * was sent, and a false result shows a toast. A received auth code goes to
     * checkThirdPartyLogin as platform 5 with no openId or token.
     */
    private void loginWithWeChat() {
        if (!privacyCheckbox.isChecked()) {
            new PrivateAndUserPolicyConfirmDialog(this, new PrivateAndUserPolicyConfirmDialog.Callback() {
                @Override
                public void onRightClick() {
                    Utils.getBiUtils().getUbUtils().trackUb("entry_empower_window_consent", null,
                            LoginByPlatformActivity.this);
                    privacyCheckbox.setChecked(true);
                    loginWithWeChat();
                }

                @Override
                public void onLeftClick() {
                    Utils.getBiUtils().getUbUtils().trackUb("entry_empower_window_close", null,
                            LoginByPlatformActivity.this);
                }
            }).show();
            return;
        }

        if (WXLogin.isWeChatAvailable()) {
            boolean sendAuth = WXLogin.login(new WXLogin.LoginListener() {
                @Override
                public void onComplete(String authCode) {
                    checkThirdPartyLogin(5, authCode, null, null);
                }

                @Override
                public void onError(int errorCode) {
                }
            });
            if (!sendAuth) {
                showToast(R.string.login_wx_sendauth_fail);
            }
        }
    }

    /**
     * Kept in a field because onActivityResult hands this same listener to
     * QQLogin.onActivityResult for request code 11101. Success passes openId and accessToken to
     * checkThirdPartyLogin as platform 6.
     */
    private IUiListener qqLoginListener = new QQLogin.LoginListener() {
        @Override
        public void onLoginSuccess(String openId, String accessToken) {
            checkThirdPartyLogin(6, null, openId, accessToken);
        }
    };

    // 未注册提示弹框
    private void showNoRegistedDialog() {
        // The dialog's listener moves the user to the verify-code view (type 2). It is attached
        // after show(), so it must be set before the user can act on the dialog.
        NoRegistedDialog dialog = new NoRegistedDialog(this);
        dialog.show();
        dialog.setListener(() -> switchLoginType(2, true));
    }

    /**
     * Sends scene=0. Only a non-empty content string is shown in both login views and followed by
     * a global TryGetRedBagEvent. A null bean, empty content or a failure changes nothing.
     */
    private void requestLoginBagTips() {
        TextSignParams params = new TextSignParams();
        params.put("scene", "0");
        Net.postWithTag(API.LOGIN_BAG_TIPS, params, new GsonCallback2<LoginBagTipsBean>(LoginBagTipsBean.class) {
            @Override
            public void onSuccess(LoginBagTipsBean loginBagTipsBean) throws Exception {
                if (loginBagTipsBean != null && !TextUtils.isEmpty(loginBagTipsBean.content)) {
                    // 拿到红包信息后 通知全局
                    passwordLoginView.setRedBagTip(loginBagTipsBean.content);
                    verifyCodeLoginView.setRedBagTip(loginBagTipsBean.content);
                    EventBusUtil.post(new LoginBaseActivity.TryGetRedBagEvent());

                }
            }

            @Override
            public void onFail(BYError byError) throws Exception {

            }
        }, tag);
    }

    /**
     * 获取短信验证码
     */
    private void requestSmsCode(final String phone) {
        if (!privacyCheckbox.isChecked()) {
            new PrivateAndUserPolicyConfirmDialog(this, new PrivateAndUserPolicyConfirmDialog.Callback() {
                @Override
                public void onRightClick() {
                    Utils.getBiUtils().getUbUtils().trackUb("entry_empower_window_consent", null,
                            LoginByPlatformActivity.this);
                    privacyCheckbox.setChecked(true);
                    requestSmsCode(phone);
                }

                @Override
                public void onLeftClick() {
                    Utils.getBiUtils().getUbUtils().trackUb("entry_empower_window_close", null,
                            LoginByPlatformActivity.this);
                }
            }).show();
            return;
        }
        // If SmsCodeManager still holds a record for this phone and scene, the screen reuses its
        // token and creation time and skips both the phone check and the captcha. Only when no
        // record is found does the network path below run.
        SmsCodeManager.SmsRecord record = SmsCodeManager.getInstance().findRecord(phone, "app-login-register");
        if (record != null) {
            openLoginSmsCodeActivity(record.phone, record.token, record.createdAt);
            return;
        }
        showLoadingDialog();
        // The phone is checked on the server first. A null result ends silently, and isValidPhone
        // other than "1" shows a toast and refocuses the phone input. Only a valid phone opens the
        // captcha dialog, whose code and key go to verifySmsCodeAndLogin under the
        // "app-login-register" scene.
        NetApi.requestWithRsaSign(new GsonCallback2<VerifyPhoneModel>(VerifyPhoneModel.class) {

            @Override
            public void onSuccess(final VerifyPhoneModel result) throws Exception {
                dismissLoadingDialog();
                if (result == null) {
                    return;
                }
                if (!"1".equals(result.isValidPhone)) {
                    showToast("手机号格式错误，请重新输入");
                    verifyCodeLoginView.focusPhoneInput();
                    return;
                }
                VerifyCodeViewDialog dialog = new VerifyCodeViewDialog(LoginByPlatformActivity.this);
                dialog.show();
                dialog.setOnVerifyCodeEnterListener((verifyCode, verifycodekey) -> {
                    verifySmsCodeAndLogin(phone, verifyCode, verifycodekey, "app-login-register",
                            dialog);
                });
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                dismissLoadingDialog();
                showErrorToast(byError);
            }
        }, phone, tag);
    }

    /**
     * 使用账号密码登录
     */
    private void loginWithPassword(String phone, String pwd) {
        // Uses the same consent gate as the other entry points. The password format is checked
        // locally before any request, so an invalid password never reaches the network.
        if (!privacyCheckbox.isChecked()) {
            new PrivateAndUserPolicyConfirmDialog(this, new PrivateAndUserPolicyConfirmDialog.Callback() {
                @Override
                public void onRightClick() {
                    Utils.getBiUtils().getUbUtils().trackUb("entry_empower_window_consent", null,
                            LoginByPlatformActivity.this);
                    privacyCheckbox.setChecked(true);
                    loginWithPassword(phone, pwd);
                }

                @Override
                public void onLeftClick() {
                    Utils.getBiUtils().getUbUtils().trackUb("entry_empower_window_close", null,
                            LoginByPlatformActivity.this);
                }
            }).show();
            return;
        }
        if (!LoginHelper.getInstance().isValidPassword(pwd)) {
            showToast("密码格式错误，请重新输入");
            return;
        }
        showLoadingDialog();
        // Both isValidPhone and isRegisted must equal "1". An invalid phone refocuses the password
        // view's phone input, and an unregistered phone shows NoRegistedDialog. Only then does the
        // captcha dialog open, and its code feeds loginBySmsCode together with the password.
        NetApi.requestWithRsaSign(new GsonCallback2<VerifyPhoneModel>(VerifyPhoneModel.class) {

            @Override
            public void onSuccess(final VerifyPhoneModel result) throws Exception {
                dismissLoadingDialog();
                if (result == null) {
                    return;
                }
                if (!"1".equals(result.isValidPhone)) {
                    showToast("手机号格式错误，请重新输入");
                    passwordLoginView.focusPhoneInput();
                    return;
                } else if (!"1".equals(result.isRegisted)) {
                    showNoRegistedDialog();
                    return;
                }
                VerifyCodeViewDialog dialog = new VerifyCodeViewDialog(LoginByPlatformActivity.this);
                dialog.show();
                dialog.setOnVerifyCodeEnterListener((verifyCode, verifycodekey) -> {
                    loginBySmsCode(phone, pwd, verifyCode, verifycodekey, dialog);
                });
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                dismissLoadingDialog();
                showErrorToast(byError);
            }
        }, phone, tag);
    }

    /**
     * 校验图形验证码并发送短信验证码
     */
    private void verifySmsCodeAndLogin(final String phoneNumber, final String verifyCode,
            final String verifyCodeKey, final String scene, final VerifyCodeViewDialog dialog) {
        showLoadingDialog();
        // The cast to Callback is needed because sendSmsCode takes the base Callback type, while
        // the callback is a GsonCallback2<SmsCodeModel>.
        NetApi.sendSmsCode(phoneNumber, verifyCodeKey, verifyCode, scene,
                (Callback) new GsonCallback2<SmsCodeModel>(SmsCodeModel.class) {

                    @Override
                    public void onSuccess(SmsCodeModel result) throws Exception {
                        dismissLoadingDialog();
                        // The captcha dialog is cancelled before the result is inspected, so a
                        // null result still closes it. A created record opens LoginSmsCodeActivity
                        // under request code 223, where createdAt is passed as the expireTime
                        // argument.
                        dialog.cancel();
                        if (result == null) {
                            return;
                        }
                        if (result.msg != null) {
                            showToast(result.msg);
                        }
                        SmsCodeManager.SmsRecord record = SmsCodeManager.getInstance().createRecord(phoneNumber, scene, result.smsKey);
                        if (record != null) {
                            openLoginSmsCodeActivity(record.phone, record.token, record.createdAt);
                        }
                    }

                    @Override
                    public void onFail(BYError byError) throws Exception {
                        dismissLoadingDialog();
                        showErrorToast(byError);
                        // Every failure shows its error toast first. A null error closes the
                        // dialog, and code 700123 closes it and refocuses the verify-code view's
                        // phone field. Any other code keeps the dialog open and reloads the
                        // captcha so the user can retry.
                        if (byError == null) {
                            dialog.cancel();
                            return;
                        }
                        if (byError.getCode() == 700123) {
                            dialog.cancel();
                            verifyCodeLoginView.focusPhoneInput();
                            return;
                        }
                        dialog.loadVerifyCode();
                    }
                }, tag);
    }

    /**
     * 登录
     */
    private void loginBySmsCode(String username, String password,
            String smsCode, String key, final VerifyCodeViewDialog dialog) {
        showLoadingDialog();
        // Despite its name, this method calls NetApi.loginByPassword. smsCode and key are the
        // captcha code and key from VerifyCodeViewDialog. The password is never sent raw: its
        // bytes, in Android's default UTF-8, are digested and then encoded by SecurityUtils.
        NetApi.loginByPassword(username, SecurityUtils.encode(SecurityUtils.digest(password.getBytes())), key, smsCode,
                new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject object) {
                        dismissLoadingDialog();
                        dialog.cancel();
                        // The session is taken from the JSON with platform 0, against 5 or 6 for
                        // the third-party logins. If parsing fails the user stays here with a
                        // toast; on success LoginHelper.onLogin receives loginProvider.
                        if (!LoginUser.getInstance(BYApplication.getAppContext())
                                .loginFromJson(object.toString(), 0)) {
                            showToast("登录失败");
                            return;
                        }
                        LoginHelper.getInstance().onLogin(loginProvider);
                    }

                    @Override
                    public void onFail(BYError byError) throws Exception {
                        dismissLoadingDialog();
                        showErrorToast(byError);
                        if (byError == null) {
                            dialog.cancel();
                            return;
                        }
                        // Codes 208103 and 208999 both close the dialog and move to the
                        // verify-code view. Code 208104 closes it and refocuses the password
                        // view's phone field. Any other non-null code keeps the dialog open and
                        // reloads the captcha.
                        if (byError.getCode() == 208103) {
                            dialog.cancel();
                            switchLoginType(2, true);
                            return;
                        }
                        if (byError.getCode() == 208999) {
                            dialog.cancel();
                            switchLoginType(2, true);
                            return;
                        }
                        if (byError.getCode() == 208104) {
                            dialog.cancel();
                            passwordLoginView.focusPhoneInput();
                            return;
                        }
                        dialog.loadVerifyCode();
                    }
                }, tag);
    }

    /**
     * Request code 223 comes back to onActivityResult, which finishes this screen only on
     * RESULT_CODE_LOGIN_SUC.
     */
    private void openLoginSmsCodeActivity(String phone, String verifyCodeKey, long expireTime) {
        LoginSmsCodeActivity.start(this, phone, expireTime, verifyCodeKey, stp,
                223);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Network requests started with tag are cancelled here, after the base class has handled
        // its own teardown.
        Net.cancelRequests(tag);
    }

    /**
     * 切换登录方式
     */
    private void switchLoginType(int loginType, boolean hasAnim) {
        // Asking for the channel already shown is a no-op, and so is any call while a transition
        // is running; isSwitchingLogin stays true until the delayed runnable clears it.
        if (loginType == loginChannel || isSwitchingLogin) {
            return;
        }
        loginChannel = loginType;
        // Even with hasAnim false the delay is 0, not skipped. The hiding of the old view and the
        // clearing of isSwitchingLogin are still posted, so they run on a later main-thread
        // message and not inside this call.
        int duration = hasAnim ? 300 : 0;
        // 是否开启过渡动画，缓存最后的登陆方式
        if (loginType == 1) {
            // 如果当前输入密码登录，交换手机号登录中的手机号
            isSwitchingLogin = true;
            // Both views stay visible during the cross-fade; the incoming one goes from alpha 0 to
            // 1 and the outgoing one from 1 to 0. The trimmed phone is copied across so the number
            // typed on one view carries over, and the old view is set to GONE once the delay ends.
            passwordLoginView.setVisibility(View.VISIBLE);
            verifyCodeLoginView.setVisibility(View.VISIBLE);
            passwordLoginView.setAlpha(0f);
            passwordLoginView.animate().alpha(1).setDuration(duration).start();
            verifyCodeLoginView.setAlpha(1f);
            verifyCodeLoginView.animate().alpha(0).setDuration(duration).start();
            passwordLoginView.setPhone(verifyCodeLoginView.getTrimedPhone());
            passwordLoginView.postDelayed(() -> {
                passwordLoginView.setVisibility(View.VISIBLE);
                verifyCodeLoginView.setVisibility(View.GONE);
                isSwitchingLogin = false;
            }, duration);
        } else if (loginType == 2) {
            isSwitchingLogin = true;
            verifyCodeLoginView.setVisibility(View.VISIBLE);
            passwordLoginView.setVisibility(View.VISIBLE);
            passwordLoginView.setAlpha(1f);
            passwordLoginView.animate().alpha(0).setDuration(duration).start();
            verifyCodeLoginView.setAlpha(0f);
            verifyCodeLoginView.animate().alpha(1).setDuration(duration).start();
            verifyCodeLoginView.setPhone(passwordLoginView.getTrimedPhone());
            verifyCodeLoginView.postDelayed(() -> {
                verifyCodeLoginView.setVisibility(View.VISIBLE);
                passwordLoginView.setVisibility(View.GONE);
                isSwitchingLogin = false;
            }, duration);
        }
        // Only 1 and 2 change the views, but whatever loginChannel now holds is saved, and
        // setLayout restores it on the next launch.
        SharedPrefInfo.getInstance(this).setLoginChannel(loginChannel);
    }

    /**
     * 检查第三方登录是否关联过账号
     */
    private void checkThirdPartyLogin(final int platform, String socialToken, String openId, String unionId) {
        // The server reply decides the path. If isRegistered is 1 and either mobileRelevance or
        // mobileBind is 1, the auth value logs in at once. Every other case opens
        // LoginBindPhoneActivity for request 220, with true only when registered. Example:
        // isRegistered=1, mobileRelevance=0, mobileBind=0 opens the bind screen with true.
        showLoadingDialog();
        NetApi.loginThirdParty(platform, socialToken, openId, unionId, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject object) throws Exception {
                // The loading dialog is dismissed before any getInt or getString call, so a reply
                // missing one of the four keys, which makes org.json throw, does not leave it on
                // screen.
                dismissLoadingDialog();
                int isRegister = object.getInt("isRegistered");
                int mobileRelevance = object.getInt("mobileRelevance");
                int mobileBind = object.getInt("mobileBind");
                String authId = object.getString("auth");
                if (isRegister == 1) {
                    if (mobileRelevance == 1 || mobileBind == 1) {
                        // 已关联账号或已绑定手机 直接登录
                        loginWithThirdPartyToken(platform, authId);
                    } else {
                        // 已注册但未关联账号 去绑定
                        LoginBindPhoneActivity
                                .startForResult(LoginByPlatformActivity.this, true, authId, platform, stp,
                                        String.valueOf(isRegister), 220);
                    }
                } else {
                    // 新用户 去绑定
                    LoginBindPhoneActivity
                            .startForResult(LoginByPlatformActivity.this, false, authId, platform, stp,
                                    String.valueOf(isRegister), 220);
                }
            }

            @Override
            protected void onCatchException(Throwable throwable) {
                // Keeps the base class's exception handling and adds a generic server-data-error
                // toast.
                super.onCatchException(throwable);
                showToast("服务器数据错误");
            }

            @Override
            public void onFail(BYError byError) throws Exception {
                dismissLoadingDialog();
                if (!TextUtils.isEmpty(byError.getMessage())) {
                    showToast(byError.getMessage());
                }
            }
        }, getTag());
    }

    /**
     * 使用客户端第三方登录返回的token登录
     */
    private void loginWithThirdPartyToken(final int platform, final String authId) {
        showLoadingDialog();
        // Uses the same session handling as loginBySmsCode but passes platform to loginFromJson,
        // so the session records 5 or 6.
        JsonCallback callback = new JsonCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                dismissLoadingDialog();
                if (!LoginUser.getInstance(BYApplication.getAppContext())
                        .loginFromJson(result.toString(), platform)) {
                    showToast("登录失败");
                    return;
                }
                LoginHelper.getInstance().onLogin(loginProvider);
            }

            @Override
            public void onFail(BYError byError) {
                dismissLoadingDialog();
                if (!TextUtils.isEmpty(byError.getMessage())) {
                    showToast(byError.getMessage());
                }
            }
        };
        // An empty authId sends no request. Platform 5 uses loginByAuth and platform 6 uses
        // loginByAuthAlt; any other platform value also sends nothing.
        if (TextUtils.isEmpty(authId)) {
            return;
        }
        if (platform == 5) {
            NetApi.loginByAuth(authId, callback, getTag());
        } else if (platform == 6) {
            NetApi.loginByAuthAlt(authId, callback, getTag());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 220 (bind phone) and 223 (SMS code) pass a successful login back to this
        // screen's own caller through finishWithResult with the same data. Request 11101 is
        // forwarded to the QQ SDK.
        if (requestCode == 220) {
            if (resultCode == RESULT_CODE_LOGIN_SUC) {
                finishWithResult(resultCode, data);
            }
        } else if (requestCode == 11101) {
            QQLogin.onActivityResult(requestCode, resultCode, data, qqLoginListener);
        } else if (requestCode == 222) {
            // After password recovery, with RESULT_OK and data, the screen switches to the
            // password view and then sets the returned phone. That overrides the number
            // switchLoginType copied from the verify-code view just before.
            if (resultCode == Activity.RESULT_OK && data != null) {
                switchLoginType(1, true);
                passwordLoginView.setPhone(data.getStringExtra("phone"));
            }
        } else if (requestCode == 223) {
            if (resultCode == RESULT_CODE_LOGIN_SUC) {
                finishWithResult(resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The exit animation is set after super so the screen slides down on back; finish sets the
        // same animation for programmatic closes.
        overridePendingTransition(0, R.anim.activity_bottom_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.activity_bottom_out);
    }

    @Override
    protected void setGlobalData() {
        // The red-bag tip is requested unless hideRedBagTip equals "1"; a null value therefore
        // still triggers the request.
        if (!"1".equals(hideRedBagTip))
            requestLoginBagTips();
        if (TextUtils.isEmpty(phone)) {
            // 60天内登录过的手机号会被自动回填
            String phoneAndTime = SharedPrefInfo.getInstance(this).getLoginPhoneInfo();
            if (!TextUtils.isEmpty(phoneAndTime)) {
                String[] phoneInfos = phoneAndTime.split("/");
                if (phoneInfos.length == 2) {
                    try {
                        long time = Long.valueOf(phoneInfos[1]);
                        if (System.currentTimeMillis() - time < 60 * 24 * 60 * 60 * 1000L) {
                            phone = phoneInfos[0];
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
        // A phone from the launch extras or from the 60-day store is written into both views, so
        // switching channels starts with the same number.
        if (!TextUtils.isEmpty(phone)) {
            passwordLoginView.setPhone(phone);
            verifyCodeLoginView.setPhone(phone);
        }
        // This runs last, after the phone fields are filled.
        checkPrivacyPolicy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LoginByPlatformActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Each third-party button is shown only when its app is available. The WeChat button gets a
     * 129dp left margin only when both buttons show, and 0 otherwise, so a lone WeChat button
     * loses the offset it had beside QQ.
     */
    private void updateThirdPartyLoginVisibility() {
        boolean isWXInstalled = WXLogin.isWeChatAvailable();
        boolean isQQInstalled = QQLogin.isQQInstalled(this);

        wxLoginView.setVisibility(isWXInstalled ? View.VISIBLE : View.GONE);
        qqLoginView.setVisibility(isQQInstalled ? View.VISIBLE : View.GONE);
        if (isWXInstalled && isQQInstalled) { // 两个按钮都显示
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) wxLoginView
                    .getLayoutParams();
            layoutParams.leftMargin = BYSystemHelper.dp2px(this, 129f);
            wxLoginView.setLayoutParams(layoutParams);
        } else {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) wxLoginView
                    .getLayoutParams();
            layoutParams.leftMargin = BYSystemHelper.dp2px(this, 0f);
            wxLoginView.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LoginByPlatformActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LoginByPlatformActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LoginByPlatformActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LoginByPlatformActivity.class.getName());
        super.onStop();
    }
}
