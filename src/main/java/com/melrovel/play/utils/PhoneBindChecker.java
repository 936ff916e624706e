/*
 * Decides which of two subclass callbacks runs, first from the locally stored login state and
 * otherwise by asking the server. checkBindPhone is the entry point. When the user is logged out
 * or already has a stored mobile, it calls onPhoneBound at once. Otherwise it shows the given bar
 * and posts to the bind-check endpoint, tagged with the context's class name.
 */
package com.melrovel.play.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.melrovel.base.net.BYError;
import com.melrovel.base.net.JsonCallback;
import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextParams;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.constants.LoginUser;
import com.melrovel.play.api.ApiUrls;
import com.melrovel.ui.BYLoadingProgressBar;
import com.melrovel.ui.BYMyToast;

import org.json.JSONObject;

public abstract class PhoneBindChecker {

    private Context context;

    public PhoneBindChecker(Context context) {
        this.context = context;
    }

    public void checkBindPhone(BYLoadingProgressBar bar) {
        if (needsPhoneBind()) {
            onPhoneBound();
        } else {
            requestBindStatus(bar);
        }
    }

    /**
     * Both onSuccess and onFail hide the bar again, so it is visible only while the request is in
     * flight.
     */
    private void requestBindStatus(BYLoadingProgressBar bar) {
        bar.setVisibility(View.VISIBLE);
        TextParams params = new TextParams();
        Net.postWithTag(ApiUrls.checkBindPhoneUrl, params, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject response) {
                bar.setVisibility(View.GONE);
                String isBindPhone = response.optString("isBindPhone");
                String message = response.optString("message");
                // Only the exact strings "1" and "0" lead to a callback; a missing field or any
                // other value hides the bar and calls neither.
                if ("1".equals(isBindPhone)) {
                    onPhoneBound();
                } else if ("0".equals(isBindPhone)) {
                    onPhoneNotBound(message);
                }
            }

            @Override
            public void onFail(BYError error) {
                bar.setVisibility(View.GONE);
                // A failed request shows the error message as a short toast and calls neither
                // abstract callback.
                BYMyToast.makeShortToast(context, error.getMessage()).show();
            }
        }, context.getClass().getSimpleName());
    }

    /**
     * True when no user is logged in, or when the logged-in user's stored mobile is non-empty.
     */
    private boolean needsPhoneBind() {
        return !LoginUser.getInstance(MelrovelApplication.getAppContext()).isLoggedIn() || !TextUtils.isEmpty(LoginUser.getInstance(MelrovelApplication.getAppContext()).getUserInfo().mobile);
    }

    public abstract void onPhoneBound();

    public abstract void onPhoneNotBound(String message);
}
