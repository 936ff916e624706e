/*
 * Decides whether the current user has a phone number bound and reports the answer through two
 * abstract callbacks. checkPhoneBind first trusts the locally stored login info. A logged-out
 * user, or one with a stored mobile, counts as bound at once. Only otherwise is the server asked
 * through NetApi.checkBindMobile, with the given progress bar shown until the answer arrives.
 */
package com.melrovel.design.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.constants.LoginUser;
import com.melrovel.design.constants.NetApi;
import com.melrovel.design.ui.BYPromptManager;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;

import org.json.JSONObject;

public abstract class PhoneBindChecker {
    private Context context;

    public abstract void onPhoneBound();

    public abstract void onPhoneNotBound(String prompt);

    public PhoneBindChecker(Context context) {
        this.context = context;
    }

    private boolean isPhoneBound(){
        // Not logged in counts as bound; a logged-in user with an empty mobile goes on to the
        // server check.
        if (LoginUser.getInstance(MelrovelApplication.getAppContext()).isLoggedIn()){
            return !TextUtils.isEmpty(LoginUser.getInstance(MelrovelApplication.getAppContext()).getUserInfo().mobile);
        }else{
            return true;
        }
    }

    public void checkPhoneBind(final BYLoadingProgressBar progressBar) {
        if (isPhoneBound()){
            onPhoneBound();
        }else{
            requestPhoneBind(progressBar);
        }
    }

    private void requestPhoneBind(final BYLoadingProgressBar progressBar) {
        progressBar.setVisibility(View.VISIBLE);
        // The context's simple class name is passed along with the request.
        NetApi.checkBindMobile(new JsonCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                progressBar.setVisibility(View.GONE);
                // Any isBindPhone other than "1" or "0", including a missing field, calls neither
                // callback; the progress bar is already hidden.
                String isBindPhone = object.optString("isBindPhone");
                String message = object.optString("message");
                if ("1".equals(isBindPhone)) {
                    onPhoneBound();
                } else if ("0".equals(isBindPhone)) {
                    onPhoneNotBound(message);
                }
            }

            @Override
            public void onFail(BYError error) {
                progressBar.setVisibility(View.GONE);
                // A failed request only shows a toast with the error message; neither abstract
                // callback runs.
                BYMyToast.makeShortToast(context, error.getMessage()).show();
            }
        }, context.getClass().getSimpleName());
    }

    /**
     * Static form of showMessage for callers without a checker instance; both show a confirm
     * dialog with no click handler.
     */
    public static void showPrompt(Context context, String message) {
        BYPromptManager.showConfirmDialog(context, message, null);
    }

    public void showMessage(String message){
        BYPromptManager.showConfirmDialog(context, message, null);
    }
}
