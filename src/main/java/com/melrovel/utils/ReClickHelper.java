package com.melrovel.utils;

import android.view.View;

/**
 * 防止重复点击
 */
public class ReClickHelper {

    /** Default minimum time between two accepted clicks, in ms. */
    public static final long DEFAULT_INTERVAL = 500L;

    private static long lastClickTime;

    /**
     * Returns false within 500 ms of the previous accepted click.
     */
    public static boolean canClick() {
        return canClick(DEFAULT_INTERVAL);
    }

    /**
     * Returns false within {@code interval} ms of the previous accepted click.
     */
    public static synchronized boolean canClick(long interval) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < interval) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /**
     * Sets a listener on the view that ignores clicks coming too fast after the previous one.
     */
    public static void setOnClickListener(View view, View.OnClickListener listener) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(listener == null ? null : new ReClickProxy(listener));
    }
}
