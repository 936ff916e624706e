/*
 * Collects sign-in feedback text and posts it to the server. The text watcher reports a character
 * count to onTextNumChanged, which enables the submit button and colours the counter. A submit
 * click passes through checkInput, which requires non-empty text and a network, and only then
 * sends the text. A success shows a message and closes the screen; a failure shows the server's
 * message if there is one. The first time the edit box gains focus, a single tracking event is
 * sent.
 */
package com.melrovel.fu.business.signin.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.R;
import com.melrovel.fu.business.signin.ui.CallbackTextNumTextWatcher;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.utils.StringUtil;
import com.melrovel.helper.BYNetworkHelper;
import com.melrovel.ui.BYMyToast;
import com.melrovel.utils.Utils;
import com.google.gson.JsonObject;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * ARouter opens this form by this path; it takes no injected extras.
 */
@Route(path = "/market/signIn/feedback")
@NBSInstrumented
public class FeedbackActivity extends TitleBarActivity implements CallbackTextNumTextWatcher.InputTextListener, View.OnFocusChangeListener {

    private EditText feedbackEditText;
    private TextView numsTextView;
    private Button submitButton;

    /**
     * Added in initViews and removed in onDestroy, because it holds this activity as its listener.
     */
    private CallbackTextNumTextWatcher textNumWatcher;
    /**
     * True means the input-box event has not been sent yet; onFocusChange clears it after the
     * first send, so later focus changes are not tracked.
     */
    private boolean hasTrackedInput = true;
    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_signin_feedback);
        initViews();
    }

    /**
     * Nothing is loaded when the screen opens; the only request is made on submit.
     */
    @Override
    protected void setGlobalData() {
    }

    /**
     * The reply body is not read. Any success shows a confirmation and finishes the activity, so a
     * second submit is not possible from this screen.
     */
    private void submitFeedback(String feedback) {
        showLoading3();
        TextSignParams params = new TextSignParams();
        params.put("feedback",feedback);
        Net.postWithTag(API.signInFeedback, params, new GsonCallback2<JsonObject>(JsonObject.class) {
            @Override
            public void onSuccess(JsonObject json) throws Exception {
                hideLoading();
                showMessage("提交成功");
                finish();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                // A failure with a null or empty message only hides the loader, and the user stays
                // on the form with the text intact.
                if(error != null && !TextUtils.isEmpty(error.getMessage()))
                    showMessage(error.getMessage());
            }
        }, tag);
    }

    /**
     * Swipe-back is turned off, and the title and count watcher are set up here, so setEvent and
     * onDestroy depend on this having run first.
     */
    private void initViews() {
        setSwipeBackEnable(false);
        titleBar.setTitle("意见反馈");
        feedbackEditText = (EditText) findViewById(R.id.et_signIn_feedback_contont);
        numsTextView = (TextView) findViewById(R.id.tv_signIn_feedback_nums);
        submitButton = (Button) findViewById(R.id.btn_signIn_feedback_submit);
        textNumWatcher = new CallbackTextNumTextWatcher(this);
        feedbackEditText.addTextChangedListener(textNumWatcher);
        feedbackEditText.setOnFocusChangeListener(this);
    }

    /**
     * Empty text returns false without any message; text of one or more characters, including
     * spaces only, passes when the network is up. With no network a toast is shown and the result
     * is false.
     */
    private boolean checkInput() {
        if(feedbackEditText != null && feedbackEditText.getText().toString().length() > 0 ) {
            if(!BYNetworkHelper.isNetworkAvailable(FeedbackActivity.this)) {
                BYMyToast.makeShortToast(FeedbackActivity.this,
                        StringUtil.getString(R.string.net_error_check_msg)).show();
                return false;
            }
            return true;
        }

        return false;
    }

    /**
     * For example, a count of 300 or more turns the counter red, 299 turns it grey, and 0 disables
     * submit but leaves the last colour. The number shown is always the count that was passed in.
     */
    @Override
    public void onTextNumChanged(int nums) {
        if(nums > 0) {
            submitButton.setEnabled(true);
            if(nums >= 300) {
                numsTextView.setTextColor(Color.parseColor("#FE1211"));
            } else {
                numsTextView.setTextColor(Color.parseColor("#666666"));
            }
        } else {
            submitButton.setEnabled(false);
        }

        numsTextView.setText(String.valueOf(nums));
    }

    /**
     * The watcher is detached so that it no longer calls back into this destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        feedbackEditText.removeTextChangedListener(textNumWatcher);
    }

    @Override
    protected void setEvent() {
        // The event is tracked only for input that passes checkInput, and the text is sent exactly
        // as typed, without trimming.
        submitButton.setOnClickListener((View v) -> {
            if(checkInput()) {
                Utils.getBiUtils().getUbUtils().trackUb("qiandao_ask.event_commit_button", null, FeedbackActivity.this);
                submitFeedback(feedbackEditText.getText().toString());
            }
        });
    }

    /**
     * Only a gain of focus counts, and hasTrackedInput limits the event to a single send per
     * screen instance.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            if (hasTrackedInput) {
                hasTrackedInput = false;
                Utils.getBiUtils().getUbUtils().trackUb("qiandao_ask.event_input_box", null, FeedbackActivity.this);
            }
        }
    }

    /**
     * Tracing starts before super.onCreate so that the base class's layout and setup calls are
     * measured too.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(FeedbackActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, FeedbackActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(FeedbackActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(FeedbackActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(FeedbackActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(FeedbackActivity.class.getName());
        super.onStop();
    }
}
