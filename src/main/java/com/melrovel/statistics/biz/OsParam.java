/*
 * Returns the lowercase word android, a space and Build.VERSION.RELEASE.
 */
package com.melrovel.statistics.biz;

import android.os.Build;

/**
 * 描    述：系统版本号
 */

public class OsParam implements IBiParam {
    /**
     * 获取Android系统版本号
     * example : "android 8.1.0"
     */
    private static String getSystemVersion() {
        return "android " + Build.VERSION.RELEASE;
    }

    @Override
    public String getValidParam() {
        return getSystemVersion();
    }
}
