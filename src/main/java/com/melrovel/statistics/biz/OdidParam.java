/*
 * Encrypts the device id from ApmClient's device with LaunchLogParamEncryptUtils and returns it.
 * It returns an empty string when no device is available, its id is empty, or encryption yields
 * nothing.
 */
package com.melrovel.statistics.biz;

import android.text.TextUtils;

import com.melrovel.app.lib.apm.ApmClient;
import com.melrovel.statistics.launch.LaunchLogParamEncryptUtils;

/**
 * 描    述：软件唯一标识
 */

public class OdidParam implements IBiParam {
    @Override
    public String getValidParam() {
        String deviceId = ApmClient.getDevice() == null ? null : ApmClient.getDevice().getDeviceId();
        if (TextUtils.isEmpty(deviceId)) {
            return "";
        }

        String encParam = LaunchLogParamEncryptUtils.encrypt(deviceId);
        if (TextUtils.isEmpty(encParam)) {
            return "";
        }

        return encParam;
    }
}
