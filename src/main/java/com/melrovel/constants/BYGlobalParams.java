package com.melrovel.constants;

/**
 *
 * 全局参数
 */
public class BYGlobalParams {
    //*************************common
    public static boolean enabled = true; //是否发送请求
    /**
     * Mutable process-wide values; any assignment is seen by every reader. enabled defaults to
     * true.
     */
    public static String userAgent;

    //*************************cookie
    public static String cookie; //cookie
    public static String sessionId; //sessionId

    //*************************app info
    public static String channel; //渠道号
    public static int appVersionCode; //app版本号
    public static String accessToken; //登录后 token
    public static String deviceName; //当前设备

    //*************************extra
    public static String extraParams = "";
}
