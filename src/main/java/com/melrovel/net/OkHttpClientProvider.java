/*
 * Lazily creates one OkHttp client using double-checked locking on a volatile field, and returns
 * that same instance to every caller.
 */
package com.melrovel.net;

import android.content.Context;

import okhttp3.OkHttpClient;

/**
 * OkHttp 单例，全局共享同一个 OkHttpClient。
 */
public class OkHttpClientProvider {

    private static volatile OkHttpClient client;

    public static OkHttpClient getClient(Context context) {
        if (client == null) {
            synchronized (OkHttpClientProvider.class) {
                if (client == null) {
                    // Only the application context reaches the factory, so a short-lived caller
                    // context is not held by the long-lived client.
                    client = DefaultOkHttpClientFactory.createClient(context.getApplicationContext());
                }
            }
        }
        return client;
    }
}
