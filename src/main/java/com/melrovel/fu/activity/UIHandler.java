package com.melrovel.fu.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 类名：UIHandler
 * 描述：主线程Handler，只弱引用所在的Activity；Activity已结束时丢弃消息
 **/
public abstract class UIHandler extends Handler {

    private final WeakReference<Activity> activityRef;

    public UIHandler(Activity activity) {
        super(Looper.getMainLooper());
        activityRef = new WeakReference<Activity>(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        Activity activity = activityRef.get();
        if (activity == null || activity.isFinishing()) {
            return;
        }
        handlerMessage(msg);
    }

    /**
     * Activity还在时处理消息
     */
    protected abstract void handlerMessage(Message msg);
}
