/*
 * Keeps the logged-in user's info, token and login type in one lazily created instance, backed by
 * shared preferences. The first getInstance restores them from preferences and refreshes the
 * cookies. loginFromJson and updateUserInfo parse server JSON into memory and persist it through
 * saveLogin, while clearLogin wipes both memory and storage. Each path that saves or clears the
 * login ends with a cookie refresh, so the cookies follow what is stored.
 */
package com.melrovel.constants;

import android.content.Context;
import android.text.TextUtils;

import com.melrovel.domain.user.UserInfo;
import com.melrovel.helper.BYCookieHelper;
import com.melrovel.utils.SharedPrefInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户登录
 */
public class LoginUser {
    private static volatile LoginUser instance;

    private Context appContext;
    private String token;
    private UserInfo userInfo;
    private int loginType = 0;

    /**
     * The constructor is public, so instances made directly bypass the shared one and load nothing
     * from preferences.
     */
    public LoginUser(Context context) {
        appContext = context.getApplicationContext();
    }

    public static LoginUser getInstance(Context context) {
        if (instance == null) {
            synchronized (LoginUser.class) {
                if (instance == null) {
                    // The instance is fully loaded before it is published to the volatile field,
                    // so other threads never see a half-read user.
                    LoginUser user = new LoginUser(context);
                    user.loadFromPrefs();
                    instance = user;
                    //初始化一些信息
                    BYCookieHelper.refreshCookies(user.appContext);
                }
            }
        }
        return instance;
    }

    private void loadFromPrefs() {
        try {
            String strUser = SharedPrefInfo.getInstance(appContext).getUserInfo();
            // Token and login type are read only when stored user info exists. On a parse failure
            // both user and token are cleared, while loginType keeps its value. getInstance
            // refreshes the cookies once the instance is published.
            if (!TextUtils.isEmpty(strUser)) {
                JSONObject jsUser = new JSONObject(strUser);
                userInfo = new UserInfo(jsUser);
                token = SharedPrefInfo.getInstance(appContext).getUserToken();
                loginType = SharedPrefInfo.getInstance(appContext).getLoginType();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            userInfo = null;
            token = null;
        }
    }

    public String getToken() {
        return token;
    }

    public UserInfo getUserInfo() {
        if (userInfo == null) {
            // Returns a fresh empty UserInfo when none is held, so callers never get null, but
            // changes made to that object are not kept.
            return new UserInfo();
        }
        return userInfo;
    }

    //是否已经登录
    public boolean isLoggedIn() {
        // Needs both a user and a non-empty token; a user restored without a stored token counts
        // as logged out.
        return userInfo != null && !TextUtils.isEmpty(token);
    }

    //清理登录信息
    public void clearLogin() {
        userInfo = null;
        token = null;
        // Also resets a stored dialog flag to "0" before the saved user info is removed.
        SharedPrefInfo.getInstance(appContext).setShowPrivilegeDialog4("0");
        SharedPrefInfo.getInstance(appContext).clearUserInfo();
        BYCookieHelper.refreshCookies(appContext);
    }

    //保存登录信息
    public void saveLogin() {
        // Does nothing, not even a cookie refresh, when no user is held.
        if (userInfo != null) {
            SharedPrefInfo.getInstance(appContext).setUserInfo(userInfo.toJson());
            SharedPrefInfo.getInstance(appContext).setUserToken(token);
            SharedPrefInfo.getInstance(appContext).setLoginType(loginType);
            //保存后设置cookie
            BYCookieHelper.refreshCookies(appContext);
        }
    }

    public int getLoginType2() {
        return loginType;
    }

    public boolean loginFromJson(String strJson, int loginType) {

        try {
            JSONObject json = new JSONObject(strJson);
            // A missing key or bad JSON throws, and the catch clears the whole login, so a failed
            // login also logs out any previous user. Expected shape:
            // {"userInfo":{...},"token":{"token":"..."}}.
            this.userInfo = new UserInfo(json.getJSONObject("userInfo"));

            JSONObject jsonToken = json.getJSONObject("token");
            this.token = jsonToken.getString("token");
            this.loginType = loginType;

            saveLogin();
        } catch (Exception e) {
            e.printStackTrace();
            clearLogin();
            return false;
        }
        return true;
    }

    public void updateUserInfo(String strJson) {

        try {
            JSONObject json = new JSONObject(strJson);
            // Without a userInfo key nothing changes. optJSONObject gives null for a non-object
            // value, and that null is passed on to UserInfo. The token is never touched here.
            if (json.has("userInfo")) {
                this.userInfo = new UserInfo(json.optJSONObject("userInfo"));
                saveLogin();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
