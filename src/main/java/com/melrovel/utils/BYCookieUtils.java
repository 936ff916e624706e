/*
 * Writes, expires and reads WebView cookies through one CookieManager held in a static field and
 * created lazily. Each public method first calls ensureCookieManager. That call, on first use
 * only, creates the CookieSyncManager instance and turns on cookie acceptance. setCookie and
 * expireCookie then write a header built by buildCookieFull for the fixed domain, and start a
 * background sync.
 */
package com.melrovel.utils;

import android.content.Context;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.melrovel.helper.BYStringHelper;

/**
 * Cookie工具类
 */

public class BYCookieUtils {
    private static CookieManager cookieManager;

    /**
     * 设置Cookie
     * @param name cookie的名字
     * @param value cookie的值
     */
    public static void setCookie(Context context, String name, String value) {
        // Names that BYStringHelper.isEmpty rejects are dropped without writing anything.
        if (BYStringHelper.isEmpty(name)) {
            return;
        }
        // A null value becomes empty, so the header reads "name=;Max-Age=..." rather than
        // "name=null".
        if (value == null) value = "";
        ensureCookieManager(context);
        cookieManager.setCookie(".shop.example", buildCookie(name, value));

        // Each call starts a new thread for the sync, so the caller returns before the sync
        // finishes.
        new Thread(() -> {
            CookieSyncManager.getInstance().sync();
        }).start();
    }

    /**
     * 过期某个Cookie
     * @param name cookie的名字
     */
    public static void expireCookie(Context context, String name) {
        ensureCookieManager(context);
        // An empty value with Max-Age=0 for the same domain and path makes the stored cookie
        // expire at once. Unlike setCookie, the name is not checked here.
        cookieManager.setCookie(".shop.example", buildCookieWithMaxAge(name, "", 0));

        new Thread(() -> {
            CookieSyncManager.getInstance().sync();
        }).start();
    }

    /**
     * 获取Cookie
     * @param url 要获取Cookie的地址
     */
    public static String getCookie(Context context, String url) {
        ensureCookieManager(context);
        return cookieManager.getCookie(url);
    }

    /**
     * 默认有效期100天
     */
    public static String buildCookie(String name, String value) {
        // 86400 seconds per day times 100 gives 8,640,000 seconds.
        return buildCookieFull(name, value, 86400 * 100, ".shop.example");
    }

    public static String buildCookieWithMaxAge(String name, String value, long maxAge) {
        return buildCookieFull(name, value, maxAge, ".shop.example");
    }

    public static String buildCookieFull(String name, String value, long maxAge, String domain) {
        // Example: ("a", "b", 0, d) gives "a=b;Max-Age=0;Domain=d;Path=/". Name and value are
        // inserted as given, without escaping.
        return name + "=" + value + ";Max-Age=" + "" + maxAge + ";Domain=" + domain + ";Path=/";
    }

    private static void ensureCookieManager(Context context) {
        if (cookieManager == null) {
            CookieSyncManager.createInstance(context);
            cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
        }
    }
}
