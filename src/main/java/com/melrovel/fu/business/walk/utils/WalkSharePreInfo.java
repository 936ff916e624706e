/*
 * Keeps one process-wide instance that opens the private SharedPreferences file "walk_sp", where
 * the walk helpers store their daily step records.
 */
package com.melrovel.fu.business.walk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

/**
 * walk game 本地缓存 单例
 */

public class WalkSharePreInfo {
    private static volatile WalkSharePreInfo instance;
    private SharedPreferences prefs;
    private static final String SP_NAME = "walk_sp";

    private WalkSharePreInfo(Context context){
        this.prefs = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking on the volatile field creates the instance once, so only the first
     * caller's context is used to open the file and later calls get the same instance whatever
     * context they pass.
     */
    public static WalkSharePreInfo getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (WalkSharePreInfo.class) {
                if (instance == null) {

                    if( null == context )
                        throw new RuntimeException( "content can not be null" );
                    instance = new WalkSharePreInfo(context);
                }
            }
        }
        return instance;
    }

    /**
     * Goes through getInstance, so it returns the shared prefs even if no instance has been
     * created yet.
     */
    public SharedPreferences getSp(Context context)
    {
        return getInstance(context).prefs;
    }
}
