/*
 * Lazily creates the enterprise WeChat API from the first context passed and registers the app
 * once. It keeps the API in a public static field that the install-and-support check reuses.
 */
package com.melrovel.share;

import android.content.Context;

import com.tencent.wework.api.IWWAPI;
import com.tencent.wework.api.WWAPIFactory;

public class WWeChatBaseUtils {

    public static IWWAPI api;

    public static IWWAPI getApi(Context context) {
        if (api == null) {
            api = WWAPIFactory.createWWAPI(context);
            api.registerApp("YOUR_WWECHAT_APP_ID");
        }
        return api;
    }

    public static boolean isWWInstalledAndSupported(Context context) {
        return getApi(context).isWWAppInstalled() && getApi(context).isWWAppSupportAPI();
    }
}
