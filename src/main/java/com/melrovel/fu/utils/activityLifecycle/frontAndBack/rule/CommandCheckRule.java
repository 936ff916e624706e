/*
 * Clears the reopen key in ReopenCheckCompat when the app goes to the background. On return to the
 * foreground, it runs the share-command check with the application context.
 */
package com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule;

import android.app.Activity;

import com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule.base.SimpleRuleImp;
import com.melrovel.share.compat.ReopenCheckCompat;
import com.melrovel.utils.Utils;

public class CommandCheckRule extends SimpleRuleImp {
    public CommandCheckRule() {
    }

    @Override
    public void onEnterBackground(Activity activity) {
        super.onEnterBackground(activity);

        ReopenCheckCompat.clearReopenKey();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        // The activity must be non-null here, since its application context is read.
        Utils.getShareUtils().checkShareCommand(activity.getApplicationContext(), false);
    }
}
