package com.melrovel.constants;

import android.app.Application;
import android.content.Context;

/**
 * Class Description: 用于获取app全局Context和Application
 */
public class MelrovelApplication extends Application {

    /**
     * Set in attachBaseContext, the earliest hook and before onCreate; the getters return null
     * until then.
     */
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


    private void initContext() {
        application = this;
        appContext = this;
        attached = false;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        initContext();
    }
}
