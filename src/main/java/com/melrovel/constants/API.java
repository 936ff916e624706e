/*
 * Builds each server endpoint URL by appending a path to one of four base URLs, or to a separate
 * tracking base. chooseBase can replace every base with one override. All of this runs in static
 * initialisation, in textual order, so the base fields must stay declared above the URL fields
 * that read them.
 */
package com.melrovel.constants;

/**
 * Class Description: 接口地址
 */
public class API {
    public static String httpsScheme = "https://";
    public static String ipBaseUrl = chooseBase("http://203.0.113.197");
    public static String traceBaseUrl = chooseBase(httpsScheme + "trace.shop.example");
    public static String appApiBaseUrl = chooseBase(httpsScheme + "appapi.shop.example");
    private static String cerpnBaseUrl = chooseBase(httpsScheme + "cerpn.shop.example");

    /**
     * The system property melrovel.api.base (for example http://127.0.0.1:8080), when set, takes
     * the place of every base URL here, so the app talks to that server instead.
     */
    public static String chooseBase(String defaultBase) {
        String base = System.getProperty("melrovel.api.base");
        // An empty property counts as unset, so the default base is kept.
        return base == null || base.isEmpty() ? defaultBase : base;
    }

    public static String buildAppApiUrl(String path) {
        return appApiBaseUrl + path;
    }

    private static String buildCerpnUrl(String path) {
        return cerpnBaseUrl + path;
    }

    public static String buildIpUrl(String path) {
        return ipBaseUrl + path;
    }

    public static String buildTraceUrl(String path) {
        return traceBaseUrl + path;
    }

    /**
     * These strings are fixed when the class loads; assigning a new base URL field later does not
     * change them.
     */
    public static String logPutUrl = buildTraceUrl("/log/put");
    public static String logPutIpUrl = buildIpUrl("/log/put");
    /**
     * Built from its own base rather than a builder; with the override set it becomes the override
     * followed by /by.gif.
     */
    public static String trackGifUrl = chooseBase(httpsScheme + "track.shop.example") + "/by.gif";
    public static String shareDecodeUrl = buildAppApiUrl("/shareInfo/decodeShareCommand.do");
    public static String shareRegexUrl = buildAppApiUrl("/shareInfo/getShareCommandRegex.do");
    public static String miniProQrCodeUrl = buildAppApiUrl("/shareInfo/getMiniProQrCodeUrl.do");

    static {
        buildAppApiUrl("/user/customer/UploadAvatar");
    }

    public static String reportUrl = buildCerpnUrl("/report");
    public static String arResourceUrl = buildAppApiUrl("/cms/getARResource.do");
}
