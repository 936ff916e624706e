/*
 * Reports the app's foreground or background state to the silent-push endpoint. This happens on
 * first start, on every return and on every background.
 */
package com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule;

import android.app.Activity;

import com.melrovel.base.net.Net;
import com.melrovel.base.net.TextSignParams;
import com.melrovel.fu.constants.API;
import com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule.base.SimpleRuleImp;

//场景值,1-APP退至后台，2-APP回到前台
public class SilentPushRule extends SimpleRuleImp {
    private String tag = SilentPushRule.class.getSimpleName();

    public SilentPushRule() {
    }

    @Override
    public void onEnterForeground(Activity activity) {
        sendAppState("2");
    }

    @Override
    public void onEnterBackground(Activity activity) {
        sendAppState("1");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        sendAppState("2");
    }

    /**
     * 发送应用当前的前后台状态
     */
    private void sendAppState(String appState) {
        // Any state request still pending under this tag is cancelled before the new one is
        // posted. Rapid switches then end with the latest state as the only pending request.
        Net.cancelRequests(tag);
        TextSignParams params = new TextSignParams();
        params.put("appState", appState);
        Net.postWithTag(API.silentPushAppState, params, null, tag);
    }
}
