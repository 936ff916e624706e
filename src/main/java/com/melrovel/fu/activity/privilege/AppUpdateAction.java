/*
 * First node of the regular launch chain: it shows the update dialog when one is due and otherwise
 * passes straight to the next node. The update info comes from BYAppUpdateHelper, and the current
 * activity is read from the lifecycle callback's static field.
 */
package com.melrovel.fu.activity.privilege;

import com.melrovel.fu.activity.privilege.action.ActionChain;
import com.melrovel.fu.domain.BYAppUpdateInfo;
import com.melrovel.fu.helper.BYAppUpdateHelper;
import com.melrovel.fu.utils.activityLifecycle.updateOrTipAlert.AppUpdateUtil;
import com.melrovel.fu.utils.activityLifecycle.updateOrTipAlert.UpdateOrTipAlertActivityLifecycleCallbackImp;
import com.melrovel.utils.BYSystemUtils;
import com.melrovel.utils.SharedPrefConfig;

public class AppUpdateAction extends ActionChain {

    /**
     * Package-private, so only code in this package, such as AlertPrivilegeManager, can build it.
     */
    AppUpdateAction() {
    }

    @Override
    public void execute() {
        final BYAppUpdateInfo updateInfo = BYAppUpdateHelper.getInstance().getUpdateInfo();
        //如果有版本更新信息
        if (updateInfo != null && (updateInfo.isNeedForceUpdate() || updateInfo.hasNewVersion())) {

            // The installed version code, as a string, is the key for the per-version flag checked
            // below.
            String versionCodeStr = String.valueOf(BYSystemUtils.getVersionCode(UpdateOrTipAlertActivityLifecycleCallbackImp.currentActivity));

            // 强制升级，或该版本号对应的标记允许弹出时，展示更新弹窗；否则走下一个链路
            if (updateInfo.isNeedForceUpdate()
                    || SharedPrefConfig.getInstance(UpdateOrTipAlertActivityLifecycleCallbackImp.currentActivity).getFlag(versionCodeStr)) {
                AppUpdateUtil.getInstance().checkUpdateWithCallback(UpdateOrTipAlertActivityLifecycleCallbackImp.currentActivity, updateInfo, BYAppUpdateHelper.getInstance().getInstallState(), new Runnable() {
                    @Override
                    public void run() {

                        // The chain continues once the update dialog hands control back
                        // through the callback; otherwise it stops here.
                        proceed();
                    }
                });

                // Returning here leaves proceeding to the callback.
                return;
            }
        }
        proceed();
    }


}
