/*
 * Collects a feedback text and a phone number, checks both, and sends them through the app
 * service's saveRemark call while a loading view is shown. The title bar's right button hides the
 * keyboard and starts submitFeedback. On success the loading view stays up for at least one
 * second, using a Handler whose message 0 leads to onSubmitSuccess, which shows a toast and closes
 * the page. A failure with code 200000 opens login with request code 13, and a successful login
 * result runs the submission again. Back while loading cancels the request instead of leaving, and
 * onDestroy drops any pending delayed message.
 */
package com.melrovel.fu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.fu.R;
import com.melrovel.fu.service.business.BYAppServiceI;
import com.melrovel.fu.service.business.impl.BYAppServiceImpl;
import com.melrovel.helper.BYPageJumpHelper;
import com.melrovel.helper.BYStringHelper;
import com.melrovel.helper.BYSystemHelper;
import com.melrovel.statistics.BYBaseService;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;
import com.melrovel.ui.PhoneEditText;
import com.melrovel.app.lib.ui.titlebarview.widget.deprecated.TitleBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * <br>
 * 意见反馈页
 */
@Route(path = "/account/customerService/feedback")
@NBSInstrumented
public class BYFeedbackActivity extends BYBaseActivity implements Handler.Callback {

	private TitleBar titleBar;
	private EditText feedbackInput;
	private PhoneEditText phoneInput;
	private BYLoadingProgressBar loadingView;
	/**
	 * Created lazily on the first submission that passes validation, so it is null until then;
	 * onBackPressed only touches it while the loading view shows, which happens after it is set.
	 */
	private BYAppServiceI appService;
	/**
	 * Created only on the first success that arrives in under a second; its callback is this
	 * activity's handleMessage.
	 */
	private Handler handler;

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_feedback);

		titleBar = (TitleBar) findViewById(R.id.title_bar);
		titleBar.setTitle(getString(R.string.fadeback));
		titleBar.setRightBtnText("提交");
		titleBar.setRightBtnTextColor(getResources().getColor(R.color.color_7f4395));

		feedbackInput = (EditText) findViewById(R.id.et_info);
		phoneInput = (PhoneEditText) findViewById(R.id.et_phone);
		loadingView = (BYLoadingProgressBar) findViewById(R.id.loadingView);
	}

	@Override
	protected void setEvent() {
		titleBar.setOnBackListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				BYPageJumpHelper.finishActivity(ct);
				NBSActionInstrumentation.onClickEventExit();
			}
		});
		titleBar.setRightBtnOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				BYSystemHelper.hideSoftInput(BYFeedbackActivity.this);
				submitFeedback();
				NBSActionInstrumentation.onClickEventExit();
			}
		});
	}

	/**
	 * The same request code 13 is matched in onActivityResult to resubmit after login.
	 */
	private void startLogin(int requestCode) {
		LoginActivity.startLoginForResult(this, requestCode);
	}

	/**
	 * Shared end point of the immediate and the delayed success paths.
	 */
	private void onSubmitSuccess() {
		hideLoading();
		BYMyToast.makeToastFromResource(this, R.string.fadeback_success_tips).show();
		BYPageJumpHelper.finishActivity(ct);
	}

	private void submitFeedback() {
		// The text is trimmed first, so input made only of spaces counts as empty and is rejected.
		String feedbackStr = feedbackInput.getText().toString().trim();
		if (BYStringHelper.isEmpty(feedbackStr)) {
			BYMyToast.makeToastFromResource(this, R.string.say_something).show();
			return;
		}
		
		final String phone = phoneInput.getTrimedText().toString().trim();
		// Taken before validation and captured by the listener to measure how long the request
		// took.
		final long startTime = System.currentTimeMillis();
		// A valid phone is exactly 11 digits starting with 1: 12345678901 passes, while 1234567890
		// (10 digits) or 22345678901 fails.
		if (BYStringHelper.isEmpty(phone)) {
			BYMyToast.makeToastFromResource(this, R.string.feedback_phone_emp_tips).show();
			return;
		} else if (!phone.startsWith("1") || phone.length() != 11
				|| !TextUtils.isDigitsOnly(phone)) { // 验证手机号码是否合规
			BYMyToast.makeToastFromResource(this, R.string.feedback_phone_invalid_tips).show();
			return;
		}
		
		// Showing loading before the request is what lets onBackPressed treat the request as in
		// flight.
		showLoading();
		if (appService == null) {
			appService = new BYAppServiceImpl();
		}
		appService.saveRemark(feedbackStr, phone, new BYBaseService.OnServiceRespListener<Void>() {
			
			@Override
			public void onSuccess(Void result) {
				// Example: a reply after 300 ms posts message 0 delayed by 700 ms, so the spinner
				// shows a full second; a reply after 1200 ms finishes at once.
				long costTime = System.currentTimeMillis() - startTime;
				if (costTime < 1000) { // 加载动画至少显示1s
					if (handler == null) {
						handler = new Handler(BYFeedbackActivity.this);
					}
					handler.sendEmptyMessageDelayed(0, 1000 - costTime);
				} else {
					onSubmitSuccess();
				}
			}
			
			@Override
			public void onFail(BYError error) {
				hideLoading();
				// Loading is hidden first so back works normally again; code 200000 sends the user
				// to login, while any other error shows the error's own message.
				if (error.getCode() == 200000) {
					BYMyToast.makeShortToast(BYFeedbackActivity.this, "登录后才能提交反馈").show();
					startLogin(13);
				} else {
					BYMyToast.makeShortToast(BYFeedbackActivity.this, error.getMessage()).show();
				}
			}
		});
	}

	public void hideLoading() {
		loadingView.setVisible(false);
	}

	public void showLoading() {
		loadingView.setVisible(true);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only message 0, posted by the delayed success path, finishes the submission; returning
		// false lets the Handler also run its own handleMessage.
		if (msg.what == 0) {
			onSubmitSuccess();
		}
		
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A successful login started from the failure path triggers a fresh submit, which reruns
		// validation on the current field contents.
		if (requestCode == 13 && resultCode == RESULT_CODE_LOGIN_SUC) {
			submitFeedback();
		}
	}

	@Override
	public void onBackPressed() {
		// While a request is pending, back cancels it and hides the spinner but keeps the page
		// open; a second back then closes it.
		if (loadingView.isShowing()) {
			appService.cancelRequest();
			hideLoading();
			
			return;
		}
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		if (handler != null) {
			// Clearing all messages stops a delayed success from finishing the page after it is
			// destroyed.
			handler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	@Override
	protected void setGlobalData() {
		
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Each lifecycle method is wrapped by tracing hooks, with begin calls before super and end
		// calls after it.
		NBSTraceEngine.startTracing(BYFeedbackActivity.class.getName());
		super.onCreate(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, BYFeedbackActivity.class.getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(BYFeedbackActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	public void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(BYFeedbackActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(BYFeedbackActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	public void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(BYFeedbackActivity.class.getName());
		super.onStop();
	}

}
