/*
 * Second registration step: it shows the phone number the SMS code was sent to, lets the user
 * enter that code or ask for a new one, and checks the code with the register service.
 * handleIntent reads the phone, the scode and the bind flags from the launching intent, and those
 * flags choose the title, which SMS request is sent and which check runs. In plain registration a
 * correct code opens the password step for a result, and this page closes when that step returns
 * RESULT_OK. In bind mode a correct code either returns to the originating page or opens the
 * password step in bind mode. A shared 30-second countdown locks the resend button between
 * requests.
 */
package com.melrovel.fu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.publiclib.web.H5WebActivity;
import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.domain.BYError;
import com.melrovel.fu.domain.Beans;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.fu.service.business.BYRegisterServiceI;
import com.melrovel.fu.service.business.base.BYBaseService;
import com.melrovel.fu.service.business.impl.BYRegisterServiceImpl;
import com.melrovel.fu.utils.BYClickUtils;
import com.melrovel.fu.view.BYButtonTextView;
import com.melrovel.ui.BYDeleteableEditText;
import com.melrovel.fu.view.BYLoadingProgressBar;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class BYRegisterActivity_2 extends BYBaseActivity implements View.OnClickListener, TraceFieldInterface {
	
	private TextView mTxtTitle;
	
	private TextView tipsTv;
	/**
	 * Resend countdown: it is created and started in setGlobalData, restarted on each SMS request,
	 * and cancelled and nulled in onDestroy.
	 */
	private TimeCount timeCounter;
	private TextView phoneNumberTipsTv;
	private BYDeleteableEditText veryCodeEt;
	private BYButtonTextView nextBtn;
	private Button codeBtn;
	private TextView smsHelpTv;
	private BYLoadingProgressBar loadingView;
	
	/**
	 * Raw phone number from the intent extra; it is sent with both kinds of SMS request and passed
	 * on to the password step.
	 */
	private String phone;
	private boolean mIsBind;
	/**
	 * Value of the scode extra; it is used only in bind mode, as the second argument of
	 * checkBindSMSCode.
	 */
	private String mSCode;
	/**
	 * True when the bind flow concerns an account that is already registered; it picks the title
	 * and decides whether a successful check returns to the origin page.
	 */
	private boolean mHasRegiestered;
	private BYRegisterServiceI registerService;
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_register_2);
		
		mTxtTitle = (TextView) findViewById(R.id.tv_title);
		tipsTv = (TextView) findViewById(R.id.tv_tips);
		tipsTv.setText(Html.fromHtml(getString(R.string.reg2_phone_tip)));
		phoneNumberTipsTv = (TextView) findViewById(R.id.tv_phone);
		veryCodeEt = (BYDeleteableEditText) findViewById(R.id.et_verycode);
		codeBtn = (Button) findViewById(R.id.btn_time);
		nextBtn = (BYButtonTextView) findViewById(R.id.btn_next);
		// Next stays disabled until the text watcher in setEvent sees a non-empty code.
		nextBtn.setEnabled(false);
		smsHelpTv = (TextView) findViewById(R.id.tv_sms_help);
		loadingView = (BYLoadingProgressBar) findViewById(R.id.loadingView);
		
		veryCodeEt.requestFocus();

	}

	@Override
	protected void setGlobalData() {
		
		// Must run first, because the formatting and setTitle below read phone and the bind flags
		// that it sets.
		handleIntent();
		// Runs 30 000 ms in 1 000 ms steps; starting it at once keeps resend locked for 30 seconds
		// after the page opens.
		timeCounter = new TimeCount(30 * 1000, 1000);
		timeCounter.start();
		
		registerService = new BYRegisterServiceImpl();
		
		// Groups the number for display: "13812345678" becomes "138 12345678" after the first
		// insert, then "138 1234 5678", and finally "+86 138 1234 5678". phone must be non-null
		// and at least seven characters long, or these calls throw.
		StringBuilder sb = new StringBuilder(phone);
		sb.insert(3, " ");
		sb.insert(8, " ");
		sb.insert(0, "+86 ");
		
		phoneNumberTipsTv.setText(sb.toString());
		
		setTitle();
	}
	
	public void showLoadingView(){
		loadingView.setVisible(true);
	}
	
	public void hideLoadingView(){
		loadingView.setVisible(false);
	}
	
	/**
	 * Opens this page in bind mode; sCode, hasRegistered and originClassName are read back by
	 * handleIntent and gotoNextPageOrReturnOrigin. Without the is_bind extra both flags default to
	 * false and the page runs as plain registration.
	 */
	public static void startToBind(Activity from, String phone, String sCode, boolean hasRegistered,String originClassName){
		Intent i = new Intent(from, BYRegisterActivity_2.class);
		i.putExtra("is_bind", true);
		i.putExtra("phone", phone);
		i.putExtra("scode", sCode);
		i.putExtra("registered", hasRegistered);
		i.putExtra("origin_start_page", originClassName);
		from.startActivity(i);
	}
	
	private void handleIntent(){
		
		Intent i = getIntent();
		
		phone = i.getStringExtra("phone");
		mSCode = i.getStringExtra("scode");
		mIsBind = i.getBooleanExtra("is_bind", false);
		mHasRegiestered = i.getBooleanExtra("registered", false);
		
	}
	
	private void setTitle(){
		
		// Three titles: plain registration, binding an account that is already registered, or
		// binding a new one.
		if (!mIsBind) {
			mTxtTitle.setText(R.string.reg_title);
		}else if(mHasRegiestered){
			mTxtTitle.setText(R.string.login_bind_title);
		} else {
			mTxtTitle.setText(R.string.reg_bind_title);
		}
		
	}

	@Override
	protected void setEvent() {
		
		findViewById(R.id.bt_back).setOnClickListener(this);
		codeBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		smsHelpTv.setOnClickListener(this);
		
		// Watches the code field so that Next is enabled only while it holds at least one
		// character.
		veryCodeEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				nextBtn.setEnabled(BYStringHelper.isNotEmpty(veryCodeEt.getText().toString()));
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
		
	}

	/**
	 * @see {@link View.OnClickListener#onClick(android.view.View)}
	 */
	@Override
	public void onClick(View v) {
		// The tracing enter call is paired with an exit call on every return path, including the
		// early return for a fast double click.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// Drops a click that follows the previous one too closely, so a double tap cannot send two
		// requests.
		if(BYClickUtils.isFastDoubleClick()){
			NBSEventTraceEngine.onClickEventExit();
			return;
		}
		
		switch (v.getId()) {
		
		case R.id.btn_time:

			// Bind mode uses its own SMS request, and only that request's failure can lock
			// resending.
			if (mIsBind) {
				requestBindSMSCode();
			} else {
				requestSMSCode();
			}

			break;
			
		case R.id.btn_next:
			
			hideSoftInput();
			nextStep();
			
			break;
		case R.id.tv_sms_help:
			
			//短信帮助
			Intent intent = new Intent(this, H5WebActivity.class);
			intent.putExtra("mUrl", "https://m.melrovel.com/Static/statichtml/regvcerror.html");
			BYPageJumpHelper.startActivity(ct, intent);
			
			break;

		case R.id.bt_back:
			
			hideSoftInput();
			BYPageJumpHelper.finishActivity(ct);
			
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
			
	}
	
	private void requestSMSCode(){
	    
	    // Clearing the field also fires the text watcher, which disables Next until a new code is
	    // typed.
	    veryCodeEt.setText("");	    
		// Restarting the countdown locks the resend button at once, before the request result
		// arrives.
		timeCounter.start();
		registerService.requestSMSCode(this, this.phone,
                new BYBaseService.OnServiceRespListener<String>() {

					// A successful send needs no handling because the countdown is already
					// running.
					public void onSuccess(String result) {
						
					}

					public void onFail(BYError error) {
						showToast(error.getErrMsg());
					}
				});
	}

	private void requestBindSMSCode(){

		veryCodeEt.setText("");
		timeCounter.start();
		registerService.requestBindSMSCode(this, this.phone,
				new BYBaseService.OnServiceRespListener<Beans.SendCode>() {

					public void onSuccess(Beans.SendCode result) {

					}

					// On failure the message is shown; for this one error code the button is also
					// locked for good instead of waiting out the countdown.
					public void onFail(BYError error) {
						showToast(error.getErrMsg());
						// 此错误码下禁止重新发送验证码
						if (error.getErrCode() == 208141) {
							disableResendSmsCodeBtn();
						}
					}
				});
	}

	/**
	 * 关闭重发短信超时计时器
	 */
	private void disableResendSmsCodeBtn() {
		// Cancelling first stops onFinish from re-enabling the button later; the button keeps the
		// resend text but stays disabled.
		timeCounter.cancel();

		codeBtn.setEnabled(false);
		codeBtn.setText(getString(R.string.passport_sms_resend));
	}
	
	private void nextStep(){
		
		final String veryCode = veryCodeEt.getText().toString();
		
		// An empty code shows a prompt and sends nothing.
		if (BYStringHelper.isEmpty(veryCode)) {
			showToast(R.string.please_input_verycode);
		}else{

			/* 区分账号是非绑定账号还是绑定账号 */
			if(mIsBind){
				checkBindSMSCode(veryCode,mSCode);
			}else{
				checkSMSCode(veryCode);
			}
			
		}
	}
	
	/**
	 *验证短信验证码（非绑定账号）
	 */
	private void checkSMSCode(final String veryCode){

        showLoadingView();
        registerService.checkSMSCode(this, 
                phone, veryCode, new BYBaseService.OnServiceRespListener<String>() {

                    // The checked code is handed on to the password step, which sends it again
                    // with the registration.
                    public void onSuccess(String result) {
                        hideLoadingView();
                        gotoNextPage(veryCode);
                    }

                    public void onFail(BYError error) {
                        hideLoadingView();
                        showToast(error.getErrMsg());
                    }
                });
        
    
	}
	
	
	/**
	 *验证短信验证码（绑定账号）
	 */
	private void checkBindSMSCode(String veryCode,String scode){
		showLoadingView();
		// The string from a successful check becomes the scode given to the password step in bind
		// mode.
		registerService.checkBindSMSCode(this,veryCode,scode,new BYBaseService.OnServiceRespListener<String>() {

			@Override
			public void onSuccess(String s) {
				hideLoadingView();
				gotoNextPageOrReturnOrigin(s);
			}

			public void onFail(BYError error) {
				hideLoadingView();
				showToast(error.getErrMsg());
			}

		});
	}

	/**
	 * 根据判断当前是否是已注册的绑定用户，选择返回之前申请界面还是继续输入密码
     */
	private void gotoNextPageOrReturnOrigin(String s){

		// Class name of the page that began the bind flow; it is passed along so that either
		// branch can return there.
		String originClassName = getIntent().getStringExtra("origin_start_page");

		// An already registered account needs no password, so it shows success and brings the
		// origin page back with bind_success and action 2. FLAG_ACTIVITY_CLEAR_TOP closes any
		// pages above the origin page if it is still in the task.
		if (mHasRegiestered){
			showToast(R.string.bind_old_succ);
			Intent i = new Intent();
			i.setClassName(this,originClassName);
			i.putExtra("bind_success",true);
			i.putExtra("action",2);
			i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
		}else {

			// A new account goes on to set a password; if the check returned an empty string,
			// nothing happens beyond hiding the loading view.
			if (!TextUtils.isEmpty(s)){
				BYRegisterActivity_3.startToBind(this, s, originClassName);
			}
		}

	}

	private void gotoNextPage(String veryCode){
		Intent intent = new Intent(this, BYRegisterActivity_3.class);
		intent.putExtra("phone", phone);
		intent.putExtra("veryCode", veryCode);
		
		// Request code 5000 is matched in onActivityResult.
		BYPageJumpHelper.startActivityForResult(ct, intent, 5000);
	}
	
	@Override
	public void onBackPressed() {
		BYPageJumpHelper.finishActivity(ct);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only a RESULT_OK from the password step closes this page and passes the result back
		// down; any other result leaves this page open so the user can try again.
		if(requestCode == 5000 && resultCode == Activity.RESULT_OK){
			BYPageJumpHelper.finishWithResultNoAnim(ct, null, resultCode);
		}
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling stops pending ticks from updating the button after the activity is gone.
		if(timeCounter != null){
			timeCounter.cancel();
			timeCounter = null;
		}
		
		registerService = null;
		
		super.onDestroy();
	}
	
	/**
	 * Inner class, so that its callbacks can reach codeBtn and the resources of the enclosing
	 * activity.
	 */
	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the countdown ends, resend becomes clickable again in the accent colour.
			codeBtn.setEnabled(true);
			codeBtn.setTextColor(getResources().getColor(R.color.text_color_b768a5));
			codeBtn.setText(getString(R.string.passport_sms_resend));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick keeps resend disabled and grey and shows the whole seconds left; for
			// example, 29 400 ms remaining shows 29.
			codeBtn.setEnabled(false);
			codeBtn.setTextColor(getResources().getColor(R.color.text_color_999999));
			codeBtn.setText(String.format(getString(R.string.reg2_resend_sms_code_in_60s),
					millisUntilFinished / 1000));
		}
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		// These lifecycle hooks report to the tracing engine before delegating to the base
		// activity.
		NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
		super.onPostCreate(savedInstanceState);
	}

	@Override
	public void onPostResume() {
		NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
		super.onPostResume();
	}

	@Override
	public void onStart(){
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
		super.onStart();
	}

	@Override
	public void onStop(){
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
		super.onStop();
	}
}
