/*
 * Reports, by reflection, whether the platform Build class has a public hasSmartBar method; any
 * failure in the lookup gives false.
 */
package com.melrovel.fu.activity.animation_image;

import android.os.Build;

import java.lang.reflect.Method;

public class PhoneSystemUtils {
    /**
     * 通过反射判断 Build 是否提供 hasSmartBar 方法
     */
    public static boolean hasSmartBar() {
        boolean hasSmarBar = false;
        try {
            // getMethod throws when the method is absent, so reaching the next line means it
            // exists.
            Method method = Build.class.getMethod("hasSmartBar");
            if (method != null) {
                hasSmarBar = true;
            }
        } catch (Exception e) {

        }
        return hasSmarBar;
    }
}
