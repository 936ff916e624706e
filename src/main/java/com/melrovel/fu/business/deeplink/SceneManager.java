package com.melrovel.fu.business.deeplink;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 场景管理：记录当前页面，以及由外部链接（deep link）唤起时待处理的场景
 */
public class SceneManager {

    public interface Callback {
        /**
         * @param handle true while a deep-link scene is waiting to be handled
         */
        void confirm(boolean handle);
    }

    private static final SceneManager instance = new SceneManager();

    private WeakReference<Activity> currentActivity;
    /**
     * The router URL a deep link asked for; null when none is waiting.
     */
    private String pendingRouterUrl;

    public static SceneManager getInstance() {
        return instance;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    void setPendingRouterUrl(String routerUrl) {
        pendingRouterUrl = routerUrl;
    }

    /**
     * Returns the waiting deep-link router URL and forgets it.
     */
    String takePendingRouterUrl() {
        String routerUrl = pendingRouterUrl;
        pendingRouterUrl = null;
        return routerUrl;
    }

    /**
     * Answers at once whether a deep-link scene is waiting; the scene stays until the channel
     * step takes it.
     */
    public void waitForConfirm(Callback callback) {
        callback.confirm(pendingRouterUrl != null);
    }
}
