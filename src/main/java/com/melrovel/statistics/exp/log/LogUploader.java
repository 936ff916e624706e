package com.melrovel.statistics.exp.log;

import android.app.Application;
import android.text.TextUtils;

import com.melrovel.app.lib.apm.ApmClient;

/**
 * Sends exposure logs at once through the APM net.
 */
public class LogUploader {

    public static void uploadNow(Application application, String log) {
        if (application == null || TextUtils.isEmpty(log) || ApmClient.getNet() == null) {
            return;
        }
        ApmClient.getNet().uploadLog(application, log);
    }
}
