/*
 * Prepares the share library for use. init fills each of ShareClient's capability fields with its
 * concrete implementation and then initializes WeChat with the application. It has to run before
 * any ShareClient getter is used, because those getters return the fields directly and would
 * return null otherwise.
 */
package com.melrovel.share;

import android.app.Application;

import com.melrovel.share.inject.BiImpl;
import com.melrovel.share.inject.ImageLoaderImpl;
import com.melrovel.share.inject.NetImpl;
import com.melrovel.share.inject.PromptImpl;
import com.melrovel.share.inject.ResourcesImpl;
import com.melrovel.share.inject.RouterImpl;
import com.melrovel.share.inject.SharedPreferencesImpl;

/**
 * 分享初始化类
 */
public class LibShareInitializer {


    public static void init(Application application, boolean isDebug) {
        ShareClient shareClient = ShareClient.getInstance();
        shareClient.bi = new BiImpl();
        shareClient.imageLoader = new ImageLoaderImpl();
        shareClient.net = new NetImpl();
        shareClient.prompt = new PromptImpl();
        shareClient.resources = new ResourcesImpl();
        shareClient.router = new RouterImpl();
        shareClient.sharedPreferences = new SharedPreferencesImpl();

        WechatInitializer.init(application);
    }
}
