package com.melrovel.fu.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 应用通用的SharedPreferences读写
 */
public class SpUtils {

    private static final String PREFS_NAME = "by_sp_utils";
    private static SpUtils instance;

    private final SharedPreferences prefs;

    private SpUtils(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SpUtils getInstance(Context context) {
        if (instance == null) {
            instance = new SpUtils(context);
        }
        return instance;
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public void remove(String key) {
        prefs.edit().remove(key).apply();
    }
}
