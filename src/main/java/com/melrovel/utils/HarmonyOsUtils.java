/*
 * Queries the system by reflection for a platform version string and an OS brand. Every Throwable
 * is caught, so a missing class or method, or any failed call, yields an empty string or false.
 */
package com.melrovel.utils;

import android.text.TextUtils;

import java.lang.reflect.Method;

public class HarmonyOsUtils {
    /**
     * Calls the hidden SystemProperties.get(String) method; the Class object passed to invoke is
     * ignored because get is static. Returns an empty string when the property is empty or absent.
     */
    public static String getHarmonyVersion() {
        String hmsVersion = "";
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method method = c.getDeclaredMethod("get", String.class);
            String versionStr = (String)method.invoke(c, "hw_sc.build.platform.version");
            if (!TextUtils.isEmpty(versionStr)) {
                hmsVersion = versionStr;
            }
        } catch (Throwable e) {
        }
        return hmsVersion;
    }

    /**
     * Returns true only when the brand reported by BuildEx equals "harmony", ignoring case.
     */
    public static boolean isHarmonyOs() {
        try {
            Class<?> buildExClass = Class.forName("com.huawei.system.BuildEx");
            Method getOsBrand = buildExClass.getMethod("getOsBrand");
            ClassLoader buildExClassLoader = buildExClass.getClassLoader();
            // only trust the class when it comes from the boot class loader
            if (buildExClassLoader != null && buildExClassLoader.getParent() == null) {
                Object osBrand = getOsBrand.invoke(buildExClass);
                return osBrand != null && "harmony".equalsIgnoreCase(osBrand.toString());
            }
        } catch (Throwable e) {
        }
        return false;
    }


}
