package com.melrovel.share;

import android.app.Application;

/**
 * Sets the WeChat app ids used by every WeChat share and registers the app with WeChat.
 */
public class WechatInitializer {

    /** WeChat open-platform app id (placeholder, as in WXPayEntryActivity). */
    private static final String APP_ID = "YOUR_WX_APP_ID";
    /** Id of the mini program that mini-program shares open. */
    private static final String MINI_APP_ID = "YOUR_WX_MINI_APP_ID";

    public static void init(Application application) {
        WeChatBaseUtils.setAppId(APP_ID);
        WeChatBaseUtils.setMiniAppId(MINI_APP_ID);
        WeChatBaseUtils.getWXApi(application);
    }

    public static String getAppId() {
        return WeChatBaseUtils.getAppId();
    }
}
