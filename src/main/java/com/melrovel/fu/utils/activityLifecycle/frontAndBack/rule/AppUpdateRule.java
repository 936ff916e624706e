/*
 * Runs an update check each time the app returns to the foreground. The background hook only
 * defers to the parent.
 */
package com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule;

import android.app.Activity;

import com.melrovel.fu.helper.BYAppUpdateHelper;
import com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule.base.SimpleRuleImp;

public class AppUpdateRule extends SimpleRuleImp {
    public AppUpdateRule() {
    }

    @Override
    public void onEnterBackground(Activity activity) {
        super.onEnterBackground(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        // The cast selects the checkUpdate overload that takes an OnManualCheckListener, and no
        // listener is given.
        BYAppUpdateHelper.getInstance().checkUpdate((BYAppUpdateHelper.OnManualCheckListener) null);
    }
}
