/*
 * Wraps the QQ SDK for login. A lazily created shared Tencent instance starts the login, and
 * results come back through onActivityResult. LoginListener turns a completed response into an
 * openid and an access token.
 */
package com.melrovel.fu.sdks;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melrovel.fu.constants.BYApplication;
import com.melrovel.helper.BYSystemHelper;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

public class QQLogin {
    private static Tencent tencent;

    /**
     * Creates the instance on first use with the application context and returns that same
     * instance on later calls.
     */
    public static Tencent getTencent() {
        if (tencent == null)
            tencent = Tencent.createInstance("YOUR_QQ_APP_ID", BYApplication.getAppContext());
        return tencent;
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data, IUiListener listener) {
        // Makes sure the instance exists before the SDK's static dispatcher delivers the result to
        // the listener.
        getTencent();
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }

    public static void login2(Activity activity, IUiListener listener) {
        getTencent().login(activity, "get_simple_userinfo", listener);
    }

    public static boolean isQQInstalled(Context context) {
        return BYSystemHelper.isAppInstalled(context, "com.tencent.mobileqq");
    }

    //------------------------------登录监听器------------------------------//
    public static abstract class LoginListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            try {
                // A response that is null or not a JSONObject throws here and is reported as
                // onError(null). A missing key gives an empty string from optString, not an error.
                JSONObject result = (JSONObject) response;

                String openId = result.optString("openid");
                String accessToken = result.optString("access_token");

                onLoginSuccess(openId, accessToken);
            } catch (Exception e) {
                e.printStackTrace();
                onError(null);
            }
        }

        /**
         * Does nothing by default; subclasses override onError and onCancel to react.
         */
        @Override
        public void onError(UiError uiError) {
        }

        @Override
        public void onCancel() {

        }

        public abstract void onLoginSuccess(String openId, String accessToken);
    }

}
