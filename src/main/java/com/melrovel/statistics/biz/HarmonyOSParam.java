/*
 * Returns "1" when ApmClient's device reports isEmulator and "0" otherwise, including when no
 * device is available.
 */
package com.melrovel.statistics.biz;

import com.melrovel.app.lib.apm.ApmClient;
import com.melrovel.app.lib.apm.inject.IDevice;

public class HarmonyOSParam implements IBiParam {
    @Override
    public String getValidParam() {
        IDevice device = ApmClient.getDevice();
        if (device == null) {
            return "0";
        }

        return device.isEmulator() ? "1" : "0";
    }
}
