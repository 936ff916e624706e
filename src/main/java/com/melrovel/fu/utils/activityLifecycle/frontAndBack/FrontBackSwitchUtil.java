/*
 * Turns per-activity start and stop events into app-level notifications by counting started
 * activities. The very first start calls each rule's onEnterForeground. A later start that lifts
 * the count from zero calls each rule's onActivityDestroyed and the listener manager's foreground
 * notice. A stop that drops the count to zero calls onEnterBackground and the listener manager's
 * background notice.
 */
package com.melrovel.fu.utils.activityLifecycle.frontAndBack;

import android.app.Activity;

import com.melrovel.fu.utils.activityLifecycle.frontAndBack.listener.FrontBackSwitchListenerManager;
import com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule.base.IRule;

import java.util.ArrayList;
import java.util.List;

public class FrontBackSwitchUtil {
    private boolean firstStart = true;
    private List<IRule> rules = new ArrayList<>();
    /**
     * This counter is static, so every instance shares it, and zero means backgrounded only if
     * onStarted and onStopped come in matching pairs.
     */
    private static long startedCount;

    public void addRule(IRule rule) {
        rules.add(rule);
    }

    /**
     * 事件通知，切换到后台
     */
    public void notifyBackground(Activity activity) {
        if (rules.size() == 0) {
            return;
        }

        for (IRule r : rules) {
            if (r != null) {
                r.onEnterBackground(activity);
            }
        }
    }

    /**
     * 事件通知，切换到前台
      */
    public void notifyForeground(Activity activity) {
        if (rules.size() == 0) {
            return;
        }

        for (IRule r : rules) {
            if (r != null) {
                r.onActivityDestroyed(activity);
            }
        }
    }

    /**
     * Example: on first launch only the firstStart branch runs and the count goes from 0 to 1.
     * Opening a second activity makes it 2, and the first stopping brings it back to 1. Pressing
     * Home stops the last one, so the count hits 0 and the background notice fires. Returning
     * starts an activity with the count at 0 and firstStart false, so the foreground notice fires
     * and the count becomes 1.
     */
    public void onStarted(Activity activity) {
        if (firstStart) {
            notifyFirstStart(activity);
        }
        if (!firstStart && 0 == startedCount) {
            notifyForeground(activity);
            FrontBackSwitchListenerManager.notifyForeground();
        }
        startedCount++;
        if (firstStart) {
            firstStart = false;
        }
    }

    public void onStopped(Activity activity) {
        startedCount--;
        if (0 == startedCount) {
            notifyBackground(activity);
            FrontBackSwitchListenerManager.notifyBackground();
        }
    }

    /**
     * 事件通知，首次启动
     */
    public void notifyFirstStart(Activity activity) {
        if (rules.size() == 0) {
            return;
        }

        for (IRule r : rules) {
            if (r != null) {
                r.onEnterForeground(activity);
            }
        }
    }
}
