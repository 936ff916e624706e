/*
 * Moves SharedPreferences editor commits onto one background thread. A lazily created singleton
 * holds a single-thread executor that is created on first use. Each commitAsync queues
 * editor.commit(), so commits run one at a time in submission order and the caller never waits for
 * disk I/O.
 */
package com.melrovel.utils;

import android.content.SharedPreferences;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * SharedPreferences异步提交Utils
 */

public class SharedPreferenceCommitUtils {

    private static volatile SharedPreferenceCommitUtils instance;

    /**
     * 单例模式.
     *
     * @return SharedPreferenceCommitUtils
     */
    public static SharedPreferenceCommitUtils getInstance() {
        if (null == instance) {
            synchronized (SharedPreferenceCommitUtils.class) {
                if (null == instance) {
                    instance = new SharedPreferenceCommitUtils();
                }
            }
        }
        return instance;
    }

    private ExecutorService executor;

    /**
     * synchronized covers the lazy creation of executor, so two first calls cannot create two
     * executors. The boolean result of commit is discarded.
     */
    public synchronized void commitAsync(final SharedPreferences.Editor editor) {
        if (editor == null) {
            return;
        }
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor();
        }
        executor.execute(() -> editor.commit());
    }
}
