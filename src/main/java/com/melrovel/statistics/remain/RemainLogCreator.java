/*
 * Formats a remain log body as a query string: a fixed lt/lv header, then ct, url, it and ot, with
 * each value URI-encoded.
 */
package com.melrovel.statistics.remain;

import android.net.Uri;
import android.text.TextUtils;

public class RemainLogCreator {

    public static String buildLog(
            String ctpUrl, String ct, String startTime, String endTime
    ) {
        return getHeader() +
                "&ct=" +
                encodeOrEmpty(ct) +
                "&url=" +
                encodeOrEmpty(ctpUrl) +
                "&it=" +
                encodeOrEmpty(startTime) +
                "&ot=" +
                encodeOrEmpty(endTime);
    }

    private static String encodeOrEmpty(String str) {
        // Null or empty inputs give empty values, so all four keys are always present, for example
        // ...&it=&ot= when no times are known.
        return TextUtils.isEmpty(str) ? "" : Uri.encode(str);
    }

    private static String getHeader() {
        return "lt=remain_log" +
                "&lv=1.0";
    }

}
