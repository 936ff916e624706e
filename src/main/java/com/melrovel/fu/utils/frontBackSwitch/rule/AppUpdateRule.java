/*
 * Asks the update helper to check for an update each time the app returns to foreground, passing a
 * null listener cast to select the OnManualCheckListener overload. Background does nothing.
 */
package com.melrovel.fu.utils.frontBackSwitch.rule;

import android.app.Activity;

import com.melrovel.fu.helper.BYAppUpdateHelper;
import com.melrovel.fu.utils.frontBackSwitch.rule.base.SimpleRuleImp;

public class AppUpdateRule extends SimpleRuleImp {
    @Override
    public void onForeground(Activity ac) {
        super.onForeground(ac);

        //更新
        BYAppUpdateHelper.getInstance().checkUpdate((BYAppUpdateHelper.OnManualCheckListener)null);
    }

    @Override
    public void onBackground(Activity ac) {
        super.onBackground(ac);
    }
}
