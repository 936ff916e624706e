/*
 * On background, releases the activity references held by the floating login and privilege
 * managers. The foreground hook is empty; those managers receive the activity again through
 * CommonActivityLifecycleCallbacksImp.onActivityResumed.
 */
package com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule;

import android.app.Activity;

import com.melrovel.fu.activity.privilege.FloatLoginManager;
import com.melrovel.fu.activity.privilege.FloatPrivilegeManager;
import com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule.base.SimpleRuleImp;

public class FloatLayerRule extends SimpleRuleImp {
    @Override
    public void onEnterBackground(Activity activity) {
        FloatLoginManager.getInstance().clearTopActivity();
        FloatPrivilegeManager.getInstance().clearActivityRef();
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
