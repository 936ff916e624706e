/*
 * Posts an OrderPayFailEvent built with true on the event bus when the app returns to the
 * foreground on one of five payment or order-confirmation screens. Going to the background does
 * nothing beyond the parent.
 */
package com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule;

import android.app.Activity;

import com.melrovel.base.eventbus.EventBusUtil;
import com.melrovel.fu.activity.order.confirm.BYOrderConfirmWithPayActivity;
import com.melrovel.fu.activity.order.confirm.OrderConfirmWithPayActivity;
import com.melrovel.fu.activity.pay.ByCommonPayActivity;
import com.melrovel.fu.business.gift.activity.orderconfirm.GiftOrderConfirmWithPayActivity;
import com.melrovel.fu.business.superWelfare.subWelfare.SubWelfareActivity;
import com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule.base.SimpleRuleImp;

public class CommonPayFinishRule extends SimpleRuleImp {
    public CommonPayFinishRule() {
    }

    @Override
    public void onEnterBackground(Activity activity) {
        super.onEnterBackground(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        // The check uses the activity the user comes back to. For example, leaving the app on
        // ByCommonPayActivity and returning to it posts the event, while returning to any other
        // screen posts nothing.
        if (activity instanceof ByCommonPayActivity
                || activity instanceof OrderConfirmWithPayActivity
                || activity instanceof BYOrderConfirmWithPayActivity
                || activity instanceof GiftOrderConfirmWithPayActivity
                || activity instanceof SubWelfareActivity) {
            EventBusUtil.post(new ByCommonPayActivity.OrderPayFailEvent(true));
        }
    }
}
