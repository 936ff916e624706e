/*
 * Builds statistics logging URLs by appending a query string to one of two log endpoints from API.
 * The device part of the query is built once and cached. The user id prefix is worked out on every
 * call, so it follows login and logout.
 */
package com.melrovel.constants;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.melrovel.utils.BYSystemUtils;
import com.melrovel.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Class Description: 用于构建统计url
 */
public class StatisticsUrl {
    public static String buildLogPutIpUrl() {
        return new StringBuilder(API.logPutIpUrl).append("?").append(buildCommonParams()).toString();
    }

    public static String buildLogPutUrl() {
        return new StringBuilder(API.logPutUrl).append("?").append(buildCommonParams()).toString();
    }

    private static StringBuilder paramsCache;

    private static String buildCommonParams() {
        // TextUtils.isEmpty takes the StringBuilder as a CharSequence and treats both null and
        // empty as not yet built.
        if (TextUtils.isEmpty(paramsCache)) {
            paramsCache = new StringBuilder();
            WindowManager wm = (WindowManager) MelrovelApplication.getAppContext().getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            try {
                // Example result: pf=android&uu=...&av=...&d=...&osv=...&dw=1080&dh=2340. Only
                // brand plus model and the OS release are URL-encoded; the other values are
                // appended as they are.
                paramsCache.append("pf=android").append("&")
                        .append("uu=").append(Utils.getBiUtils().getUuid()).append("&")
                        .append("av=").append(BYSystemUtils.getVersionName(MelrovelApplication.getAppContext())).append("&")
                        .append("d=").append(URLEncoder.encode(Build.BRAND + Build.MODEL, "UTF-8")).append("&")
                        .append("osv=").append(URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8")).append("&")
                        .append("dw=").append(dm.widthPixels).append("&")
                        .append("dh=").append(dm.heightPixels);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // When logged in, u=<id>& is put in front, so a user with id 42 gets a log endpoint
        // followed by ?u=42&pf=android&...; logged out, the query starts at pf=android.
        return new StringBuilder().append(LoginUser.getInstance(MelrovelApplication.getAppContext()).isLoggedIn()
                ? String.format("u=%1$s&", LoginUser.getInstance(MelrovelApplication.getAppContext()).getUserInfo().userID) : "")
                .append(paramsCache.toString())
                .toString();
    }
}
