/*
 * Registers four activity lifecycle callbacks on the application; SyncChannel runs this ship only
 * in the main process.
 */
package com.melrovel.fu.sdks.init.ship;

import android.app.Application;

import com.melrovel.constants.MelrovelApplication;
import com.melrovel.fu.utils.activityLifecycle.frontAndBack.CommonActivityLifecycleCallbacksImp;
import com.melrovel.fu.utils.activityLifecycle.frontAndBack.FBActivityLifecycleCallbacksImp;
import com.melrovel.fu.utils.activityLifecycle.updateOrTipAlert.UpdateOrTipAlertActivityLifecycleCallbackImp;
import com.melrovel.netreport.NetReportActivityLifecycleCallback;

/**
 * 系统静态激活监听码头
 */
public class ActivityLifecycleCallbackShip extends IShip.AUnsinkableShip {
    @Override
    protected void doSink() {
        Application application = MelrovelApplication.getApplication();
        // Each call adds a new instance, so sinking this ship twice would register each callback
        // twice. The Application dispatches the callbacks in the order they were registered.
        application.registerActivityLifecycleCallbacks(new CommonActivityLifecycleCallbacksImp());
        application.registerActivityLifecycleCallbacks(new FBActivityLifecycleCallbacksImp());
        application.registerActivityLifecycleCallbacks(new UpdateOrTipAlertActivityLifecycleCallbackImp());
        application.registerActivityLifecycleCallbacks(new NetReportActivityLifecycleCallback(application));
    }
}
