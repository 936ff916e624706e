/*
 * Runs the second step of password recovery. It shows the phone received in the "phone" extra,
 * lets the user type the SMS code sent during step one, and checks that code with the server. A
 * 30-second TimeCount starts on entry and locks the resend label until it finishes; each resend
 * restarts it. On success, the string the server returns is passed with the phone to step three
 * under request 5001. When step three returns OK, this screen closes and forwards the data.
 */
package com.melrovel.fu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.publiclib.web.H5WebActivity;
import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.domain.BYError;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.fu.service.business.BYForgetPasswordServiceI;
import com.melrovel.fu.service.business.base.BYBaseService;
import com.melrovel.fu.service.business.impl.BYForgetPasswordServiceImpl;
import com.melrovel.utils.BYSystemUtils;
import com.melrovel.fu.view.BYButtonTextView;
import com.melrovel.ui.BYDeleteableEditText;
import com.melrovel.fu.view.BYLoadingProgressBar;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 忘记密码
 * 第二步：输入短信验证码
 */
@NBSInstrumented
public class BYForgetPasswordActivity_2 extends BYBaseActivity implements View.OnClickListener, TextWatcher ,TraceFieldInterface{
    private TextView tipTextView;// 提示信息
    private TextView phoneTextView;// 手机号
    private BYDeleteableEditText verifyCodeEditText;// 验证码框
    private TextView timerTextView;// 倒计时
    private BYButtonTextView nextTextView;// 下一步
    private TextView linkTextView;
    private ImageButton backBtn;
    private TextView titleTv;
    /**
     * Created and started in setGlobalData. onDestroy cancels it so ticks stop updating views
     * after the screen is gone.
     */
    private TimeCount timeCount;
    private String phone;

    /**
     * Message 1000 makes the view in msg.obj clickable again. setSingleClick receives this handler
     * for both the timer label and the next button.
     */
    private Handler handler = new UIHandler(BYForgetPasswordActivity_2.this) {
        protected void handlerMessage(Message msg) {
            switch(msg.what) {
                case 1000:
                    ((View) msg.obj).setClickable(true);
                    break;
            }
        }
    };

    private BYForgetPasswordServiceI passwordService;
    private BYLoadingProgressBar loadingView;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_pwd_forget_2);
        backBtn = (ImageButton) findViewById(R.id.bt_back);
        titleTv = (TextView)findViewById(R.id.tv_title);
        tipTextView = (TextView) findViewById(R.id.tv_tip);
        phoneTextView = (TextView) findViewById(R.id.tv_phone);
        verifyCodeEditText = (BYDeleteableEditText) findViewById(R.id.et_verify);
        timerTextView = (TextView) findViewById(R.id.tv_timer);
        nextTextView = (BYButtonTextView) findViewById(R.id.tv_next);
        linkTextView = (TextView) findViewById(R.id.tv_link);
        loadingView = (BYLoadingProgressBar) findViewById(R.id.loadingView);
        titleTv.setText(getString(R.string.pwd_forget_title));
        verifyCodeEditText.requestFocus();
    }

    @Override
    protected void setGlobalData() {
        // 30000 ms in total, with 1000 ms ticks. It starts at once because step one requests an
        // SMS just before opening this screen.
        timeCount = new TimeCount(30 * 1000L, 1 * 1000L);
        timeCount.start();

        passwordService = new BYForgetPasswordServiceImpl();
        // Must be non-null with at least 7 characters, because setPhoneNumber inserts spaces at
        // fixed positions.
        phone = getIntent().getStringExtra("phone");
        init();
    }

    @Override
    protected void setEvent() {
        backBtn.setOnClickListener(this);
        // The timer label also serves as the resend button. TimeCount disables it while counting,
        // so taps only land after onFinish.
        timerTextView.setOnClickListener(this);
        nextTextView.setOnClickListener(this);
        linkTextView.setOnClickListener(this);
        verifyCodeEditText.addTextChangedListener(this);
    }
    
    public void showLoadingView(){
    	loadingView.setVisible(true);
    	
    }
    public void hideLoadingView(){
    	loadingView.setVisible(false);
    	
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v,this);
        switch (v.getId()) {
            case R.id.tv_timer:
                setSingleClick(handler,timerTextView);
                // Resend path. requestSmsCode clears the entry and restarts the countdown before
                // calling the server.
                requestSmsCode();
                break;
            case R.id.tv_next:
                hideSoftInput();
                setSingleClick(handler, nextTextView);
                checkSmsCode();
                break;
            case R.id.tv_link:
                // Opens the fixed page given in the mUrl extra inside H5WebActivity.
                Intent intent = new Intent(BYForgetPasswordActivity_2.this,
                        H5WebActivity.class);
                intent.putExtra("mUrl",
                        "https://m.shop.example/Static/statichtml/regvcerror.html");
                BYPageJumpHelper.startActivity(ct, intent);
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
        // Next is enabled as soon as any code text exists. No length or digit check is made before
        // checkSmsCode.
        nextTextView.setEnabled(verifyCodeEditText.getText().length() > 0);
    }

    /**
     * To initialized views.
     */
    private void init() {
        setHighLight();
        setPhoneNumber();
    }

    /**
     * To highlight the key part of the tip text.
     */
    private void setHighLight() {
        String tip = tipTextView.getText().toString();
        String highLight = getString(R.string.passport_sms_tip_highlight);
        // The highlight string must occur in the tip text: otherwise indexOf returns -1 and
        // setSpan rejects the negative start. For example, if the highlight starts at index 5 and
        // has length 4, characters 5 to 8 are coloured.
        int startIndex = tip.indexOf(highLight);
        SpannableStringBuilder style = new SpannableStringBuilder(tip);
        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_523568)),
                startIndex, startIndex + highLight.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tipTextView.setText(style);
    }

    /**
     * To set the phone number.
     */
    private void setPhoneNumber() {
        // Splits the number into groups. For "13812345678", inserting at 3 gives "138 12345678",
        // and inserting at 8 (which counts the new space) gives "138 1234 5678". The prefix then
        // gives "+86 138 1234 5678". Input shorter than 7 characters makes the second insert
        // throw.
        StringBuilder phoneStr = new StringBuilder(phone);
        phoneStr.insert(3, " ");
        phoneStr.insert(8, " ");
        phoneStr.insert(0, "+86 ");
        phoneTextView.setText(phoneStr.toString());
    }

    /**
     * To request the SMS verify code service.
     */
    private void requestSmsCode() {
        // The old entry is cleared and the 30-second lock restarted before sending, so the label
        // locks whether the request succeeds or fails. Only a failure shows a toast.
        verifyCodeEditText.setText("");
        timeCount.start();
        passwordService.requestSMSCode(this, phone, new BYBaseService.OnServiceRespListener<Void>() {

            @Override
            public void onSuccess(Void result) {
            }

            @Override
            public void onFail(BYError error) {
                showToast(error.getErrMsg());
            }
        });
    }

    /**
     * To check SMS verify code.
     */
    private void checkSmsCode() {
        // The code is sent as typed. The string returned on success becomes the "md5" extra for
        // step three, together with the phone.
        final String smsCode = verifyCodeEditText.getText().toString();
        showLoadingView();
        passwordService.checkSMSCode(this, phone, smsCode, new BYBaseService.OnServiceRespListener<String>() {

            @Override
            public void onSuccess(String md5) {
                hideLoadingView();
                gotoNextStep(phone, md5);
            }

            @Override
            public void onFail(BYError error) {
                hideLoadingView();
                showToast(error.getErrMsg());
            }
        });
    }

    /**
     * To enter the next activity.
     * 
     * @param phone phone number
     * @param md5 md5 code
     */
    private void gotoNextStep(String phone, String md5) {
        Intent intent = new Intent(BYForgetPasswordActivity_2.this, BYForgetPasswordActivity_3.class);
        intent.putExtra("phone", phone);
        intent.putExtra("md5", md5);
        // Request code 5001 is matched in onActivityResult, so step three's OK result also closes
        // this screen.
        BYPageJumpHelper.startActivityForResult(ct, intent, 5001);
    }

    private void enableTimer() {
        timerTextView.setEnabled(true);
        timerTextView.setTextColor(getResources().getColor(R.color.text_color_b767a5));
        timerTextView.setText(getString(R.string.passport_sms_resend));
    }

    private void disableTimer(long timeMills) {
        timerTextView.setEnabled(false);
        timerTextView.setTextColor(getResources().getColor(R.color.text_color_999999));
        // Shows whole seconds by integer division: 29500 ms left displays 29. The format string
        // must accept one integer argument.
        timerTextView.setText(String.format(
                getString(R.string.passport_sms_timer), timeMills / 1000));
    }

    /**
     * Each tick shows the remaining seconds on the locked label. When the countdown finishes, the
     * label unlocks as the resend button.
     */
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            enableTimer();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            disableTimer(millisUntilFinished);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An OK result from step three finishes this screen with its data, then falls through to
        // default, which only breaks. A non-OK result leaves the screen as it was and does not
        // reset the code field.
        switch (requestCode) {
            case 5001:
                if (resultCode == RESULT_OK) {
                    BYPageJumpHelper.finishWithResultNoAnim(ct, data, resultCode);
                }
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        BYPageJumpHelper.finishActivity(ct);
    }

    @Override
    protected void onDestroy() {
        // Removing messages stops a pending message 1000 from re-enabling views after destroy.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        // Cancelling the timer stops onTick and onFinish from touching views once the screen is
        // destroyed.
        if (timeCount != null) {
          timeCount.cancel();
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
