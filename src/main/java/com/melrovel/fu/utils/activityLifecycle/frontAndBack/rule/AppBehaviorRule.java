/*
 * On background, pauses the earthquake location service. On return to the foreground, it records a
 * resume, requests a location when allowed, reports push base info, unpauses location and wakes
 * the statistics session.
 */
package com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule;

import android.app.Activity;

import com.melrovel.fu.activity.BYSplashActivity;
import com.melrovel.fu.business.earthquake.service.EarthquakeLocationService;
import com.melrovel.fu.push.PushStatisticUtil;
import com.melrovel.fu.utils.BaiduLocationServiceUtils;
import com.melrovel.fu.utils.activityLifecycle.frontAndBack.rule.base.SimpleRuleImp;
import com.melrovel.fu.utils.statistic.AppBehaviorUtil;
import com.melrovel.utils.SharedPrefConfig;
import com.melrovel.utils.Utils;

public class AppBehaviorRule extends SimpleRuleImp {
    public AppBehaviorRule() {
    }

    @Override
    public void onEnterBackground(Activity activity) {
        super.onEnterBackground(activity);

        EarthquakeLocationService.INSTANCE.locationPaused = true;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        AppBehaviorUtil.trackResume(activity);

        // The location request is skipped on the splash screen and until SharedPrefConfig shows
        // that the privacy terms were agreed to.
        if (!(activity instanceof BYSplashActivity) && SharedPrefConfig.getInstance(activity).isPrivacyAgreed()) {
            BaiduLocationServiceUtils.getInstance().locate();
        }
        PushStatisticUtil.reportPushBaseInfo(activity);
        EarthquakeLocationService.INSTANCE.locationPaused = false;
        Utils.getBiUtils().awakeSession();
    }
}
