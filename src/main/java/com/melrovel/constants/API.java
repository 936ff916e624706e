package com.melrovel.constants;

/**
 * Class Description: 接口地址
 */
public class API {
    /**
     * Static fields initialise in text order, so each base URL must be declared above any field
     * built from it. Reassigning a base later leaves already built URLs unchanged.
     */
    public static String httpsScheme = "https://";
    public static String ipBaseUrl = "http://203.0.113.197";
    public static String traceBaseUrl = httpsScheme + "trace.shop.example";
    public static String appApiBaseUrl = httpsScheme + "appapi.shop.example";
    private static String cerpnBaseUrl = httpsScheme + "cerpn.shop.example";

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

    public static String logPutUrl = buildTraceUrl("/log/put");
    /**
     * Same log path as logPutUrl, but over plain http to a fixed address.
     */
    public static String logPutIpUrl = buildIpUrl("/log/put");
    public static String trackGifUrl = httpsScheme + "track.shop.example/by.gif";
    public static String shareDecodeUrl = buildAppApiUrl("/shareInfo/decodeShareCommand.do");
    public static String shareRegexUrl = buildAppApiUrl("/shareInfo/getShareCommandRegex.do");
    public static String miniProQrCodeUrl = buildAppApiUrl("/shareInfo/getMiniProQrCodeUrl.do");

    static {
        buildAppApiUrl("/user/customer/UploadAvatar");
    }

    public static String reportUrl = buildCerpnUrl("/report");
    public static String arResourceUrl = buildAppApiUrl("/cms/getARResource.do");
}
