/*
 * Keeps one process-wide foreground flag, which is false until onEnterForeground is called; the
 * two enter methods flip it and isInForeground reads it.
 */
package com.melrovel.fu.utils;

/**
 * info: 使用此工具类判断应用是否处于前台
 */
public class AppStatusUtils {

    private static boolean inForeground;

    public static String statusText;

    public static boolean isInForeground() {
        return inForeground;
    }

    public static void onEnterBackground() {
        if (inForeground) {
            inForeground = false;
        }
    }

    public static void onEnterForeground() {
        if (!inForeground) {
            inForeground = true;
        }
    }
}
