/*
 * Formats a page-view log body as a query string: a fixed lt/lv header followed by ct and url,
 * with each value URI-encoded.
 */
package com.melrovel.statistics.pv;

import android.net.Uri;
import android.text.TextUtils;

public class PvLogCreator {

    public static String buildLog(
            String ctpUrl, String ct
    ) {
        return getHeader() +
                "&ct=" +
                encodeOrEmpty(ct) +
                "&url=" +
                encodeOrEmpty(ctpUrl);
    }

    private static String encodeOrEmpty(String str) {
        // A null or empty value leaves its key in place with no value, as in
        // lt=pv_log&lv=1.1&ct=&url=.
        return TextUtils.isEmpty(str) ? "" : Uri.encode(str);
    }

    private static String getHeader() {
        return "lt=pv_log" +
                "&lv=1.1";
    }

}
