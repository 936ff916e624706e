/*
 * Records when, and on which screen, the app went to the background. After an hour or more away,
 * the return reopens ActivityMain with a refresh_home flag and starts a hot load. After a shorter
 * absence, it tells AppStatusUtils about the return unless the user left from ActivityMain and is
 * back on its first tab. Connectivity state is updated on background and refreshed on return.
 */
package com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.melrovel.app.lib.rn.hot.HotLoadUtils;
import com.melrovel.constants.BYActivityManager;
import com.melrovel.fu.activity.ActivityMain;
import com.melrovel.fu.activity.BYSplashActivity;
import com.melrovel.fu.utils.AppStatusUtils;
import com.melrovel.fu.utils.NetPermissionsManager;
import com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule.base.SimpleRuleImp;

public class HomeRefreshRule extends SimpleRuleImp {
    /**
     * Wall-clock milliseconds at the last background switch. It starts at 0, so a return with no
     * recorded background takes the hour branch.
     */
    private long lastForegroundTime = 0;

    public HomeRefreshRule() {
    }

    /**
     * 在应用退到后台时调用，记录应用退到后台的时刻
     */
    @Override
    public void onEnterBackground(Activity activity) {
        super.onEnterBackground(activity);
        AppStatusUtils.statusText = activity.getClass().getSimpleName();
        lastForegroundTime = System.currentTimeMillis();
        NetPermissionsManager.getInstance().updateConnectedState();
    }

    /**
     * 应用回到前台时调用，当间隔时间不少于60分钟，重新打开首页刷新数据
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        // 1 * 60 * 60 * 1000 = 3,600,000 ms. Backgrounded at T and back at T + 3,600,000
        // qualifies; one millisecond earlier does not.
        boolean intervalMoreThanHour = System.currentTimeMillis() - lastForegroundTime >= 1 * 60 * 60 * 1000;
        if (intervalMoreThanHour) { // 如果间隔时间达到一个小时，重新打开首页并刷新
            if (activity instanceof BYSplashActivity) {
                return; // 当前是闪屏页时不处理
            }
            // 闪屏页仍在而首页尚未打开时不处理
            if (BYActivityManager.getInstance().hasActivity(BYSplashActivity.class) && !BYActivityManager.getInstance().hasActivity(ActivityMain.class)) {
                return;
            }
            Intent i = new Intent(activity, ActivityMain.class);
            i.putExtra("refresh_home", true);
            activity.startActivity(i);
            HotLoadUtils.startHotLoad(activity);
        } else {
            try {
                if (!TextUtils.isEmpty(AppStatusUtils.statusText)) {
                    if (!ActivityMain.class.getSimpleName().equals(AppStatusUtils.statusText)) {
                        //退到后台时不在首页
                        AppStatusUtils.onEnterForeground();
                    } else {
                        //退到后台时在首页，当前不在第一个tab
                        if (activity instanceof ActivityMain) {
                            if (((ActivityMain) activity).getCurrentTab() != 0) {
                                AppStatusUtils.onEnterForeground();
                            }
                        }
                    }
                    // Cleared only when it was non-empty, so each recorded screen is acted on
                    // once.
                    AppStatusUtils.statusText = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        NetPermissionsManager.getInstance().refreshOnNetworkChange();
    }
}
