/*
 * Exposes login state and user details to React Native as the BYAuth module. login opens the login
 * screen for a result and keeps the caller's promise, and the activity listener registered in the
 * constructor settles it when request 4003 returns. Every outcome goes through resolve, with
 * failures wrapped by ResultUtils.errorResult, so JavaScript callers see no rejections.
 */
package com.melrovel.app.lib.rn.module;

import android.app.Activity;
import android.content.Intent;

import com.melrovel.constants.MelrovelApplication;
import com.melrovel.constants.LoginUser;
import com.melrovel.utils.Utils;
import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.BaseActivityEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableNativeMap;

/**
 * 登录相关基础信息
 */
public class BYAuthModule extends ReactContextBaseJavaModule {

    /**
     * Holds at most one pending login caller; cleared once the login screen's result arrives.
     */
    private Promise mLoginPromise;
    private final ActivityEventListener mActivityEventListener = new BaseActivityEventListener() {
        @Override
        public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
            if (requestCode == 4003) {
                if (mLoginPromise == null) {
                    return;
                }
                // Both the result code and the stored login state must agree before user info is
                // returned; any other case reports not logged in.
                if (resultCode == 6003 && isLogined()) {
                    getUserInfo(mLoginPromise);
                } else {
                    mLoginPromise.resolve(ResultUtils.errorResult("未登录"));
                }
                // Cleared so a later result with the same request code finds no promise and is
                // ignored.
                mLoginPromise = null;
            }
        }
    };

    public BYAuthModule(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addActivityEventListener(mActivityEventListener);
    }

    @Override
    public String getName() {
        return "BYAuth";
    }

    private static boolean isLogined() {
        return LoginUser.getInstance(MelrovelApplication.getAppContext()).isLoggedIn();
    }

    @ReactMethod
    public void getUserInfo(Promise promise) {
        LoginUser loginUser = LoginUser.getInstance(MelrovelApplication.getAppContext());
        if (loginUser.isLoggedIn()) {
            WritableNativeMap map = new WritableNativeMap();
            map.putString("uid", loginUser.getUserInfo().userID);
            map.putString("avatar", loginUser.getUserInfo().avaterUrl);
            map.putString("token", loginUser.getToken());
            map.putString("phone", loginUser.getUserInfo().mobile);
            // Gender is converted to text so every field in the map is a string.
            map.putString("sex", "" + loginUser.getUserInfo().gender);
            promise.resolve(ResultUtils.mapResult(map));
        } else {
            promise.resolve(ResultUtils.errorResult("未登录"));
        }
    }

    @ReactMethod
    public void isLogin(Promise promise) {
        promise.resolve(ResultUtils.stringResult(isLogined() ? "1" : "0"));
    }

    @ReactMethod
    public void login(Promise promise) {
        Activity activity = getCurrentActivity();
        if (activity == null) {
            promise.resolve(ResultUtils.errorResult("页面为空"));
            return;
        }
        // A second login call settles the earlier promise as not logged in before taking its
        // place, so that caller is not left waiting.
        if (mLoginPromise != null) {
            mLoginPromise.resolve(ResultUtils.errorResult("未登录"));
        }
        Utils.getRouterUtils().openUrlForResult(activity, "/account/account/login", 4003);
        mLoginPromise = promise;
    }
}
