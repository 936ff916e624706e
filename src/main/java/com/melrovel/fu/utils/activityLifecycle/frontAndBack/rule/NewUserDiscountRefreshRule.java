/*
 * Asks for a new-user discount refresh when the app returns after more than half an hour away from
 * one of four tracked screens. On background, if the stopped activity is a tracked screen, it is
 * softly referenced and the time is noted. On return, once the interval has passed, a
 * NewUserDiscountRefreshEventBusBean naming that screen is posted, with its tab index where
 * available. The reference is then dropped.
 */
package com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule;

import android.app.Activity;
import android.os.SystemClock;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.activity.middle.ui.NewUserDiscountMiddleActivity;
import com.melrovel.fu.activity.privilege.MyPrivilegeActivity;
import com.melrovel.fu.activity.search.SearchActivity;
import com.melrovel.fu.model.NewUserDiscountRefreshEventBusBean;
import com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule.base.SimpleRuleImp;

import java.lang.ref.SoftReference;

public class NewUserDiscountRefreshRule extends SimpleRuleImp {
    /**
     * An elapsedRealtime value, unaffected by wall-clock changes. It is updated only on
     * backgrounds from tracked screens.
     */
    private long lastShownTime = 0;
    /**
     * 30 * 60 * 1000 = 1,800,000 ms.
     */
    private long refreshIntervalMs = 30 * 60 * 1000;
    private SoftReference<Activity> activityRef = null;

    public NewUserDiscountRefreshRule() {
    }

    @Override
    public void onEnterBackground(Activity activity) {
        super.onEnterBackground(activity);
        boolean result = trackActivity(activity);
        if (result) {
            lastShownTime = SystemClock.elapsedRealtime();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        if (activityRef == null) {
            return;
        }
        // The bean describes the remembered screen that was left, which may differ from the
        // activity now starting. If that screen has been collected, nothing is posted.
        Activity currentActivity = activityRef.get();
        if (currentActivity != null) {
            boolean intervalMoreThanSpan = isIntervalElapsed();
            if (intervalMoreThanSpan) {
                NewUserDiscountRefreshEventBusBean bean = new NewUserDiscountRefreshEventBusBean();
                bean.currentPageName = currentActivity.getClass().getSimpleName();
                if (currentActivity instanceof ActivityMain) {
                    bean.currFragmentIndex = ((ActivityMain) currentActivity).getCurrentTab();
                } else if (currentActivity instanceof MyPrivilegeActivity) {
                    bean.currFragmentIndex = MyPrivilegeActivity.currentTab;
                }
                EventBusUtil.post(bean);
            }
        }
        // Cleared whether or not a post happened, so the next background can track a screen
        // afresh.
        activityRef = null;
    }

    /**
     * 距上次记录的时刻是否已超过刷新间隔（半小时）
     * 超过时返回true，否则返回false
     */
    private boolean isIntervalElapsed() {
        long currentTimeMillis = SystemClock.elapsedRealtime();
        // The comparison is strictly greater than. Back after exactly 1,800,000 ms posts nothing;
        // after 1,800,001 ms it posts.
        return currentTimeMillis - lastShownTime > refreshIntervalMs;
    }

    private boolean trackActivity(Activity activity) {
        boolean result = false;
        if (activity instanceof ActivityMain || activity instanceof SearchActivity
                || activity instanceof MyPrivilegeActivity
                || activity instanceof NewUserDiscountMiddleActivity) {
            result = true;
            // An existing reference is kept rather than replaced, though the caller still
            // refreshes the time.
            if (activityRef == null) {
                activityRef = new SoftReference<>(activity);
            }
        }
        return result;
    }
}
