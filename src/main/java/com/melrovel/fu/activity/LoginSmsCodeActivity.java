/*
 * Drives the SMS-code step of login. start() launches it for a result with the phone, receive
 * time, SMS key and stp value. When the inherited base reports an entered code through
 * onSmsCodeChanged, loginWithSmsCode posts it, stores the returned user in LoginUser and hands
 * control to LoginHelper through loginProvider, whose finish listener returns
 * RESULT_CODE_LOGIN_SUC to the caller. A resend request first shows a VerifyCodeViewDialog, and
 * the code and key entered there feed sendSmsCode, which on success gives the newly issued key
 * back to the base class. Both requests carry the activity's tag and toggle the loading indicator.
 */
package com.melrovel.fu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.Callback;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.login.SmsCodeModel;
import com.melrovel.fu.ui.VerifyCodeViewDialog;
import com.melrovel.fu.utils.LoginHelper;
import com.melrovel.fu.utils.SmsCodeManager;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.ui.BYMyToast;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import org.json.JSONObject;

/**
 * 登录-短信验证码页
 */
@NBSInstrumented
public class LoginSmsCodeActivity extends BaseSmsCodeActivity {
    /**
     * Adapter that lets LoginHelper drive this screen's toast and loading UI and read the request
     * tag. It is passed to onLogin only after the user JSON has been stored.
     */
    private LoginHelper.LoginProvider loginProvider = new LoginHelper.LoginProvider() {

        @Override
        public void showToast(String toast) {
            LoginSmsCodeActivity.this.showToast(toast);
        }

        @Override
        public void hideLoading() {
            LoginSmsCodeActivity.this.hideLoading();
        }

        @Override
        public String getTag() {
            return tag;
        }

        @Override
        public void showLoading() {
            LoginSmsCodeActivity.this.showLoading();
        }

        @Override
        public LoginHelper.OnFinishListener getOnFinishListener() {
            // A new listener is built each time the helper asks for one. It sets the login-success
            // result, then closes toward the bottom via BYPageJumpHelper, passing the launching
            // intent and the same code.
            return () -> {
                setResult(RESULT_CODE_LOGIN_SUC);
                BYPageJumpHelper.finishWithResultToBottom(LoginSmsCodeActivity.this, getIntent(), RESULT_CODE_LOGIN_SUC);
            };
        }
    };

    @Override
    protected void onSmsCodeChanged(String smsCode, String smsKey) {
        // Every code change reported by the base class sends a login request with the phone held
        // by the base and the key supplied with the code.
        loginWithSmsCode(phone, smsKey, smsCode);
    }

    @Override
    protected void onResendRequested() {
        // A finishing activity gets no dialog.
        if (isFinishing()) {
            return;
        }

        VerifyCodeViewDialog verifyCodeViewDialog = new VerifyCodeViewDialog(this);
        verifyCodeViewDialog.show();
        // The code and key entered in the dialog go straight to sendSmsCode. The dialog itself is
        // passed along so the callbacks can close it or reload its code.
        verifyCodeViewDialog.setOnVerifyCodeEnterListener((String code, String verifyCodeKey) -> {
            sendSmsCode(code, verifyCodeKey, verifyCodeViewDialog);
        });

    }

    /**
     * Launches for a result, so the caller's requestCode comes back with RESULT_CODE_LOGIN_SUC on
     * success. The stp extra is read back from the intent by loginWithSmsCode.
     */
    public static void start(Activity activity, String phone, long receiveTime, String smsKey, String stp, int requestCode) {
        Intent intent = new Intent(activity, LoginSmsCodeActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("receiveTime", receiveTime);
        intent.putExtra("smsK", smsKey);
        intent.putExtra("stp", stp);
        activity.startActivityForResult(intent, requestCode);
    }

    private void loginWithSmsCode(String mobile, String smsk, String smsCode) {
        showLoading();

        // The stp extra set by start() is fetched from the intent on every attempt rather than
        // kept in a field.
        NetApi.loginBySmsCode(mobile, smsCode, smsk, getIntent().getStringExtra("stp"), new JsonCallback() {
            @Override
            public void onSuccess(JSONObject userObject) {
                hideLoading();
                // The response is serialised back to a string for LoginUser. If loginFromJson
                // returns false, only a toast is shown and the helper is not invoked, so the
                // screen stays open.
                if (!LoginUser.getInstance(BYApplication.getContext()).loginFromJson(!(userObject instanceof JSONObject) ? userObject.toString() : NBSJSONObjectInstrumentation.toString(userObject), 0)) {
                    showToast("登录失败");
                    return;
                }

                LoginHelper.getInstance().onLogin(loginProvider);

                // The SMS record is cleared after the login hand-off. A failed attempt keeps it
                // unless the server returns 700007.
                SmsCodeManager.getInstance().clearRecord();
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();

                // The typed code is cleared before the null check, so even a failure without an
                // error object leaves an empty input.
                clearSmsInput();

                if (error == null) {
                    return;
                }

                showToast(error.getMessage());

                // For error code 700007 alone, the stored SMS record is also dropped and the
                // receive time reset. Any other code only shows its message.
                if (error.getCode() == 700007) {
                    SmsCodeManager.getInstance().clearRecord();
                    resetReceiveTime();
                }
            }
        }, tag);

    }

    private void sendSmsCode(String code, String verifyCodeKey, VerifyCodeViewDialog verifyCodeViewDialog) {
        showLoading();
        // The literal "app-login-register" sent here is the same one passed to restoreSmsRecord
        // below.
        NetApi.sendSmsCode(phone, verifyCodeKey, code, "app-login-register", (Callback) new GsonCallback2<SmsCodeModel>(SmsCodeModel.class) {
            @Override
            public void onSuccess(SmsCodeModel response) throws Exception {
                hideLoading();
                // The dialog is cancelled before the null check, so a null body still closes it
                // but changes nothing else.
                verifyCodeViewDialog.cancel();

                if (response == null) {
                    return;
                }

                if (response.msg != null) {
                    BYMyToast.makeShortToast(LoginSmsCodeActivity.this, response.msg).show();
                }

                // Hands the phone, the same scene string and the smsKey from this response to the
                // base class.
                restoreSmsRecord(phone, "app-login-register", response.smsKey);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();

                if (error == null) {
                    verifyCodeViewDialog.cancel();
                    return;
                }

                if (error.getMessage() != null) {
                    BYMyToast.makeShortToast(LoginSmsCodeActivity.this, error.getMessage()).show();
                }

                // Code 208108 marks the send limit as reached and closes the dialog. Any other
                // error keeps the dialog open and reloads its verification code so the user can
                // retry.
                if (error.getCode() == 208108) {
                    markSendLimitReached();
                    verifyCodeViewDialog.cancel();
                } else {
                    verifyCodeViewDialog.loadVerifyCode();
                }
            }
        }, tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The NBS hooks here and in the lifecycle overrides below wrap each super call. The
        // screen's own logic is in the methods above and the base class.
        NBSTraceEngine.startTracing(LoginSmsCodeActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LoginSmsCodeActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LoginSmsCodeActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LoginSmsCodeActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(LoginSmsCodeActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LoginSmsCodeActivity.class.getName());
        super.onStop();
    }

}
