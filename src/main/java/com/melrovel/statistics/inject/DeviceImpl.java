package com.melrovel.statistics.inject;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.webkit.WebSettings;

import com.melrovel.app.lib.apm.ApmClient;
import com.melrovel.app.lib.apm.inject.IDevice;

/**
 * Device facts for the APM/BI logs.
 */
public class DeviceImpl implements IDevice {

    @Override
    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Guessed from the build fingerprint and model the emulators report.
     */
    @Override
    public boolean isEmulator() {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.startsWith("unknown")
                || Build.MODEL.contains("google_sdk")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.PRODUCT.contains("sdk");
    }

    /**
     * ANDROID_ID, or an empty string when it cannot be read.
     */
    @SuppressLint("HardwareIds")
    @Override
    public String getDeviceId() {
        Context context = ApmClient.getApplication();
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    @Override
    public String getDeviceInfo(Context context) {
        return Build.BRAND + "_" + Build.MODEL + "_" + Build.VERSION.RELEASE;
    }

    @Override
    public String getWebViewUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            String agent = System.getProperty("http.agent");
            return agent == null ? "" : agent;
        }
    }
}
