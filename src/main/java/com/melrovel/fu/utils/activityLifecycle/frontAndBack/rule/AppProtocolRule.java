/*
 * Cancels network requests tagged with this rule's name when the app goes to the background. On
 * return to the foreground, it asks ProtocolTakeEffectActivity to check for its popup and show it.
 */
package com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule;

import android.app.Activity;

import com.melrovel.base.net.Net;
import com.melrovel.fu.activity.BYSplashActivity;
import com.melrovel.fu.business.protocol.activity.ProtocolTakeEffectActivity;
import com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule.base.SimpleRuleImp;

public class AppProtocolRule extends SimpleRuleImp {
    /**
     * The fully qualified class name serves as the request tag.
     */
    public static String getRuleName() {
        return AppProtocolRule.class.getName();
    }

    public AppProtocolRule() {
    }

    @Override
    public void onEnterBackground(Activity activity) {
        super.onEnterBackground(activity);

        Net.cancelRequests(getRuleName());
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        // Skipped while the splash screen still has a policy request pending.
        if (!BYSplashActivity.policyRequestPending) {
            ProtocolTakeEffectActivity.checkAndShowPopup(activity);
        }
    }
}
