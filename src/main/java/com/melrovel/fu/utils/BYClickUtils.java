package com.melrovel.fu.utils;

import android.os.SystemClock;

/**
 * 防止快速重复点击
 */
public class BYClickUtils {

    private static final long MIN_CLICK_INTERVAL = 800;
    private static long lastClickTime;

    /**
     * 距上次点击不足MIN_CLICK_INTERVAL毫秒时返回true
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
