/*
 * Resets an account password using the phone number and an SMS code. The SMS button first
 * validates the phone, then has SmscodeHepler request a code for "app-retrievePwd". Submit
 * validates the phone, the helper's response token, the SMS code, the image code and a 6–32
 * character password. It then sends the password, digested, encoded and encrypted, to
 * NetApi.resetPassword together with the phone, code and token. On success the phone is returned
 * on the Intent with RESULT_OK to the caller that started this screen for a result.
 */
package com.melrovel.fu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.utils.SDKMethods;
import com.melrovel.fu.utils.SmscodeHepler;
import com.melrovel.fu.view.ImageCodeLayout;
import com.melrovel.fu.view.SmsButton;
import com.melrovel.ui.BYDeleteableEditText;
import com.melrovel.ui.PasswordCheckChangeListener;
import com.melrovel.ui.PhoneEditText;
import com.melrovel.utils.SecurityUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import org.json.JSONObject;

/**
 * 忘记密码
 */
 @NBSInstrumented
public class ForgetPwdActivity extends TitleBarActivity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    private PhoneEditText phoneEdit;
    private BYDeleteableEditText smsCodeEdit;
    private SmsButton smsButton;
    private ImageCodeLayout imageCodeLayout;
    private BYDeleteableEditText passwordEdit;
    private CheckBox showPwdCheck;
    private Button submitButton;

    /**
     * A spacer whose visibility onGlobalLayout keeps opposite to the image-code layout.
     */
    private View emptyView;

    /**
     * Set by validatePhone and validateInput, and read by submitReset and its success callback, so
     * validation must run before any submit.
     */
    private String phone;
    private String smsCode;
    private String password;

    /**
     * Created in setGlobalData, and used by onClick and validateInput without a null check, so it
     * must exist before the first click.
     */
    private SmscodeHepler smsHelper;

    public static void start(Activity activity, int requestCode) {

        // Started for a result so that the caller receives the reset phone in the "phone" extra
        // when the reset succeeds.
        activity.startActivityForResult(new Intent(activity, ForgetPwdActivity.class), requestCode);
    }

    @Override
    protected void setLayout() {

        inflateContent(R.layout.activity_forget_pwd);
        setTitle("重置密码");
        phoneEdit = (PhoneEditText) findViewById(R.id.edttxt_phone);
        smsCodeEdit = (BYDeleteableEditText) findViewById(R.id.edttxt_smscode);
        smsButton = (SmsButton) findViewById(R.id.btn_smscode);
        imageCodeLayout = (ImageCodeLayout) findViewById(R.id.layout_image_code);
        passwordEdit = (BYDeleteableEditText) findViewById(R.id.edttxt_password);
        showPwdCheck = (CheckBox) findViewById(R.id.chk_show_pwd);
        submitButton = (Button) findViewById(R.id.btn_submit);

        emptyView = findViewById(R.id.vi_empty);
    }

    @Override
    protected void setEvent() {
        smsButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        addNotHideInputViewWhenTouch(showPwdCheck);
        showPwdCheck.setOnCheckedChangeListener(new PasswordCheckChangeListener(passwordEdit));

        // This activity's onGlobalLayout runs on every layout pass of the image-code layout's view
        // tree, so the spacer follows that layout's visibility as it changes.
        imageCodeLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void setGlobalData() {
        // The helper keeps the image-code layout and SMS button, which validateImageCode and
        // requestSmsCode later rely on.
        smsHelper = new SmscodeHepler(this, imageCodeLayout, smsButton);
        passwordEdit.setHint("请输入密码");
        passwordEdit.setHintTextSize(15f);

    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_smscode:
                // Only the phone is checked before a code is requested; validatePhone also stores
                // the trimmed number in phone.
                if (validatePhone()) {
                    smsHelper.requestSmsCode(phone, "app-retrievePwd");
                }
                break;
            case R.id.btn_submit:

                // validateInput rereads the phone field, so the number submitted is the field's
                // current text.
                if (validateInput()) {
                    submitReset();
                }

                break;
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows a message and usually
     * focuses the offending field. The image code is checked only after the SMS code passes, and
     * the password only after that.
     */
    private boolean validateInput() {

        if (!validatePhone()) {
            return false;
        }

        // An empty response token from the helper blocks submission before the SMS field is even
        // read.
        if (TextUtils.isEmpty(smsHelper.getResponseToken())) {
            showMessage(getString(R.string.sms_code_need));
            return false;
        }

        smsCode = smsCodeEdit.getText().toString();
        if (TextUtils.isEmpty(smsCode)) {
            showMessage(getString(R.string.register_smscode_empty));
            smsCodeEdit.requestFocus();
            return false;
        }

        // An empty code is already rejected above, so this check only sees non-empty text; "12a4",
        // for example, fails here.
        if (!TextUtils.isDigitsOnly(smsCode)) {
            showMessage(getString(R.string.register_smscode_error));
            smsCodeEdit.requestFocus();
            return false;
        }

        if (!smsHelper.validateImageCode()) {
            return false;
        }

        password = passwordEdit.getText().toString();
        if (TextUtils.isEmpty(password)) {
            showMessage(getString(R.string.login_password_empty));
            passwordEdit.requestFocus();
            return false;
        }

        // Bounds are inclusive: 5 characters fail, 6 and 32 pass, 33 fail.
        if (password.length() < 6 || password.length() > 32) {
            showMessage(getString(R.string.login_pwd_error));
            passwordEdit.requestFocus();
            return false;
        }

        return true;
    }

    private boolean validatePhone() {
        // Trimmed text, so surrounding spaces do not count toward the 11 characters.
        phone = phoneEdit.getTrimedText();
        if (TextUtils.isEmpty(phone)) {
            showMessage(getString(R.string.login_username_hint));
            phoneEdit.requestFocus();
            return false;
        }

        // "1380013800" fails on its length of 10, and an 11-character value containing a dash
        // fails the digit check.
        if (phone.length() != 11 || !TextUtils.isDigitsOnly(phone)) {
            showMessage(getString(R.string.login_phone_error));
            phoneEdit.requestFocus();
            return false;
        }
        return true;
    }


    private void submitReset() {

        showLoading3();
        // getBytes uses the platform default charset; the digest bytes are encoded to text, and
        // that text is what gets encrypted.
        String pwdMd5 = SecurityUtils.encode(SecurityUtils.digest(password.getBytes()));
        String encryPassword = SecurityUtils.encrypt(pwdMd5);
        NetApi.resetPassword(phone, encryPassword, smsCode, smsHelper.getResponseToken(),
                new JsonCallback() {

                    @Override
                    public void onSuccess(JSONObject json) {

                        hideLoading();

                        showMessage("修改成功");
                        // The phone is put on the Intent this activity was started with, and that
                        // Intent is handed back as the result.
                        getIntent().putExtra("phone", phone);
                        setResult(RESULT_OK, getIntent());
                        finish();
                    }

                    @Override
                    public void onFail(BYError error) {
                        hideLoading();
                        // A failure with an empty message only hides the loading view and shows
                        // nothing.
                        if (!TextUtils.isEmpty(error.getMessage())) {
                            showMessage(error.getMessage());
                        }
                    }

                }, getTag());
    }

    @Override
    protected void onDestroy() {
        // Image-code resources are released before the base class tears down.
        SDKMethods.releaseImageCode(imageCodeLayout, this);
        super.onDestroy();
    }

    @Override
    public void onGlobalLayout() {
        // INVISIBLE counts as not visible here, so the spacer shows in that case as well as for
        // GONE.
        if(imageCodeLayout.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Starts the NBS trace before super.onCreate; each lifecycle override below brackets its
        // super call with the matching NBS calls.
        NBSTraceEngine.startTracing(ForgetPwdActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ForgetPwdActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ForgetPwdActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ForgetPwdActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ForgetPwdActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ForgetPwdActivity.class.getName());
        super.onStop();
    }

}
