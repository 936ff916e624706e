/*
 * Confirms the operator before pay-password setup by sending an SMS code to a phone number passed
 * in the launching intent and checking that code with the server. The number cannot be edited
 * here; it is read from the "phone" extra and shown masked in the tip text. The code field's
 * listener enables the next button. A click validates the helper's token, the six-digit code and
 * the image code, then calls verifyPhone, which opens the pay-password screen on a non-null
 * success response. A separate text link leads to CheckPhonePwdActivity instead of the SMS flow.
 */
package com.melrovel.fu.activity.remainder;

import android.app.Activity;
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
import com.melrovel.fu.activity.CheckPhonePwdActivity;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.utils.BYStringUtils;
import com.melrovel.fu.utils.SmscodeHepler;
import com.melrovel.fu.view.ImageCodeLayout;
import com.melrovel.fu.view.SmsButton;
import com.melrovel.fu.view.remainder.SmsEditText;
import com.melrovel.ui.OnEditCompleteListener;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import org.json.JSONObject;

/**
 * desc   : 设置支付密码 验证操作者的正确性
 */
@NBSInstrumented
public class CheckPayPhoneActivity extends TitleBarActivity implements View.OnClickListener {


	private TextView tipText;
	private SmsEditText smsEdit;
	private SmsButton smsButton;
	private ImageCodeLayout imageCodeLayout;
	private Button nextButton;
	private TextView noSmsText;

	/**
	 * Taken from the launching intent and sent unchanged with both the code request and the
	 * verification.
	 */
	private String phone;
	private String smsCode;
	private SmscodeHepler smscodeHelper;


	/**
	 * The next button follows the code field's validity directly on every callback, with no stored
	 * state.
	 */
	private OnEditCompleteListener smsListener = new OnEditCompleteListener() {
		@Override
		public void onEditComplete(boolean editValid) {
			nextButton.setEnabled(editValid);
		}
	};

	/**
	 * Starts without expecting a result; the phone travels in the "phone" extra that setGlobalData
	 * reads.
	 */
	public static void start(Context context, String phone) {
		Intent intent = new Intent(context, CheckPayPhoneActivity.class);
		intent.putExtra("phone", phone);
		context.startActivity(intent);
	}

	/**
	 * The same chain as on the bind screen but with no phone check: a non-empty token, a non-empty
	 * code, exactly six digits ("123456" passes, "12345" fails), then the image code. It stops at
	 * the first failure.
	 */
	private boolean validateSmsInput() {
		if (TextUtils.isEmpty(smscodeHelper.getResponseToken())) {
			showMessage(getString(R.string.sms_code_need));
			return false;
		}

		smsCode = smsEdit.getText().toString();
		if (TextUtils.isEmpty(smsCode)) {
			showMessage(getString(R.string.register_smscode_empty));
			smsEdit.requestFocus();
			return false;
		}

		if (smsCode.length() != 6 || !TextUtils.isDigitsOnly(smsCode)) {
			showMessage(getString(R.string.register_smscode_error));
			smsEdit.requestFocus();
			return false;
		}

		if (!smscodeHelper.validateImageCode()) {
			return false;
		}

		return true;
	}

	private void verifyPhone() {
		showLoading3();
		// The token is passed before the code here, the reverse of the order used by the bind
		// call.
		NetApi.verifySmsCode(phone, smscodeHelper.getResponseToken(), smsCode, new JsonCallback() {
			@Override
			public void onSuccess(JSONObject json) {
				hideLoading();

				// A null body ends the success path with loading hidden and no screen opened.
				if (json == null) {
					return;
				}

				PayPwdSettingActivity.start(CheckPayPhoneActivity.this);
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

	/**
	 * Like start, but the caller receives a result under request code 13.
	 */
	public static void startForResult(Activity activity , String phone) {
		Intent intent = new Intent(activity, CheckPayPhoneActivity.class);
		intent.putExtra("phone",phone);
		activity.startActivityForResult(intent, 13);
	}

	/**
	 * Forwards a RESULT_OK from a child started with code 13 to this screen's caller, then closes
	 * without animation.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (13 == requestCode && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
			overridePendingTransition(0, 0);
		}
	}

	@Override
	protected void setLayout() {
		inflateContent(R.layout.activity_check_pay_phone);

		setTitle("验证手机号");

		tipText = (TextView) findViewById(R.id.txt_tip);
		smsEdit = (SmsEditText) findViewById(R.id.edttxt_smscode);
		smsButton = (SmsButton) findViewById(R.id.btn_smscode);
		imageCodeLayout = (ImageCodeLayout) findViewById(R.id.layout_image_code);
		nextButton = (Button) findViewById(R.id.btn_next);
		noSmsText = (TextView) findViewById(R.id.txt_no_smscode);
	}

	@Override
	protected void setEvent() {
		smsButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		noSmsText.setOnClickListener(this);

		smsEdit.setOnEditCompleteListener(smsListener);
	}

	@Override
	protected void setGlobalData() {
		// If the extra is missing, phone is null, and that null reaches maskPhone and the SMS
		// request.
		phone = getIntent().getStringExtra("phone");

		tipText.setText("为确保您的账户安全，需先进行安全验证\n"
				+ "向您的手机号" + BYStringUtils.maskPhone(phone) + "发送验证码");

		smscodeHelper = new SmscodeHepler(this, imageCodeLayout, smsButton);

		// Kept disabled until the listener reports a valid code.
		nextButton.setEnabled(false);
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);

		switch (v.getId()) {
			case R.id.btn_smscode:
				// No local phone check is made, because the number comes from the intent.
				smscodeHelper.requestSmsCode(phone, "app-modifyPwd");
				break;
			case R.id.btn_next:
				if (validateSmsInput()) {
					verifyPhone();
				}
				break;
			case R.id.txt_no_smscode:
				CheckPhonePwdActivity.start(this);
				break;
		}

		NBSActionInstrumentation.onClickEventExit();
	}

	@Override
	public void onCreate(Bundle bundle) {
		// This and the lifecycle overrides below add tracing hooks around the superclass call.
		NBSTraceEngine.startTracing(CheckPayPhoneActivity.class.getName());
		super.onCreate(bundle);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, CheckPayPhoneActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(CheckPayPhoneActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(CheckPayPhoneActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(CheckPayPhoneActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(CheckPayPhoneActivity.class.getName());
		super.onStop();
	}
}
