/*
 * Posts a HotReloadRefresh event on the event bus each time a FriendMomentActivity is destroyed,
 * so that subscribers can refresh.
 */
package com.melrovel.fu.business.friends.util;

import android.app.Activity;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.fu.business.friends.activity.moment.FriendMomentActivity;
import com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule.base.SimpleRuleImp;

public class FriendRefreshRule extends SimpleRuleImp {
    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity instanceof FriendMomentActivity) {
            EventBusUtil.post(new HotReloadRefresh());
        }
    }

    /**
     * An empty event type whose class alone identifies the signal.
     */
    public static class HotReloadRefresh {
    }
}
