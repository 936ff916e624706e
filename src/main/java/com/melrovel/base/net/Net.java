/*
 * Static entry point for requests. It holds the Volley queue, which must be supplied through
 * setRequestQueue before any call, and a shared cached thread pool that BaseCallback uses for
 * parsing. Each send method notifies NetClient.getBi(), builds the request with RequestWrapper,
 * tags it when a tag is given and enqueues it.
 */
package com.melrovel.base.net;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.RetryPolicy;
import com.melrovel.app.lib.net.NetClient;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求基础封装类
 */
public class Net {

    private static RequestQueue requestQueue;

    private static ExecutorService executor;

    /**
     * Throws until setRequestQueue has stored a queue, so sending or cancelling before setup fails
     * fast.
     */
    public synchronized static RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            throw new IllegalStateException("volley没有初始化，先调用Net.init()初始化");
        }
        return requestQueue;
    }

    public static ExecutorService getExecutor() {
        if(executor == null) {
            // Created on first use; a cached pool adds threads on demand and reuses idle ones.
            executor = Executors.newCachedThreadPool();
        }
        if (executor == null)
            throw new IllegalStateException("ThreadPool not initialized");
        return executor;
    }


    public static void setRequestQueue(RequestQueue requestQueue) {
        Net.requestQueue = requestQueue;
    }

    // request method 1: POST
    public static void postWithPolicy(String url, @NonNull Params params, Callback callback, Object tag, RetryPolicy policy) {
        NetClient.getBi().onRequest();
        Request<String> request = new RequestWrapper(1, url, params, callback).build();
        // A null policy keeps whatever retry policy RequestWrapper configured.
        if(policy != null) {
            request.setRetryPolicy(policy);
        }
        if(tag != null) {
            // Tagging lets cancelRequests(tag) cancel this request together with every other
            // request that shares the tag.
            request.setTag(tag);
        }
        getRequestQueue().add(request);
    }

    public static void postWithTag(String url, @NonNull Params params, Callback callback, Object tag) {
        NetClient.getBi().onRequest();
        Request<String> request = new RequestWrapper(1, url, params, callback).build();
        if (tag != null) {
            request.setTag(tag);
        }
        getRequestQueue().add(request);
    }

    public static void post(String url, @NonNull Params params, Callback callback) {
        postWithTag(url, params, callback, null);
    }

    // request method 0: GET
    public static void get(String url, @NonNull Params params, Callback callback, Object tag) {
        NetClient.getBi().onRequest();
        Request<String> request = new RequestWrapper(0, url, params, callback).build();
        if (tag != null) {
            request.setTag(tag);
        }
        getRequestQueue().add(request);
    }

    public static void cancelRequests(Object tag) {
        // Cancels the queued and in-flight requests carrying this tag.
        getRequestQueue().cancelAll(tag);
    }
}
