/*
 * Decides which hosts are left out of request statistics.
 */
package com.melrovel.netreport.filter;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 过滤一些不需要监控的请求，如：埋点等
 */
public class UrlFilter {

    private static final List<String> ignoredHosts = new ArrayList<>(3);

    static {
        ignoredHosts.add("track.store.example");
        ignoredHosts.add("trace.store.example");
        ignoredHosts.add("cerpn.store.example");
    }

    /**
     * A null or empty host counts as ignored; otherwise the match is exact and case-sensitive, so
     * a subdomain of a listed host is still recorded.
     */
    public static boolean isIgnoredHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return true;
        }
        return ignoredHosts.contains(host);
    }
}
