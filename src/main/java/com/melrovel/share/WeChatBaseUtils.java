/*
 * Holds the WeChat app id, mini-program id and SDK type as static state that package code sets
 * through the setters. The id getters throw RuntimeException while an id is empty, so setAppId
 * must run before getWXApi. getWXApi creates and registers the API on first use and returns that
 * instance afterwards.
 */
package com.melrovel.share;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatBaseUtils {
    private static IWXAPI wxApi;
    private static int sdkType;
    private static String appId;
    private static String miniAppId;

    static void setAppId(String appId) {
        WeChatBaseUtils.appId = appId;
    }

    static void setMiniAppId(String miniAppId) {
        WeChatBaseUtils.miniAppId = miniAppId;
    }

    public static int getSdkType() {
        return sdkType;
    }

    public static String getAppId() {
        if (TextUtils.isEmpty(appId)) {
            throw new RuntimeException("微信分享需要初始化");
        } else {
            return appId;
        }
    }

    public static String getMiniAppId() {
        if (TextUtils.isEmpty(miniAppId)) {
            throw new RuntimeException("微信分享需要初始化");
        } else {
            return miniAppId;
        }
    }

    static void setSdkType(int sdkType) {
        WeChatBaseUtils.sdkType = sdkType;
    }

    public static IWXAPI getWXApi(Context context) {
        if (wxApi == null) {
            // Once created, later calls return the cached instance and ignore both their context
            // and any app id set afterwards.
            wxApi = WXAPIFactory.createWXAPI(context, getAppId(), true);
            wxApi.registerApp(getAppId());
        }
        return wxApi;
    }
}
