package com.melrovel.utils;

import android.os.Build;

/**
 * 特殊机型判断
 */
public class PhoneSystemUtils {

    /**
     * 带SmartBar的系统（Build提供hasSmartBar方法，如魅族）上状态栏颜色不作修改
     */
    public static boolean isSpecialSystem() {
        try {
            Build.class.getMethod("hasSmartBar");
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
