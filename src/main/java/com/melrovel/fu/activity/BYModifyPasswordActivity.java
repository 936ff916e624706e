/*
 * Lets the signed-in user change their password using three fields: the current password, the new
 * one and a confirmation. The submit control is enabled only while all three fields hold text.
 * Tapping submit hides the keyboard and checks the new password for length, format and a match
 * with the confirmation. Only then does it call the user service with the current user's phone
 * number. A successful change closes the page, and a failure shows the service's error text. The
 * lifecycle overrides report post-create, post-resume, start and stop to the NBS monitoring agent
 * before calling the superclass.
 */
package com.melrovel.fu.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrovel.fu.R;
import com.melrovel.fu.activity.base.BYBaseActivity;
import com.melrovel.fu.constants.BYAppCenter;
import com.melrovel.fu.domain.BYError;
import com.melrovel.fu.helper.BYCheckHelper;
import com.melrovel.fu.helper.BYPageJumpHelper;
import com.melrovel.fu.service.business.BYUserServiceI;
import com.melrovel.fu.service.business.base.BYBaseService;
import com.melrovel.fu.service.business.impl.BYUserServiceImpl;
import com.melrovel.ui.BYDeleteableEditText;
import com.melrovel.fu.view.BYLoadingProgressBar;
import com.networkbench.agent.impl.api.v2.TraceFieldInterface;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

/**
 * BYModifyPasswordActivity 【修改密码】
 * 
 */
@NBSInstrumented
public class BYModifyPasswordActivity extends BYBaseActivity implements View.OnClickListener, TextWatcher,
        TraceFieldInterface {
    private RelativeLayout inputLayout;
    private BYDeleteableEditText originPwdEditText;// 原密码
    private BYDeleteableEditText updatePwdEditText;// 新密码
    private BYDeleteableEditText confirmedEditText;// 再次确定
    private TextView submitTextView;// 提交按钮
    private BYLoadingProgressBar loadingView;
    /**
     * New passwords shorter than 6 characters are rejected first; for example "abc12" (5
     * characters) triggers the too-short toast.
     */
    private static final int PWD_MIN_LENGTH = 6;
    
    /**
     * Created on the first submit that passes validation, then reused for any later submits.
     */
    private BYUserServiceI userService;
    
    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_modify_password);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.personal_password_modify_title);

        inputLayout = (RelativeLayout) findViewById(R.id.layout_input);
        originPwdEditText = (BYDeleteableEditText) findViewById(R.id.et_origin);
        updatePwdEditText = (BYDeleteableEditText) findViewById(R.id.et_update);
        confirmedEditText = (BYDeleteableEditText) findViewById(R.id.et_confirmed);
        submitTextView = (TextView) findViewById(R.id.tv_submit);
        loadingView = (BYLoadingProgressBar) findViewById(R.id.loadingView);
    }
    
    @Override
    protected void setGlobalData() {
        // This requests focus on the input container, so that none of the three password fields
        // holds it when the page opens.
        inputLayout.requestFocus();
    }

    @Override
    protected void setEvent() {
        findViewById(R.id.bt_back).setOnClickListener(this);
        // One watcher serves all three fields, and afterTextChanged re-reads every field rather
        // than only the one that changed.
        originPwdEditText.addTextChangedListener(this);
        updatePwdEditText.addTextChangedListener(this);
        confirmedEditText.addTextChangedListener(this);
        submitTextView.setOnClickListener(this);
    }
    
    /**
     * 显示加载动画
     */
    public void showLoadingView() {
        loadingView.setVisible(true);
    }
    
    /**
     * 隐藏加载动画
     */
    public void hideLoadingView() {
        loadingView.setVisible(false);
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Only emptiness is checked here, so a field holding just spaces still counts as filled;
        // the real rules live in checkInputValid.
        if (originPwdEditText.getText().toString().length() > 0
                && updatePwdEditText.getText().toString().length() > 0
                && confirmedEditText.getText().toString().length() > 0) {
            submitTextView.setEnabled(true);
        } else {
            submitTextView.setEnabled(false);
        }
    }
    
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
        case R.id.tv_submit:// 提交修改
            hideSoftInput();
            modifyPwd();
            break;
        case R.id.bt_back:
            BYPageJumpHelper.finishActivity(this);
            break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
    
    private void modifyPwd() {
        final String originPwd = originPwdEditText.getText().toString();
        final String updatePwd = updatePwdEditText.getText().toString();
        final String confirmedPwd = confirmedEditText.getText().toString();

        // Nothing is sent and no loading view appears unless every check passes; each failing
        // check shows its own toast.
        if (checkInputValid(originPwd, updatePwd, confirmedPwd)) {
            if (null == userService) {
                userService = new BYUserServiceImpl();
            }
            showLoadingView();
            // The new password is passed from the confirmation field, which checkInputValid has
            // already shown equals updatePwd. The current password is sent as typed and is not
            // checked locally.
            userService.modifyPassword(this, BYAppCenter.getInstance().getUserInfo().getPhoneNumber(),
                    confirmedPwd, originPwd, new BYBaseService.OnServiceRespListener<Void>() {
                        @Override
                        public void onSuccess(Void data) {
                            hideLoadingView();
                            showToast(R.string.personal_password_modify_suc);
                            // The page closes only after the service reports success. On failure
                            // the fields keep their contents so the user can retry.
                            BYPageJumpHelper.finishActivity(ct);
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
     * 检查输入的有效性
     * @param originPwd 原密码
     * @param updatePwd 新密码
     * @param confirmedPwd 确定密码
     * @return 输入是否有效
     */
    private boolean checkInputValid(String originPwd, String updatePwd, String confirmedPwd) {
        boolean isValid = false;
        // The checks run in a fixed order and stop at the first failure: length, then
        // BYCheckHelper's format result, then equality with the confirmation. Only one toast is
        // shown per attempt.
        if (updatePwd.length() < PWD_MIN_LENGTH) {
            showToast(R.string.personal_password_modify_input_too_short);
        } else if (BYCheckHelper.isPasswordFmtCorrect(updatePwd) != BYCheckHelper.CheckResult.SUCCESS) {
            showToast(R.string.personal_password_modify_input_invalid);
        } else if (!updatePwd.equals(confirmedPwd)) {
            showToast(R.string.personal_password_modify_input_not_same);
        } else {
            isValid = true;
        }
        return isValid;
    }

    @Override
    public void onPostCreate(Bundle bundle) {
        // The agent event is recorded before the superclass runs, using the class's simple name as
        // the key.
        NBSEventTraceEngine.onPostCreateEvent(getClass().getSimpleName());
        super.onPostCreate(bundle);
    }

    @Override
    public void onPostResume() {
        NBSEventTraceEngine.onPostResumeEvent(getClass().getSimpleName());
        super.onPostResume();
    }

    @Override
    public void onStart() {
        // Start and stop are reported to the application state monitor under this activity's
        // simple name, before the superclass handles them.
        NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getSimpleName());
        super.onStart();
    }

    @Override
    public void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getSimpleName());
        super.onStop();
    }
    
}
