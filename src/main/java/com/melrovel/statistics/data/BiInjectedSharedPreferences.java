/*
 * Holds one process-wide SharedPreferences behind IBiSourceSp: callers inject it through
 * setSharedPreferences, then read it back through getSharedPreferences, which throws a
 * RuntimeException until a value has been injected.
 */
package com.melrovel.statistics.data;

import android.content.SharedPreferences;

/**
 * 单例，懒汉模式
 */
public class BiInjectedSharedPreferences implements IBiSourceSp {
    private SharedPreferences sharedPreferences;

    private BiInjectedSharedPreferences(){
    }


    /**
     * The nested holder class is initialized on the first call here, so the single instance is
     * created lazily and the JVM's class initialization makes that creation thread-safe.
     */
    public static BiInjectedSharedPreferences getInstance(){
        return ThreadSafeIdle.instance;
    }

    //内部类
    private static class ThreadSafeIdle {
        private static BiInjectedSharedPreferences instance = new BiInjectedSharedPreferences();
    }

    public BiInjectedSharedPreferences setSharedPreferences(SharedPreferences sharedPreferences,boolean b){
        // Replaces any earlier value; returning this instance lets the call be chained.
        this.sharedPreferences = sharedPreferences;
        return BiInjectedSharedPreferences.this;
    }


    @Override
    public SharedPreferences getSharedPreferences() {
        if(sharedPreferences == null){
            //未初始化
            throw new RuntimeException("BiSharedPreferences 应该先初始化");
        }
        return sharedPreferences;
    }

}
