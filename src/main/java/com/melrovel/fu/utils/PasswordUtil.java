/*
 * Drives the pay-password flow for a screen. checkPasswordSet asks the server whether a pay
 * password exists, then either opens InputPasswordDialog or prompts the user to set one. Setting
 * one leads through checkPayPhone to the bind-phone or verify-phone activity. handleError lets
 * callers route password-request errors by code into the input dialog, into a message dialog that
 * also leads to checkPayPhone, or into a tip dialog that refreshes the screen. The three prompt
 * dialogs are built on first use and reused, and loading and error display go through the optional
 * IBaseView, so every call into it is null-guarded.
 */
package com.melrovel.fu.utils;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.base.activity.IBaseView;
import com.melrovel.base.net.BYError;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.fu.activity.remainder.BindPayPhoneActivity;
import com.melrovel.fu.activity.remainder.CheckPayPhoneActivity;
import com.melrovel.fu.activity.remainder.OnFinishListener;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.view.InputPasswordDialog;
import com.melrovel.ui.PromptManager;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 密码输入框的工具类
 */
public class PasswordUtil {
    /**
     * Built on the first showSetPasswordDialog call and reused afterwards; messageDialog and
     * tipDialog follow the same lazy pattern.
     */
    private Dialog payPasswordDialog;
    /**
     * May be null; every use checks it first.
     */
    private IBaseView baseView;
    private OnFinishListener finishListener;
    private BYBaseActivity activity;
    private Dialog messageDialog;
    private Dialog tipDialog;

    /**
     * activity is dereferenced without a check for dialogs, request tags and activity starts, so
     * it must be non-null.
     */
    public PasswordUtil(IBaseView baseView, OnFinishListener listener, BYBaseActivity activity) {
        this.baseView = baseView;
        this.finishListener = listener;
        this.activity = activity;
    }

    /**
     * 展示错误信息弹框
     *
     * @param msg 弹框文案
     */
    public void showMessageDialog(String msg) {
        // Closes any open password input dialog before the message appears.
        InputPasswordDialog.hideIfShowing(activity);
        // msg is passed only when the dialog is first built; later calls just call show() on the
        // cached dialog.
        if (messageDialog == null) {
            messageDialog = PromptManager.showNoTitleTwoButtonDialog(
                    activity,
                    msg,
                    "",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            messageDialog.dismiss();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    },
                    "",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // The dialog is dismissed before the pay-phone check starts, so the
                            // loading indicator and the next activity appear without it.
                            messageDialog.dismiss();
                            // 设置支付密码
                            checkPayPhone();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    }
            );
        }
        messageDialog.show();
    }

    public void showTipDialog(String msg){
        // Same hide-then-build-once pattern as showMessageDialog, but with a single confirm
        // button.
        InputPasswordDialog.hideIfShowing(activity);
        if (tipDialog == null) {
            tipDialog = PromptManager.showOnlyConfirmDialog(
                    activity,
                    msg,
                    null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            tipDialog.dismiss();
                            // After the user confirms, the screen is asked to reload its data.
                            if (baseView != null) {
                                baseView.onDataRefresh();
                            }
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    }
            );
        }
        tipDialog.show();
    }

    /**
     * Entry point of the flow; loading is shown here and hidden at the end of both callbacks.
     */
    public void checkPasswordSet() {
        showLoading();
        NetApi.queryPayPasswordStatus(
                new JsonCallback() {

                    @Override
                    public void onFail(BYError error) throws Exception {
                        // Any failure message is passed on, even an empty one, unlike
                        // checkPayPhone, which skips empty messages.
                        showError(error.getMessage());
                        hideLoading();
                    }

                    @Override
                    public void onSuccess(JSONObject response) throws Exception {
                        // optString yields an empty string for a missing key rather than null, so
                        // an absent isSet or any value other than "1" leads to the set-password
                        // prompt instead of throwing.
                        if (response.optString("isSet").equals("1")) {
                            //显示输入密码弹框
                            InputPasswordDialog.create(activity, finishListener);
                        } else {
                            // 没有支付密码，必须要设置
                            showSetPasswordDialog();
                        }
                        hideLoading();
                    }
                },
                activity.getTag()
        );
    }

    /**
     * 展示错误信息
     *
     * @param errorMessage 错误信息
     */
    private void showError(String errorMessage) {
        if (baseView != null)
            baseView.showMessage(errorMessage);
    }

    /**
     * 隐藏加载框
     */
    private void hideLoading() {
        if (baseView != null)
            baseView.hideLoading();
    }

    /**
     * 显示加载框
     */
    private void showLoading() {
        if (baseView != null)
            baseView.showLoading3();
    }

    /**
     * 显示是否设置密码的弹框
     */
    private void showSetPasswordDialog() {
        // The left button has no listener; only the right one continues to checkPayPhone.
        if (payPasswordDialog == null) {
            payPasswordDialog = PromptManager.showNoTitleTwoButtonDialog(
                    activity,
                    "\u4f7f\u7528\u4f59\u989d\u652f\u4ed8\u9700\u8981\u8bbe\u7f6e\u652f\u4ed8\u5bc6\u7801",
                    "",
                    null,
                    "",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            payPasswordDialog.dismiss();
                            // 设置支付密码
                            checkPayPhone();
                            NBSActionInstrumentation.onClickEventExit();
                        }
                    }
            );
        }
        payPasswordDialog.show();
    }

    /**
     * 检查是否绑定支付手机号，如果没有绑定就进入绑定页面
     */
    private void checkPayPhone() {
        // Reached both from the set-password prompt and from the message dialog's right button.
        showLoading();
        NetApi.queryPayPhone(
                new JsonCallback() {
                    @Override
                    public void onFail(BYError error) throws Exception {
                        // Here loading is hidden before any message, and empty failure messages
                        // are not shown at all.
                        hideLoading();
                        if (!TextUtils.isEmpty(error.getMessage())) {
                            showError(error.getMessage());
                        }
                    }

                    @Override
                    public void onSuccess(JSONObject response) throws Exception {
                        String mobile = response.optString("mobile");
                        // An empty or missing mobile means no pay phone is bound, so the bind
                        // screen opens; otherwise the verify screen receives the number.
                        if (TextUtils.isEmpty(mobile)) {
                            // 没有绑定手机号，需要绑定
                            BindPayPhoneActivity.startForResult(activity);
                        } else {
                            CheckPayPhoneActivity.startForResult(activity, mobile);
                        }
                        hideLoading();
                    }
                },
                activity.getTag()
        );
    }

    /**
     * 处理输入密码时的各种异常
     *
     * @param e 接口返回的错误
     * @param isShowErrorMsg 是否处理 212035 错误码
     * @return 是否已处理该错误
     */
    public boolean handleError(BYError e, boolean isShowErrorMsg) {
        // The codes are distinct, so at most one branch runs. The first two keep the user in the
        // input dialog and show the error there: 212033 with text from parseErrorMessage, and
        // 260008 with the raw message.
        if (e.getCode() == 212033) {
            InputPasswordDialog.showError(activity, parseErrorMessage(e));
            return true;
        } else if (e.getCode() == 260008) {
            InputPasswordDialog.showError(activity, e.getMessage());
            return true;
        } else if (e.getCode() == 212034
                || e.getCode() == 202010) {
            // These two codes close the input dialog and offer the pay-phone flow through
            // showMessageDialog.
            showMessageDialog(e.getMessage());
            return true;
        } else if (isShowErrorMsg && e.getCode() == 212035) {
            showTipDialog(e.getMessage());
            return true;
        }
        return false;
    }

    /**
     * 获取错误信息文案
     *
     * @param e 接口返回的错误
     * @return 错误文案，解析失败时为空串
     */
    private String parseErrorMessage(BYError e) {
        // Returns an empty string when the error carries no data or the data is not valid JSON; in
        // the latter case the exception is only printed.
        String data = e.getData();
        if (!TextUtils.isEmpty(data)) {
            try {
                JSONObject jsonObject = new JSONObject(data);
                String str = jsonObject.optString("");
                return e.getMessage().replace("", str);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        return "";
    }
}
