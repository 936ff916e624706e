package com.melrovel.app.lib.rn;

import com.melrovel.app.lib.rn.hot.LatestHotUpdateInfoBean;
import com.melrovel.app.lib.rn.hot.RNAppBean;

/**
 * <p>
 * RN配置存储
 * </p>
 */
public class RNConfig {

    // 当前App版本号
    public static String appVersion = "";

    // App中的RN配置信息
    public static RNAppBean appInfo;

    // 最新热更信息
    public static LatestHotUpdateInfoBean latestHotUpdate;
}
