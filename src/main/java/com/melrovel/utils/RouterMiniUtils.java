/*
 * Lazily created singleton that opens a WeChat mini program. It builds a launch request from the
 * given mini program user name and page path, takes the mini program type from WeChatBaseUtils,
 * and sends the request through a WeChat API object created for the app id.
 */
package com.melrovel.utils;

import android.content.Context;

import androidx.annotation.NonNull;

import com.melrovel.share.WeChatBaseUtils;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 路由小程序Utils
 */

public class RouterMiniUtils {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile RouterMiniUtils instance;

    private RouterMiniUtils() {
    }

    /**
     * 线程安全的单例
     */
    public static RouterMiniUtils getInstance() {
        if (instance == null) {
            synchronized (RouterMiniUtils.class) {
                if (instance == null) {
                    instance = new RouterMiniUtils();
                }
            }
        }
        return instance;
    }

    public void launchMiniProgram(Context context, @NonNull String userName, String path) {
        // A new IWXAPI is created on every call; nothing is cached between launches.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;
        req.path = path;
        req.miniprogramType = WeChatBaseUtils.getSdkType();
        api.sendReq(req);
    }
}
