/*
 * On return to foreground, when HookUtil is enabled, shows BYSplashActivity if no splash time is
 * stored or at least six hours have passed since the stored time. When the hook's splash flag is
 * off, it only switches the flag on, so a splash can show on a later foreground.
 */
package com.melrovel.fu.utils.frontBackSwitch.rule;

import android.app.Activity;

import com.melrovel.fu.activity.BYSplashActivity;
import com.melrovel.fu.hook.HookUtil;
import com.melrovel.fu.utils.frontBackSwitch.rule.base.SimpleRuleImp;
import com.melrovel.utils.SharedPrefConfig;

public class SplashShowRule extends SimpleRuleImp {

    @Override
    public void onForeground(Activity ac) {
        super.onForeground(ac);

        HookUtil hook = HookUtil.getInstance();
        if (hook.isEnabled()) {
            if (hook.isSplashEnabled()) {
                long nextUpdateTime = SharedPrefConfig.getInstance(ac).getLastSplashTime();
                if (nextUpdateTime != 0) {
                    // 6*60*60*1000 is 21,600,000 ms. For example, a stored time 20,000,000 ms ago
                    // shows nothing.
                    if (System.currentTimeMillis() - nextUpdateTime >= 6 * 60 * 60 * 1000) { //超过6小时
                        //显示splash
                        BYSplashActivity.start(ac);
                    }
                } else {
                    //没有记录时间, 显示splash
                    BYSplashActivity.start(ac);
                }
            } else {
                // No splash shows on this pass, only the flag is enabled.
                hook.setSplashEnabled(true);
            }
        }
    }

    @Override
    public void onBackground(Activity ac) {
        super.onBackground(ac);
    }
}
