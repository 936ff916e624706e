/*
 * Forwards activity start and stop callbacks to one FrontBackSwitchUtil, which is built with four
 * rules. It also keeps the most recently created activity and drops that reference when the same
 * activity is destroyed.
 */
package com.melrovel.fu.utils.frontBackSwitch.lifecycleCallback;

import android.app.Activity;
import android.os.Bundle;

import com.melrovel.fu.utils.activityLifecycle.EmptyActivityLifecycleCallbacks;
import com.melrovel.fu.utils.frontBackSwitch.FrontBackSwitchUtil;
import com.melrovel.fu.utils.frontBackSwitch.rule.AppBehaviorRule;
import com.melrovel.fu.utils.frontBackSwitch.rule.AppUpdateRule;
import com.melrovel.fu.utils.frontBackSwitch.rule.HomeRefreshRule;
import com.melrovel.fu.utils.frontBackSwitch.rule.SplashShowRule;

public class ActivityLifecycleCallbacksImp extends EmptyActivityLifecycleCallbacks {
    private Activity currentActivity;
    private FrontBackSwitchUtil frontBackSwitchUtil=new FrontBackSwitchUtil();

    public ActivityLifecycleCallbacksImp() {
        // The order of these addRule calls is the order in which the rules run on every foreground
        // and background switch.
        frontBackSwitchUtil.addRule(new AppBehaviorRule());
        frontBackSwitchUtil.addRule(new AppUpdateRule());
        frontBackSwitchUtil.addRule(new HomeRefreshRule());
        frontBackSwitchUtil.addRule(new SplashShowRule());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        currentActivity = activity;
    }


    @Override
    public void onActivityStarted(Activity activity) {
        super.onActivityStarted(activity);
        // Passes the activity that was just started, so rules receive that instance.
        frontBackSwitchUtil.handleStart(activity);
    }


    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        // Each stop lowers the shared count, so it must pair with an earlier start for the count
        // to reach zero correctly.
        frontBackSwitchUtil.handleStop(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        // Clears the field only for the stored instance, so destroying an older activity keeps the
        // reference to a newer one.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

}
