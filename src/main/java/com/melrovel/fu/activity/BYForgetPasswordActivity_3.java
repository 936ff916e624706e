/*
 * Collects a new password on the last screen of a password reset, checks its length and format
 * locally, and sends it to the reset service together with the phone and md5 strings taken from
 * the launching Intent. setLayout looks up the views that setEvent later wires to listeners, so it
 * has to run first. The submit button follows the field's emptiness, the eye icon toggles between
 * masked and plain text, and a successful reset closes the screen with RESULT_OK and the phone
 * number as its result.
 */
package com.melrovel.fu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.domain.BYError;
import com.melrovel.fu.helper.BYCheckHelper;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.fu.service.business.BYForgetPasswordServiceI;
import com.melrovel.fu.service.business.base.BYBaseService;
import com.melrovel.fu.service.business.impl.BYForgetPasswordServiceImpl;
import com.melrovel.fu.view.BYButtonTextView;
import com.melrovel.ui.BYDeleteableEditText;
import com.melrovel.fu.view.BYLoadingProgressBar;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * 重设密码页面
 */
@NBSInstrumented
public class BYForgetPasswordActivity_3 extends BYBaseActivity implements View.OnClickListener, TextWatcher,
        TraceFieldInterface
{
    private ImageButton backBtn;

    private TextView titleTv;

    private BYDeleteableEditText pwdEditText;

    private ImageView pwdVisibleImageView;

    private BYButtonTextView submitTextView;

    private BYLoadingProgressBar loadingView;

    /**
     * Created in setGlobalData; submit relies on it being set before the first click.
     */
    private BYForgetPasswordServiceI passwordService;

    /**
     * 记录密码是否可见
     */
    private boolean isPwdShow;

    @Override
    protected void setLayout()
    {
        setContentView(R.layout.activity_pwd_forget_3);
        // These lookups must precede setEvent, which would otherwise register listeners on null
        // references.
        backBtn = (ImageButton) findViewById(R.id.bt_back);
        titleTv = (TextView) findViewById(R.id.tv_title);
        pwdEditText = (BYDeleteableEditText) findViewById(R.id.et_password);

        pwdVisibleImageView = (ImageView) findViewById(R.id.iv_pwd_visible);

        submitTextView = (BYButtonTextView) findViewById(R.id.tv_submit);
        loadingView = (BYLoadingProgressBar) findViewById(R.id.loadingView);

        titleTv.setText(getString(R.string.pwd_forget_title));

        pwdEditText.requestFocus();
    }

    @Override
    protected void setGlobalData()
    {
        passwordService = new BYForgetPasswordServiceImpl();
    }

    @Override
    protected void setEvent()
    {
        backBtn.setOnClickListener(this);
        pwdVisibleImageView.setOnClickListener(this);
        submitTextView.setOnClickListener(this);
        // Makes afterTextChanged run on every edit, which keeps the submit button's enabled state
        // in step with the text.
        pwdEditText.addTextChangedListener(this);
    }

    public void showLoadingView()
    {
        loadingView.setVisible(true);
    }

    public void hideLoadingView()
    {
        loadingView.setVisible(false);
    }

    @Override
    public void onClick(View v)
    {
        // The enter and exit calls bracket each click for tracing; no case returns early, so every
        // click reaches the exit call.
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId())
        {
            case R.id.iv_pwd_visible:
                switchPasswordShowType();
                break;
            case R.id.tv_submit:
                hideSoftInput();
                submit();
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

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {

    }

    @Override
    public void afterTextChanged(Editable s)
    {
        // Typing one character enables submit and deleting the last one disables it; the length
        // rules are left to submit.
        submitTextView.setEnabled(pwdEditText.getText().length() > 0);
    }

    /**
     * 密码切换可见或不可见
     */
    private void switchPasswordShowType()
    {
        // True means the text is currently shown, so this branch masks it again; false switches to
        // the visible-password variation.
        if (isPwdShow)
        {
            pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            pwdVisibleImageView.setImageResource(R.drawable.icon_eye_password_hide);
        }
        else
        {
            pwdEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            pwdVisibleImageView.setImageResource(R.drawable.icon_eye_password_show);
        }

        // Moves the cursor to the end of the text after the input type change, so an 8-character
        // password ends with the cursor at position 8.
        pwdEditText.setSelection(pwdEditText.getText().toString().length());

        // Flipped only after the new input type and icon are applied, so the flag always describes
        // the state on screen.
        isPwdShow = !isPwdShow;
    }

    private void submit()
    {
        String pwd = pwdEditText.getText().toString();
        // A 5-character password stops here with the too-short toast and never reaches the format
        // check; 6 or more characters go on to that check.
        if (pwd.length() < 6)
        {
            showToast(R.string.passport_alert_pwd_short);
        }
        else if (BYCheckHelper.isPasswordFmtCorrect(pwd) != BYCheckHelper.CheckResult.SUCCESS)
        {
            showToast(getString(R.string.passport_alert_pwd_invalid));
        }
        else
        {
            // The loading view is hidden again in both service callbacks, so every reply clears
            // it.
            showLoadingView();

            // Both extras come from the previous step's Intent; if one is absent, getStringExtra
            // yields null and that null is passed to the service unchanged.
            resetPassword(getIntent().getStringExtra("phone"), pwd, getIntent().getStringExtra("md5"));
        }
    }
    
    /**
     * phone is final because the anonymous listener captures it for the result Intent.
     */
    private void resetPassword(final String phone, String password, String md5String)
    {
        passwordService.resetPassword(this, phone, password, md5String, new BYBaseService.OnServiceRespListener<Void>()
        {
            @Override
            public void onSuccess(Void data)
            {
                hideLoadingView();

                showLongToast(getString(R.string.modify_pwd_succ));

                // Returns the phone number to the caller with RESULT_OK and closes this screen.
                BYPageJumpHelper.finishWithResult(ct, new Intent().putExtra("phone", phone), RESULT_OK);
            }

            @Override
            public void onFail(BYError error)
            {
                hideLoadingView();

                // On failure the screen stays open with the entered text, so the user can correct
                // it and submit again.
                showToast(error.getErrMsg());
            }
        });

    }

    @Override
    public void onBackPressed()
    {
        // Uses the same helper as the back button, but without hiding the soft keyboard first.
        BYPageJumpHelper.finishActivity(ct);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onPostCreate(Bundle bundle)
    {
        // The tracing event is recorded before the superclass handles post-create.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume()
    {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart()
    {
        // Start and stop are reported to the state monitor before the superclass runs, keeping the
        // two callbacks paired.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop()
    {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }

}
