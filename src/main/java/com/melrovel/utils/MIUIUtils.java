package com.melrovel.utils;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.mipush.sdk.MiPushClient;

import java.lang.reflect.Method;

/**
 * MIUI (Xiaomi) detection and the Xiaomi push registration id.
 */
public class MIUIUtils {

    private static Boolean miui;

    /**
     * MIUI sets the system property ro.miui.ui.version.name.
     */
    public static boolean isMIUI(Context context) {
        if (miui == null) {
            miui = !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
        }
        return miui;
    }

    /**
     * Registration id from Xiaomi push, or "" before registration.
     */
    public static String getPushToken(Context context) {
        String regId = MiPushClient.getRegId(context);
        return regId == null ? "" : regId;
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class);
            Object value = get.invoke(null, key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
