package com.melrovel.fu.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 订单弹屏提示: init is called after login and when the app comes back from the background.
 * It starts a new round of order hints: the record of hints already shown is cleared and the
 * time of the new round is kept, so the order screens check their hints afresh.
 */
public class OrderListHintUtils {

    private static final String PREF_NAME = "order_list_hint";
    private static final String KEY_INIT_TIME = "init_time";

    public static void init(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        prefs.edit().clear().putLong(KEY_INIT_TIME, System.currentTimeMillis()).apply();
    }
}
