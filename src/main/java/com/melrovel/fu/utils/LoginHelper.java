package com.melrovel.fu.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melrovel.fu.constants.BYApplication;
import com.melrovel.fu.helper.BYCookieHelper;
import com.melrovel.fu.service.business.impl.BYJpushServiceImpl;

/**
 * 登录成功（用户信息已保存到LoginUser）之后的公共处理，以及本地的密码格式校验
 */
public class LoginHelper {

    /** 登录完成后由页面决定如何关闭 */
    public interface OnFinishListener {
        void onFinish();
    }

    /**
     * 发起登录的页面：提供提示、加载状态、请求标签和结束方式
     */
    public interface LoginProvider {
        void showToast(String toast);

        void showLoading();

        void hideLoading();

        String getTag();

        OnFinishListener getOnFinishListener();
    }

    /**
     * 只需登录后以RESULT_OK关闭页面时使用
     */
    public static class SimpleLoginProvider implements LoginProvider {

        private final Activity activity;

        public SimpleLoginProvider(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void showToast(String toast) {
            Toast.makeText(activity, toast, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void hideLoading() {
        }

        @Override
        public String getTag() {
            return activity.getClass().getSimpleName();
        }

        @Override
        public OnFinishListener getOnFinishListener() {
            return new OnFinishListener() {
                @Override
                public void onFinish() {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
            };
        }
    }

    /** 本地广播：登录后尝试显示红点 */
    private static final String ACTION_DOT_TRY_SHOW = "key_dot_try_show";
    private static final int PASSWORD_MIN_LENGTH = 6;
    private static final int PASSWORD_MAX_LENGTH = 20;

    private static final LoginHelper INSTANCE = new LoginHelper();

    private LoginHelper() {
    }

    public static LoginHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 密码为6到20位，且同时包含字母和数字
     */
    public boolean isValidPassword(String password) {
        if (TextUtils.isEmpty(password) || password.length() < PASSWORD_MIN_LENGTH
                || password.length() > PASSWORD_MAX_LENGTH) {
            return false;
        }
        boolean hasLetter = false;
        boolean hasDigit = false;
        for (int i = 0; i < password.length(); i++) {
            char c = password.charAt(i);
            if (Character.isWhitespace(c)) {
                return false;
            }
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')) {
                hasLetter = true;
            } else if (c >= '0' && c <= '9') {
                hasDigit = true;
            }
        }
        return hasLetter && hasDigit;
    }

    /**
     * 登录成功：写入登录cookie、通知显示红点、更新推送token，然后由页面结束登录流程
     */
    public void onLogin(LoginProvider provider) {
        Context context = BYApplication.getAppContext();
        BYCookieHelper.setLoginCookie();
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(ACTION_DOT_TRY_SHOW));
        new BYJpushServiceImpl(context).updatePushToken(MIUIUtils.isMIUI(context), null);
        provider.hideLoading();
        OnFinishListener finishListener = provider.getOnFinishListener();
        if (finishListener != null) {
            finishListener.onFinish();
        }
    }
}
