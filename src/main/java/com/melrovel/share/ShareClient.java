/*
 * Single process-wide holder of the capabilities the share library borrows from the host app. The
 * instance is created on the first getInstance call, through class initialization of the nested
 * holder, which the JVM runs once. The static getters return its fields directly, so each one
 * returns null until same-package code such as LibShareInitializer.init has assigned it.
 */
package com.melrovel.share;

import com.melrovel.share.inject.IBi;
import com.melrovel.share.inject.IImageLoader;
import com.melrovel.share.inject.INet;
import com.melrovel.share.inject.IPrompt;
import com.melrovel.share.inject.IResources;
import com.melrovel.share.inject.IRouter;
import com.melrovel.share.inject.ISharedPreferences;

/*
 * 依赖客户端提供的能力，需要在使用前进行初始化
 */
public class ShareClient {

    /**
     * Protected so that classes in this package, such as LibShareInitializer, can assign them
     * directly.
     */
    protected IBi bi;
    protected IImageLoader imageLoader;
    protected INet net;
    protected IPrompt prompt;
    protected IResources resources;
    protected IRouter router;
    protected ISharedPreferences sharedPreferences;


    public static IBi getBi() {
        return getInstance().bi;
    }

    public static IImageLoader getImageLoader() {
        return getInstance().imageLoader;
    }

    public static ShareClient getInstance() {
        return SingletonHolder.instance;
    }

    public static INet getNet() {
        return getInstance().net;
    }

    public static IPrompt getPrompt() {
        return getInstance().prompt;
    }

    public static IResources getResources() {
        return getInstance().resources;
    }

    public static IRouter getRouter() {
        return getInstance().router;
    }

    public static ISharedPreferences getSharedPreferences() {
        return getInstance().sharedPreferences;
    }


    private ShareClient() {
    }

    private static class SingletonHolder {
        private static ShareClient instance = new ShareClient();
    }

}
