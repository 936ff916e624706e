/*
 * Two standalone helpers. One returns an object's identity hash as a hex string. The other checks
 * whether the application's current Configuration text contains either of two multi-window
 * markers. Every failure path returns the neutral value: "" or false.
 */
package com.melrovel.utils;

import android.app.Application;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.melrovel.constants.MelrovelApplication;

public class SuperPlayerUtils
{
    /**
     * 获取对象地址
     * Returns the hex string of the identityHash code of the given on objects.
     */
    public static String getIdentityHex(Object object) {
        if (object == null) {
            return "";
        } else {
            try {
                // identityHashCode ignores any overridden hashCode. Example: a hash of 255 gives
                // "ff".
                return Integer.toHexString(System.identityHashCode(object));
            } catch (Exception e) {
                return "";
            }
        }
    }

    /*
     * 是否华为分屏模式
     */
    public static boolean isHuaweiMultiWindow() {
        boolean isHwMultiMode = false;
        // A null application or null resources leaves the result false.
        Application application = MelrovelApplication.getApplication();
        if (application != null && application.getResources() != null) {
            Configuration configuration = application.getResources().getConfiguration();

            if (configuration == null) {
                return isHwMultiMode;
            }

            String configString = configuration.toString();
            if (TextUtils.isEmpty(configString)) {
                return isHwMultiMode;
            }
            // This is a plain substring search on Configuration.toString(), so it depends on the
            // text the framework produces.
            isHwMultiMode = configString.contains("hwMultiwindow-magic")
                || configString.contains("hw-magic-windows");
        }
        return isHwMultiMode;
    }
}
