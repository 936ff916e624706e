/*
 * Decides whether scanned text may be opened: only an in-app route with the app scheme, or a short
 * link on the shop's short-link host over http or https, qualifies, and null or empty text never
 * does.
 */
package com.melrovel.fu.activity.scan;

import android.text.TextUtils;

import androidx.annotation.NonNull;

public class ScanNavigationUtils {

    // 判断url地址，用以确定如何打开
    public static boolean isNavigableUrl(String resultText) {
        if (TextUtils.isEmpty(resultText)) return false;
        return isAppScheme(resultText) || isShortUrl(resultText);
    }

    // 判断短网址
    public static boolean isShortUrl(String resultText) {
        return !TextUtils.isEmpty(resultText) &&
                (resultText.startsWith("http://s.shop.example/") || resultText.startsWith("https://s.shop.example/"));
    }

    // 判断是否为应用内的跳转路由
    public static boolean isAppScheme(@NonNull String resultText) {
        return !TextUtils.isEmpty(resultText) && resultText.startsWith("shopapp://");
    }
}
