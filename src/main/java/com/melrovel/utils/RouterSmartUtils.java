package com.melrovel.utils;

import android.app.Activity;

import com.melrovel.share.WeChatBaseUtils;

public class RouterSmartUtils {

    private static volatile RouterSmartUtils instance;


    private RouterSmartUtils() {
    }

    /**
     * 线程安全的单例
     */
    public static RouterSmartUtils getInstance() {
        if (instance == null) {
            synchronized (RouterSmartUtils.class) {
                if (instance == null) {
                    instance = new RouterSmartUtils();
                }
            }
        }
        return instance;
    }

    public void openRoute(Activity activity, String urlOrPath) {
        openRouteForResult(activity, urlOrPath, -1);
    }

    public void openRouteForResult(Activity activity, String urlOrPath, int requestCode) {
        if (urlOrPath.contains("wxmini://")) {
            String userName = WeChatBaseUtils.getMiniAppId();
            urlOrPath = urlOrPath.replace("wxmini://", "");
            RouterMiniUtils.getInstance().launchMiniProgram(activity, userName, urlOrPath);
        } else {
            RouterUtils.getInstance().openUrlForResult(activity, urlOrPath, requestCode);
        }
    }

    public boolean isMelrovelScheme(String urlOrPath) {
        // This checks for a substring, not a prefix.
        return urlOrPath.contains("melrovel://");
    }
}
