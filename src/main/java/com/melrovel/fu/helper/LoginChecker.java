/*
 * Starts an Intent at once when the user is logged in; otherwise it keeps the Intent and opens
 * login for result with request code 911. onLoginResult launches the kept Intent only when the
 * request code is 911, the result code is 6003 and the user is now logged in.
 */
package com.melrovel.fu.helper;

import android.app.Activity;
import android.content.Intent;

import com.melrovel.constants.LoginUser;
import com.melrovel.fu.activity.LoginActivity;
import com.melrovel.fu.constants.BYApplication;

/**
 * 用于Activity登录前置判断，用法：
 * 1、启动检查登录者直接调用 {@link #launchWithLogin(Intent)}
 * 2、在onActivityResult调用{@link #onLoginResult(int requestCode, int resultCode, Intent data)}
 *
 */
public class LoginChecker {

    private Intent pendingIntent;

    private Activity activity;

    public LoginChecker(Activity activity) {
        this.activity = activity;
    }

    public void launchWithLogin(Intent intent) {
        boolean isLoggedIn = LoginUser.getInstance(BYApplication.getInstance()).isLoggedIn();
        if (isLoggedIn)
            activity.startActivity(intent);
        else {
            // Replaces any earlier pending Intent, so only the latest one is launched after login.
            pendingIntent = intent;
            LoginActivity.startLoginForResult(activity,
                    911);
        }
    }

    public void onLoginResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 911
                && resultCode == 6003
                && LoginUser.getInstance(BYApplication.getInstance()).isLoggedIn()) {
            activity.startActivity(pendingIntent);
        }
    }

}
