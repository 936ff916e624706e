/*
 * Picks the action on return to foreground from how long the app was away. After two hours or more
 * it starts ActivityMain with a refresh_home flag. Otherwise it may call
 * AppStatusUtils.onEnterForeground, depending on which activity class was on top at background.
 * onBackground records that class and the time.
 */
package com.melrovel.fu.utils.frontBackSwitch.rule;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.utils.AppStatusUtils;
import com.melrovel.fu.utils.frontBackSwitch.rule.base.SimpleRuleImp;

public class HomeRefreshRule extends SimpleRuleImp {
    /**
     * Stays 0 until the first background, and FrontBackSwitchUtil sends no foreground before a
     * background has happened.
     */
    private long lastStopTime = 0L;

    @Override
    public void onForeground(Activity ac) {
        super.onForeground(ac);
        // 2*60*60*1000 is 7,200,000 ms. For example, a background at time t followed by a
        // foreground at t+7,200,000 takes the refresh branch.
        if (System.currentTimeMillis() - lastStopTime >= 2*60*60*1000) {
            Intent intent = new Intent(ac, ActivityMain.class);
            intent.putExtra("refresh_home", true);
            ac.startActivity(intent);
        } else {
            try {
                if (!TextUtils.isEmpty(AppStatusUtils.statusText)) {
                    // If another activity was on top at background, the foreground hook always
                    // runs. If ActivityMain was on top, it runs only when the current activity is
                    // ActivityMain on a tab other than index 0.
                    if (!ActivityMain.class.getSimpleName().equals(AppStatusUtils.statusText)) {
                        AppStatusUtils.onEnterForeground();
                    } else if (ac instanceof ActivityMain && ((ActivityMain) ac).getCurrentTab() != 0) {
                        AppStatusUtils.onEnterForeground();
                    }
                    // Clearing the saved name means one background is handled only once.
                    AppStatusUtils.statusText = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onBackground(Activity ac) {
        super.onBackground(ac);
        // The activity passed here is the one whose stop brought the started count to zero.
        AppStatusUtils.statusText = ac.getClass().getSimpleName();
        /*保存最近一次系统退出时间*/
        lastStopTime = System.currentTimeMillis();
    }
}
