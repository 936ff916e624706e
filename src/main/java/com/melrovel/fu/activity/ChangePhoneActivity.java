/*
 * Lets the user bind a new phone number once an earlier verification step has produced an auth
 * value, which arrives as the "auth" intent extra set by start. The user enters the new number and
 * taps the SMS button, which asks SmscodeHepler for a code under the "app-bind-newAccount"
 * purpose. The user then types the six-digit code and submits. Submission validates the form and
 * calls NetApi.loginWithSms with the phone, the code, the helper's response token and auth. On
 * success it writes the number into the cached LoginUser info and swaps the form for a success
 * panel whose button opens ActivityMain.
 */
package com.melrovel.fu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.utils.BYStringUtils;
import com.melrovel.fu.utils.SmscodeHepler;
import com.melrovel.fu.view.ImageCodeLayout;
import com.melrovel.fu.view.SmsButton;
import com.melrovel.ui.BYDeleteableEditText;
import com.melrovel.ui.PhoneEditText;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import org.json.JSONObject;

@NBSInstrumented
public class ChangePhoneActivity extends TitleBarActivity implements View.OnClickListener{
    /**
     * Parent of the entry form; it is hidden as a whole once binding succeeds.
     */
    private LinearLayout rootLayout;
    private PhoneEditText phoneEditText;
    private BYDeleteableEditText smsCodeEditText;
    private SmsButton smsButton;
    private ImageCodeLayout imageCodeLayout;
    private Button submitButton;

    /**
     * Success panel that showBindSuccess shows in place of rootLayout.
     */
    private LinearLayout bindSuccessLayout;
    private TextView bindSuccessTip;
    private Button bindSuccessButton;

    /**
     * Trimmed new number captured by checkPhone; submitBind and the success tip read this value,
     * so they rely on checkPhone having just passed.
     */
    private String phone;
    /**
     * Token from the previous verification step, read from the intent in setGlobalData and sent
     * unchanged with the bind request; it is null if the intent lacks the extra.
     */
    private String auth;
    /**
     * Assigned by checkSubmitForm; submitBind only runs after that method has confirmed it is six
     * digits.
     */
    private String smsCode;
    private SmscodeHepler smscodeHelper;

    /**
     * The success button gets its listener here while its panel is still hidden, so onClick tells
     * the three buttons apart by view id.
     */
    @Override
    protected void setEvent() {
        smsButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        bindSuccessButton.setOnClickListener(this);
    }

    /**
     * Builds the SMS helper from smsButton and imageCodeLayout, so setLayout must have assigned
     * those views first or the helper would receive nulls.
     */
    @Override
    protected void setGlobalData() {
        auth = getIntent().getStringExtra("auth");
        smscodeHelper = new SmscodeHepler(this, imageCodeLayout, smsButton);
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_change_phone);
        setTitle("添加新手机");

        rootLayout = (LinearLayout) findViewById(R.id.layout_change_root);
        phoneEditText = (PhoneEditText) findViewById(R.id.edttxt_phone);
        smsCodeEditText = (BYDeleteableEditText) findViewById(R.id.edttxt_smscode);
        smsButton = (SmsButton) findViewById(R.id.btn_smscode);
        imageCodeLayout = (ImageCodeLayout) findViewById(R.id.layout_image_code);
        submitButton = (Button) findViewById(R.id.btn_submit);

        bindSuccessLayout = (LinearLayout) findViewById(R.id.layout_bind_success_root);
        bindSuccessTip = (TextView) findViewById(R.id.txt_bind_success_tip);
        bindSuccessButton = (Button) findViewById(R.id.btn_bind_success);
    }

    /**
     * Puts auth under the same key that setGlobalData reads back.
     */
    public static void start(Context context, String auth){
        Intent intent = new Intent(context, ChangePhoneActivity.class);
        intent.putExtra("auth", auth);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The SMS request needs only a valid phone, while submit runs the full form check first.
        switch (v.getId()){
            case R.id.btn_smscode:
                if(checkPhone()){
                    smscodeHelper.requestSmsCode(phone, "app-bind-newAccount");
                }
                break;
            case R.id.btn_submit:
                if(checkSubmitForm()){
                    submitBind();
                }
                break;
            case R.id.btn_bind_success:
                // Leaves the flow for the main screen, passing 0.
                ActivityMain.start(this, 0);
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 验证提交时的表单合法性
     */
    private boolean checkSubmitForm(){
        // Checks run in a fixed order and stop at the first failure, each showing its own message:
        // the phone, then whether a code was requested (non-empty response token), then the typed
        // code, and last the image code through the helper.
        if(!checkPhone()){
            return false;
        }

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
        // Exactly six digits: "123456" passes, while "12345" fails on length and "12345a" fails
        // isDigitsOnly.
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

    /**
     * Stores the trimmed number in the phone field as a side effect, even when validation then
     * fails.
     */
    private boolean checkPhone(){
        phone = phoneEditText.getTrimedText();
        if (TextUtils.isEmpty(phone)) {
            showMessage("请输入手机号");
            phoneEditText.requestFocus();
            return false;
        }
        // Needs exactly eleven digits: "13800138000" passes and "1380013800" (ten digits) fails;
        // on either failure focus returns to the phone field.
        if (phone.length()!=11 || !TextUtils.isDigitsOnly(phone)) {
            showMessage("手机号码格式有误");
            phoneEditText.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Switches to the success state: new title, form hidden, success panel shown and the title
     * bar's back button removed, with the tip showing the masked phone.
     */
    private void showBindSuccess(){
        setTitle("绑定手机");
        rootLayout.setVisibility(View.GONE);
        bindSuccessLayout.setVisibility(View.VISIBLE);
        getTitleBar().hideBackButton();

        bindSuccessTip.setText("您已成功绑定手机号" + BYStringUtils.maskPhone(phone));
        bindSuccessButton.setOnClickListener(this);
    }

    private void submitBind(){
        // The loading indicator shown here is hidden in both callbacks.
        showLoading3();
        
        NetApi.loginWithSms(phone, smsCode, smscodeHelper.getResponseToken(), auth, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                hideLoading();
                // A null body ends the callback with no local update, and the form stays on
                // screen.
                if(json == null){
                    return;
                }
                // A non-empty server message is shown first; then the local user's mobile is
                // overwritten with phone and the success panel replaces the form.
                String message = json.optString("message");
                if(!TextUtils.isEmpty(message)){// 有可能为空串
                    showMessage(message);
                }
                //修改本地数据
                LoginUser.getInstance(BYApplication.getAppContext()).getUserInfo().setMobile(phone);
                showBindSuccess();
            }

            @Override
            public void onFail(BYError error) {
                hideLoading();
                // Failure leaves the form in place so the user can correct it and resubmit; an
                // empty error message shows nothing.
                if(!TextUtils.isEmpty(error.getMessage())) {
                    showMessage(error.getMessage());
                }
            }
        }, getTag());
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Tracing starts before super.onCreate and the create-end marker follows it, bracketing
        // the base-class setup; the other lifecycle overrides wrap or precede their super call
        // with NBS hooks in the same way.
        NBSTraceEngine.startTracing(ChangePhoneActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ChangePhoneActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ChangePhoneActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ChangePhoneActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ChangePhoneActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ChangePhoneActivity.class.getName());
        super.onStop();
    }
}
