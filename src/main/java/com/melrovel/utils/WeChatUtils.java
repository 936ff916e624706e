/*
 * Thin wrappers over the WeChat open SDK. They return the shared API from WeChatBaseUtils using
 * the application context, create an API for a given app id, and send a mini program launch
 * request through a supplied API.
 */
package com.melrovel.utils;

import android.content.Context;

import com.melrovel.constants.MelrovelApplication;
import com.melrovel.share.WeChatBaseUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信相关的便捷调用
 */

public class WeChatUtils {

    public static IWXAPI getWeChatApi() {
        return WeChatBaseUtils.getWXApi(MelrovelApplication.getAppContext());
    }

    public static IWXAPI createWeChatApi(Context context, String appId) {
        return WXAPIFactory.createWXAPI(context, appId);
    }

    public static void launchMiniProgram(IWXAPI api, String userName, String path) {
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        // Always the release type, whereas RouterMiniUtils takes the type from WeChatBaseUtils.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

}
