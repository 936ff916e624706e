/*
 * Tracks the most recently resumed activity in a static field and re-checks the forced update on
 * each resume. The forced dialog is shown there when the shared update info requires it,
 * skip-dialog is unset (no forced download running), and the scene manager reports no need to
 * wait. Splash activities are skipped. Pausing and resuming also pause and resume push. Destroying
 * the tracked activity cancels the helper's retry. UpdateReceiver reads the same field to choose
 * where its dialog goes.
 */
package com.melrovel.fu.utils.activityLifecycle.updateOrTipAlert;

import android.app.Activity;
import android.content.Context;

import com.melrovel.fu.activity.BYSplashActivity;
import com.melrovel.fu.activity.BYSplashIntroduceActivity;
import com.melrovel.fu.business.deeplink.SceneManager;
import com.melrovel.fu.domain.BYAppUpdateInfo;
import com.melrovel.fu.helper.BYAppUpdateHelper;
import com.melrovel.fu.utils.PushUtils;
import com.melrovel.fu.utils.activityLifecycle.EmptyActivityLifecycleCallbacks;

public class UpdateOrTipAlertActivityLifecycleCallbackImp extends EmptyActivityLifecycleCallbacks {
    /**
     * Holds the last resumed activity. Only onActivityResumed assigns it.
     */
    public static Context currentActivity;
    private BYAppUpdateHelper appUpdateHelper = BYAppUpdateHelper.getInstance();
    private AppUpdateUtil appUpdateUtil = AppUpdateUtil.getInstance();

    private void checkForcedUpdate() {
        // No dialog is shown before any activity has resumed, or over the splash and introduction
        // screens.
        if (currentActivity == null || (currentActivity instanceof BYSplashActivity || currentActivity instanceof BYSplashIntroduceActivity)) {
            return;
        }
        final BYAppUpdateInfo info = appUpdateHelper.getUpdateInfo();
        if (!appUpdateHelper.isSkipDialog() && info != null && info.isNeedForceUpdate()) {
            // The dialog is shown only when the scene manager answers that no wait is needed. It
            // uses currentActivity at callback time, which may differ from the activity that
            // triggered the check.
            SceneManager.getInstance().waitForConfirm(needWait -> {
                if (!needWait) {
                    appUpdateUtil.showForceUpdateDialog(currentActivity, info);
                }
            });
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        // Retry is cancelled only when the destroyed activity is the one last resumed.
        if (activity == currentActivity) {
            BYAppUpdateHelper.getInstance().cancelRetry();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        super.onActivityPaused(activity);
        PushUtils.pausePush(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        currentActivity = activity;
        checkForcedUpdate();
        PushUtils.resumePush(activity);
    }

}
