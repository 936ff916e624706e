/*
 * Lets the user bind a phone number: they enter the number, request an SMS code through
 * SmscodeHepler (which also manages the image-code layout and the send button), type the code and
 * submit. onClick routes the three buttons. checkPhoneInput stores the trimmed number in phone,
 * checkSmsInput builds on it and stores smsCode, and submitBind sends both with the helper's
 * response token. A successful response swaps the input layout for a success layout whose button
 * closes the screen.
 */
package com.melrovel.fu.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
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
import com.melrovel.ui.PasswordCheckChangeListener;
import com.melrovel.ui.PhoneEditText;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import org.json.JSONObject;

/**
 * 绑定手机界面
 */
@NBSInstrumented
public class BindPhoneActivity extends TitleBarActivity implements View.OnClickListener {

    // 绑定手机输入框布局
    private LinearLayout rootLayout;
    // 手机号码输入
    private PhoneEditText phoneEditText;
    // 短信验证码输入
    private BYDeleteableEditText smsCodeEditText;
    // 获取短信验证码按钮
    private SmsButton smsButton;
    // 图形验证码布局
    private ImageCodeLayout imageCodeLayout;
    // 密码输入
    private BYDeleteableEditText passwordEditText;
    // 显示密码
    private CheckBox showPasswordCheckBox;
    // 绑定手机按钮
    private Button bindButton;

    // 绑定成功布局
    private LinearLayout successLayout;
    // 绑定成功提示文本
    private TextView successTipText;
    // 确认按钮
    private Button successButton;

    private String phone;
    private String smsCode;
    private SmscodeHepler smscodeHelper;

    /**
     * Starts the screen without any extras; everything it needs is typed in by the user.
     */
    public static void launch(Context context){
        Intent intent = new Intent(context, BindPhoneActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void setEvent() {
        smsButton.setOnClickListener(this);
        bindButton.setOnClickListener(this);
        addNotHideInputViewWhenTouch(showPasswordCheckBox);
        showPasswordCheckBox.setOnCheckedChangeListener(new PasswordCheckChangeListener
                (passwordEditText));
    }

    @Override
    protected void setGlobalData() {
        // The helper receives the image-code layout and the SMS button found in setLayout, so
        // those fields must already be set when this runs.
        smscodeHelper = new SmscodeHepler(this, imageCodeLayout, smsButton);
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_bind_phone);
        rootLayout = (LinearLayout) findViewById(R.id.layout_bind_root);
        phoneEditText = (PhoneEditText) findViewById(R.id.edttxt_phone);
        smsCodeEditText = (BYDeleteableEditText) findViewById(R.id.edttxt_smscode);
        smsButton = (SmsButton) findViewById(R.id.btn_smscode);
        imageCodeLayout = (ImageCodeLayout) findViewById(R.id.layout_image_code);
        passwordEditText = (BYDeleteableEditText) findViewById(R.id.edttxt_password);
        showPasswordCheckBox = (CheckBox) findViewById(R.id.chk_show_pwd);
        bindButton = (Button) findViewById(R.id.btn_bind_phone);
        // The layout also contains password inputs, but binding uses only the phone number and the
        // SMS code, so they are hidden.
        passwordEditText.setVisibility(View.GONE);
        showPasswordCheckBox.setVisibility(View.GONE);
        successLayout = (LinearLayout) findViewById(R.id.layout_bind_success_root);
        successTipText = (TextView) findViewById(R.id.txt_bind_success_tip);
        successButton = (Button) findViewById(R.id.btn_bind_success);
        setTitle("绑定手机");
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_smscode:
                if (checkPhoneInput()) {
                    // A code is requested only for a valid number. checkSmsInput later refuses to
                    // submit until the helper reports a non-empty response token.
                    smscodeHelper.requestSmsCode(phone, "app-bind-newAccount");
                }
                break;
            case R.id.btn_bind_phone:
                if (checkSmsInput()) {
                    submitBind();
                }
                break;
            // This listener is attached only in showBindSuccess, so this case is reached only
            // after a successful bind.
            case R.id.btn_bind_success:
                finish();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * 检测输入手机号码
     */
    private boolean checkPhoneInput() {
        // The field is assigned even when the check fails, so phone always holds the last text
        // checked.
        this.phone = phoneEditText.getTrimedText();
        if (TextUtils.isEmpty(this.phone)) {
            showMessage(getString(R.string.login_username_hint));
            phoneEditText.requestFocus();
            return false;
        }
        // Accepts exactly 11 digit characters. "1234567890" (10 digits), or an entry containing a
        // space or a letter, is rejected with the phone-format message.
        if (this.phone.length() != 11 || TextUtils.isDigitsOnly(this.phone) == false) {
            showMessage(getString(R.string.login_phone_error));
            phoneEditText.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 检测输入手机号码、短信验证码及图形验证码
     */
    private boolean checkSmsInput() {
        if (checkPhoneInput() == false) {
            return false;
        }
        // An empty response token from the helper blocks submission with the sms_code_need
        // message, whatever the user has typed.
        if (TextUtils.isEmpty(smscodeHelper.getResponseToken())) {
            showMessage(getString(R.string.sms_code_need));
            return false;
        }
        smsCode = smsCodeEditText.getText().toString();
        if (TextUtils.isEmpty(smsCode)) {
            showMessage(getString(R.string.register_smscode_empty));
            smsCodeEditText.requestFocus();
            return false;
        }
        // Requires exactly six digits, so "12345" and "12a456" both fail here.
        if (smsCode.length() != 6 || TextUtils.isDigitsOnly(smsCode) == false) {
            showMessage(getString(R.string.register_smscode_error));
            smsCodeEditText.requestFocus();
            return false;
        }

        // The image-code check runs last, only after the phone number, the token and the SMS code
        // have all passed.
        return smscodeHelper.validateImageCode();
    }

    private void submitBind(){
        showLoading3();
        // The token is read from the helper at submit time. The loading dialog is hidden on both
        // outcomes, and a failure with an empty message shows nothing.
        NetApi.verifyPayPasswordSmsAlt(phone, smsCode, smscodeHelper.getResponseToken(), new JsonCallback() {
            @Override
            public void onSuccess(JSONObject data) {
                hideLoading();
                showBindSuccess();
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

    private void showBindSuccess(){
        // Hides the title bar's back button, which leaves the confirm button as the on-screen way
        // to close. The message shows the number through BYStringUtils.maskPhone.
        rootLayout.setVisibility(View.GONE);
        successLayout.setVisibility(View.VISIBLE);
        getTitleBar().hideBackButton();
        successTipText.setText("您已成功绑定手机号"+ BYStringUtils.maskPhone(phone));
        successButton.setOnClickListener(this);
    }

    /**
     * These lifecycle and key overrides only add tracing calls from the imported instrumentation
     * library around the superclass calls.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(BindPhoneActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, BindPhoneActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(BindPhoneActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(BindPhoneActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(BindPhoneActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(BindPhoneActivity.class.getName());
        super.onStop();
    }

}
