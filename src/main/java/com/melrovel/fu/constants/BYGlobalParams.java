package com.melrovel.fu.constants;

import com.melrovel.fu.BuildConfig;

/**
 * 全局参数 (app)
 */
public class BYGlobalParams {
    //日志开关，debug包打开
    public static boolean LOG_ENABLED = BuildConfig.DEBUG;

    //屏幕高度(px)，BYApplication启动时写入
    public static int screenHeightPx;
}
