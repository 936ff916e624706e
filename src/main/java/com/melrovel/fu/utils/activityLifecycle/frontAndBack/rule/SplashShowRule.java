/*
 * Reopens the splash screen through BYSplashActivity.openFromBackground when the app returns after
 * six hours or more in the background.
 */
package com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule;

import android.app.Activity;
import android.os.SystemClock;

import com.melrovel.fu.activity.BYSplashActivity;
import com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule.base.SimpleRuleImp;

public class SplashShowRule extends SimpleRuleImp {
    /**
     * Starts at construction time and is reset on each background. Using elapsedRealtime keeps the
     * measure unaffected by wall-clock changes.
     */
    private long lastResumeTime = SystemClock.elapsedRealtime();

    public SplashShowRule() {
    }

    @Override
    public void onEnterBackground(Activity activity) {
        super.onEnterBackground(activity);
        lastResumeTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        long currTime = SystemClock.elapsedRealtime();
        // 1000 * 60 * 60 * 6 = 21,600,000 ms; being away exactly six hours qualifies.
        boolean intervalMoreThan6Hour = (currTime - lastResumeTime >= 1000 * 60 * 60 * 6);
        if (intervalMoreThan6Hour) {
            BYSplashActivity.openFromBackground(activity);
        }
    }
}
