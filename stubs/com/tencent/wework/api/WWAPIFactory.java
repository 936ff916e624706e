// Stand-in for the WeCom (WeChat Work) SDK (com.tencent.wework): WeCom is not here; registering and sending fail (return false).
package com.tencent.wework.api;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.wework.api.model.WWBaseMessage;

public class WWAPIFactory {

    private static final String WECOM_PACKAGE = "com.tencent.wework";

    public static IWWAPI createWWAPI(final Context context) {
        return new IWWAPI() {
            @Override
            public boolean registerApp(String schema) {
                return false;
            }

            @Override
            public boolean sendMessage(WWBaseMessage message) {
                return false;
            }

            // Looks the WeCom app up in the package manager.
            @Override
            public boolean isWWAppInstalled() {
                try {
                    context.getPackageManager().getPackageInfo(WECOM_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            // Sending goes through this stand-in, which cannot reach WeCom, so only an installed app counts.
            @Override
            public boolean isWWAppSupportAPI() {
                return isWWAppInstalled();
            }
        };
    }
}
