/*
 * Reports each return to foreground to AppBehaviorUtil with the activity that set it off.
 * Background keeps the base no-op.
 */
package com.melrovel.fu.utils.frontBackSwitch.rule;

import android.app.Activity;

import com.melrovel.fu.utils.frontBackSwitch.rule.base.SimpleRuleImp;
import com.melrovel.fu.utils.statistic.AppBehaviorUtil;

public class AppBehaviorRule extends SimpleRuleImp {

    @Override
    public void onForeground(Activity ac) {
        super.onForeground(ac);
        AppBehaviorUtil.onAppForeground(ac);
    }

    @Override
    public void onBackground(Activity ac) {
        super.onBackground(ac);
    }
}
