/*
 * On each return to the foreground, hands the activity whose start ended the background state to
 * AppUpdateUtils. The background hook adds nothing beyond the parent.
 */
package com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule;

import android.app.Activity;

import com.melrovel.fu.utils.AppUpdateUtils;
import com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule.base.SimpleRuleImp;

public class AppUpdateListenerRule extends SimpleRuleImp {
    public AppUpdateListenerRule() {
    }

    @Override
    public void onEnterBackground(Activity activity) {
        super.onEnterBackground(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        AppUpdateUtils.getInstance().setActivity(activity);
    }
}
