package com.melrovel.fu.helper;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.melrovel.constants.MelrovelApplication;
import com.melrovel.fu.domain.BYPushMessage;

import java.util.List;

/**
 * 推送消息的解析、推送开关的保存和应用前后台判断
 */
public class BYJPushHelper {

    private static final String PREFS_NAME = "by_push";
    private static final String KEY_PUSH_ENABLED = "jpush_enabled";

    /**
     * 解析推送透传内容，格式不对时返回null
     */
    public static BYPushMessage analyzeMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return null;
        }
        try {
            return new BYPushMessage(message);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 推送是否开启，未设置过时为开启
     */
    public static boolean isPushEnabled(Context context) {
        return prefs(context).getBoolean(KEY_PUSH_ENABLED, true);
    }

    public static void storeJpushEnableStatus(Context context, boolean enabled) {
        prefs(context).edit().putBoolean(KEY_PUSH_ENABLED, enabled).apply();
    }

    /**
     * 应用进程是否在前台
     */
    public static boolean isAppForeground() {
        Context context = MelrovelApplication.getAppContext();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }
}
