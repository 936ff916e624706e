/*
 * Runs the first step of password recovery. It loads a captcha image and checks the typed phone
 * number locally. It then verifies the captcha with the server and asks the server to send an SMS
 * code to that phone. The chain is nextStep, then checkInput, then requestSmsCode, then
 * gotoNextStep, and the loading view stays visible from the captcha check until the SMS request
 * answers. A failure clears the code field and fetches a fresh captcha. When the next step
 * (request 5001) or registration (request 5000) returns OK, this screen finishes and passes the
 * result up.
 */
package com.melrovel.fu.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.domain.BYError;
import com.melrovel.fu.helper.BYCheckHelper;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.fu.service.business.BYForgetPasswordServiceI;
import com.melrovel.fu.service.business.base.BYBaseService;
import com.melrovel.fu.service.business.impl.BYForgetPasswordServiceImpl;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.fu.view.BYButtonTextView;
import com.melrovel.ui.BYDeleteableEditText;
import com.melrovel.fu.view.BYLoadingProgressBar;
import com.melrovel.ui.PhoneEditText;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 忘记密码
 * 第一步：输入手机号与图形验证码
 */
@NBSInstrumented
public class BYForgetPasswordActivity_1 extends BYBaseActivity implements View.OnClickListener, TextWatcher ,TraceFieldInterface{
    private PhoneEditText userNameEditText;// 用户名框
    private BYDeleteableEditText verifyCodeEditText;// 验证码框
    private ImageView verifyCodeImageView;// 验证码图片
    private ImageView refreshCodeImageView;// 刷新验证码图片
    private ProgressBar refreshProgressBar;// 检测图片进度条
    private BYButtonTextView nextTextView;// 下一步
    private Dialog registerAlertDialog;// 用户未注册提示弹窗
    private ImageButton backBtn;
    private TextView titleTv;
    /**
     * Set by nextStep when the user submits. The register dialog's positive button reads it later,
     * so it holds the last submitted number, not what is currently typed.
     */
    private String phone;
    private BYLoadingProgressBar loadingView;

    /**
     * Message 1000 makes the view in msg.obj clickable again. This handler is passed to
     * setSingleClick for the next button, so that button can be re-armed after a tap.
     */
    private Handler handler = new UIHandler(BYForgetPasswordActivity_1.this) {
        protected void handlerMessage(Message msg) {
            switch(msg.what) {
                case 1000:
                    ((View) msg.obj).setClickable(true);
                    break;
            }
        }
    };

    /**
     * Created in setGlobalData. Every request on this screen goes through it, so refreshImageCode
     * must not run before setGlobalData.
     */
    private BYForgetPasswordServiceI passwordService;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_pwd_forget_1);
        backBtn = (ImageButton) findViewById(R.id.bt_back);
        titleTv = (TextView)findViewById(R.id.tv_title);
        titleTv.setText(getString(R.string.pwd_forget_title));
        userNameEditText = (PhoneEditText) findViewById(R.id.et_username);
        verifyCodeEditText = (BYDeleteableEditText) findViewById(R.id.et_verify);
        refreshProgressBar = (ProgressBar) findViewById(R.id.pb_refresh);
        verifyCodeImageView = (ImageView) findViewById(R.id.iv_verify);
        refreshCodeImageView = (ImageView) findViewById(R.id.iv_refresh);
        nextTextView = (BYButtonTextView) findViewById(R.id.tv_next);
        loadingView = (BYLoadingProgressBar) findViewById(R.id.loadingView);
        userNameEditText.requestFocus();
    }

    @Override
    protected void setGlobalData() {
        // refreshImageCode uses refreshProgressBar and verifyCodeImageView, so setLayout must have
        // bound the views before this line runs.
        passwordService = new BYForgetPasswordServiceImpl();
        refreshImageCode();
    }

    @Override
    protected void setEvent() {
        backBtn.setOnClickListener(this);
        verifyCodeImageView.setOnClickListener(this);
        refreshCodeImageView.setOnClickListener(this);
        nextTextView.setOnClickListener(this);
        // Both fields share afterTextChanged below, which recomputes the next button's enabled
        // state from both fields every time either one changes.
        userNameEditText.addTextChangedListener(this);
        verifyCodeEditText.addTextChangedListener(this);
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        switch (v.getId()) {
            // Tapping the captcha image or the refresh icon does the same thing: it fetches a new
            // captcha.
            case R.id.iv_verify:
            case R.id.iv_refresh:
                refreshImageCode();
                break;
            case R.id.tv_next:
                hideSoftInput();
                // Blocks repeated taps while the request chain runs. Clickability comes back
                // through message 1000 on handler.
                setSingleClick(handler,nextTextView);
                nextStep();
                break;
            case R.id.bt_back:
                hideSoftInput();
                BYPageJumpHelper.finishActivity(ct);
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Enabled only when both fields hold text. A phone entry of only spaces trims to empty and
        // keeps the button off. The real format check happens later, in nextStep.
        nextTextView.setEnabled(userNameEditText.getTrimedText().length() > 0
                && verifyCodeEditText.getText().length() > 0);
    }

    // 刷新图形验证码
    private void refreshImageCode() {
        // The spinner shows and the old image is cleared while the request is in flight. Both
        // callbacks hide the spinner again.
        refreshProgressBar.setVisibility(View.VISIBLE);
        verifyCodeImageView.setImageBitmap(null);
        passwordService.requestImageCode(this, new BYBaseService.OnServiceRespListener<Bitmap>() {

            @Override
            public void onSuccess(Bitmap bmp) {
                refreshProgressBar.setVisibility(View.GONE);
                verifyCodeImageView.setImageBitmap((Bitmap) bmp);
            }

            @Override
            public void onFail(BYError error) {
                refreshProgressBar.setVisibility(View.GONE);
                // After a failure the image stays blank, so the user must tap the image or the
                // refresh icon to try again.
                verifyCodeImageView.setImageBitmap(null);
                showToast(error.getErrMsg());
            }
        });
    }
    
    public void showLoadingView(){
    	loadingView.setVisible(true);
    	
    }
    public void hideLoadingView(){
    	loadingView.setVisible(false);
    	
    }

    /**
     * Validates locally before any network call: phone format first, then a non-empty captcha.
     * Each failure shows a toast, focuses the field at fault and stops.
     */
    private void nextStep() {
        phone = userNameEditText.getTrimedText();

        if (BYCheckHelper.isUsernameFmtSimpleCorrect(phone) != BYCheckHelper.CheckResult.SUCCESS) {
            showToast(getString(R.string.passport_alert_phone_invalid));
            userNameEditText.requestFocus();
            return;
        }
        
        

        // The captcha text is taken as typed, without trimming, unlike the phone.
        String veryCode = verifyCodeEditText.getText().toString();
        if (BYStringHelper.isEmpty(veryCode)) {
            showToast(getString(R.string.please_input_verycode));
            verifyCodeEditText.requestFocus();
            return;
        }
        
        checkInput(veryCode, phone);

    }
    
    /**
     * The loading view shown here is hidden only by this call's failure branch or by either branch
     * of requestSmsCode. It therefore stays up across both requests when the captcha passes.
     */
    private void checkInput(String veryCode, final String phone){
    	showLoadingView();
    	passwordService.checkImageCode(this, veryCode, new BYBaseService.OnServiceRespListener<Void>() {

            @Override
            public void onSuccess(Void result) {
            	requestSmsCode(phone);
            }

            @Override
            public void onFail(BYError error) {
            	hideLoadingView();
            	// After a failed check a new image is fetched and the entry is emptied, so the
            	// next attempt is typed against the new captcha.
            	refreshImageCode();
            	showToast(error.getErrMsg());
            	verifyCodeEditText.setText("");
           	 	verifyCodeEditText.requestFocus();
            }
        });
    }

    /**
     * Builds the dialog once and reuses it on later calls. Its positive button opens registration
     * with the stored phone under request code 5000. The negative listener does nothing.
     */
    private void noRegisted() {
        if (registerAlertDialog == null) {
            registerAlertDialog = BYPromptManager.createTitleConfirmCancelDialog(ct,
                    getString(R.string.pwd_forget_reg_dialog_title), null,
                    getString(R.string.pwd_forget_reg_dialog_pos),
                    new BYPromptManager.OnPostiveButtonClickListener() {

                        @Override
                        public void onPositiveClick(Dialog dialog) {
                            BYPageJumpHelper.startActivityForResult(ct, new Intent(BYForgetPasswordActivity_1.this, BYRegisterActivity_1.class).putExtra("phone", phone),
                                    5000);
                        }
                    }, getString(R.string.cancel), new BYPromptManager.OnNegitiveButtonClickListener() {

                        @Override
                        public void onNegativeClick(Dialog dialog) {

                        }
                    });
            registerAlertDialog.setCancelable(true);
        }
        registerAlertDialog.show();
    }

    /**
     * On any failure the captcha field is cleared and the image refreshed. Error code 208103 alone
     * opens the registration dialog instead of a toast.
     */
    private void requestSmsCode(final String phone) {
        passwordService.requestSMSCode(this, phone, new BYBaseService.OnServiceRespListener<Void>() {

            @Override
            public void onSuccess(Void result) {
                hideLoadingView();
                gotoNextStep(phone);
            }

            @Override
            public void onFail(BYError error) {
            	hideLoadingView();
            	verifyCodeEditText.setText("");
                refreshImageCode();
                if (error.getErrCode() == 208103) {
                    noRegisted();
                    userNameEditText.requestFocus();
                } else {
                    showToast(error.getErrMsg());
                }
            }
        });
    }

    /**
     * Request code 5001 is matched in onActivityResult, so an OK result from later steps also
     * closes this screen.
     */
    private void gotoNextStep(String phone) {
        Intent intent = new Intent(this, BYForgetPasswordActivity_2.class);
        intent.putExtra("phone", phone);
        BYPageJumpHelper.startActivityForResult(ct, intent, 5001);
    }

    @Override
    public void onBackPressed() {
        BYPageJumpHelper.finishActivity(ct);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Cases fall through. A non-OK result for 5000 reaches the 5001 test, which also fails,
        // and lands in default. So any non-OK or unknown result clears the captcha entry and loads
        // a fresh image.
        switch (requestCode) {
            case 5000:
                if (resultCode == RESULT_OK) {
                    // Registration returned OK: close this screen with RESULT_OK and no data.
                    BYPageJumpHelper.finishWithResultNoAnim(ct, null, RESULT_OK);
                    break;
                }
            case 5001:
                if (resultCode == RESULT_OK) {
                    // Forward the result data from step two unchanged to this screen's caller.
                    BYPageJumpHelper.finishWithResultNoAnim(ct, data, resultCode);
                    break;
                }
            default:
                verifyCodeEditText.setText("");
                refreshImageCode();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed so its window does not outlive the activity. Handler messages
        // are removed so a pending message 1000 cannot touch views after destroy.
        if(registerAlertDialog != null){
            registerAlertDialog.dismiss();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    // NBS instrumentation hooks
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        // Each lifecycle hook reports the event to the NBS agent by simple class name, then
        // delegates to the superclass.
        NBSEventTraceEngine.onPostCreateEvent(this.getClass().getSimpleName());
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onPostResume(){
        NBSEventTraceEngine.onPostResumeEvent(this.getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart(){
        NBSApplicationStateMonitor.getInstance().activityStarted(this.getClass().getSimpleName());
        super.onStart();
    }
    @Override
    public void onStop(){
        NBSApplicationStateMonitor.getInstance().activityStopped(this.getClass().getSimpleName());
        super.onStop();
    }
}
