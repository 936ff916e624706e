/*
 * Builds the "pageEvent" sub-bundle passed between native code and RN. Each add method creates a
 * bundle holding a type string ("fore", "hide", "show" or "back") and a count, stores it under
 * "pageEvent" in the caller's bundle, and returns that same bundle. Calling two add methods on one
 * bundle keeps only the last event, because putBundle replaces the key.
 */
package com.melrovel.app.lib.rn.module;

import android.os.Bundle;

import androidx.annotation.NonNull;

/**
 * RN-Native通信参数创建PageEvent工具类
 */
public class PageEventUtils {
    //pageEvent 中的字段名
    private static final String KEY_TYPE = "type";
    private static final String KEY_COUNT = "count";

    private static Bundle createPageEventBundle(String safeType, int time){
        Bundle bundle = new Bundle();
        bundle.putString(KEY_TYPE,safeType);
        bundle.putInt(KEY_COUNT,time);
        return bundle;
    }

    public static Bundle addForegroundEvent(@NonNull Bundle bundle, int time) {
        Bundle eventBundle = createPageEventBundle("fore",time);
        // The caller's bundle is changed in place, and the same object is returned so calls can be
        // chained.
        bundle.putBundle("pageEvent",eventBundle);
        return bundle;
    }

    public static Bundle addHideEvent(@NonNull Bundle bundle, int time) {
        Bundle eventBundle = createPageEventBundle("hide",time);
        bundle.putBundle("pageEvent",eventBundle);
        return bundle;
    }

    public static Bundle addShowEvent(@NonNull Bundle bundle, int time) {
        Bundle eventBundle = createPageEventBundle("show",time);
        bundle.putBundle("pageEvent",eventBundle);
        return bundle;
    }

    public static Bundle addBackEvent(@NonNull Bundle bundle, int time) {
        Bundle eventBundle = createPageEventBundle("back",time);
        bundle.putBundle("pageEvent",eventBundle);
        return bundle;
    }
}
