/*
 * Reads the device's Settings.Secure ANDROID_ID, passes it through
 * LaunchLogParamEncryptUtils.encrypt and returns the result. It returns an empty string whenever
 * the raw value or the encrypted value is empty, so callers never get null.
 */
package com.melrovel.statistics.biz;

import android.annotation.SuppressLint;
import android.provider.Settings;
import android.text.TextUtils;

import com.melrovel.app.lib.apm.ApmClient;
import com.melrovel.statistics.launch.LaunchLogParamEncryptUtils;

/**
 * 描    述：客户端安装唯一标识
 */

public class AndroidIdParam implements IBiParam {
    @SuppressLint("HardwareIds")
    @Override
    public String getValidParam() {
        String androidId = Settings.Secure.getString(ApmClient.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            return "";
        }
        String encParam = LaunchLogParamEncryptUtils.encrypt(androidId);
        if (TextUtils.isEmpty(encParam)) {
            return "";
        }
        return encParam;
    }
}
