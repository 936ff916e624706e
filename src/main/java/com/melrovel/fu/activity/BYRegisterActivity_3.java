/*
 * Last registration step: the user enters a password, BYCheckHelper checks it locally, and it is
 * then sent to the register service. The is_bind extra chooses the mode. In plain registration the
 * phone and veryCode extras from the SMS step go with the password to register, and success closes
 * this page with RESULT_OK so the SMS step closes too. In bind mode the scode extra goes with the
 * password to setBindAccountPwd, and success brings the originating page back to the top.
 */
package com.melrovel.fu.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.domain.BYError;
import com.melrovel.fu.helper.BYCheckHelper;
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
public class BYRegisterActivity_3 extends BYBaseActivity implements View.OnClickListener, TraceFieldInterface {
	
	private TextView mTxtTitle;
	
	private BYDeleteableEditText passwordEt;
	private ImageButton showBtn;
	private BYButtonTextView registerBtn;
	private BYLoadingProgressBar loadingView;
	
	/**
	 * True while the password is shown as plain text; each press of the eye button flips it.
	 */
	private boolean isPwdShow = false;
	private BYRegisterServiceI registerService;

	/*是否为绑定账号设置密码*/
	private boolean mIsBind;
	/**
	 * Set only in bind mode; it identifies the account for setBindAccountPwd.
	 */
	private String mScode;
	
	@Override
	protected void setLayout() {

		setContentView(R.layout.activity_register_3);

		mTxtTitle = (TextView) findViewById(R.id.tv_title);
		// Provisional title; setViewsWhenBind sets the final one once the intent has been read.
		mTxtTitle.setText(R.string.reg_title);
		passwordEt = (BYDeleteableEditText) findViewById(R.id.et_password);
		showBtn = (ImageButton) findViewById(R.id.ibtn_show_pwd);
		registerBtn = (BYButtonTextView) findViewById(R.id.btn_next);
		loadingView = (BYLoadingProgressBar) findViewById(R.id.loadingView);
		// Stays disabled until the text watcher sees a non-empty password.
		registerBtn.setEnabled(false);
		
		passwordEt.requestFocus();

	}

	/**
	 * 绑定状态下，更改文案信息
     */
	private void setViewsWhenBind() {

		// Bind mode puts the bind title on both the header and the button.
		if (mIsBind) {
			mTxtTitle.setText(R.string.reg_bind_title);
			registerBtn.setText(R.string.reg_bind_title);
		}else {
			mTxtTitle.setText(R.string.reg_title);
			registerBtn.setText(R.string.reg3_next_btn_str);
		}

	}
	
	@Override
	protected void setGlobalData() {
		// The service is created before any click can reach register or setBindAccountPassword.
		registerService = new BYRegisterServiceImpl();
		// handleIntent must run before setViewsWhenBind, which reads mIsBind.
		handleIntent();
		setViewsWhenBind();
	}
	
	public void showLoadingView(){
		loadingView.setVisible(true);
	}
	
	public void hideLoadingView(){
		loadingView.setVisible(false);
	}

	@Override
	protected void setEvent() {
		findViewById(R.id.bt_back).setOnClickListener(this);
		showBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
		
		// Enables the button only while the field holds at least one character.
		passwordEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
                registerBtn.setEnabled(BYStringHelper.isNotEmpty(passwordEt.getText().toString()));
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			
			@Override
			public void afterTextChanged(Editable s) {}
		});
	}

	/** 进入绑定账号的密码设置界面 */
	public static void startToBind(Activity from,String scode,String originClassName){
		Intent i = new Intent(from,BYRegisterActivity_3.class);
		i.putExtra("is_bind", true);
		i.putExtra("scode",scode);
		i.putExtra("origin_start_page",originClassName);
		from.startActivity(i);
	}
	
	private void handleIntent(){
		
		Intent i = getIntent();
		mIsBind = i.getBooleanExtra("is_bind", false);
		mScode = i.getStringExtra("scode");
	}

	@Override
	public void onClick(View v) {
		
		// The tracing enter and exit calls stay paired even when a fast repeat click is dropped.
		NBSEventTraceEngine.onClickEventEnter(v, this);
		if(BYClickUtils.isFastDoubleClick()){
			NBSEventTraceEngine.onClickEventExit();
			return;
		}
		
		switch (v.getId()) {
		case R.id.btn_next:
			hideSoftInput();

			// Both branches check the password format first, but only register sends the phone and
			// the SMS code.
			if(mIsBind){
				setBindAccountPassword();
			} else {
				register();
			}

			break;

		case R.id.ibtn_show_pwd:
			switchPasswordShowType();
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

	/**
	 * 为绑定账号设置密码
	 */
	private void setBindAccountPassword(){

		String pwd = passwordEt.getText().toString();
		// An invalid password has already produced a toast in isValidPwd, so nothing is sent.
		if (isValidPwd(pwd)){
			showLoadingView();
			registerService.setBindAccountPwd(mScode, pwd, new BYBaseService.OnServiceRespListener<Void>() {
				@Override
				public void onSuccess(Void result) {

					hideLoadingView();
					showToast(getString(R.string.bind_succ));
					// The activity named by the origin class name is brought back with
					// bind_success true and action 2, the same extras the SMS step uses for
					// registered accounts.
					returnOriginPage();
				}

				@Override
				public void onFail(BYError error) {

					hideLoadingView();
					showToast(error.getErrMsg());
				}
			});

		}
	}

	/**
	 * 返回申请绑定的界面
     */
	private void returnOriginPage(){

		Intent i = new Intent();
		// With FLAG_ACTIVITY_CLEAR_TOP, if the origin page is still in the task, everything above
		// it is closed, including this page and the SMS step.
		i.setClassName(this,getIntent().getStringExtra("origin_start_page"));
		i.putExtra("bind_success",true);
		i.putExtra("action",2);
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);

	}

	/**
	 * 切换密码可见性
	 */
	private void switchPasswordShowType(){
		
		// isPwdShow still holds the state from before the click, so shown text is masked again and
		// masked text is revealed.
		if (isPwdShow) {
			passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			showBtn.setImageResource(R.drawable.icon_eye_password_hide);
		}else {
			passwordEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
			showBtn.setImageResource(R.drawable.icon_eye_password_show);
		}
		

		// 切换完成后，将光标置于末尾
		passwordEt.setSelection(passwordEt.getText().toString().length());

		// Flipped last so that the branch above reads the old state.
		isPwdShow = !isPwdShow;
	}
	
	private void register(){
		
		String pwd = passwordEt.getText().toString();
		
		// Same mapping as isValidPwd: each check result picks its own toast, and any result not
		// listed falls back to the generic format message.
		BYCheckHelper.CheckResult cr = BYCheckHelper.isPasswordFmtCorrect(pwd);
		if (cr == BYCheckHelper.CheckResult.SUCCESS) {
			
			// phone and veryCode are the extras the SMS step put in the intent after a successful
			// code check.
			register(getIntent().getStringExtra("phone"), pwd, getIntent().getStringExtra("veryCode"));
		}else if (cr == BYCheckHelper.CheckResult.ERR_EMPTY) {
			showToast(getString(R.string.reg3_pwd_empty_tip));
		}else if (cr == BYCheckHelper.CheckResult.ERR_LENGTH_LESS) {
			showToast(getString(R.string.reg3_pwd_less_than_6_tip));
		}else if (cr == BYCheckHelper.CheckResult.ERR_LENGTH_MORE) {
			showToast(getString(R.string.reg3_pwd_more_than_32_tip));
		} else if (cr == BYCheckHelper.CheckResult.ERR_FORMAT_SINGLE_TYPE){
			showToast(getString(R.string.reg3_pwd_type_single_tip));
		} else {
			showToast(getString(R.string.reg3_pwd_fmt_err_tip));
		}
		
	}

	/**
	 * 判断当前密码是否合法
     */

	private boolean isValidPwd(String pwd){

		// Returns true only for SUCCESS; every other result shows the matching toast and returns
		// false, so callers need not show a message of their own.
		BYCheckHelper.CheckResult cr = BYCheckHelper.isPasswordFmtCorrect(pwd);
		if (cr == BYCheckHelper.CheckResult.SUCCESS) {

			return true;
		}else if (cr == BYCheckHelper.CheckResult.ERR_EMPTY) {
			showToast(getString(R.string.reg3_pwd_empty_tip));
		}else if (cr == BYCheckHelper.CheckResult.ERR_LENGTH_LESS) {
			showToast(getString(R.string.reg3_pwd_less_than_6_tip));
		}else if (cr == BYCheckHelper.CheckResult.ERR_LENGTH_MORE) {
			showToast(getString(R.string.reg3_pwd_more_than_32_tip));
		} else if (cr == BYCheckHelper.CheckResult.ERR_FORMAT_SINGLE_TYPE){
			showToast(getString(R.string.reg3_pwd_type_single_tip));
		} else {
			showToast(getString(R.string.reg3_pwd_fmt_err_tip));
		}

		return false;
	}
	
	/**
	 * 注册
	 */
	private void register(String phone, String pwd, String veryCode){
		
		// The loading view stays visible until either callback hides it.
		showLoadingView();
		registerService.register(this,phone, pwd, veryCode, new BYBaseService.OnServiceRespListener<Void>() {

			public void onSuccess(Void result) {
				hideLoadingView();
				showToast(getString(R.string.reg_succ));

				// RESULT_OK reaches the SMS step's onActivityResult under request code 5000, which
				// closes that page as well.
				BYPageJumpHelper.finishWithResult(ct, null, Activity.RESULT_OK);
			}

			public void onFail(BYError error) {
				hideLoadingView();
				showToast(error.getErrMsg());
			}
		});
	}
	
	@Override
	public void onBackPressed() {
		// Back closes the page through the page helper, the same way the header back button does.
		BYPageJumpHelper.finishActivity(ct);
	}
	
	@Override
	protected void onDestroy() {
		
		registerService = null;
		
		super.onDestroy();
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
