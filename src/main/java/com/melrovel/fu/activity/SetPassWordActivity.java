/*
 * Lets a logged-in user set a login password after SMS verification. start() passes in an
 * smsToken, and the screen reads the user's mobile from LoginUser, closing at once if there is
 * none. setLayout binds the views and setEvent wires the text watcher and buttons. setGlobalData
 * then sets the title and the starting button and visibility state, so it relies on the views that
 * setLayout assigned. Typing enables submit only at six or more characters; submitting runs a
 * local rule check, then sends smsToken, password and mobile to the server and closes on success.
 */
package com.melrovel.fu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrovel.base.activity.TitleBarActivity;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.GsonCallback2;
import com.melrovel.base.net.Net;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.R;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.model.login.SetPassWordModel;
import com.melrovel.fu.utils.LoginHelper;
import com.melrovel.app.lib.ui.titlebarview.widget.deprecated.TitleBar;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

/**
 * 设置密码，校验sms获取smsToken，输入密码设置密码
 */
@NBSInstrumented
public class SetPassWordActivity extends TitleBarActivity implements TextWatcher {

    private EditText passwordInput;
    private ImageView showPasswordButton;
    private View loginButton;

    private TextView firstRuleView;
    private TextView secondRuleView;

    /**
     * Current show/hide state; it starts false, so setGlobalData opens the screen with the
     * password masked.
     */
    private boolean passwordVisible;
    private TitleBar titleBar2;

    /**
     * Passed in through start() and sent unchanged with the new password.
     */
    private String smsToken;
    /**
     * Filled only when LoginUser reports a logged-in user with user info; an empty value closes
     * the screen in setGlobalData.
     */
    private String mobile;

    /**
     * Passes the token as the "smsToken" extra, which setGlobalData reads back.
     */
    public static void start(Context context, String smsToken) {
        Intent intent = new Intent(context, SetPassWordActivity.class);
        intent.putExtra("smsToken", smsToken);
        context.startActivity(intent);
    }

    @Override
    protected void setGlobalData() {
        smsToken = getIntent().getStringExtra("smsToken");
        LoginUser loginUser = LoginUser.getInstance(this);
        // Both checks are needed because getUserInfo() is dereferenced for its mobile field; if
        // either fails, mobile stays null.
        if (loginUser.isLoggedIn() && loginUser.getUserInfo() != null) {
            mobile = LoginUser.getInstance(this).getUserInfo().mobile;
        }

        // Null and empty mobile both land here; the return skips the title and view setup for a
        // screen that is already closing.
        if (TextUtils.isEmpty(mobile)) {
            showMessage("登录已失效，请重新登陆");
            finish();
            return;
        }

        titleBar2.setTitle("设置登录密码");

        updateSubmitEnabled();
        setPasswordVisible(passwordVisible);
    }

    @Override
    protected void setLayout() {
        inflateContent(R.layout.activity_set_pw);

        passwordInput = findViewById(R.id.passwordView);
        showPasswordButton = findViewById(R.id.showPwView);
        loginButton = findViewById(R.id.loginView);
        firstRuleView = findViewById(R.id.pwRule1);
        secondRuleView = findViewById(R.id.pwRule2);
        titleBar2 = getTitleBar();
    }

    @Override
    protected void setEvent() {
        passwordInput.addTextChangedListener(this);
        showPasswordButton.setOnClickListener(v -> setPasswordVisible(!passwordVisible));
        loginButton.setOnClickListener(v -> submitPassword());
    }

    /**
     * Enables submit only for six or more characters: "abc12" (5) disables it and "abc123" (6)
     * enables it. Stricter rules are checked only on submit.
     */
    private void updateSubmitEnabled() {
        String password = passwordInput.getText().toString();
        boolean canSubmit = !TextUtils.isEmpty(password) && password.length() >= 6;
        loginButton.setEnabled(canSubmit);
    }

    private void setPasswordVisible(boolean visible) {
        passwordVisible = visible;
        // The cursor position is captured before the input type changes and restored afterwards,
        // so the cursor stays in place when the text is shown or masked.
        int selectionPosition = passwordInput.getSelectionStart();
        if (passwordVisible) {
            showPasswordButton.setImageDrawable(getDrawable(R.drawable.icon_login_show_pw));
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            showPasswordButton.setImageDrawable(getDrawable(R.drawable.icon_login_hide_pw));
            passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        passwordInput.setSelection(selectionPosition);
    }

    /**
     * Validation has two layers. A LoginHelper rejection shows the rule highlight and sends no
     * request, and the server can still reject with code 700002, which shows the same highlight.
     */
    private void submitPassword() {
        // 密码规则校验
        String password = passwordInput.getText().toString();
        boolean validate = LoginHelper.getInstance().isValidPassword(password);
        if (!validate) {
            showRuleErrorStyle();
            return;
        }

        showLoading3();
        NetApi.resetPasswordBySmsToken(new GsonCallback2<SetPassWordModel>(SetPassWordModel.class) {
            @Override
            public void onSuccess(SetPassWordModel setPassWordModel) throws Exception {
                hideLoading();
                showMessage("登录密码设置成功");
                finish();
            }

            @Override
            public void onFail(BYError error) throws Exception {
                hideLoading();
                // A null error only hides the loading indicator.
                if (error == null) {
                    return;
                }

                if (!TextUtils.isEmpty(error.getMessage())) {
                    showMessage(error.getMessage());
                }

                // Code 208131 closes the page after its message is shown; other codes only show
                // the message.
                if (error.getCode() == 208131) {
                    finish();
                } else if (error.getCode() == 700002) {
                    // 密码规则校验失败
                    showRuleErrorStyle();
                }
            }
        }, smsToken, password, mobile, tag);
    }

    /**
     * Highlights both rule labels with an alternate text color and an alert icon, then restores
     * the regular color and icon after 600 ms. setBounds is required because setCompoundDrawables
     * uses the drawable's existing bounds.
     */
    private void showRuleErrorStyle() {
        firstRuleView.setTextColor(0xFFF03838);
        secondRuleView.setTextColor(0xFFF03838);

        Drawable drawable = getDrawable(R.drawable.icon_circle_set_pw_alert);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        firstRuleView.setCompoundDrawables(drawable, null, null, null);
        secondRuleView.setCompoundDrawables(drawable, null, null, null);

        // Posted on the view, so the restore runs on the UI thread; each failed submit within 600
        // ms schedules its own restore.
        firstRuleView.postDelayed(() -> {
            firstRuleView.setTextColor(0xFF4A4A4A);
            secondRuleView.setTextColor(0xFF4A4A4A);
            Drawable drawable1 = getDrawable(R.drawable.icon_circle_set_pw);
            drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getIntrinsicHeight());
            firstRuleView.setCompoundDrawables(drawable1, null, null, null);
            secondRuleView.setCompoundDrawables(drawable1, null, null, null);
        }, 600);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancels requests sent with this screen's tag, such as the reset request from
        // submitPassword.
        Net.cancelRequests(tag);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Re-evaluates the submit button on every text change; the other two watcher callbacks are
     * left empty.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        updateSubmitEnabled();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * The lifecycle overrides below wrap each superclass call with performance-tracing hooks keyed
     * by this class name and add no other behavior.
     */
    @Override
    public void onCreate(Bundle bundle) {
        NBSTraceEngine.startTracing(SetPassWordActivity.class.getName());
        super.onCreate(bundle);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SetPassWordActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SetPassWordActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    public void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SetPassWordActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SetPassWordActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SetPassWordActivity.class.getName());
        super.onStop();
    }
}
