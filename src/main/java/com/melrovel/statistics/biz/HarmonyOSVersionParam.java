/*
 * Returns the device id from ApmClient's device, or an empty string when no device is available.
 */
package com.melrovel.statistics.biz;

import com.melrovel.app.lib.apm.ApmClient;
import com.melrovel.app.lib.apm.inject.IDevice;

public class HarmonyOSVersionParam implements IBiParam {
    @Override
    public String getValidParam() {
        IDevice device = ApmClient.getDevice();
        if (device == null) {
            return "";
        }

        return device.getDeviceId();
    }
}
