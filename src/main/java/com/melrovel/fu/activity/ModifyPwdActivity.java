/*
 * Password-change screen. A submit click runs validateInputs, which checks the three fields in
 * order and stops at the first failure with a message and focus on that field. submitNewPassword
 * then hashes the old and new passwords and posts them with the logged-in user's mobile.
 * validateInputs stores oldPassword and newPassword in the fields that submitNewPassword reads, so
 * it must run first. The forgot-password link opens ForgetPwdActivity with request code 100, and
 * an OK result for that code closes this screen too.
 */
package com.melrovel.fu.activity;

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
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.ui.BYDeleteableEditText;
import com.melrovel.utils.SecurityUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import org.json.JSONObject;

/**
 * 功能：修改密码
 */
@NBSInstrumented
public class ModifyPwdActivity extends TitleBarActivity implements View.OnClickListener {

	private BYDeleteableEditText oldPwdEdit;
	private BYDeleteableEditText newPwdEdit;
	private BYDeleteableEditText confirmPwdEdit;
	private TextView forgetPwdText;
	private Button submitButton;
	
	/**
	 * Filled by validateInputs and read by submitNewPassword. They hold plain text until they are
	 * hashed there.
	 */
	private String oldPassword;
	private String newPassword;
	
	/**
	 * @return true，输入合法; false，输入非法
	 */
	private boolean validateInputs() {
		oldPassword = oldPwdEdit.getText().toString();
		if(TextUtils.isEmpty(oldPassword)) {
			showMessage("请输入原密码");
			oldPwdEdit.requestFocus();
			return false;
		}
		
		newPassword = newPwdEdit.getText().toString();
		if(TextUtils.isEmpty(newPassword)) {
			showMessage("请设置新密码");
			newPwdEdit.requestFocus();
			return false;
		}
		// The length must be 6 to 32 inclusive: 5 or 33 characters fail, while 6 and 32 pass. The
		// confirmation field below uses the same bounds.
		if(newPassword.length() < 6 || newPassword.length() > 32) {
			showMessage("请输入6-32位新密码");
			newPwdEdit.requestFocus();
			return false;
		}
		
		String confirmPassword = confirmPwdEdit.getText().toString();
		if(TextUtils.isEmpty(confirmPassword)) {
			showMessage("请再次输入新密码");
			confirmPwdEdit.requestFocus();
			return false;
		}
		if(confirmPassword.length() < 6 || confirmPassword.length() > 32) {
			showMessage("请再次输入6-32位新密码");
			confirmPwdEdit.requestFocus();
			return false;
		}
		
		// Equality is checked only after both lengths pass. On a mismatch both new-password fields
		// are emptied for retyping, while the old password is kept.
		if(!newPassword.equals(confirmPassword)) {
			showMessage("两次密码不一致，请重新输入");
			newPwdEdit.setText(null);
			confirmPwdEdit.setText(null);
			newPwdEdit.requestFocus();
			return false;
		}
		
		return true;
	}
	
	private void submitNewPassword() {
		showLoading3();

		if (!LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()){
			return;
		}
		
		// Each password's bytes, in the platform default charset, are digested and then encoded by
		// SecurityUtils. Only these encoded digests are passed to the request.
		String encryptedOldPassword = SecurityUtils.encode(SecurityUtils.digest(oldPassword.getBytes()));
		String encryptedNewPassword = SecurityUtils.encode(SecurityUtils.digest(newPassword.getBytes()));
		
		NetApi.changePassword(
				LoginUser.getInstance(BYApplication.getContext()).getUserInfo().mobile, 
				encryptedOldPassword, 
				encryptedNewPassword,
				new JsonCallback() {

					@Override
					public void onFail(BYError error) {
						hideLoading();
						// The message is shown only when it is non-empty, and the loading
						// indicator is hidden either way.
						if (!TextUtils.isEmpty(error.getMessage())) {
							showMessage(error.getMessage());
						}
					}

					@Override
					public void onSuccess(JSONObject obj) {
						hideLoading();
						showMessage("密码修改成功");
						// The screen closes only on success. A failure leaves the inputs as typed.
						finish();
					}
				},
				getTag());
	}
	
	@Override
	protected void setGlobalData() {
	}

	@Override
	protected void setLayout() {
		inflateContent(R.layout.activity_modify_pwd);
		oldPwdEdit = (BYDeleteableEditText) findViewById(R.id.edttxt_old_pwd);
		newPwdEdit = (BYDeleteableEditText) findViewById(R.id.edttxt_new_pwd);
		confirmPwdEdit = (BYDeleteableEditText) findViewById(R.id.edttxt_new_pwd_confirm);
		forgetPwdText = (TextView) findViewById(R.id.txt_forget_pwd);
		submitButton = (Button) findViewById(R.id.btn_submit);
		setTitle("修改密码");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 100 matches the request code passed to ForgetPwdActivity.start in onClick, so an OK
		// result from that screen closes this one as well.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	public void onClick(View view) {
		NBSActionInstrumentation.onClickEventEnter(view, this);
		switch (view.getId()) {
		case R.id.btn_submit:
			// Submission happens only when every check passes; those checks also fill the password
			// fields.
			if (validateInputs()) {
				submitNewPassword();
			}
			break;
		case R.id.txt_forget_pwd:
			ForgetPwdActivity.start(this, 100);
			break;

		default:
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
	}

	@Override
	protected void setEvent() {
		submitButton.setOnClickListener(this);
		forgetPwdText.setOnClickListener(this);
	}
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The NBS hooks here and in the lifecycle overrides below wrap each super call.
        NBSTraceEngine.startTracing(ModifyPwdActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }
    @Override
    public boolean onKeyDown(final int keyCode , final KeyEvent event){
        NBSActionInstrumentation.onKeyDownAction(keyCode ,ModifyPwdActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onRestart(){
        NBSAppInstrumentation.activityRestartBeginIns(ModifyPwdActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }
    @Override
    public void onResume(){
        NBSAppInstrumentation.activityResumeBeginIns(ModifyPwdActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }
    @Override
    public void onStart(){
        NBSApplicationStateMonitor.getInstance().activityStarted(ModifyPwdActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }
    @Override
    public void onStop(){
        NBSApplicationStateMonitor.getInstance().activityStopped(ModifyPwdActivity.class.getName());
        super.onStop();
    }
}
