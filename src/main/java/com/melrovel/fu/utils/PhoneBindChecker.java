/*
 * Decides whether the logged-in user has a bound phone and reports the answer through two abstract
 * callbacks that a subclass supplies. checkBindPhone first trusts the locally cached user info. It
 * only asks the server, with a progress bar shown, when that info lacks a mobile number.
 */
package com.melrovel.fu.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.constants.NetApi;
import com.melrovel.fu.ui.BYPromptManager;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;

import org.json.JSONObject;

public abstract class PhoneBindChecker {
    private Context context;

    public PhoneBindChecker(Context context) {
        this.context = context;
    }

    public abstract void onPhoneBound();

    public abstract void onPhoneNotBound(String message);

    /**
     * A logged-out user counts as bound, so checkBindPhone calls onPhoneBound at once without a
     * request.
     */
    private boolean isPhoneBound() {
        if (LoginUser.getInstance(BYApplication.getContext()).isLoggedIn()) {
            return !TextUtils.isEmpty(LoginUser.getInstance(BYApplication.getContext()).getUserInfo().mobile);
        }
        return true;
    }

    /**
     * progressBar is used only when a request is made, and must then be non-null.
     */
    public void checkBindPhone(final BYLoadingProgressBar progressBar) {
        if (isPhoneBound()) {
            onPhoneBound();
            return;
        }
        requestBindStatus(progressBar);
    }

    private void requestBindStatus(final BYLoadingProgressBar progressBar) {
        progressBar.setVisibility(View.VISIBLE);
        NetApi.getBindPhoneStatus(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) throws Exception {
                progressBar.setVisibility(View.GONE);
                String mIsBindPhone = response.optString("isBindPhone");
                String mPhoneMessage = response.optString("message");
                // Only "1" and "0" lead to a callback. Any other or missing value just hides the
                // progress bar and calls neither, so the caller gets no answer.
                if ("1".equals(mIsBindPhone)) {
                    onPhoneBound();
                } else if ("0".equals(mIsBindPhone)) {
                    onPhoneNotBound(mPhoneMessage);
                }
            }

            @Override
            public void onFail(BYError error) throws Exception {
                progressBar.setVisibility(View.GONE);
                // On failure neither callback runs; the user only sees a toast with the error
                // message.
                BYMyToast.makeShortToast(context, error.getMessage()).show();
            }
        }, context.getClass().getSimpleName());
    }

    public static void showPrompt(Context context,String data){
        // The cast makes the null argument select the showConfirmDialog overload that takes an
        // OnButtonClickListener.
        BYPromptManager.showConfirmDialog(context, data, (BYPromptManager.OnButtonClickListener) null);
    }

    public void showMessage(String msg) {
        // Same dialog as showPrompt, but uses the checker's own context.
        BYPromptManager.showConfirmDialog(context, msg, (BYPromptManager.OnButtonClickListener) null);
    }

}
