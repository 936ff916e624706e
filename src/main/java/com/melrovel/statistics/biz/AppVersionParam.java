package com.melrovel.statistics.biz;

import com.melrovel.app.lib.apm.ApmClient;
import com.melrovel.utils.BYSystemUtils;

/**
 * 应用版本名，如 "5.2.0"
 */
public class AppVersionParam implements IBiParam {

    private String appVersion;

    @Override
    public String getValidParam() {
        if (appVersion == null || appVersion.length() == 0) {
            appVersion = BYSystemUtils.getVersionName(ApmClient.getApplication());
        }
        return appVersion;
    }
}
