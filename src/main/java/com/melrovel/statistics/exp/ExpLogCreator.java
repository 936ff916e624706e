/*
 * Builds one exposure log line as a query string: the fixed header, then ct, exps and url, each
 * Uri-encoded, with null or empty values written as empty.
 */
package com.melrovel.statistics.exp;

import android.net.Uri;
import android.text.TextUtils;

class ExpLogCreator {

    static String createLog(String exps, String url, String timestamp) {

        StringBuilder logBuilder = new StringBuilder(logHeader());
        logBuilder.append("&ct=")
                .append(encodeValue(timestamp))
                .append("&exps=")
                .append(encodeValue(exps))
                .append("&url=")
                .append(encodeValue(url));
        return logBuilder.toString();

    }

    private static String encodeValue(String value) {
        // e.g. url "a b" becomes "a%20b"; exps is encoded again after being joined.
        return TextUtils.isEmpty(value) ? "" : Uri.encode(value);
    }

    private static String logHeader() {
        return "lt=exp_log&lv=1.0";
    }
}
