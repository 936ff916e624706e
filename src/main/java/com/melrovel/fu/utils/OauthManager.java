package com.melrovel.fu.utils;

import android.app.Activity;

/**
 * One-key login (闪验) session: preCheck at start-up, login from LoginByOneKeyActivity, destroy
 * when the screen is done. The carrier service behind the SDK is not reachable here, so preCheck
 * finds one-key login unavailable and login reports onAuthFailed, which falls back to the
 * platform login page.
 */
public class OauthManager {

    private static final OauthManager INSTANCE = new OauthManager();

    private boolean available;
    private OnAuthListener listener;

    public static OauthManager getInstance() {
        return INSTANCE;
    }

    public void preCheck() {
        available = false;
    }

    public void login(Activity activity, OnAuthListener listener, String hideRedBagTip) {
        this.listener = listener;
        if (!available && listener != null) {
            listener.onAuthFailed();
        }
    }

    public void destroy() {
        listener = null;
    }

    public interface OnAuthListener {
        void onOtherLoginClicked();

        void onSwitchAccount();

        void onCheckResult(boolean checked);

        void onLoginPageShown();

        void onAuthSuccess(String oauthInfo);

        void onAuthFailed();

        void onCancel();
    }
}
