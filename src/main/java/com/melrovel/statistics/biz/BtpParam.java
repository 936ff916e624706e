/*
 * Keeps the btp wake-up parameter across launches. sniffBtp copies the btp query parameter of an
 * incoming Uri into the ApmClient shared preferences, and getValidParam reads it back, turning
 * null or empty into an empty string.
 */
package com.melrovel.statistics.biz;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import com.melrovel.app.lib.apm.ApmClient;

/**
 * 描    述：APP 启动唤醒参数
 */
public class BtpParam implements IBiParam {
    private Application application;

    public BtpParam(Application application) {
        this.application = application;
    }

    private String readBtp() {
        return ApmClient.getSharedPreferences().getBtp(application);
    }

    private void saveBtp(String btp) {
        ApmClient.getSharedPreferences().setBtp(application, btp);
    }

    @Override
    public String getValidParam() {
        String btp = readBtp();
        return TextUtils.isEmpty(btp) ? "" : btp;
    }

    public void sniffBtp(Uri uri) {
        if (uri == null) {
            return;
        }

        // A missing or empty btp leaves any earlier saved value in place.
        String btp = uri.getQueryParameter("btp");
        if (TextUtils.isEmpty(btp)) {
            return;
        }

        saveBtp(btp);
    }
}
