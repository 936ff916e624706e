/*
 * Holds one process-wide key in a static field: setReopenKey stores it, clearReopenKey empties it,
 * and matchesReopenKey is true only for a non-empty argument equal to it.
 */
package com.melrovel.share.compat;

import android.text.TextUtils;

public class ReopenCheckCompat {
    private static String reopenKey = "";

    public static void clearReopenKey() {
        reopenKey = "";
    }

    public static void setReopenKey(String key) {
        reopenKey = key;
    }

    public static boolean matchesReopenKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        } else {
            return key.equals(reopenKey);
        }
    }
}
