/*
 * Keeps app-wide activity bookkeeping in step with the Android lifecycle. Creation registers an
 * activity with BYActivityManager and SceneManager, and destruction unregisters it. Each resume
 * points the scene, floating-layer, back-button and milestone helpers at the activity now on
 * screen.
 */
package com.melrovel.fu.utils.activityLifecycle.frontAndBack;

import android.app.Activity;
import android.os.Bundle;

import com.melrovel.constants.BYActivityManager;
import com.melrovel.fu.activity.privilege.FloatLoginManager;
import com.melrovel.fu.activity.privilege.FloatPrivilegeManager;
import com.melrovel.fu.business.deeplink.BackBtnManager;
import com.melrovel.fu.business.deeplink.SceneManager;
import com.melrovel.fu.business.repurchase.utils.MilestoneUtls;
import com.melrovel.fu.utils.activityLifecycle.EmptyActivityLifecycleCallbacks;

/**
 * @description: 应用程序生命周期通用管理类
 */
public class CommonActivityLifecycleCallbacksImp extends EmptyActivityLifecycleCallbacks {
    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        super.onActivityCreated(activity, savedInstanceState);
        // Set at creation as well as on resume, so the scene manager already holds a new activity
        // before its first resume.
        SceneManager.getInstance().setCurrentActivity(activity);
        BYActivityManager.getInstance().pushActivity(activity);
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        super.onActivityDestroyed(activity);
        BYActivityManager.getInstance().removeActivity(activity);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        super.onActivityResumed(activity);
        // Resume runs again when the user returns to an earlier activity, so these helpers follow
        // whichever activity is visible, not only the newest one.
        SceneManager.getInstance().setCurrentActivity(activity);
        FloatLoginManager.getInstance().trackActivity(activity);
        FloatPrivilegeManager.getInstance().onPageEnter(activity);
        BackBtnManager.getInstance().attach(activity);
        MilestoneUtls.getInstance().showAlertDelayed(activity);
    }
}
