/*
 * First step of changing the account phone: it proves control of the current number, passed in as
 * the "phone" intent extra, by SMS code. The tip shows the masked number, and the SMS button asks
 * SmscodeHepler for a code under the "app-unbind" purpose. The next button validates the form and
 * sends the code, with the helper's response token, to NetApi.verifySmsCodeAlt. A successful reply
 * yields an auth string that is handed to ChangePhoneActivity. The no-code link switches instead
 * to password verification in CheckPhonePwdActivity.
 */
package com.melrovel.fu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.utils.BYStringUtils;
import com.melrovel.fu.utils.SmscodeHepler;
import com.melrovel.fu.view.ImageCodeLayout;
import com.melrovel.fu.view.SmsButton;
import com.melrovel.ui.BYDeleteableEditText;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import org.json.JSONObject;

@NBSInstrumented
public class CheckOldPhoneActivity extends TitleBarActivity implements View.OnClickListener {
    private TextView tipText;
    private BYDeleteableEditText smsCodeEditText;
    private SmsButton smsButton;
    private ImageCodeLayout imageCodeLayout;
    private Button nextButton;
    private TextView noSmsCodeText;
    /**
     * Current number from the intent; the user never types it, so no format check runs on it
     * before a code is requested.
     */
    private String phone;
    /**
     * Assigned by checkForm before its format checks, so it can hold rejected text; submitOldPhone
     * only runs once those checks pass.
     */
    private String smsCode;
    private SmscodeHepler smscodeHelper;

    @Override
    protected void setEvent() {
        smsButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        noSmsCodeText.setOnClickListener(this);
    }

    /**
     * Uses tipText, imageCodeLayout and smsButton, so setLayout must have filled those fields
     * first. A missing phone extra leaves phone null, and that value goes to maskPhone and the SMS
     * request as it is.
     */
    @Override
    protected void setGlobalData() {
        phone = getIntent().getStringExtra("phone");
        tipText.setText("更改手机号需先进行安全验证\n向您的手机"+BYStringUtils.maskPhone(phone)+"发送验证码");
        smscodeHelper = new SmscodeHepler(this, imageCodeLayout, smsButton);
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_check_old_phone);
        setTitle("更换手机号");

        tipText = (TextView) findViewById(R.id.txt_tip);
        smsCodeEditText = (BYDeleteableEditText) findViewById(R.id.edttxt_smscode);
        smsButton = (SmsButton) findViewById(R.id.btn_smscode);
        imageCodeLayout = (ImageCodeLayout) findViewById(R.id.layout_image_code);
        nextButton = (Button) findViewById(R.id.btn_next);
        noSmsCodeText = (TextView) findViewById(R.id.txt_no_smscode);
    }

    /**
     * Stores the number under the key that setGlobalData reads back.
     */
    public static void start(Context context, String phone){
        Intent intent = new Intent(context, CheckOldPhoneActivity.class);
        intent.putExtra("phone", phone);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            // The stored phone is used directly, with no format check before the request.
            case R.id.btn_smscode:
                smscodeHelper.requestSmsCode(phone, "app-unbind");
                break;
            case R.id.btn_next:
                if(checkForm()){
                    submitOldPhone();
                }
                break;
            // Switches to password verification, which also ends by starting ChangePhoneActivity
            // with an auth string.
            case R.id.txt_no_smscode:
                CheckPhonePwdActivity.start(this);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 验证提交时的表单合法性
     */
    private boolean checkForm(){
        // Order: a code must have been requested (non-empty response token), then the typed code
        // must be six digits ("048213" passes, "48213" fails), then the image code is checked
        // through the helper; the first failure shows its message and stops.
        if(TextUtils.isEmpty(smscodeHelper.getResponseToken())){
            showMessage(getString(R.string.sms_code_need));
            return false;
        }

        smsCode = smsCodeEditText.getText().toString();
        if (TextUtils.isEmpty(smsCode)) {
            showMessage(getString(R.string.register_smscode_empty));
            smsCodeEditText.requestFocus();
            return false;
        }
        if (smsCode.length()!=6 || !TextUtils.isDigitsOnly(smsCode)) {
            showMessage(getString(R.string.register_smscode_error));
            smsCodeEditText.requestFocus();
            return false;
        }

        if(!smscodeHelper.validateImageCode()){
            return false;
        }

        return true;
    }
    
    private void submitOldPhone(){
        showLoading3();
        // Sends phone, response token and code in that argument order; the loading indicator is
        // hidden in both callbacks.
        NetApi.verifySmsCodeAlt(phone, smscodeHelper.getResponseToken(),
                smsCode, new JsonCallback() {
                    @Override
                    public void onSuccess(JSONObject json) {
                        hideLoading();
                        // On a null body nothing happens after the loader is hidden, so the user
                        // stays on this screen.
                        if(json == null){
                            return;
                        }
                        // optString yields an empty string when the reply has no auth key, and
                        // that value is still passed on to the next screen.
                        String auth = json.optString("auth");
                        ChangePhoneActivity.start(CheckOldPhoneActivity.this, auth);
                    }

                    @Override
                    public void onFail(BYError error) {
                        // Only a non-empty error message is shown, and the form stays for another
                        // attempt.
                        hideLoading();
                        if(!TextUtils.isEmpty(error.getMessage())) {
                            showMessage(error.getMessage());
                        }
                    }
                }, getTag());
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Each lifecycle override below calls NBS hooks around or before its super call and
        // otherwise leaves the base-class behaviour as it is.
        NBSTraceEngine.startTracing(CheckOldPhoneActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CheckOldPhoneActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CheckOldPhoneActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CheckOldPhoneActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CheckOldPhoneActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(CheckOldPhoneActivity.class.getName());
        super.onStop();
    }
}
