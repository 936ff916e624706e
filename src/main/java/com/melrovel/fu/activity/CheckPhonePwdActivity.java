/*
 * Password-based alternative to SMS verification of the current number, reached from
 * CheckOldPhoneActivity. The user types a phone and the login password, and checkForm validates
 * both. For a logged-in user, submitLogin then passes the password through SecurityUtils and calls
 * NetApi.checkPhonePassword. The auth string from a successful reply starts ChangePhoneActivity,
 * as the SMS path does.
 */
package com.melrovel.fu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.ui.BYDeleteableEditText;
import com.melrovel.ui.PhoneEditText;
import com.melrovel.utils.SecurityUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import org.json.JSONObject;

@NBSInstrumented
public class CheckPhonePwdActivity extends TitleBarActivity implements View.OnClickListener {
    private PhoneEditText phoneEditText;
    private BYDeleteableEditText pwdEditText;
    private Button nextButton;
    /**
     * Both are filled by checkForm and read by submitLogin, so submitLogin must follow a passing
     * checkForm.
     */
    private String phone, pwd;

    @Override
    protected void setEvent() {
        nextButton.setOnClickListener(this);
    }

    /**
     * Nothing is read from the intent; start passes no extras.
     */
    @Override
    protected void setGlobalData() {

    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_check_phone_pwd);

        phoneEditText = (PhoneEditText) findViewById(R.id.edttxt_phone);
        pwdEditText = (BYDeleteableEditText) findViewById(R.id.edttxt_pwd);
        nextButton = (Button) findViewById(R.id.btn_next);

        setTitle("密码验证");
    }

    public static void start(Context context){
        Intent intent = new Intent(context, CheckPhonePwdActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The next button is the only view given a listener, so this is the single case handled.
        switch (v.getId()){
            case R.id.btn_next:
                if(checkForm()){
                    submitLogin();
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Checks in order: phone non-empty, then phone exactly eleven digits ("13800138000" passes,
     * "1380013800a" fails isDigitsOnly), then password non-empty; the password has no length or
     * character rule and is not trimmed.
     */
    private boolean checkForm(){
        phone = phoneEditText.getTrimedText();
        if (TextUtils.isEmpty(phone)) {
            showMessage(getString(R.string.login_username_hint));
            phoneEditText.requestFocus();
            return false;
        }
        if (phone.length()!=11 || !TextUtils.isDigitsOnly(phone)) {
            showMessage(getString(R.string.login_phone_error));
            phoneEditText.requestFocus();
            return false;
        }
        pwd = pwdEditText.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            showMessage(getString(R.string.login_password_empty));
            pwdEditText.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * 登录
     */
    private void submitLogin() {
        showLoading3();

        LoginUser loginUser = LoginUser.getInstance(BYApplication.getAppContext());

        // With no logged-in user the loader is hidden and the method returns quietly, with no
        // message and no request.
        if (!loginUser.isLoggedIn()) {
            hideLoading();
            return;
        }

        // 提交参数
        String pwdEncripted = SecurityUtils
                .encode(SecurityUtils.digest(pwd.getBytes()));

        // pwdEncripted is SecurityUtils.digest over the password bytes in the platform default
        // charset, then SecurityUtils.encode; that result, not pwd itself, is what is sent along
        // with the phone.
        NetApi.checkPhonePassword(phone, pwdEncripted, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                hideLoading();
                // A reply without an auth key gives an empty string through optString, and that
                // string is still passed to ChangePhoneActivity.
                String auth = json.optString("auth");
                ChangePhoneActivity.start(CheckPhonePwdActivity.this, auth);
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                // An empty error message shows nothing, and the form stays for another try.
                if (!TextUtils.isEmpty(error.getMessage())) {
                    showMessage(error.getMessage());
                }
            }
        }, getTag());

    }

    @Override
    public void onCreate(Bundle bundle) {
        // Lifecycle overrides from here on wrap or precede their super call with NBS tracing hooks
        // and add no other behaviour.
        NBSTraceEngine.startTracing(CheckPhonePwdActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CheckPhonePwdActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CheckPhonePwdActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CheckPhonePwdActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CheckPhonePwdActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CheckPhonePwdActivity.class.getName());
        super.onStop();
    }
}
