/*
 * Holds the hosts used by the RN layer and builds request URLs by appending a path to baseUrl,
 * which is chosen by passing the default app API host to chooseBase.
 */
package com.melrovel.app.lib.rn.net;

public class API{
    //协议
    public static String protocol = "https://";

    //trace域名
    private static String traceUrl = protocol + "trace.shop.example";

    private static String releaseSite = protocol + "marketappapi.shop.example";

    //rn api 系列
    public static String baseUrl = com.melrovel.constants.API.chooseBase(protocol + "appapi.shop.example");

    //cerpn域名
    private static String cerpnUrl = protocol + "cerpn.shop.example";

    //版本更新信息
    public static final String releaseInfoUrl = buildApiUrl("/release/getReleaseInfo.do");


    public static String buildApiUrl(String apiPath){
        // releaseInfoUrl is built from baseUrl once, when the class is initialised.
        return baseUrl + apiPath;
    }
}
