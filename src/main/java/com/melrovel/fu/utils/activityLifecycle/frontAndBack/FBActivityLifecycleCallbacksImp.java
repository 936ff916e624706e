/*
 * Detects when the whole app switches between foreground and background by passing each activity's
 * start and stop to a FrontBackSwitchUtil. That util counts started activities and sends each
 * switch to a fixed set of rules. The constructor builds the util and registers thirteen rules;
 * the callbacks only relay events to it.
 */
package com.melrovel.fu.utils.activityLifecycle.frontAndBack;

import android.app.Activity;
import android.os.Bundle;

import com.melrovel.fu.business.friends.util.FriendRefreshRule;
import com.melrovel.fu.utils.activityLifecycle.EmptyActivityLifecycleCallbacks;
import com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule.AppBehaviorRule;
import com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule.AppProtocolRule;
import com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule.AppUpdateListenerRule;
import com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule.AppUpdateRule;
import com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule.CommandCheckRule;
import com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule.CommonPayFinishRule;
import com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule.FloatLayerRule;
import com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule.HomeRefreshRule;
import com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule.NewUserDiscountRefreshRule;
import com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule.RNPageEventRule;
import com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule.SilentPushRule;
import com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule.SplashShowRule;

/**
 * @description: 应用程序前后台切换管理类
 */
public class FBActivityLifecycleCallbacksImp extends EmptyActivityLifecycleCallbacks {
    /**
     * Each callback instance gets its own util, but the util's started-activity counter is static,
     * so every instance shares it.
     */
    private FrontBackSwitchUtil switchUtil;

    public FBActivityLifecycleCallbacksImp() {
        // Rules sit in an ArrayList and are notified in the order added here, so for each event
        // AppBehaviorRule runs first and FriendRefreshRule last. Insert a new rule at the point
        // where its effects must fall relative to the others.
        switchUtil = new FrontBackSwitchUtil();
        switchUtil.addRule(new AppBehaviorRule());
        switchUtil.addRule(new AppUpdateRule());
        switchUtil.addRule(new HomeRefreshRule());
        switchUtil.addRule(new SplashShowRule());
        switchUtil.addRule(new CommandCheckRule());
        switchUtil.addRule(new AppUpdateListenerRule());
        switchUtil.addRule(new FloatLayerRule());
        switchUtil.addRule(new AppProtocolRule());
        switchUtil.addRule(new SilentPushRule());
        switchUtil.addRule(new CommonPayFinishRule());
        switchUtil.addRule(new NewUserDiscountRefreshRule());
        switchUtil.addRule(new RNPageEventRule());
        switchUtil.addRule(new FriendRefreshRule());
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Start and stop are the hooks used because the count of started activities reaches zero
        // only when no activity of the app is started.
        super.onActivityStarted(activity);
        switchUtil.onStarted(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        super.onActivityStopped(activity);
        switchUtil.onStopped(activity);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
    }
}
