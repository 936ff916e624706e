/*
 * Serves the base module. One call checks whether a module and method pair can be dispatched, and
 * one gathers device, app, user and screen facts into a JSON string. Both reject empty before
 * doing any work when their required input is missing: the JSON for the check, and the host
 * activity for the system info.
 */
package com.melrovel.fu.business.appsup.protocol;

import android.text.TextUtils;

import com.melrovel.constants.BYAppCenter;
import com.melrovel.constants.LoginUser;
import com.melrovel.fu.business.appsup.annotation.AppsupMethod;
import com.melrovel.fu.business.appsup.annotation.AppsupModule;
import com.melrovel.fu.business.appsup.manager.ActionFactory;
import com.melrovel.fu.business.appsup.manager.AppsupCallback;
import com.melrovel.fu.constants.BYApplication;
import com.melrovel.helper.BYCookieHelper;
import com.melrovel.helper.WalleChannelReader;
import com.melrovel.utils.Utils;
import com.blankj.utilcode.util.ScreenUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import org.json.JSONObject;

/**
 * description: 基础协议
 */
@AppsupModule(name = "base")
@NBSInstrumented
public class AppsupBaseProtocol {

    @AppsupMethod(name = "canIUse")
    public static void canUse(JSONObject jsonObject, AppsupCallback appsupCallback) {
        if (jsonObject == null) {
            appsupCallback.rejectEmpty();
            return;
        }

        // optString returns an empty string for a missing key, so a missing module or method falls
        // into the empty check below.
        String module = jsonObject.optString("module");
        String method = jsonObject.optString("method");

        if (TextUtils.isEmpty(module) || TextUtils.isEmpty(method)) {
            appsupCallback.rejectEmpty();
        } else {
            // Dispatch is called with null arguments and a null callback, and only its boolean is
            // used; the answer is sent as "1" or "0".
            boolean isValid = ActionFactory.dispatch(module, method, null, null);
            appsupCallback.resolve(isValid ? "1" : "0");
        }
    }

    @AppsupMethod(name = "getSystemInfoSync")
    public static void getSystemInfo(JSONObject jsonObject, AppsupCallback appsupCallback) {
        // The cookie and channel lookups below need the activity, so the call stops here when
        // there is none.
        if (appsupCallback.getActivity() == null) {
            appsupCallback.rejectEmpty();
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("platform", "Android");
            data.put("system", BYAppCenter.getInstance().getUniqueId());
            data.put("versionCode", BYAppCenter.getInstance().getVersionCode() + "");
            data.put("appVersion", BYAppCenter.getInstance().getDeviceId());
            data.put("uuid", Utils.getBiUtils().getUuid());
            data.put("newApp", "1");
            data.put("fromapp", BYCookieHelper.getCookie(appsupCallback.getActivity(),"fromapp"));
            data.put("source", WalleChannelReader.getChannel(appsupCallback.getActivity()));
            // Without a BI parameter source pvid is an empty string, and an empty or null did is
            // also sent as an empty string.
            data.put("pvid", appsupCallback.getBiParamSource() != null ? appsupCallback.getBiParamSource().getBiPvId() : "");
            data.put("did", TextUtils.isEmpty(Utils.getBiUtils().getDid()) ? "" : Utils.getBiUtils().getDid());
            data.put("idcard", LoginUser.getInstance(BYApplication.getContext()).getUserInfo().idcard);
            // The protocol version is fixed in code, unlike the looked-up fields around it.
            data.put("version", "1.3");
            // Screen sizes are the whole display and window sizes the area left to the app; all
            // four go in as numbers, not strings.
            data.put("screenWidth", ScreenUtils.getScreenWidth());
            data.put("screenHeight", ScreenUtils.getScreenHeight());
            data.put("windowWidth", ScreenUtils.getAppScreenWidth());
            data.put("windowHeight", ScreenUtils.getAppScreenHeight());

            appsupCallback.resolve(NBSJSONObjectInstrumentation.toString(data));
        } catch (Exception e) {
            e.printStackTrace();
            appsupCallback.reject(e.getMessage());
        }
    }
}
