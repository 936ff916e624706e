/*
 * No-op IRule base, so a rule overrides only the switch it handles.
 */
package com.melrovel.fu.utils.frontBackSwitch.rule.base;

import android.app.Activity;

public class SimpleRuleImp implements IRule {
    @Override
    public void onForeground(Activity ac) {

    }

    @Override
    public void onBackground(Activity ac) {

    }
}
