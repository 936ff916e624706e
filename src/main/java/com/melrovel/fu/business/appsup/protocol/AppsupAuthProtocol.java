/*
 * Answers bridge calls in the auth module. Two of them report login facts at once through the
 * callback, and one opens the login page and leaves the callback waiting for that page's result.
 * Each method receives the same JSONObject and AppsupCallback pair and answers through resolve or
 * reject on the callback.
 */
package com.melrovel.fu.business.appsup.protocol;

import com.melrovel.base.activity.BYBaseActivity;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.business.appsup.annotation.AppsupMethod;
import com.melrovel.fu.business.appsup.annotation.AppsupModule;
import com.melrovel.fu.business.appsup.manager.AppsupCallback;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.utils.Utils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * description: 认证
 */
@AppsupModule(name = "auth")
@NBSInstrumented
public class AppsupAuthProtocol{

    @AppsupMethod(name = "getUserInfoSync")
    public static void getUserInfo(JSONObject jsonObject, AppsupCallback appsupCallback) {
        try {
            JSONObject data = new JSONObject();
            // All five fields come from the single LoginUser instance; any exception while reading
            // them, such as missing user info, is caught below and sent back through reject with
            // its message.
            data.put("uid", LoginUser.getInstance(BYApplication.getContext()).getUserInfo().userID);
            data.put("avatar", LoginUser.getInstance(BYApplication.getContext()).getUserInfo().avaterUrl);
            data.put("token", LoginUser.getInstance(BYApplication.getContext()).getToken());
            data.put("phone", LoginUser.getInstance(BYApplication.getContext()).getUserInfo().mobile);
            data.put("sex", LoginUser.getInstance(BYApplication.getContext()).getUserInfo().gender);
            appsupCallback.resolve(NBSJSONObjectInstrumentation.toString(data));
        } catch (Exception e) {
            e.printStackTrace();
            appsupCallback.reject(e.getMessage());
        }
    }

    /**
     * Answers "1" when logged in and "0" otherwise, as a string rather than a boolean.
     */
    @AppsupMethod(name = "isLoginSync")
    public static void isLogin(JSONObject jsonObject, AppsupCallback appsupCallback) {
        appsupCallback.resolve(LoginUser.getInstance(BYApplication.getContext()).isLoggedIn() ? "1" : "0");
    }

    @AppsupMethod(name = "login")
    public static void login(JSONObject jsonObject, AppsupCallback appsupCallback) {
        // Opening a page needs a host activity, so without one the call is rejected empty.
        if (appsupCallback.getActivity() == null) {
            appsupCallback.rejectEmpty();
            return;
        }

        Utils.getRouterUtils().openUrlForResult(appsupCallback.getActivity(), "/account/account/login", BYBaseActivity.REQUEST_LOGIN);
        // The request code kept here is the same one the login page was opened with; the callback
        // is not resolved in this method.
        appsupCallback.putCallback(BYBaseActivity.REQUEST_LOGIN);
    }

}
