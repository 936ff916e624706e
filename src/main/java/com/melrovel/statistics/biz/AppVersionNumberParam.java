package com.melrovel.statistics.biz;

import com.melrovel.app.lib.apm.ApmClient;
import com.melrovel.utils.BYSystemUtils;

/**
 * 应用版本号(versionCode)
 */
public class AppVersionNumberParam implements IBiParam {

    private String versionNumber;

    @Override
    public String getValidParam() {
        if (versionNumber == null || versionNumber.length() == 0) {
            versionNumber = String.valueOf(BYSystemUtils.getVersionCode(ApmClient.getApplication()));
        }
        return versionNumber;
    }
}
