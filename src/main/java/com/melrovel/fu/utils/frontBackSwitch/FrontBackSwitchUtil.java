/*
 * Counts started activities to tell when the app as a whole moves between foreground and
 * background, then passes each switch to its own list of rules and to
 * FrontBackSwitchListenerManager. handleStart and handleStop must be called in matching pairs. The
 * count is static and shared by every instance, while the rules and the first-launch flag belong
 * to each instance.
 */
package com.melrovel.fu.utils.frontBackSwitch;

import android.app.Activity;

import com.melrovel.fu.utils.frontBackSwitch.listener.FrontBackSwitchListenerManager;
import com.melrovel.fu.utils.frontBackSwitch.rule.base.IRule;

import java.util.ArrayList;
import java.util.List;

public class FrontBackSwitchUtil {
    private static long activeCount = 0L;
    private boolean firstLaunch = true;

    private List<IRule> rules=new ArrayList<>();

    public void notifyForeground(Activity activity){
        if (rules.size() == 0) {
            return;
        }

        for(IRule rule:rules){
            if(rule!=null) {
                rule.onForeground(activity);
            }
        }

    }

    public void addRule(IRule rule){
        rules.add(rule);
    }

    public void notifyBackground(Activity activity){

        if (rules.size() == 0) {
            return;
        }

        for(IRule rule:rules){
            if(rule!=null) {
                rule.onBackground(activity);
            }
        }

    }


    public void handleStart(Activity ac) {
        // The very first start sends no foreground event, so a cold launch is not reported. Later,
        // for example, the count is 0 after every activity stopped, so the next start fires
        // foreground and then the count becomes 1.
        if (!firstLaunch && 0L == activeCount) {
            notifyForeground(ac);
            FrontBackSwitchListenerManager.notifyForeground();
        }
        activeCount += 1L;
        if (firstLaunch) {
            firstLaunch = false;
        }
    }

    public void handleStop(Activity ac) {
        activeCount -= 1L;
        // Background fires only when the count drops to exactly zero, which is when the last
        // started activity stops.
        if (0L == activeCount) {
            notifyBackground(ac);
            FrontBackSwitchListenerManager.notifyBackground();
        }
    }

}
