package com.melrovel.fu.business.deeplink;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.melrovel.fu.activity.privilege.action.ActionChain;
import com.melrovel.utils.Utils;

/**
 * 外部链接唤起后的渠道页：打开链接指定的页面
 */
public class DeepLinkChannelDialog {

    /**
     * Step of the home alert chain: opens the page a deep link asked for, then goes on.
     */
    public static class Action extends ActionChain {
        private final Activity hostActivity;
        private final Object extra;
        private DialogInterface.OnDismissListener dismissListener;

        public Action(Activity hostActivity, Object extra) {
            this.hostActivity = hostActivity;
            this.extra = extra;
        }

        public Action setOnDismissListener(DialogInterface.OnDismissListener l) {
            this.dismissListener = l;
            return this;
        }

        @Override
        public void execute() {
            String routerUrl = SceneManager.getInstance().takePendingRouterUrl();
            if (!TextUtils.isEmpty(routerUrl) && hostActivity != null && !hostActivity.isFinishing()) {
                Utils.getRouterUtils().openUrl(hostActivity, routerUrl);
            }
            proceed();
        }
    }
}
