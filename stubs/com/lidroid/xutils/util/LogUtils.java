// Stand-in for xUtils 2 (com.lidroid.xutils): logs through android.util.Log.
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {

    private static final String TAG = "xUtils";

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
