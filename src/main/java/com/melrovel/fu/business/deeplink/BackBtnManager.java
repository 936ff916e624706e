package com.melrovel.fu.business.deeplink;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * 返回按钮管理：记录当前展示的页面，外部唤起的返回入口挂在该页面上
 */
public class BackBtnManager {

    private static final BackBtnManager instance = new BackBtnManager();

    private WeakReference<Activity> attached;

    public static BackBtnManager getInstance() {
        return instance;
    }

    /**
     * Called on every resume; the resumed page becomes the one the back entry belongs to.
     */
    public void attach(Activity activity) {
        attached = new WeakReference<>(activity);
    }

    public Activity getAttached() {
        return attached == null ? null : attached.get();
    }
}
