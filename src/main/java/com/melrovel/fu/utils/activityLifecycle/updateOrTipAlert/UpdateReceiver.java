/*
 * Receives update broadcasts that carry serialized update info, and passes them to
 * AppUpdateUtil.checkUpdate with the install-state code. The target is the activity last resumed,
 * as tracked by UpdateOrTipAlertActivityLifecycleCallbackImp. A broadcast is ignored when the
 * intent is null, no activity has resumed yet, or that activity is a splash screen.
 */
package com.melrovel.fu.utils.activityLifecycle.updateOrTipAlert;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melrovel.fu.activity.BYSplashActivity;
import com.melrovel.fu.activity.BYSplashIntroduceActivity;
import com.melrovel.fu.domain.BYAppUpdateInfo;
import com.melrovel.fu.helper.BYAppUpdateHelper;

public class UpdateReceiver extends BroadcastReceiver {
    private BYAppUpdateHelper appUpdateHelper = BYAppUpdateHelper.getInstance();
    private AppUpdateUtil appUpdateUtil = AppUpdateUtil.getInstance();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || UpdateOrTipAlertActivityLifecycleCallbackImp.currentActivity == null
                || (UpdateOrTipAlertActivityLifecycleCallbackImp.currentActivity instanceof BYSplashActivity
                || UpdateOrTipAlertActivityLifecycleCallbackImp.currentActivity instanceof BYSplashIntroduceActivity)) {
            return;
        }
        // A missing extra yields null, which checkUpdateWithCallback ignores.
        BYAppUpdateInfo updateInfo = (BYAppUpdateInfo) intent.getSerializableExtra(appUpdateHelper.getIntentInfoKey());
        // The install-state code means the normal dialog appears only while the per-version flag
        // is still set.
        appUpdateUtil.checkUpdate(UpdateOrTipAlertActivityLifecycleCallbackImp.currentActivity, updateInfo, appUpdateHelper.getInstallState());
    }
}
