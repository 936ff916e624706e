/*
 * Formats a ub event log body as a query string: a fixed lt/lv header, then ct, pclk, pclkp and
 * url, with each value URI-encoded and left empty when the input is null or empty.
 */
package com.melrovel.statistics.ub;

import android.net.Uri;
import android.text.TextUtils;

class UbLogCreator {

    static String buildLog(
            String pclk, String pclkp, String ctpUrl, String ct
    ) {
        return getHeader() +
                "&ct=" +
                encodeOrEmpty(ct) +
                "&pclk=" +
                encodeOrEmpty(pclk) +
                "&pclkp=" +
                encodeOrEmpty(pclkp) +
                "&url=" +
                encodeOrEmpty(ctpUrl);
    }

    private static String encodeOrEmpty(String str) {
        return TextUtils.isEmpty(str) ? "" : Uri.encode(str);
    }

    private static String getHeader() {
        return "lt=ub" +
                "&lv=2.0";
    }

}
