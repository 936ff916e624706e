package com.melrovel.fu.constants;

import android.content.Context;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.react.ReactApplication;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.melrovel.app.lib.rn.ReactNativeContainerPackage;
import com.melrovel.app.lib.rn.crash.BYNativeModuleCallExceptionHandler;
import com.melrovel.app.lib.rn.hot.DiskStorageUtils;
import com.melrovel.constants.MelrovelApplication;
import com.melrovel.fu.BuildConfig;
import com.melrovel.fu.sdks.init.InitHarbour;
import com.melrovel.fu.sdks.init.LazyInitHarbour;

import java.util.Collections;
import java.util.List;

/**
 * The app's Application: holds the process-wide context and, at start, sets up what the app
 * uses through the init harbours (Volley and Net's request queue, image loading, statistics
 * utils, lifecycle callbacks, ...) and ARouter. SDKs that need privacy consent start only once it
 * has been given. It owns the React Native host that the React Native container screens take from
 * the Application, with the container's native modules.
 */
public class BYApplication extends MelrovelApplication implements ReactApplication {

    /**
     * Set in attachBaseContext; null before that.
     */
    public static Context mContext;
    private static BYApplication instance;

    private final ReactNativeHost reactNativeHost = new ReactNativeHost(this) {
        @Override
        public boolean getUseDeveloperSupport() {
            return BuildConfig.DEBUG;
        }

        @Override
        protected List<ReactPackage> getPackages() {
            return Collections.<ReactPackage>singletonList(new ReactNativeContainerPackage());
        }

        @Override
        protected String getJSBundleFile() {
            return DiskStorageUtils.getBundlePath();
        }

        @Override
        protected ReactInstanceManager createReactInstanceManager() {
            // A failing native call or bundle load reaches the container screen, which degrades.
            return ReactInstanceManager.builder()
                    .setApplication(BYApplication.this)
                    .setUseDeveloperSupport(getUseDeveloperSupport())
                    .addPackages(getPackages())
                    .setJSBundleFile(getJSBundleFile())
                    .setNativeModuleCallExceptionHandler(new BYNativeModuleCallExceptionHandler())
                    .build();
        }
    };

    public static BYApplication getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return mContext;
    }

    public static Context getContext() {
        return mContext;
    }

    @Override
    public ReactNativeHost getReactNativeHost() {
        return reactNativeHost;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        instance = this;
        mContext = this;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (BuildConfig.DEBUG) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(this);
        BYGlobalParams.screenHeightPx = getResources().getDisplayMetrics().heightPixels;
        // utilcode's own provider sets it up before this on a device; ships below reach it from worker threads
        com.blankj.utilcode.util.Utils.init(this);

        InitHarbour.initAll();
        LazyInitHarbour.initIfNeeded();
    }
}
