/*
 * Implements all three IRule callbacks as empty methods, so a rule can extend it and override only
 * the callbacks it needs.
 */
package com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule.base;

import android.app.Activity;

public class SimpleRuleImp implements IRule {
    @Override
    public void onEnterForeground(Activity activity) {
    }

    @Override
    public void onEnterBackground(Activity activity) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }


}
