/*
 * Runs tasks through a lazily created singleton on a shared scheduled pool of four core threads,
 * and records a wrapper around each task's Future in a map keyed by the task. Keys are held weakly
 * by the WeakHashMap and values through WeakReference, so an entry can vanish once the caller
 * drops the task or the wrapper is collected.
 */
package com.melrovel.helper;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 线程池管理
 */

public class ExecutorHelper {

    private static ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(4);
    private WeakHashMap<Runnable, WeakReference<Cancelable>> cancelables = new WeakHashMap<>();

    static {
        new Handler(Looper.getMainLooper());
    }

    private interface Cancelable {
    }

    private static class FutureCancelable implements Cancelable {

        FutureCancelable(Future<?> future) {
        }
    }

    /**
     * volatile, so the double-checked lock in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile ExecutorHelper instance = null;

    public static ExecutorHelper getInstance() {
        if (instance == null) {
            synchronized (ExecutorHelper.class) {
                if (instance == null) {
                    instance = new ExecutorHelper();
                }
            }
        }
        return instance;
    }

    private ExecutorHelper() {
        super();

    }

    public void execute(final Runnable task) {
        // Null tasks are ignored. submit wraps the task, so an exception it throws is caught in
        // its Future and does not end a pool thread.
        if (task == null) return;
        Future<?> future = scheduler.submit(task);

        putCancelable(task, new FutureCancelable(future));


    }

    private void putCancelable(Runnable task, Cancelable cancelable) {
        if (task == null || cancelable == null) return;

        cancelables.put(task, new WeakReference<>(cancelable));
    }
}
