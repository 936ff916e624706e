/*
 * Central access point for the library's singletons and its one-time init. Each getter returns
 * that class's getInstance result.
 */
package com.melrovel.utils;

import android.app.Application;

import com.melrovel.base.net.json.JsonUtils;
import com.melrovel.share.LibShareInitializer;
import com.melrovel.share.ShareUtils;
import com.melrovel.statistics.ApmInitializer;

/**
 * 初始化统一管理类
 * <p>
 * 各个Utils初始化使用之前调用此工具类的init()方法。
 */
public class Utils {
    /**
     * 初始化
     */
    public static void init(Application application, boolean debug) {
        // Init order: logging, JSON, APM, router, the share library, then share utils. The same
        // debug flag is passed to each.
        getLogUtils().setEnabled(debug);
        getJsonUtils().init(application, debug);
        ApmInitializer.init(application, debug);
        getRouterUtils().initRouter(application, debug);
        LibShareInitializer.init(application, debug);
        getShareUtils().initShare(application, debug);
    }

    public static JsonUtils getJsonUtils() {
        return JsonUtils.getInstance();
    }

    public static LogUtils getLogUtils() {
        return LogUtils.getInstance();
    }

    public static RouterMiniUtils getRouterMiniUtils() {
        return RouterMiniUtils.getInstance();
    }

    public static RouterUtils getRouterUtils() {
        return RouterUtils.getInstance();
    }

    public static ShareUtils getShareUtils() {
        return ShareUtils.getInstance();
    }

    public static PriceUtils getPriceUtils() {
        return PriceUtils.getInstance();
    }

    public static RouterSmartUtils getRouterSmartUtils() {
        return RouterSmartUtils.getInstance();
    }

    public static SharedPreferenceCommitUtils getSharedPreferenceCommitUtils() {
        return SharedPreferenceCommitUtils.getInstance();
    }

    public static BiUtils getBiUtils() {
        return BiUtils.getInstance();
    }

    /**
     * Empty body, so calling it has no effect.
     */
    public static void initPlaceholder(Application application, boolean debug) {
    }

}
