/*
 * Tells a React Native container screen that it is hidden when the app goes to the background from
 * it. It tells the screen it is shown again when the app returns to it. Other activities are
 * ignored, and neither hook calls the parent.
 */
package com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule;

import android.app.Activity;

import com.melrovel.app.lib.rn.ReactNativeContainerActivity;
import com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule.base.SimpleRuleImp;

public class RNPageEventRule extends SimpleRuleImp {
    public RNPageEventRule() {
    }

    @Override
    public void onEnterBackground(Activity activity) {
        if (activity instanceof ReactNativeContainerActivity) {
            ((ReactNativeContainerActivity) activity).notifyPageHide();
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // FrontBackSwitchUtil delivers the return to the foreground through onActivityDestroyed.
        if (activity instanceof ReactNativeContainerActivity) {
            ((ReactNativeContainerActivity) activity).notifyPageShow();
        }
    }
}
