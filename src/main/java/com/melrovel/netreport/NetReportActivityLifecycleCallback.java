package com.melrovel.netreport;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Turns request reporting on when the first page starts, and uploads the records each time the
 * app goes to the background (no started page left).
 */
public class NetReportActivityLifecycleCallback implements Application.ActivityLifecycleCallbacks {

    private final Application application;
    private int startedCount = 0;
    private boolean started = false;

    public NetReportActivityLifecycleCallback(Application application) {
        this.application = application;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        if (!started) {
            started = true;
            NetReportManager.getInstance().start();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount = Math.max(0, startedCount - 1);
        if (startedCount == 0) {
            NetReportManager.getInstance().upload();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
