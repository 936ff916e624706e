/*
 * Stores the running Application and its context in static fields as soon as the base context is
 * attached, so code without a Context can reach them through the static getters.
 */
package com.melrovel.constants;

import android.app.Application;
import android.content.Context;
import android.media.AudioManager;

/**
 * Class Description: 用于获取app全局Context和Application
 */
public class MelrovelApplication extends Application {

    private static Application application;
    private static Context appContext;
    private static boolean attached;

    public static Application getApplication() {
        return application;
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static boolean isAttached() {
        return attached;
    }

    /**
     * True when the phone's ringer is not in normal mode (silent or vibrate), read from the audio
     * service.
     */
    public static boolean isSilentMode() {
        // Reads appContext, so it throws NullPointerException if called before attachBaseContext
        // has run.
        AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        return audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }


    private void initContext() {
        application = this;
        appContext = this;
        attached = false;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs after super.attachBaseContext, the earliest point at which this Application works
        // as a Context, and before onCreate.
        initContext();
    }
}
