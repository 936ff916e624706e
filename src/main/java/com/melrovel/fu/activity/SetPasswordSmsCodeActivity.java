/*
 * Forms the SMS step of setting a password. It checks the code the user enters, and when the
 * server returns an smsToken it opens SetPassWordActivity with that token and closes itself. It
 * builds on BaseSmsCodeActivity, using its phone, tag, clearSmsInput, resetReceiveTime,
 * restoreSmsRecord and markSendLimitReached members from the two hooks onSmsCodeChanged and
 * onResendRequested. Both requests show a loading indicator first and hide it in every callback
 * branch. The shared SmsCodeManager record is cleared after a successful check or on error code
 * 700007.
 */
package com.melrovel.fu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.login.SmsCodeModel;
import com.melrovel.fu.model.login.VerifySmsCodeModel;
import com.melrovel.fu.utils.SmsCodeManager;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 设置密码，校验sms
 */
@NBSInstrumented
public class SetPasswordSmsCodeActivity extends BaseSmsCodeActivity {

    /**
     * Launches for a result, passing the phone, the time the code was received and the SMS key as
     * the "phone", "receiveTime" and "smsK" extras.
     */
    public static void startForResult(Activity context, String phone, long receiveTime, String smsk, int requestCode) {
        Intent intent = new Intent(context, SetPasswordSmsCodeActivity.class);
        intent.putExtra("phone", phone);
        intent.putExtra("receiveTime", receiveTime);
        intent.putExtra("smsK", smsk);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Sends phone, code and regType for checking; a null model or blank smsToken only hides the
     * loading indicator and leaves the page open.
     */
    @Override
    protected void onSmsCodeChanged(String regType, String smsCode) {
        showLoading();
        NetApi.verifyPhoneSms(new GsonCallback2<VerifySmsCodeModel>(VerifySmsCodeModel.class) {
            @Override
            public void onSuccess(VerifySmsCodeModel verifySmsCodeModel) throws Exception {
                hideLoading();
                if (verifySmsCodeModel != null && !TextUtils.isEmpty(verifySmsCodeModel.smsToken)) {
                    // The next screen is started before finish(), and overridePendingTransition
                    // follows finish() so the right-in/left-out animation applies to this switch.
                    SetPassWordActivity.start(SetPasswordSmsCodeActivity.this, verifySmsCodeModel.smsToken);
                    SmsCodeManager.getInstance().clearRecord();
                    // 当前验证码校验页关闭
                    finish();
                    SetPasswordSmsCodeActivity.this
                            .overridePendingTransition(R.anim.activity_right_in, R.anim.activity_left_out);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                // Any failure, even one with a null error, empties the entered code so the user
                // types it again.
                clearSmsInput();
                if (error == null) {
                    return;
                }

                if (!TextUtils.isEmpty(error.getMessage())) {
                    showToast(error.getMessage());
                }

                // On code 700007 the stored send record is also cleared and the receive time
                // reset.
                if (error.getCode() == 700007) {
                    SmsCodeManager.getInstance().clearRecord();
                    resetReceiveTime();
                }
            }
        }, phone, smsCode, regType, tag);
    }

    /**
     * Requests a new code of type "app-modifyPwd". On success it shows the server message when
     * present and records the phone, the type and the new smsKey through restoreSmsRecord.
     */
    @Override
    protected void onResendRequested() {
        showLoading();
        NetApi.sendSmsCode(new GsonCallback2<SmsCodeModel>(SmsCodeModel.class) {
            @Override
            public void onSuccess(SmsCodeModel smsCodeModel) throws Exception {
                hideLoading();
                if (smsCodeModel == null) {
                    return;
                }

                String message = smsCodeModel.msg;
                if (message != null) {
                    showToast(message);
                }
                restoreSmsRecord(phone, "app-modifyPwd", smsCodeModel.smsKey);
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                if (error == null) {
                    return;
                }

                if (!TextUtils.isEmpty(error.getMessage())) {
                    showToast(error.getMessage());
                }
                // Code 208108 marks the send limit as reached in the base class, after the message
                // is shown.
                if (error.getCode() == 208108) {
                    markSendLimitReached();
                }
            }
        }, "app-modifyPwd", tag);
    }

    /**
     * The lifecycle overrides below only wrap the superclass calls with performance-tracing hooks
     * keyed by this class name.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(SetPasswordSmsCodeActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SetPasswordSmsCodeActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SetPasswordSmsCodeActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SetPasswordSmsCodeActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SetPasswordSmsCodeActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SetPasswordSmsCodeActivity.class.getName());
        super.onStop();
    }
}
