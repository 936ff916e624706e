/*
 * Lets the user type a phone number and a six-digit SMS code, request the code, and submit both to
 * bind the number; on success it opens the pay-password setup screen. Edit-complete listeners on
 * the two fields record whether each is valid and from that enable the SMS button and the bind
 * button. Each click validates before any network call: requesting a code needs a valid phone, and
 * binding also needs a response token held by the SMS helper, a six-digit code and a passing
 * image-code check. The helper is created in setGlobalData and owns the image-code layout and SMS
 * button; bindPhone sends the token it holds. The lifecycle overrides wrap the superclass calls
 * with tracing hooks.
 */
package com.melrovel.fu.activity.remainder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.Callback;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.utils.SmscodeHepler;
import com.melrovel.fu.view.ImageCodeLayout;
import com.melrovel.fu.view.SmsButton;
import com.melrovel.fu.view.remainder.SmsEditText;
import com.melrovel.ui.OnEditCompleteListener;
import com.melrovel.ui.PhoneEditText;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import org.json.JSONObject;

/**
 * desc   : 绑定手机号，成功后进入设置支付密码
 */
@NBSInstrumented
public class BindPayPhoneActivity extends TitleBarActivity implements View.OnClickListener {


    private PhoneEditText phoneEdit;
    private SmsEditText smsEdit;
    private SmsButton smsButton;
    private ImageCodeLayout imageCodeLayout;
    private Button bindButton;

    /**
     * Phone as last read by validatePhoneInput; both the SMS request and bindPhone send this
     * value, so validation runs right before each of them.
     */
    private String phone;
    /**
     * Code captured by validateSmsInput just before bindPhone sends it.
     */
    private String smsCode;
    private SmscodeHepler smscodeHelper;

    /**
     * Last validity reported by each listener; both start false, matching the bind button that
     * setGlobalData disables.
     */
    private boolean phoneValid;
    private boolean smsValid;


    /**
     * The SMS button follows the phone validity on every callback, but the bind button is
     * recomputed only when that validity changes; for example, the phone turning valid while
     * smsValid is already true enables bind.
     */
    private OnEditCompleteListener phoneListener = new OnEditCompleteListener() {
        @Override
        public void onEditComplete(boolean editValid) {
            smsButton.setBtnEnable(editValid);
            if (phoneValid != editValid) {
                updateBindButton(editValid, smsValid);
            }
        }
    };

    /**
     * Same for the code field, keeping the stored phone validity.
     */
    private OnEditCompleteListener smsListener = new OnEditCompleteListener() {
        @Override
        public void onEditComplete(boolean editValid) {
            if (smsValid != editValid) {
                updateBindButton(phoneValid, editValid);
            }
        }
    };

    /**
     * Stores both flags so the listeners can detect the next change, then enables bind only when
     * both are true; for booleans the non-short-circuit & gives the same result as &&.
     */
    private void updateBindButton(boolean phoneValid, boolean smsValid) {
        this.phoneValid = phoneValid;
        this.smsValid = smsValid;

        bindButton.setEnabled(phoneValid & smsValid);
    }

    /**
     * Sends phone, code and the helper's token. On success it shows a message and opens the
     * pay-password screen; on failure it shows the server message only when that message is
     * non-empty. The loading view is hidden in both paths.
     */
    private void bindPhone() {
        showLoading3();
        NetApi.verifyPayPasswordSms(phone, smsCode, smscodeHelper.getResponseToken(), (Callback) new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                showMessage("绑定手机号成功");
                PayPwdSettingActivity.start(BindPayPhoneActivity.this);
                hideLoading();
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
     * Checks in order and stops at the first failure, so the user sees one message at a time:
     * phone, then a non-empty token from the helper, then the code, then the image code. A true
     * result means phone and smsCode were both just refreshed.
     */
    private boolean validateSmsInput() {
        if (!validatePhoneInput()) {
            return false;
        }

        if (TextUtils.isEmpty(smscodeHelper.getResponseToken())) {
            showMessage(getString(R.string.sms_code_need));
            return false;
        }

        smsCode = smsEdit.getText().toString();
        if (TextUtils.isEmpty(smsCode)) {
            showMessage(getString(R.string.register_smscode_empty));
            smsEdit.requestFocus();
            return false;
        }

        // Accepts exactly six digits: "123456" passes, while "12345" or "12a456" fails.
        if (smsCode.length() != 6 || !TextUtils.isDigitsOnly(smsCode)) {
            showMessage(getString(R.string.register_smscode_error));
            smsEdit.requestFocus();
            return false;
        }

        // The image-code check is delegated to the helper; a false result ends validation without
        // a message from this method.
        if (!smscodeHelper.validateImageCode()) {
            return false;
        }

        return true;
    }

    /**
     * Stores the trimmed text in phone before checking it, so after a false return phone holds the
     * rejected value.
     */
    private boolean validatePhoneInput() {
        phone = phoneEdit.getTrimedText();

        if (TextUtils.isEmpty(phone)) {
            showMessage(getString(R.string.login_username_hint));
            phoneEdit.requestFocus();
            return false;
        }

        // Requires exactly eleven digits: "12345678901" passes, while the ten-digit "1234567890"
        // fails.
        if (phone.length() != 11 || !TextUtils.isDigitsOnly(phone)) {
            showMessage(getString(R.string.login_phone_error));
            phoneEdit.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Opens this screen so that the caller receives a result under request code 13.
     */
    public static void startForResult(Activity activity) {
        Intent intent = new Intent(activity, BindPayPhoneActivity.class);
        activity.startActivityForResult(intent, 13);
    }

    public static void start(Activity activity) {
        Intent intent = new Intent(activity, BindPayPhoneActivity.class);
        activity.startActivity(intent);
    }

    /**
     * When an activity started from here with request code 13 returns RESULT_OK, the OK is
     * forwarded to this screen's caller and this screen closes without a transition animation.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (13 == requestCode && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_bind_pay_phone);

        phoneEdit = (PhoneEditText) findViewById(R.id.edttxt_phone);
        smsEdit = (SmsEditText) findViewById(R.id.edttxt_smscode);
        smsButton = (SmsButton) findViewById(R.id.btn_smscode);
        imageCodeLayout = (ImageCodeLayout) findViewById(R.id.layout_image_code);
        bindButton = (Button) findViewById(R.id.btn_bind_phone);

        setTitle("绑定手机号");
    }

    @Override
    protected void setEvent() {
        smsButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);

        phoneEdit.setOnEditCompleteListener(phoneListener);
        smsEdit.setOnEditCompleteListener(smsListener);
    }

    /**
     * Both buttons start disabled until the listeners report valid input. Every click path uses
     * the helper built here, so it must exist before the first click.
     */
    @Override
    protected void setGlobalData() {
        smsButton.setEnabled(false);
        bindButton.setEnabled(false);

        smscodeHelper = new SmscodeHepler(this, imageCodeLayout, smsButton);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);

        switch (v.getId()) {
            case R.id.btn_smscode:
                // A code is requested only for a valid phone; the helper receives the phone and a
                // fixed scene string.
                if (validatePhoneInput()) {
                    smscodeHelper.requestSmsCode(phone, "app-bind-newAccount");
                }
                break;
            case R.id.btn_bind_phone:
                // Binding runs only after full validation, which also refreshes phone and smsCode.
                if (validateSmsInput()) {
                    bindPhone();
                }
                break;
        }

        NBSActionInstrumentation.onClickEventExit();
    }

    @Override
    public void onCreate(Bundle bundle) {
        // This and the lifecycle overrides below add tracing hooks around the superclass call
        // without changing its behaviour.
        NBSTraceEngine.startTracing(BindPayPhoneActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, BindPayPhoneActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BindPayPhoneActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BindPayPhoneActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BindPayPhoneActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BindPayPhoneActivity.class.getName());
        super.onStop();
    }
}
