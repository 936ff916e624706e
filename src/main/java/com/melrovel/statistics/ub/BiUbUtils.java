/*
 * Builds and sends ub event logs: each track method stamps the current time in milliseconds, has
 * UbLogCreator format the body from pclk, pclkp and a ctp URL, and passes it to ApmClient's event
 * uploader with the application context. trackUb and trackUbUrgent read the URL from an optional
 * parameter source and differ only in the boolean given to the uploader, false versus true, while
 * trackUbWithUrl takes the URL directly. setApplication must run first, because every upload reads
 * the stored Application's context.
 */
package com.melrovel.statistics.ub;

import android.app.Application;

import androidx.annotation.Nullable;

import com.melrovel.app.lib.apm.ApmClient;
import com.melrovel.statistics.pv.IBiParamSource;

public class BiUbUtils {

    private Application application;
    private volatile static BiUbUtils instance;

    private BiUbUtils() {
    }

    public static BiUbUtils getInstance() {
        if (instance == null) {
            synchronized (BiUbUtils.class) {
                if (instance == null) {
                    instance = new BiUbUtils();
                }
            }
        }
        return instance;
    }

    public void setApplication(Application application, boolean crashFree) {
        this.application = application;
    }

    public void trackUb(String pclk, String pclkp, @Nullable IBiParamSource biParamSource) {
        String ceid = pclkp;
        String ctpUrl = getCtpUrl(biParamSource);
        String ct = String.valueOf(System.currentTimeMillis());
        String logBody = UbLogCreator.buildLog(pclk, ceid, ctpUrl, ct);
        ApmClient.getNet().uploadEventLog(application.getApplicationContext(), logBody, false);
    }


    /**
     * 紧急打点
     */
    public void trackUbUrgent(String pclk, String pclkp, @Nullable IBiParamSource biParamSource) {
        String ceid = pclkp;
        String ctpUrl = getCtpUrl(biParamSource);
        String ct = String.valueOf(System.currentTimeMillis());
        String logBody = UbLogCreator.buildLog(pclk, ceid, ctpUrl, ct);
        ApmClient.getNet().uploadEventLog(application.getApplicationContext(), logBody , true);
    }

    public void trackUbWithUrl(String pclk, String pclkp, String ctpUrl) {
        // The URL is used as given; when it is null or empty, the builder emits an empty url
        // value.
        String ceid = pclkp;
        String ct = String.valueOf(System.currentTimeMillis());
        String logBody = UbLogCreator.buildLog(pclk, ceid, ctpUrl, ct);
        ApmClient.getNet().uploadEventLog(application.getApplicationContext(), logBody, false);
    }

    private static String getCtpUrl(IBiParamSource biParamSource) {
        String ctpUrl = biParamSource != null ? biParamSource.getBiCtpUrl() : null;
        return ctpUrl != null ? ctpUrl : "";
    }

}
